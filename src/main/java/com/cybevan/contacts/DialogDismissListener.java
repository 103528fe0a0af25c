/*
 * Click handler that dismisses the Dialog handed to its constructor when the view is tapped.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissListener implements OnClickListener {
	final AuthDetail detailActivity;
	final Dialog dialog;
	DialogDismissListener(AuthDetail detailActivity,Dialog dialog){
		this.detailActivity=detailActivity;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
	}
}
