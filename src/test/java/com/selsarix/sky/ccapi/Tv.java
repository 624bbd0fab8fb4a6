package com.selsarix.sky.ccapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;

import com.elraro.user.service.UserService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The TV's part in tests: the user service's data, starting a screen, and the remote's keys. */
final class Tv {

	/** The shipped data file, to be changed by a test and given to use(). */
	static JsonObject data() throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/user-service.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** The shipped data file less one of its parts: account, addresses or history. */
	static JsonObject without(String part) throws IOException {
		JsonObject data = data();
		data.remove(part);
		return data;
	}

	static void use(JsonObject data) throws IOException {
		File file = File.createTempFile("user-service", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty(UserService.DATA_PROPERTY, file.getPath());
	}

	static Intent product() {
		return new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("ProductName", "智能音箱")
				.putExtra("ProductSubName", "蓝牙版").putExtra("spec", "黑色").putExtra("count", 2).putExtra("amount", 99.5);
	}

	static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		// A TV is worked with the remote, never by touch.
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(false);
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
		settle();
		return controller;
	}

	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void press(Activity activity, int keyCode) {
		TvLauncher.press(activity, keyCode);
		settle();
	}
}
