/*
 * Leaves the near-by search dialog for the full contact list. It hides the soft keyboard when a
 * view has focus, dismisses the dialog, and starts the list activity with category "first" in the
 * contacts group host, whose decor view then becomes the shown content.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

class SearchDialogClickListener implements View.OnClickListener
{

    final SearchNearBy activity;
    final Dialog dialog;

    SearchDialogClickListener(SearchNearBy nearByScreen, Dialog radiusDialog)
    {
        super();
        activity = nearByScreen;
        dialog = radiusDialog;
    }

    public void onClick(View v)
    {
        Intent intent;
        Window window;
        try
        {
            InputMethodManager imm = (InputMethodManager)activity.getParent().getSystemService(Context.INPUT_METHOD_SERVICE);
            // A missing focused view throws and is ignored.
            imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch(NullPointerException nullpointerexception) { }
        // Dismissed before navigating, so the dialog is closed before the list's view is
        // installed.
        dialog.dismiss();
        intent = new Intent(activity.getParent(), List.class);
        intent.putExtra("category", "first");
        // Reusing the id "ReferenceName" with clear-top replaces the screen started earlier under
        // that id.
        window = ContactGroupActivity.localActivityManager.startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        View view = window.getDecorView();
        ContactGroupActivity.parentActivity.setContentView(view);
    }
}
