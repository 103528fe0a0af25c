/*
 * Logs the user out to Login. It resets Tab's initialized flag and the static filter list and sets
 * session to '0' on every users row. It then opens Login flagged is_from_tab and finishes the tab
 * with the leave/enter animations.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Handles logout confirmation
 */
class LogoutConfirmListener implements View.OnClickListener {
    final Tab tab;
    final Dialog dialog;

    LogoutConfirmListener(Tab tab, Dialog dialog) {
        this.tab = tab;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Tab.initialized = false;
        List.selectedFilters.clear();
        Tab.dataHelper.execSql("update users set session='0'");
        Intent intent = new Intent(tab, Login.class);
        intent.putExtra("is_from_tab", true);
        dialog.dismiss();
        tab.startActivity(intent);
        tab.finish();
        tab.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }
}
