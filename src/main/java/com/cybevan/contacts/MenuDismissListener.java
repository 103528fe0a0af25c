/*
 * Click handler that dismisses the popup dialog owned by the given Menu.
 */
package com.cybevan.contacts;

import android.view.View;

class MenuDismissListener implements  View.OnClickListener
{
    final Menu menu;

    MenuDismissListener(Menu menu)
    {
        this.menu=menu;
    }
    public void onClick(View v)
    {
		 menu.popupDialog.dismiss();
  	}
}
