package com.cybevan.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/**
 * The host's part for the start and the tests: the backend stand-in, and what the system does when the
 * app starts an activity or a service, under Robolectric.
 */
public class AppHost {

	static BackendServer backend;

	/** Starts a fresh backend stand-in (seed data) and points the app and the JVM's HTTP proxy at it. */
	public static BackendServer startBackend(int port) throws IOException {
		if (backend != null) {
			backend.stop();
		}
		backend = BackendServer.start(port);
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
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/**
	 * Runs the main looper, in step with the clock, and the app's own threads, starting each activity and
	 * service the app asks for, until done holds for the activity in front or millis have passed.
	 */
	@SuppressWarnings("unchecked")
	public static Activity run(Activity front, long millis, Predicate<Activity> done) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<?> c = Class.forName(next.getComponent().getClassName());
				front = launch((Class<? extends Activity>) c, next);
				continue;
			}
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null && service.getComponent() != null) {
				Class<?> c = Class.forName(service.getComponent().getClassName());
				Robolectric.buildIntentService((Class<? extends IntentService>) c, service).create().handleIntent().destroy();
				continue;
			}
			if (done.test(front)) {
				return front;
			}
			Thread.sleep(20);
		}
		return front;
	}

	/** Runs until no activity is started for quietMillis, or millis have passed. */
	public static Activity runUntilQuiet(Activity front, long quietMillis, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Activity before = front;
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
		if (ShadowToast.getTextOfLatestToast() != null) {
			texts.add(ShadowToast.getTextOfLatestToast());
		}
		return texts;
	}

	static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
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
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
