package com.cybevan.contacts;

import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the image-source menu only when a connection exists.
 */
class ContextMenuClickListener implements View.OnClickListener {

    final Events_main_activity mainActivity;
    /**
     * This connection state was captured when the listener was built and is not read again on
     * click.
     */
    final NetworkInfo networkInfo;

    ContextMenuClickListener(Events_main_activity mainActivity, NetworkInfo networkInfo) {
        this.mainActivity = mainActivity;
        this.networkInfo = networkInfo;
    }

    @Override
    public void onClick(View view) {
        if (networkInfo != null && networkInfo.isConnected()) {
            mainActivity.openContextMenu(view);
        } else {
            Toast.makeText(mainActivity, "Internet connection is not available.", Toast.LENGTH_LONG).show();
        }
    }
}
