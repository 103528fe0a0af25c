package com.cybevan.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevan.server.BackendServer;
import com.quabetra.AppConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part for the start and the tests: the backend stand-in, and what the system does when the
 * app starts an activity or a service, under Robolectric.
 */
public class AppHost {

	static BackendServer backend;

	/** What the camera or picker the app starts next hands back (RESULT_OK), once; set by a test. */
	static Intent pickedResult;

	/** Starts a fresh backend stand-in (seed data) and points the app and the JVM's HTTP proxy at it. */
	public static BackendServer startBackend(int port) throws IOException {
		// A previous test's server is stopped first, so its port is freed and each test starts
		// from the seed data.
		if (backend != null) {
			backend.stop();
		}
		backend = BackendServer.start(port);
		// Both the URL and the proxy use backend.port(), not the port asked for, so they hold
		// whatever port the server reports, also when 0 was asked for.
		AppConfig.baseUrl = "http://localhost:" + backend.port() + "/";
		AppConfig.storageRoot = Environment.getExternalStorageDirectory().getPath();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		System.setProperty("http.nonProxyHosts", "");
		return backend;
	}

	/** A fresh install: the splash, then Login, then the member logs in; returns the screen reached (Tab). */
	public static Activity logIn(String email, String password) throws Exception {
		Activity front = run(launch(Splash_Screen.class, new Intent()), 30000, a -> a instanceof Login);
		((EditText) front.findViewById(R.id.username)).setText(email);
		((EditText) front.findViewById(R.id.password)).setText(password);
		front.findViewById(R.id.login).performClick();
		return run(front, 60000, a -> a instanceof Tab);
	}

	public static Activity launch(Class<? extends Activity> activityClass, Intent intent) {
		// setup() takes the activity through create, start, resume and becoming visible, so its
		// views are laid out and clickable.
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/**
	 * Runs the main looper, in step with the clock, and the app's own threads, starting each activity and
	 * service the app asks for, until done holds for the activity in front or millis have passed.
	 */
	@SuppressWarnings("unchecked")
	public static Activity run(Activity front, long millis, Predicate<Activity> done) throws Exception {
		// A wall-clock deadline: the app's own threads run in real time, while the main looper
		// only moves when idled below.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Moves the paused main looper's clock on by 20 ms and runs what falls due, so delayed
			// posts such as timers fire as the loop goes on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Taking the intent removes it from the queue: an implicit intent with no pickedResult
			// falls through both checks below and is dropped, so a test that reads one must read
			// it before calling run.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() == null && pickedResult != null) {
				// A tab's child asks through its parent, which hands the answer to that child.
				Activity asker = front instanceof ActivityGroup ? ((ActivityGroup) front).getLocalActivityManager().getCurrentActivity() : front;
				// onActivityResult is protected, hence the reflective call; the request code is
				// the one the front activity recorded, even when a child asked.
				ReflectionHelpers.callInstanceMethod(Activity.class, asker, "onActivityResult",
						ClassParameter.from(int.class, shadowOf(front).getNextStartedActivityForResult().requestCode),
						ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, pickedResult));
				// Used once, so a later picker is not answered with the same result.
				pickedResult = null;
				continue;
			}
			if (next != null && next.getComponent() != null) {
				Class<?> c = Class.forName(next.getComponent().getClassName());
				// The new activity becomes the front; the old one is not finished.
				front = launch((Class<? extends Activity>) c, next);
				continue;
			}
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null && service.getComponent() != null) {
				Class<?> c = Class.forName(service.getComponent().getClassName());
				// An IntentService runs to its end here, on this thread, before the loop goes on.
				Robolectric.buildIntentService((Class<? extends IntentService>) c, service).create().handleIntent().destroy();
				continue;
			}
			// Checked only in a round that started nothing, so a chain of launches settles before
			// done is asked.
			if (done.test(front)) {
				return front;
			}
			Thread.sleep(20);
		}
		// On timeout the last front is returned without failing; callers assert on it.
		return front;
	}

	/** Runs until no activity is started for quietMillis, or millis have passed. */
	public static Activity runUntilQuiet(Activity front, long quietMillis, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Activity before = front;
			// A never-true predicate makes each call last quietMillis; every launch yields a new
			// instance, so the same front means a quiet stretch.
			front = run(front, quietMillis, a -> false);
			if (front == before) {
				return front;
			}
		}
		return front;
	}

	/** The texts a user sees: the activity's visible views, then a showing dialog's, then the last toast. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		// The latest toast is listed even after it has left the screen; nothing here clears it.
		if (ShadowToast.getTextOfLatestToast() != null) {
			texts.add(ShadowToast.getTextOfLatestToast());
		}
		return texts;
	}

	static void collect(View view, List<String> texts) {
		// A hidden or gone view drops its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText and Button extend TextView, so typed and button texts count; empty texts are
		// left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the activity's window into a PNG of a phone-sized screen. */
	public static void writePng(Activity activity, String path) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// EXACTLY specs make the layout fill 480 x 800 whatever size the window had.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/*
	 * Tab contents as the system runs them: robolectric.properties installs these shadows for every test, so the
	 * framework's own TabHost, TabActivity and LocalActivityManager start each tab's and group's children,
	 * and a child's getParent() is its group and getCurrentFocus() the window's focused view.
	 */
	@org.robolectric.annotation.Implements(android.widget.TabHost.class)
	public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
	}

	@org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@org.robolectric.annotation.Implements(Activity.class)
	public static class EmbeddedActivity extends org.robolectric.shadows.ShadowActivity {
		@org.robolectric.annotation.RealObject
		Activity real;

		@org.robolectric.annotation.Implementation
		protected Activity getParent() {
			// mParent is the framework's field for the activity that embeds this one; when it is
			// unset, the shadow's own answer is used.
			Activity parent = org.robolectric.util.ReflectionHelpers.getField(real, "mParent");
			return parent != null ? parent : super.getParent();
		}

		@org.robolectric.annotation.Implementation
		protected View getCurrentFocus() {
			return real.getWindow().getCurrentFocus();
		}
	}

	/**
	 * The two overrides above also apply to TabActivity and ActivityGroup through these
	 * subclasses.
	 */
	@org.robolectric.annotation.Implements(android.app.TabActivity.class)
	public static class RealTabActivity extends EmbeddedActivity {
	}

	@org.robolectric.annotation.Implements(android.app.ActivityGroup.class)
	public static class RealActivityGroup extends EmbeddedActivity {
	}

	/** A list filter as on a device (listed in @Config(shadows) where it matters): it works on its own thread and publishes later. */
	@org.robolectric.annotation.Implements(android.widget.Filter.class)
	public static class RealFilter {
	}

	/** LocalActivityManager's launch asks whether the intent is an SDK sandbox activity: it never is here. */
	@org.robolectric.annotation.Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@org.robolectric.annotation.Implementation
		protected static boolean isSdkSandboxActivityIntent(android.content.Context context, Intent intent) {
			return false;
		}
	}
}
