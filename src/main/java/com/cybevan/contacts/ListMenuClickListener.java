/*
 * Menu-button handler of List. It reads the active network info, which is null when offline. It
 * then passes that info, the tapped view and List's parent to a new Menu popup.
 */
package com.cybevan.contacts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

class ListMenuClickListener implements  View.OnClickListener
{
    final List list;

    ListMenuClickListener(List list)
    {
        this.list=list;
    }
	public void onClick(View v)

	{
		ConnectivityManager connManager = (ConnectivityManager)list.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		Menu subMenu=new Menu();
		subMenu.showPopupMenu(v, list.getParent(),netInfo);
		// The parent is saved in the static List.parentContext only after the popup has been asked
		// to show.
		List.parentContext=list.getParent();
	}
	
}
