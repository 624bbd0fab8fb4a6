package com.selsarix.sky.ccapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.user.service.UserService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.util.MyFocusFrame;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The TV's part in tests: the user service's data, the remote's keys, and what the screen shows. */
final class Tv {

	/** The shipped data file, to be changed by a test and given to use(). */
	static JsonObject data() throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/user-service.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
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

	/** A remote key, through the window's input queue so that D-pad keys move the focus. */
	static void press(Activity activity, int keyCode) {
		View decor = activity.getWindow().getDecorView();
		decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		settle();
	}

	static View focus(Activity activity) {
		return activity.getWindow().getDecorView().findFocus();
	}

	/** Whether a shown focus frame is centred on the view. */
	static boolean frameOn(Activity activity, View view) {
		List<View> frames = new ArrayList<View>();
		find(activity.getWindow().getDecorView(), MyFocusFrame.class, frames);
		return frames.get(0).isShown() && centre(frames.get(0))[0] == centre(view)[0]
				&& centre(frames.get(0))[1] == centre(view)[1];
	}

	/** The shown texts below the view, in tree order. */
	static List<String> texts(View view) {
		List<View> views = new ArrayList<View>();
		find(view, TextView.class, views);
		List<String> texts = new ArrayList<String>();
		for (View text : views) {
			if (text.isShown() && ((TextView) text).length() > 0) {
				texts.add(((TextView) text).getText().toString());
			}
		}
		return texts;
	}

	static void find(View view, Class<?> type, List<View> found) {
		if (type.isInstance(view)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	private static int[] centre(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new int[] { location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2 };
	}
}
