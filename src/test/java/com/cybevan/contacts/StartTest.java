/*
 * Robolectric tests that start a backend before each test and drive the app from Splash_Screen. A
 * fresh install must reach Login showing the community's name, and a login with an email and
 * password must land on Tab.
 */
package com.cybevan.contacts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void backend() throws Exception {
		AppHost.startBackend(0);
	}

	@Test
	public void freshInstallReachesLoginWithTheCompany() throws Exception {
		Activity front = AppHost.run(AppHost.launch(Splash_Screen.class, new Intent()), 30000, a -> a instanceof Login);
		assertTrue(front instanceof Login);
		assertTrue(AppHost.visibleTexts(front).contains("Riverside Trekkers Club"));
	}

	@Test
	public void logInOpensTheMainScreen() throws Exception {
		Activity front = AppHost.logIn("anita.rao@riverside.example", "trek2024");
		// The activity's string is the failure message, so a failed run shows which screen was
		// reached instead.
		assertTrue(String.valueOf(front), front instanceof Tab);
	}
}
