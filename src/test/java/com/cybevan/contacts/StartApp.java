package com.cybevan.contacts;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the backend stand-in on port -Dport (8085), then the launcher activity, following
 * each start as the system would; prints the screen reached and writes target/screen.png. Kept out of
 * the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The port comes from the system property port, and is 8085 when that is not set.
		AppHost.startBackend(Integer.getInteger("port", 8085));
		// Action and category are the ones a home-screen launch carries, so the splash screen
		// starts as it would on a device.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), Splash_Screen.class);
		Activity front = AppHost.runUntilQuiet(AppHost.launch(Splash_Screen.class, launcher), 4000, 60000);
		AppHost.writePng(front, "target/screen.png");
		System.out.println("Screen: " + front.getClass().getSimpleName());
		for (String text : AppHost.visibleTexts(front)) {
			System.out.println("  " + text);
		}
		System.out.println("Picture: target/screen.png");
	}
}
