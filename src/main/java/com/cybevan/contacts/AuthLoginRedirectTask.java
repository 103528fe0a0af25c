/*
 * Runnable that closes AuthDetail's progress dialog, opens Login with AuthDetail's current tab
 * index, and finishes AuthDetail so it leaves the back stack.
 */
package com.cybevan.contacts;

import android.content.Intent;

class AuthLoginRedirectTask implements Runnable {
	final AuthDetail authDetail;

	AuthLoginRedirectTask(AuthDetail authDetail) {
		this.authDetail = authDetail;
	}

	@Override
	public void run() {
		authDetail.progressDialog.dismiss();
		final Intent i = new Intent(authDetail, Login.class);
		i.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		i.putExtra("current_tab", authDetail.currentTab);
		authDetail.startActivity(i);
		authDetail.finish();		
	}
}
