/*
 * Touch handler that dismisses the Menu's popup dialog on any touch event and returns false, so
 * the touch is not consumed.
 */
package com.cybevan.contacts;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchDismissListener implements  View.OnTouchListener
{
    final Menu menu;

    MenuTouchDismissListener(Menu menu)
    {
        this.menu=menu;
    }
    public boolean onTouch(View v, MotionEvent event)
    {
		 menu.popupDialog.dismiss();
		 return false;
	}
}
