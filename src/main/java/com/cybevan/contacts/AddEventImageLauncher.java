/*
 * Runnable that hides the events activity's progress dialog and then replaces that activity's
 * whole content with Add_event_image, started inside the activity's own local activity manager.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;

class AddEventImageLauncher implements  Runnable
{


    final Events_main_activity activity;

        AddEventImageLauncher(Events_main_activity activity)
        {
            this.activity=activity;
        }
	
    public void run()
            
      {
        // The progress dialog is dismissed first so it does not stay over the new content.
        activity.progressDialog.dismiss();
  	  
  	  Intent myIntent = new Intent(activity, Add_event_image.class);
          // The id ReferenceName is the same one the other screens here use; the decor view of the
          // started child window becomes the host's content view.
          @SuppressWarnings("deprecation")
		View myView = activity.getLocalActivityManager()
                  .startActivity("ReferenceName", myIntent.
                          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                  .getDecorView();
          activity.setContentView(myView);
          
  	      
       }
}
