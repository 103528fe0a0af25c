/*
 * When the sliding drawer opens, this sets detail.handleImage to the minus icon.
 */
package com.cybevan.contacts;

import android.widget.SlidingDrawer;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener 
{
	final AuthDetail detail;
	
	DrawerOpenListener(AuthDetail detail)
	{
		super();
		this.detail = detail;
	}
	
	@Override
	public void onDrawerOpened() 
	{
		detail.handleImage.setImageResource(R.drawable.default_minus_icone);
	}
}
