/*
 * Stops the country spinner from opening when its adapter holds one entry or fewer, and shows a
 * short toast instead.
 */
package com.cybevan.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class CountrySpinnerTouchListener implements android.view.View.OnTouchListener
{

    final SetupLocationViewsRunnable parent;

    CountrySpinnerTouchListener(SetupLocationViewsRunnable setupStep)
    {
        super();
        parent = setupStep;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        if(parent.location.countrySpinner.getAdapter().getCount() <= 1)
        {
            Toast.makeText(parent.location.getParent(), "No country found", Toast.LENGTH_SHORT).show();
            // Returning true consumes the touch, so the dropdown stays closed. Returning false
            // lets the spinner handle it as usual.
            return true;
        } else
        {
            return false;
        }
    }
}
