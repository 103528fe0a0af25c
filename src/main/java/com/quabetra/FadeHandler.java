/*
 * Animates a FastScroller's fade. In state 1 or 3, each message moves alpha about a fifth of the
 * way toward 1 or 0, redraws the list and reschedules itself 10 ms later. A message in state 2
 * starts the countdown of state 3.
 */
package com.quabetra;

import android.os.Handler;
import android.os.Message;

class FadeHandler extends Handler {
	final FastScroller owner;

	FadeHandler(FastScroller owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (owner.state) {
		case 1:
			// For example, alpha goes from 0 to 0.2, 0.36, 0.488 and so on; past 0.9 it snaps to
			// 1.
			owner.alpha += (1 - owner.alpha) * .2;

			if (owner.alpha > .9) {
				owner.alpha = 1;
				owner.setState(2);
			}

			owner.listView.invalidate();
			owner.scheduleFade(10); 
			break;
		case 2:
			owner.setState(3);
			break;
		case 3:
			owner.alpha -= owner.alpha * .2;

			if (owner.alpha < .1) {
				owner.alpha = 0;
				owner.setState(0);
			}

			owner.listView.invalidate();
			owner.scheduleFade(10);
			break;
		}
	}

}
