package com.cybevan.contacts;

import android.content.Context;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;

/**
 * Hides the keyboard, then opens the context menu if a connection is present.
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
        // With no focused view in the parent there is no keyboard to hide.
        View focus = mainActivity.getParent().getCurrentFocus();
        if (focus != null) {
            inputMgr.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The connection state is read at the click.
        if (LocalDatabase.isNetworkAvailable(mainActivity)) {
            mainActivity.openContextMenu(view);
        } else {
            Toast.makeText(mainActivity, "Internet connection is not available.", Toast.LENGTH_LONG).show();
        }
    }
}
