package com.cybevan.contacts;

import android.content.Context;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Hides the keyboard, then opens the context menu if a connection was present.
 */
class KeyboardContextClickListener implements View.OnClickListener {

    final Events_main_activity mainActivity;
    final NetworkInfo networkInfo;

    KeyboardContextClickListener(Events_main_activity mainActivity, NetworkInfo networkInfo) {
        this.mainActivity = mainActivity;
        this.networkInfo = networkInfo;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager inputMgr = (InputMethodManager) mainActivity.getParent().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The parent must have a focused view, or getCurrentFocus returns null and this throws.
        inputMgr.hideSoftInputFromWindow(mainActivity.getParent().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The connection state comes from when the listener was built.
        if (networkInfo != null && networkInfo.isConnected()) {
            mainActivity.openContextMenu(view);
        } else {
            Toast.makeText(mainActivity, "Internet connection is not available.", Toast.LENGTH_LONG).show();
        }
    }
}
