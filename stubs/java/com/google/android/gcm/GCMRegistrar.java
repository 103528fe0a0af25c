// Stand-in for the GCM client library's GCMRegistrar: checks, and a registration id made and kept on the device, handed to the app's GCMIntentService.
package com.google.android.gcm;

import java.util.List;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;

public final class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
					+ Build.VERSION.SDK_INT + ")");
		}
	}

	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		String[] actions = { GCMBaseIntentService.ACTION_MESSAGE,
				GCMBaseIntentService.ACTION_REGISTRATION };
		for (String action : actions) {
			Intent intent = new Intent(action);
			intent.setPackage(packageName);
			List<ResolveInfo> receivers = context.getPackageManager()
					.queryBroadcastReceivers(intent, 0);
			if (receivers.isEmpty()) {
				throw new IllegalStateException("No receiver allowed to receive " + action);
			}
		}
	}

	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String regId = UUID.randomUUID().toString().replace("-", "");
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
		intent.setClassName(context, GCMBroadcastReceiver.getGCMIntentServiceClassName(context));
		context.startService(intent);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

}
