/*
 * Drives the app under Robolectric as a key-by-key session: start builds the OrderActivity intent
 * from system properties, then open, press, settle and report run for the start and again for each
 * key. The deque screens is the shared stack of this app's activity controllers, and the top one
 * is the screen that gets keys. When another package's activity starts, outsideApp holds its name
 * and takes every key; BACK clears it. settle moves control between screens: follow and open push
 * a started activity, and close pops a finishing top one and hands its result to the caller. The
 * static helpers find, texts, focus, press and frameOn are also used by the tests to read and
 * drive the view tree.
 */
package com.selsarix.sky.ccapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextView;

import com.obbetia.util.MyFocusFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app as the TV does (see README): another app starts OrderActivity with the product
 * extras given as system properties, the remote's keys in -Dkeys are sent one by one, and after the
 * start and each key the screen is printed and written as target/screen-N.png. Activities of this
 * app that the app starts are run here; an outside app (settings) is only named, and BACK leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvLauncher {
	/**
	 * Extras copied from system properties of the same name. count is put as an int, amount as a
	 * double, and every other one as a string.
	 */
	private static final String[] EXTRAS = { "ProductName", "ProductSubName", "spec", "count", "amount", "imgUrl" };

	/** An activity of this app on the screen stack, with who started it for which request. */
	private static class Screen {
		ActivityController<? extends Activity> controller;
		/**
		 * The activity that started this one; null for the first screen, so close reports no
		 * result for it.
		 */
		Activity caller;
		/**
		 * -1 for the first screen; close calls onActivityResult only when this is 0 or more and a
		 * caller exists.
		 */
		int requestCode;
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The head of the deque (peek, push, pop) is the screen on top, the one that gets keys.
	 */
	private final Deque<Screen> screens = new ArrayDeque<Screen>();
	/**
	 * Class name or action of another app's activity on top; while it is non-null, every key but
	 * BACK is only printed.
	 */
	private String outsideApp;
	/**
	 * How many of the app's recorded broadcasts report has printed already, so each one is printed
	 * once.
	 */
	private int broadcastsSeen;
	/**
	 * Number of the next screenshot: the start writes target/screen-0.png, and later keys write
	 * screen-1.png and on. It only grows when a picture is written.
	 */
	private int step;

	@Test
	public void start() throws IOException {
		// A TV is worked with the remote, never by touch.
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(false);
		Intent intent = new Intent(app, OrderActivity.class);
		for (String name : EXTRAS) {
			String value = System.getProperty(name);
			if (value == null) {
				continue;
			}
			// With -Dcount=3 -Damount=99.5 the intent gets int 3 and double 99.5; a malformed
			// number makes parseInt or parseDouble throw and ends the run.
			if (name.equals("count")) {
				intent.putExtra(name, Integer.parseInt(value));
			} else if (name.equals("amount")) {
				intent.putExtra(name, Double.parseDouble(value));
			} else {
				intent.putExtra(name, value);
			}
		}
		// No caller and request code -1: the first screen returns no result to anyone.
		open(OrderActivity.class, intent, null, -1);
		System.out.println("== start");
		settle();
		report();
		// -Dkeys=UP,,ok sends UP, skips the empty entry, and sends ok as OK after trimming and
		// upper-casing; without the property the split gives one empty entry, so only the start is
		// reported.
		for (String key : System.getProperty("keys", "").split(",")) {
			if (key.trim().isEmpty()) {
				continue;
			}
			// Once the last screen has been popped, later keys are only named.
			if (screens.isEmpty()) {
				System.out.println("(the app has closed; " + key.trim() + " not sent)");
				continue;
			}
			System.out.println("== " + key.trim());
			press(key.trim().toUpperCase());
			settle();
			report();
		}
	}

	/**
	 * Pauses the current top before pushing, so only the new screen is resumed. setup then
	 * creates, starts, resumes and shows the new activity, and it is given window focus.
	 */
	private void open(Class<? extends Activity> cls, Intent intent, Activity caller, int requestCode) {
		if (!screens.isEmpty()) {
			screens.peek().controller.pause();
		}
		Screen screen = new Screen();
		screen.caller = caller;
		screen.requestCode = requestCode;
		screen.controller = Robolectric.buildActivity(cls, intent);
		screens.push(screen);
		screen.controller.setup().windowFocusChanged(true);
	}

	/**
	 * Maps a key name to its key code, and an unknown name throws. While an outside app is on top,
	 * nothing reaches the activity: BACK clears outsideApp and resumes this app's top screen, and
	 * other keys are printed.
	 */
	private void press(String key) {
		int code;
		switch (key) {
		case "UP": code = KeyEvent.KEYCODE_DPAD_UP; break;
		case "DOWN": code = KeyEvent.KEYCODE_DPAD_DOWN; break;
		case "LEFT": code = KeyEvent.KEYCODE_DPAD_LEFT; break;
		case "RIGHT": code = KeyEvent.KEYCODE_DPAD_RIGHT; break;
		case "OK": code = KeyEvent.KEYCODE_DPAD_CENTER; break;
		case "BACK": code = KeyEvent.KEYCODE_BACK; break;
		default: throw new IllegalArgumentException("unknown key " + key + " (UP, DOWN, LEFT, RIGHT, OK, BACK)");
		}
		if (outsideApp != null) {
			if (code == KeyEvent.KEYCODE_BACK) {
				System.out.println("(leaving " + outsideApp + ")");
				outsideApp = null;
				// This resume pairs with the pause that follow made when the outside app started.
				screens.peek().controller.resume();
			} else {
				System.out.println("(" + key + " goes to " + outsideApp + ")");
			}
			return;
		}
		press(screens.peek().controller.get(), code);
	}

	/** A remote key, through the window's input queue as the remote's keys come, so that D-pad keys move focus. */
	static void press(Activity activity, int keyCode) {
		ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
		// Each key is a down event followed by an up event with the same code.
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Runs the main thread's work, gives the image download time, and follows activity changes. */
	private void settle() {
		// Forty rounds, each giving 50 ms of looper time and 10 ms of real sleep: about 2 s of
		// main-thread time and 0.4 s of wall time, so a background download can post back.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// A started activity is handled before a finishing top in the same round, so each
			// round makes at most one screen change.
			ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
			if (started != null) {
				follow(started.intent, started.requestCode);
			} else if (!screens.isEmpty() && screens.peek().controller.get().isFinishing()) {
				close(screens.pop());
			}
		}
		// Empties the shadow's record of started activities, so the next settle begins with an
		// empty record.
		shadowOf(app).clearNextStartedActivities();
	}

	/**
	 * If the intent names a class of this app's own package, that class opens as a new screen,
	 * with the current top as its caller. Any other intent, or a class that cannot be loaded,
	 * becomes outsideApp, and the top screen is paused.
	 */
	private void follow(Intent intent, int requestCode) {
		System.out.println("started activity: " + describe(intent));
		String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
		try {
			if (cls != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
				open(Class.forName(cls).asSubclass(Activity.class), intent, screens.peek().controller.get(), requestCode);
				return;
			}
		} catch (ClassNotFoundException e) {
			System.out.println("(no such activity in the app)");
		}
		// An intent with only an action and no component, such as
		// android.settings.ADD_ACCOUNT_SETTINGS, is named by that action.
		outsideApp = cls != null ? cls : intent.getAction();
		screens.peek().controller.pause();
	}

	/**
	 * Called after the screen has been popped, so the peek at the end finds the screen under it.
	 * The finished activity is paused, its result code and data go to the caller's
	 * onActivityResult, and only then is the caller resumed.
	 */
	private void close(Screen screen) {
		Activity activity = screen.controller.get();
		System.out.println("finished: " + activity.getClass().getSimpleName());
		screen.controller.pause();
		if (screen.caller != null && screen.requestCode >= 0) {
			ShadowActivity shadow = shadowOf(activity);
			shadowOf(screen.caller).callOnActivityResult(screen.requestCode, shadow.getResultCode(), shadow.getResultIntent());
		}
		if (!screens.isEmpty()) {
			screens.peek().controller.resume();
		}
	}

	/**
	 * Prints the broadcasts not seen yet, then the top screen's shown texts, its focused view and
	 * whether the focus frame sits on it, and saves a PNG of the decor view. For a closed app or
	 * an outside app it prints one line and writes no picture.
	 */
	private void report() throws IOException {
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
			System.out.println("broadcast: " + describe(broadcasts.get(broadcastsSeen)));
		}
		if (screens.isEmpty()) {
			System.out.println("screen: the app has closed");
			return;
		}
		if (outsideApp != null) {
			System.out.println("screen: " + outsideApp + " (outside app)");
			return;
		}
		Activity top = screens.peek().controller.get();
		View decor = top.getWindow().getDecorView();
		System.out.println("screen: " + top.getClass().getSimpleName());
		System.out.println("texts: " + String.join(" | ", texts(decor)));
		View focus = focus(top);
		System.out.println("focused: " + (focus == null ? "none"
				: focus.getClass().getSimpleName() + " " + texts(focus)));
		if (focus != null) {
			System.out.println("focus frame: " + (frameOn(top, focus) ? "on the focused view" : "elsewhere"));
		}
		// Drawing the decor into a bitmap relies on the NATIVE graphics mode set on the class.
		// FileOutputStream throws if the target directory does not exist.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen-" + (step++) + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getPath());
	}

	/**
	 * The view holding focus anywhere in the window, or null.
	 */
	static View focus(Activity activity) {
		return activity.getWindow().getDecorView().findFocus();
	}

	/** Whether a shown focus frame is centred on the view. */
	static boolean frameOn(Activity activity, View view) {
		List<View> frames = new ArrayList<View>();
		find(activity.getWindow().getDecorView(), MyFocusFrame.class, frames);
		// Only the first MyFocusFrame in tree order is checked, and get(0) throws when the window
		// has none. Centres are compared in screen coordinates: a 100x40 view at (200,300) has
		// centre (250,320), and the frame must match it exactly.
		return frames.get(0).isShown() && Arrays.equals(centre(frames.get(0)), centre(view));
	}

	/** The shown texts below the view, in tree order. */
	static List<String> texts(View view) {
		// Only shown, non-empty TextViews count, so hidden labels and empty fields add no entry.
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

	/**
	 * Depth-first, parent before children, and it also searches below a match, so nested matches
	 * all appear.
	 */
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

	/**
	 * Integer halves: a width of 101 adds 50.
	 */
	private static int[] centre(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new int[] { location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2 };
	}

	/**
	 * Starts with the component as package/short class, or else the action ("null" when absent),
	 * then appends each extra as key=value in the bundle's key order.
	 */
	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(intent.getComponent() != null
				? intent.getComponent().flattenToShortString() : String.valueOf(intent.getAction()));
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append(' ').append(key).append('=').append(extras.get(key));
			}
		}
		return text.toString();
	}
}
