// Stand-in for the GCM client's GCMRegistrar, written from what Splash_Screen calls: the device and manifest checks, and register(), which makes a registration id, keeps it on the device and sends it to the manifest's receiver as the push service's answer.
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public final class GCMRegistrar {

	static final String STORE = "push_registration";
	static final String STORED_ID = "registration_id";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			throw new UnsupportedOperationException("Push messages need Android 2.2 or newer");
		}
	}

	public static void checkManifest(Context context) {
		for (String action : new String[] { GCMBaseIntentService.RECEIVE, GCMBaseIntentService.REGISTRATION }) {
			Intent intent = new Intent(action).setPackage(context.getPackageName());
			if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
				throw new IllegalStateException("The manifest has no receiver for " + action);
			}
		}
	}

	public static String getRegistrationId(Context context) {
		return store(context).getString(STORED_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String id = UUID.randomUUID().toString();
		store(context).edit().putString(STORED_ID, id).commit();
		context.sendBroadcast(new Intent(GCMBaseIntentService.REGISTRATION).setPackage(context.getPackageName())
				.putExtra(GCMBaseIntentService.ID, id));
	}

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

}
