package com.cybevan.contacts;

import android.graphics.drawable.Drawable;
import android.widget.SlidingDrawer;

/**
 * Puts back the drawer handle icon that was shown before the drawer opened.
 */
class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener 
{
	final AuthDetail detail;
	final Drawable closedIcon;

	DrawerCloseListener(AuthDetail detail)
	{
		super();
		this.detail = detail;
		// The icon is captured at construction, so this listener must be created while the handle
		// still shows its closed icon.
		this.closedIcon = detail.handleImage.getDrawable();
	}

	@Override
	public void onDrawerClosed() 
	{
		detail.handleImage.setImageDrawable(closedIcon);
	}
}
