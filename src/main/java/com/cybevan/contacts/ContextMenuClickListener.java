/*
 * On a tap, asks LocalDatabase whether a network is available. If it is, the main activity's
 * context menu opens for the tapped view; if not, a long toast says the connection is missing. The
 * NetworkInfo passed in is stored but not read by the click path.
 */
package com.cybevan.contacts;

import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;

class ContextMenuClickListener implements View.OnClickListener {

    final Events_main_activity mainActivity;
    /**
     * The connection state when the listener was built; a click reads the current one.
     */
    final NetworkInfo networkInfo;

    ContextMenuClickListener(Events_main_activity mainActivity, NetworkInfo networkInfo) {
        this.mainActivity = mainActivity;
        this.networkInfo = networkInfo;
    }

    @Override
    public void onClick(View view) {
        if (LocalDatabase.isNetworkAvailable(mainActivity)) {
            mainActivity.openContextMenu(view);
        } else {
            Toast.makeText(mainActivity, "Internet connection is not available.", Toast.LENGTH_LONG).show();
        }
    }
}
