/*
 * Receives push messages and shows them as system notifications. onMessage opens the local
 * database, restores the last logged-in user into AppConfig and turns the raw subject key into a
 * display title. It then checks the company's local settings for invitations and reminders and
 * hands the message to showMessage, which stores it and calls showNotification. The static db is
 * opened at the start of onMessage and closed in its finally block, so showMessage and
 * showNotification may only run inside that call. onRegistered keeps the registration id in a
 * static field.
 */
package com.cybevan.contacts;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cybevan.data.LocalDatabase;
import com.google.android.gcm.GCMBaseIntentService;
import com.quabetra.AppConfig;

import java.util.HashMap;

public class GCMIntentService extends GCMBaseIntentService { 
	
	/**
	 * Written by onRegistered; static so other classes can read it without a service instance.
	 */
	public static String registrationId;
	
	/**
	 * Replaced by a freshly opened LocalDatabase on each onMessage, and closed when that call
	 * ends.
	 */
	static LocalDatabase db;
	
	Context context;
	/**
	 * Filled on each onMessage from the two parallel arrays below, so key i maps to title i (for
	 * example "event_reminder" to "Event Reminder"); both arrays must keep the same length and
	 * order.
	 */
	public HashMap subjectMap = new HashMap();
	private String[] subjectKeys = {"event_invitation","general","event_reminder","birthday_reminder",
			                    "approval","event_updated","birthday_wish"};
	
	private String[] subjectTitles = {"Event Invitation","General","Event Reminder","Brithday Reminder",
            					  "Approval","Event Update","Happy Brithday"};
	
    @SuppressWarnings("deprecation")
	private static void showNotification(Context context,String title,String subject,int notificationTab,String companyId,String companyName) {
        int icon = 0;
        
        // Uses the launcher icon below Lollipop and a separate drawable from Lollipop on.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
        	icon=R.drawable.ic_launcher;
        }else{
        	icon=R.drawable.yhai_big;
        }
        
        long when = System.currentTimeMillis();
        	
        String tickerText = "";
        String notificationMessage = "";
        
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // A push for the logged-in user's own company gets the short text; any other company adds
        // a login prompt. For example, subject "Event Reminder" from company "Acme" to its own
        // user gives the ticker "Acme :You got one Event Reminder notification."
        if(AppConfig.userId.equals(companyId)){
        	tickerText = companyName +" :You got one "+subject + " notification.";
        	notificationMessage = "You got one "+subject + " notification.";
        }else{
        	tickerText = companyName +" :You got one "+subject + " notification.Please login to this community.";
        	notificationMessage = "You got one "+subject + " notification.Please login to this community.";
        }
        
        Notification notification = new Notification(icon, tickerText, when);

		// Open the splash screen unless the tab host is already running
		Intent intent = null;
		
		try{
			// Tab.initialized is cleared by List.onBackPressed. While the tab host is not running,
			// the splash screen opens instead, and is_from_notification is added only when the
			// stored active session is "0".
			if (!Tab.initialized) {
				intent = new Intent(context, Splash_Screen.class);
				intent.putExtra("current_tab", notificationTab);
				if (db.getActiveSession().equals("0")) {
					intent.putExtra("is_from_notification", true);
				}
			} else {
				intent = new Intent(context, Tab.class);
				intent.putExtra("current_tab", notificationTab);
			}
		}catch(NullPointerException ne){
			intent = new Intent(context, Splash_Screen.class);
			intent.putExtra("current_tab", notificationTab);
			if (db.getActiveSession().equals("0")) {
				intent.putExtra("is_from_notification", true);
			}
		}
			
		intent.putExtra("clear_notification", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// Request code 0 with no flags.
		PendingIntent pendingActivity = PendingIntent.getActivity(context, 0,
				intent, 0);
		notification.setLatestEventInfo(context, companyName, notificationMessage,pendingActivity);
		// The notification is dismissed when tapped and plays the default sound and vibration.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
        
        // The static counter is raised before each notify, so ids run 1, 2, 3… and each push adds
        // a new notification rather than replacing the last one.
        notificationId++;
        
        nm.notify(notificationId, notification); 
    }

    static int notificationId = 0;
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}
	
	@Override
	protected void onError(Context context, String errorId) {
		
	}
	
	public void showMessage(String subject,String pushMessage,String companyName,String companyId,Intent intent){
		// When the company's "Contacts" setting is "1", the tapped notification opens tab 1;
		// otherwise it opens tab 0.
		boolean appContact = db.getSettingValue("Contacts", companyId).equals("1");
		
		// Stores the raw subject key from the extras, with single quotes doubled, rather than the
		// display title passed in.
		db.insertNotification(intent.getExtras().getString("subject").replaceAll("'","''"), pushMessage, companyId);
		
		// For another company's push, it also records a "general" entry under the logged-in user,
		// and the notification shows the "General" title.
		if(!AppConfig.userId.equals(companyId)){
			db.insertNotification("general", "You have one notification from " + companyName, AppConfig.userId);
			subject = (String)subjectMap.get("general");
		}
		
		showNotification(context,context.getString(R.string.app_name),subject,appContact?1:0,companyId,companyName);
		
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		try{
			// With no stored users, the method returns early; finally still closes db.
			db = new LocalDatabase(context);
			db.open();
			
			if(db.countUsers()==0){
				return;
			}
			String companyId = intent.getExtras().getString("compid");
			String companyName = db.getCompanyName(intent.getExtras().getString("compid"));
			// Restores the last logged user so that showMessage and showNotification compare
			// companyId against the correct AppConfig.userId.
			String[] lastLoggedUser = db.getLastLoggedUser("true");
			if(lastLoggedUser != null){
				AppConfig.userId = lastLoggedUser[0];
				AppConfig.companyAuthNo = lastLoggedUser[1];
				AppConfig.companyName = lastLoggedUser[2];
			}
			
			for(int i = 0; i < subjectKeys.length;i++){
				subjectMap.put(subjectKeys[i], subjectTitles[i]);
			}
			
			this.context = context;
			
			String push_notification = intent.getExtras().getString("push_notification");
			// Single quotes are doubled as in SQL string literals before the text reaches the
			// database.
			push_notification = push_notification.replaceAll("'", "''");
			String subject = intent.getExtras().getString("subject");
			subject = subject.replaceAll("'", "''");
			// A subject outside the known keys is shown as a general one.
			subject = (String)subjectMap.get(subjectMap.containsKey(subject) ? subject : "general");
			
			// Invitations and reminders are shown only when the company's local setting for that
			// subject is "true". Every other subject is always shown. For example,
			// "event_reminder" with its setting "false" matches none of the three branches and is
			// dropped.
			if(intent.getExtras().getString("subject").equals("event_invitation") && (db.getLocalSetting("event_invitation", companyId).equals("true")))
				showMessage(subject, push_notification,companyName,companyId,intent);
			else if(intent.getExtras().getString("subject").equals("event_reminder") && (db.getLocalSetting("event_reminder", companyId).equals("true")))
				showMessage(subject, push_notification,companyName,companyId,intent);
			else if(!intent.getExtras().getString("subject").equals("event_reminder") && !intent.getExtras().getString("subject").equals("event_invitation"))
				showMessage(subject, push_notification,companyName,companyId,intent);
			
		}catch(Exception e){
			// Any failure is only printed; finally still closes db.
			e.printStackTrace();
		}finally{
			db.close();
		}
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		
		// Keeps the id in the static field for later reads.
		GCMIntentService.registrationId = registrationId;
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		
	}

}
