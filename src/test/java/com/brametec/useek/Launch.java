package com.brametec.useek;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.activity.GuideActivity;
import com.brametec.useek.activity.UKStartActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.Task;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.R;

/** Drives the app from its launcher the way a user does, for the start and the tests. */
public class Launch {

	/**
	 * Lets the main looper run for millis ms of the app's clock, 20 ms at a time; after each step it
	 * waits (up to 30 s) until the app's requests are answered, the threads it started are done,
	 * and the looper has run what they posted.
	 */
	public static void settle(long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long waited = 0; waited < millis; waited += 20) {
			looper.idleFor(20, TimeUnit.MILLISECONDS);
			long deadline = System.currentTimeMillis() + 30000;
			while ((Backend.requests.get() > 0 || !looper.isIdle() || working()) && System.currentTimeMillis() < deadline) {
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				looper.idle();
			}
		}
	}

	/**
	 * True while a thread that this thread started has not yet begun, or runs the app's code (its
	 * uploads, payments, downloads, chat calls, and the replacement server's answers) or the HTTP
	 * client's (a request, or its JSON handler, which parses off the main thread and then posts the
	 * result).
	 */
	private static boolean working() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() != Thread.currentThread() && thread.getKey().getThreadGroup() == Thread.currentThread().getThreadGroup()) {
				if (thread.getValue().length == 0) {
					return true;
				}
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().startsWith("com.loopj.android.http.") || frame.getClassName().startsWith("com.brametec.useek.")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** The activity that from started, created and resumed. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * From the splash to MainActivity: on a first run through the guide pages and the start
	 * button of the last one, else after the splash's 2 s.
	 */
	public static Activity toMain(Activity splash) {
		settle(200);
		Intent started = shadowOf(splash).peekNextStartedActivity();
		Activity main;
		if (started != null && started.getComponent().getClassName().equals(GuideActivity.class.getName())) {
			Activity guide = next(splash);
			android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager);
			pager.setCurrentItem(3);
			settle(200);
			View start = null;
			for (int i = 0; i < pager.getChildCount(); i++) {
				View button = pager.getChildAt(i).findViewById(R.id.guide_Start);
				if (button != null && button.getVisibility() == View.VISIBLE) {
					start = button;
				}
			}
			if (start == null) {
				throw new AssertionError("the guide's last page shows no start button");
			}
			start.performClick();
			main = next(guide);
		} else {
			shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
			main = next(splash);
		}
		settle(1500);
		return main;
	}

	/**
	 * Another copy of the screen, its photo button, "拍照", and the system recreating the screen
	 * while the camera app is open: the camera's photo must then be the one sent to the crop app.
	 */
	public static void cropsTheCameraPhotoAfterARecreation(Activity screen, int photoButton) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<? extends Activity> again = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup();
		again.get().findViewById(photoButton).performClick();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
		Intent camera = shadowOf(again.get()).getNextStartedActivityForResult().intent;
		again.recreate();
		shadowOf(again.get()).receiveResult(camera, Activity.RESULT_OK, null);
		Assert.assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
				shadowOf(again.get()).getNextStartedActivityForResult().intent.getData());
	}

	/** From the launcher to MainActivity. */
	public static Activity start() {
		return toMain(Robolectric.buildActivity(UKStartActivity.class).setup().get());
	}

	/** The app started on the phone of this user, whose login it keeps (null: no one logged in). */
	public static Activity startAs(UserInfo2 user) {
		ApiUrls.mUserInfo = null;
		if (user != null) {
			Backend.remember(user);
		}
		return start();
	}

	/** Clicks the view and returns the screen it started, after its first second. */
	public static Activity open(Activity from, View view) {
		view.performClick();
		Activity next = next(from);
		settle(1000);
		return next;
	}

	/** Taps the task row with this text in the first feed that shows it, and opens the detail. */
	public static Activity openTask(Activity main, String content) {
		ListView list = listShowing(main.findViewById(android.R.id.content), content);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Task && content.equals(((Task) item).content)) {
				list.performItemClick(null, i, i);
				Activity detail = next(main);
				settle(500);
				return detail;
			}
		}
		throw new AssertionError("no row " + content);
	}

	/** The first list that shows and holds the text, in the view and its children; null if none. */
	public static ListView listShowing(View view, String content) {
		if (view instanceof ListView && view.isShown() && texts(view).contains(content)) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = listShowing(((ViewGroup) view).getChildAt(i), content);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A finger's pull on a pull-to-refresh list: down from its top refreshes, up at its end loads
	 * more.
	 */
	public static void pull(View view, boolean up) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, step = up ? -1 : 1;
		float[] ys = { y, y + step * 30, y + step * 60, y + step * 300 };
		for (int i = 0; i <= ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, x, ys[Math.min(i, ys.length - 1)], 0));
		}
	}

	/** The first view that shows the text, in the view and its children; null if none. */
	public static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts that show in the view and its children, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(texts(group.getChildAt(i)));
			}
		}
		return texts;
	}
}
