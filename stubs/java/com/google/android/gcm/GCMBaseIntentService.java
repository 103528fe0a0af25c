// Stand-in for the GCM client's GCMBaseIntentService, written from what GCMIntentService overrides: a registration answer reaches onRegistered, a push message onMessage.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String ID = "id";

	protected GCMBaseIntentService(String... senderIds) {
		super("PushMessages");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	/**
	 * onError and onUnregistered are never called here, unlike the GCM client, which calls them
	 * for failed registrations and unregistrations.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (RECEIVE.equals(intent.getAction())) {
			onMessage(getApplicationContext(), intent);
		} else if (REGISTRATION.equals(intent.getAction())) {
			onRegistered(getApplicationContext(), intent.getStringExtra(ID));
		}
	}

}
