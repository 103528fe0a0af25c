/*
 * Click handler that finishes the login activity and opens AuthDetail, passing an integer extra
 * named from with the value 2.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;

class AddCommunityListener implements View.OnClickListener
{
    final Login login;

    AddCommunityListener(Login login)
    {
        this.login=login;
    }
    @Override
    public void onClick(View v)
    {
        Intent intent=new Intent(login.getApplicationContext(),AuthDetail.class);
        intent.putExtra("from",2);
        // The login activity is finished before the new one starts, so the back key does not
        // return to it.
        login.finish();
        login.startActivity(intent);
    }
}
