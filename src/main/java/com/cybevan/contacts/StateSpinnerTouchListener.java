/*
 * Stops the state spinner from opening until a country is chosen, and while the spinner holds at
 * most one entry. A short toast gives the reason.
 */
package com.cybevan.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class StateSpinnerTouchListener implements android.view.View.OnTouchListener
{

    final SetupLocationViewsRunnable parent;

    StateSpinnerTouchListener(SetupLocationViewsRunnable setupStep)
    {
        super();
        parent = setupStep;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // The country check comes first, so with no country picked the user sees that message
        // rather than "No state found".
        if(parent.location.countrySpinner.getSelectedItem().toString().equals("Select Country"))
        {
            Toast.makeText(parent.location.getParent(), "Please select country first.", Toast.LENGTH_SHORT).show();
            // Returning true consumes the touch and keeps the dropdown closed.
            return true;
        }
        if(parent.location.stateSpinner.getAdapter().getCount() <= 1)
        {
            Toast.makeText(parent.location.getParent(), "No state found", Toast.LENGTH_SHORT).show();
            return true;
        } else
        {
            return false;
        }
    }
}
