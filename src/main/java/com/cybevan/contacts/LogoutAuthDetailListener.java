/*
 * Logs out to the authentication-detail screen. It deletes the stored company data for
 * AppConfig.userId, clears Tab's caches and the static filters, and sets session to '0' on every
 * users row. It then opens AuthDetail and finishes the tab.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.quabetra.AppConfig;

/**
 * Handles logout and navigation to AuthDetail
 */
class LogoutAuthDetailListener implements View.OnClickListener {
    final Tab tab;
    final Dialog dialog;

    LogoutAuthDetailListener(Tab tab, Dialog dialog) {
        this.tab = tab;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Tab.dataHelper.deleteCompanyData(AppConfig.userId);
        tab.clearCachedData();
        Tab.initialized = false;
        List.selectedFilters.clear();
        Tab.dataHelper.execSql("update users set session='0'");
        Intent intent = new Intent(tab, AuthDetail.class);
        intent.putExtra("is_from_tab", true);
        intent.putExtra("from", 1);
        dialog.dismiss();
        tab.startActivity(intent);
        tab.finish();
        // overridePendingTransition comes right after startActivity and finish, which is where
        // Android applies it to this transition.
        tab.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }
}
