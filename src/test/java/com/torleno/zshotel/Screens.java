package com.torleno.zshotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * What a person sees and does on a screen, for the launcher and the tests: let the app's
 * background work and timers run, read the visible texts, fling.
 */
public final class Screens {

	private Screens() {
	}

	/** Runs the main looper for the given time, in steps, so replies from worker threads land. */
	public static void settle(long millis) {
		for (long t = 0; t < millis; t += 50) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Settles until the condition holds, at most the given time; returns the condition. */
	public static boolean settleUntil(java.util.function.BooleanSupplier condition, long millis) {
		for (long t = 0; !condition.getAsBoolean() && t < millis; t += 50) {
			settle(50);
		}
		return condition.getAsBoolean();
	}

	/** Checks that the popup's content starts at the anchor's bottom edge: it drops down below it, not over it. */
	public static void assertDropsBelow(View anchor, PopupWindow popup) {
		int[] anchorAt = new int[2], contentAt = new int[2];
		anchor.getLocationOnScreen(anchorAt);
		popup.getContentView().getLocationOnScreen(contentAt);
		assertEquals("it drops down below its anchor", anchorAt[1] + anchor.getHeight(), contentAt[1]);
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits up to the given time for the app to start an activity; null if it starts none. */
	public static Intent awaitStarted(long millis) {
		Intent intent = nextStarted();
		for (long t = 0; intent == null && t < millis; t += 50) {
			settle(50);
			intent = nextStarted();
		}
		return intent;
	}

	/** The non-empty texts of the shown text views (buttons included), in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (!text.isEmpty()) {
				texts.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Types text into the screen's field, as a person who tapped it first. */
	public static void type(Activity screen, int id, String text) {
		EditText field = (EditText) screen.findViewById(id);
		field.requestFocus();
		shadowOf(screen).setCurrentFocus(field); // Robolectric's Activity keeps its own focus
		field.setText(text);
	}

	/** Fills the login form on the screen and taps 登录, then lets the reply land. */
	public static void logIn(Activity screen, String mobile, String password) {
		type(screen, R.id.login_phone, mobile);
		type(screen, R.id.login_password, password);
		screen.findViewById(R.id.btn_login).performClick();
		settle(1500);
	}

	/** A quick right-to-left fling across the activity's window. */
	public static void flingLeft(Activity activity) {
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 600, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 400, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 100, 400, 0));
	}
}
