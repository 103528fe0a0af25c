/*
 * Shows one event, chosen by the "id" intent extra: its name, place, start and end times in the
 * user's date format, and its description as linked text and in a WebView styled with a font
 * copied from the assets. It also shows the event image and a cover image, the review and gallery
 * counts, the attending or attended state, and the favorite star in Tab. Several public static
 * fields (currentEventId, startDate, galleryMode, wallImage, updateWallButton, eventImage) are
 * reassigned by each new instance, so they always refer to the detail screen created most
 * recently. Network work runs on plain threads through Runnable fields built around this activity:
 * fetchDetails starts in onCreate and attendRequest starts from setAttendance. Attendance changes
 * made offline are stored locally and flagged as pending in the database.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;
import com.quabetra.CalendarHelper;
import com.quabetra.AppConfig;
import com.quabetra.TabStateHelper;
import com.quabetra.ImagePagerAdapter;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/*
 * This class represents activity that shows certain event's
 * details.
 */
public class Event_tab_detail extends Activity implements View.OnClickListener	
{
    /**
     * Filled from the "id" extra, or -1 when it is missing; with -1 the detail query and the text
     * fields are skipped.
     */
    int eventId;

	//Local database
	LocalDatabase database;
	/**
	 * Recomputed from the stored attending count on every setAttendance call.
	 */
	Integer attendanceCount=0;
	
	//Widgets
	Button galleryButton;
	Button reviewButton, yesButton, noButton;
	/**
	 * Static, so every new detail screen replaces this reference with its own view.
	 */
	public static ImageView eventImage;
	ViewPager wallPager;
	public static ImageView wallImage;
	public static Button updateWallButton;
	/**
	 * A static copy of eventId that onClick uses to look up the start date.
	 */
	public static int currentEventId;
	public static String startDate;
	/**
	 * Set to 0 when the user picks the App Gallery option after the coach mark has been seen.
	 */
	public static int galleryMode;
	TextView  nameView, startDateView, endDateView, placeView, descriptionView, attendedView;
	/**
	 * Comes from the database; a value below 7 indexes coverDrawables, and any other value means a
	 * custom cover file.
	 */
	int currentCoverIndex, selectedIndex ;
	
	String requestReply, countsReply,requestUrl;
	
	boolean attending;
	
	//Image Drawable
	int[] coverDrawables = new int[]{ R.drawable.default_cover1, R.drawable.default_cover2, R.drawable.default_cover3, R.drawable.default_cover4, 
			 R.drawable.default_cover5, R.drawable.default_cover6, R.drawable.default_cover7 };
	/**
	 * Seven empty captions, the same count as the seven built-in covers in coverDrawables, passed
	 * with them to ImagePagerAdapter.
	 */
	private String[] coverCaptions = new String[]{"","","","","","",""};

	/**
	 * Copies the named asset into the app's private files directory in chunks of up to 1024 bytes,
	 * replacing any earlier copy. It returns true only when the whole copy finishes; any exception
	 * is printed and false is returned. onCreate uses it to place the font file that getHtml
	 * refers to.
	 */
	private boolean copyAsset(Context context, String name) 
	{
	    boolean status = false;
	    try 
	    {
	        FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
	        InputStream is = context.getAssets().open(name);

	        int n;
	        byte[] buffer = new byte[1024];
	        while ((n = is.read(buffer)) > 0) 
	        {
	            fos.write(buffer, 0, n);
	        }
	        fos.close();
	        is.close();
	        status = true;
	    } 
	    catch (Exception e) 
	    {
	        System.out.println("Exception in copyFile:: " + e.getMessage());
	    }
	    System.out.println("copyFile Status:: " + status);
	    return status;	}
	
	private String getHtml(Context context, String html)
	{
	    String htmlString = "<html>" +
	            "<head>" +
	            "<style>" +
	            "@font-face {" +
	            "font-family: 'Roboto';" +
	            "src: url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-Regular.ttf');" +
	            "}" +
	            "body {" +
	            "font-family: 'Roboto';" +
	            "}" +
	            "</style>" +
	            "</head>" +
	            "<body>" + html +"</body>" +
	            "</html>";
	    return htmlString;
	}
	
	//Request code for picking a cover image from the phone gallery
	int pickRequestCode=25;
	/**
	 * True when the stored favorite status is anything other than 1.
	 */
	boolean notLiked=false;
	
	@Override
	public void onBackPressed() 
	{
		Events_main_activity.instance.onBackPressed();
	}
	
	/**
	 * attendanceUnchanged becomes false on the first setAttendance call. attendanceRecorded is
	 * true when a past event already has an attended value of 0 or 1.
	 */
	boolean attendanceUnchanged=true, attendanceConfirmed, attendanceRecorded;
	/**
	 * The root directory for files under .CommunityEngagement/EventImages, which hold the event
	 * image and the custom cover.
	 */
	String storageDir=Environment.getExternalStorageDirectory().toString();
	public SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Works only with an active connection. The gallery button opens the grid screen inside the
	 * host. The else branch serves the review button, the only other view given this listener, and
	 * opens reviews only when the event's start time is not later than the current time.
	 */
	@Override
	public void onClick(View v) 
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) 
		{
			
			if(v.getId()==R.id.event_gallery_button)
			{
				Intent intent = new Intent(this,Event_gridview.class);
				// The child activity is started through the host's LocalActivityManager with the
				// id "ReferenceName" and CLEAR_TOP, and its decor view replaces the host's
				// content.
				View view = Events_main_activity.localActivityManager.startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				Events_main_activity.instance.setContentView(view);
			}
			else
			{
				SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date;
				try 
				{
					String startText = database.getEventStartDate(currentEventId);
					date = storedFormat.parse(startText);
					// An event that starts tomorrow shows the toast, while one that started an
					// hour ago opens the review screen.
					if(date.after(new Date()))
	                {
						Toast.makeText(getParent(), "You can not post review for future events.", Toast.LENGTH_LONG).show();
	                }
					else
					{
						Intent intent = new Intent(Events_main_activity.instance,Event_tab_review.class);
						View view = Events_main_activity.localActivityManager.startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
						Events_main_activity.instance.setContentView(view);
					}
				} 
				catch (ParseException e) 
				{
					// A start date that cannot be parsed is treated like a future event.
					Toast.makeText(getParent(), "You can not post review for future events.", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
			}
		} 
		else 
		{
			Toast.makeText(this.getApplication(), "Internet connection is not available.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * For yes, the count becomes the stored count plus one. For no, it becomes the stored count
	 * minus one with a floor of zero, so 0 gives -1 and then 0. Each branch builds the attendance
	 * request URL with the event, Tab.profileId and a flag of 1 or 0, and saves the choice
	 * locally. After that, a connected device sends the request on a new thread; an offline one
	 * has updateServerStatus mark the event with 1.
	 */
	public void setAttendance(int id)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		attendanceUnchanged=false;
		
		switch (id) 
		{
		case R.id.yes:
			attendanceCount = database.getAttendingCount(eventId);
			attendanceCount = attendanceCount+1;
			requestUrl = AppConfig.baseUrl + "users/rest_attending_event_add.xml?event_id="+ eventId +"&user_id="+Tab.profileId+"&attending=1";
			attending = true;
			database.setAttending(eventId, 1);
			break;

		case R.id.no:
			attendanceCount = database.getAttendingCount(eventId);
			attendanceCount = attendanceCount-1;
			if(attendanceCount<0)
			{
				attendanceCount=0;
			}
			requestUrl = AppConfig.baseUrl + "users/rest_attending_event_add.xml?event_id="+eventId+"&user_id="+Tab.profileId+"&attending=0";
			attending = false;
			database.setAttending(eventId, 0);
			break;

		default:
			break;
		}
		
		if(networkInfo!=null && networkInfo.isConnected()) 
		{
			Thread thread = new Thread(attendRequest);
		    thread.start();
		}
		else
		{
			// Mark the attendance as pending to be sent later
			database.updateServerStatus(eventId, 1);
		}

	}
	
	/**
	 * Runs on a new thread started by setAttendance, after requestUrl and attending have been set.
	 */
	public Runnable attendRequest = new FavoriteRequestFetcher(this);
	
	public Runnable favoriteReplyTask = new FavoriteDetailsUpdater(this);
	
	HashMap settingsMap;
	
	/**
	 * A stored calendar id of 0 means no calendar entry exists. The stored id is cleared only when
	 * the deletion succeeds, so after a failed delete the id is kept.
	 */
	public void removeFromCalendar()
	{
		CalendarHelper calendar = new CalendarHelper(this, this);
		long calId=database.getCalendarEventId(eventId);
		if(calId != 0)
		{
			boolean deleted= calendar.deleteEvent(calId);
			if(deleted)
			{
				database.clearCalendarEventId(eventId);
			}
		}
	}
	/**
	 * Parses the stored start and end with the pattern yyyy-MM-dd HH:mm:ss and creates a calendar
	 * entry from the name, description and place shown in the views, so those views must already
	 * be filled by onCreate. The entry id is saved only when creation returns a nonzero id and the
	 * reminder is added; any exception is printed and nothing is saved.
	 */
	public void addToCalendar()
	{
		SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		String startText,endText;
		startText = database.getEventStartDate(eventId);
		endText = database.getEventEndDate(eventId);
		
		Calendar calendarStart = Calendar.getInstance();
		Calendar calendarEnd = Calendar.getInstance();
		
		try
		{
			Date date = storedFormat.parse(startText);        // the date mentioned in "date" is in string and we have to convert it into date format
			calendarStart.setTime( date );
		
			Date endTime = storedFormat.parse(endText);        // the date mentioned in "date" is in string and we have to convert it into date format
			calendarEnd.setTime( endTime );
			int day = calendarEnd.get(Calendar.DAY_OF_MONTH);
			int month = calendarEnd.get(Calendar.MONTH);
			int year = calendarEnd.get(Calendar.YEAR);
			
			
			CalendarHelper calendar = new CalendarHelper(this, this, nameView.getText().toString().trim(), descriptionView.getText().toString(), placeView.getText().toString().trim(), calendarStart, calendarEnd);
			long eId = calendar.createEvent();
						
			
			if(eId != 0 && calendar.addReminder())
			{
				database.setCalendarEventId(eventId,eId);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a full-screen translucent dialog that cannot be cancelled. The timer runs for 11000 ms
	 * in ticks of 1000 ms, about eleven ticks, and receives the notice text and the close button.
	 * The close listener gets the timer and the dialog, and the timer starts only after the dialog
	 * is shown.
	 */
	public void showCoachMark()
	{
		Dialog dialogView = new Dialog(this.getParent(),android.R.style.Theme_Translucent_NoTitleBar);
		dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogView.setContentView(R.layout.event_coach_mark);
		dialogView.setCancelable(false);
		ImageView closeButton = (ImageView)dialogView.findViewById(R.id.close);
		
		TextView auto_hide_notice_textView = (TextView) dialogView.findViewById(R.id.auto_hide_text);
		
		TextView textView = (TextView) dialogView.findViewById(R.id.textView1);
		textView.setText("Swipe left or right to change the Event cover image.");
		
		 CountDownTimer timer = new EventDetailAutoHideTimer(Event_tab_detail.this, 11000L, 1000L, 
				 auto_hide_notice_textView, closeButton);
		
		closeButton.setOnClickListener(new EventDetailCoachMarkDismissListener(Event_tab_detail.this, timer, dialogView)); 
		
		dialogView.show();
		
		timer.start();
		
	}
	
	/**
	 * Both items use the id of the view that was pressed, so onContextItemSelected tells them
	 * apart only by their title text; renaming a title means changing that check as well.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Choose from");
		menu.add(0, v.getId(), 0, "App Gallery");
		menu.add(0, v.getId(), 0, "Phone Gallery");
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		// App Gallery first shows the coach mark while the "is_event_coach_mark_show" flag is
		// false or absent. After that, it switches the cover area into picking mode: the button
		// reads "Save", the static image is hidden and the pager is shown.
		if(item.getTitle().equals("App Gallery"))
		{
				prefs=getSharedPreferences("coach_mark", Context.MODE_PRIVATE);
				
				if(!(prefs.getBoolean("is_event_coach_mark_show" , false)))
				{
					showCoachMark();
				}
				else
				{
					Event_tab_detail.galleryMode=0;
					updateWallButton.setText("Save");
					wallImage.setVisibility(View.INVISIBLE);
					wallPager.setVisibility(View.VISIBLE);
				}
		}
		else
		{
			// Any other item, which can only be Phone Gallery, opens the system picker for
			// external images.
			Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.getParent().startActivityForResult(i, pickRequestCode);
			
		}
		return true;
	}
    /**
     * The font is copied and the database is opened before any lookups. The screen then fills the
     * favorite star, the tab view mode, the button counts, the images, the cover and the event
     * details, and attaches the listeners. The count fetch runs only when a connection is active.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_tab_detail);
		//Get network connectivity details
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		copyAsset(this, "RobotoCondensed-Regular.ttf");
		database= new LocalDatabase(this);
		database.open();
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		Events_main_activity.tabIndex = 3;
		// -1 marks a missing id, and the detail block further down checks for it.
		eventId = getIntent().getIntExtra("id",-1);
		currentEventId=eventId;
		
		// A favorite status of 1 shows the filled heart; any other value shows the empty one and
		// sets notLiked.
		if(database.getFavoriteStatus(eventId)==1)
		{
			Drawable favoriteImage;
			favoriteImage = getResources().getDrawable(R.drawable.default_rating_heart_got);
			Tab.favoriteStar.setImageDrawable(favoriteImage);
			notLiked = false;
		}
		else
		{
			notLiked=true;
			Drawable favoriteImage;
			favoriteImage = getResources().getDrawable(R.drawable.default_rating_heart);
			Tab.favoriteStar.setImageDrawable(favoriteImage);
		}
		// The view mode is 3 when the host's reload flag is set and 2 otherwise.
		if(Events_main_activity.reloadFlag)
		{
			Events_main_activity.viewMode=3;
			
		}
		else
		{
			Events_main_activity.viewMode=2;
		}
		TabStateHelper.showEventsTab();
		
		settingsMap =database.getSettingsMap();
		//Getting inputs from previous layout
		startDate = getIntent().getStringExtra("start_date");
		//Initialize buttons
		reviewButton = (Button) findViewById(R.id.event_review_button);
		galleryButton = (Button) findViewById(R.id.event_gallery_button);
		TextView attendingTextView=(TextView)findViewById(R.id.attend);
		//Hiding the review and gallery buttons when they are disabled in the settings
		if(settingsMap.get("Reviews").equals("0"))
		{
			reviewButton.setVisibility(View.INVISIBLE);
		}
		
		// A settings value of "0" hides the button; any other value leaves it visible.
		if(settingsMap.get("Gallery").equals("0"))
		{
			galleryButton.setVisibility(View.INVISIBLE);
		}
		yesButton =(Button) findViewById(R.id.yes);
		noButton =(Button) findViewById(R.id.no);
		attendedView =(TextView) findViewById(R.id.is_attended);
		//Getting review and gallery counts 
		reviewButton.setText(database.getReviewCount(eventId)+"\nReview");
		// Counts come from the local database, shown as a number above the label, for example
		// "4\nReview".
		galleryButton.setText(database.getGalleryCount(eventId)+"\nGallery");
		reviewButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		
		// Without a connection, the buttons keep the local counts set above.
		if(networkInfo!=null && networkInfo.isConnected())
		{
			Thread thread = new Thread(fetchDetails);
			thread.start();
		}
		
		yesButton.setOnClickListener(new AttendingTabClickListener(this));
		
		noButton.setOnClickListener(new NotAttendingTabClickListener(this));
		
		wallPager = (ViewPager)findViewById(R.id.event_profile_wall);
		wallImage = (ImageView)findViewById(R.id.event_wall_image);
		updateWallButton = (Button)findViewById(R.id.event_update_wall);
		
		eventImage = (ImageView)findViewById(R.id.event_image);
		nameView = (TextView)findViewById(R.id.event_name);
		nameView.setSelected(true);
		startDateView = (TextView)findViewById(R.id.start_date);
		endDateView = (TextView)findViewById(R.id.event_attend_end_date);
		placeView = (TextView)findViewById(R.id.event_attend_place);
		descriptionView = (TextView)findViewById(R.id.event_detail_description);
		//Setting event image if present
		String eventImageFilename = database.getEventImage(eventId);
		// A blank filename shows the default image centered; otherwise the image file is loaded
		// from external storage and stretched to fit.
		if(!eventImageFilename.trim().equals(""))
		{
		
			eventImage.setScaleType(ScaleType.FIT_XY);
			Drawable drawabale = new BitmapDrawable(storageDir+"/.CommunityEngagement/EventImages/"+eventImageFilename);
			eventImage.setImageDrawable(drawabale);
		}
		else
		{
			eventImage.setScaleType(ScaleType.CENTER);
			eventImage.setImageDrawable(getResources().getDrawable(R.drawable.default_event_default ));
		}
		currentCoverIndex = database.getCoverIndex(eventId);
		// For example, index 3 uses default_cover4, and index 7 or higher loads the file
		// event_cover plus the event id plus .jpg.
		if(currentCoverIndex < 7)
		{
			wallImage.setBackgroundResource(coverDrawables[currentCoverIndex]);
		}
		else
		{
			Drawable d = new BitmapDrawable(storageDir+"/.CommunityEngagement/EventImages/"+"event_cover"+eventId+".jpg");
			wallImage.setBackgroundDrawable(d);
		}
		//show favorite image
		Tab.favoriteStar.setVisibility(View.VISIBLE);
		//Register the context menu offering the App Gallery and Phone Gallery options
		registerForContextMenu(updateWallButton);
	
		updateWallButton.setOnClickListener(new CoverButtonClickListener(this));	
		ImagePagerAdapter imageAdapter = new ImagePagerAdapter(this,coverDrawables,coverCaptions);
		wallPager.setAdapter(imageAdapter);
		wallPager.setCurrentItem(0);
		// The pager starts on the first cover and stays hidden until App Gallery mode shows it.
		wallPager.setVisibility(View.INVISIBLE);
		//Setting event details
		if(eventId != -1)
		{
			// The column order fixes the array indexes: 0 name, 1 place, 2 start, 3 end, 4
			// description. Rows are limited to the company AppConfig.userId.
			String[] eventDetails = database.queryRow("select event_name,place,event_date_start,event_date_end,event_desc from event_master where event_id = "+eventId+" AND company_id="+AppConfig.userId);
			if(eventDetails != null)
			{
				nameView.setText(eventDetails[0]);
		
				
			// For an event that is over, the yes and no buttons are replaced by a read-only
			// Attended value only when the stored status is 0 or 1.
			if(database.isEventOver(eventDetails[2], eventDetails[3]))
			{
				if(database.getAttendedStatus(eventId)==0)
				{
					attendanceRecorded = true;
					yesButton.setVisibility(View.GONE);
					noButton.setVisibility(View.GONE);
					attendedView.setVisibility(View.VISIBLE);
			    	attendedView.setText("No");
			    	attendingTextView.setText("Attended:");
				}
				else
				if(database.getAttendedStatus(eventId)==1)
				{
					attendanceRecorded = true;
					yesButton.setVisibility(View.GONE);
					noButton.setVisibility(View.GONE);
					attendedView.setVisibility(View.VISIBLE);
			    	attendedView.setText("Yes");
			    	attendingTextView.setText("Attended:");
				}
					
			}
			else
			{
				attendanceRecorded = false;
			   // For an upcoming event, a stored status of 1 highlights yes in green; any other
			   // status highlights no.
			   if(database.getAttendedStatus(eventId)==1)
		    	  {
						yesButton.setBackgroundResource(R.drawable.default_home_background_green_1);
						noButton.setBackgroundResource(R.drawable.default_work_background_gray_1);
						yesButton.setTextColor(Color.parseColor("#0B583E"));
						yesButton.setShadowLayer(2.5f, 2f, 2f, Color.parseColor("#61BA9C"));
						noButton.setShadowLayer(2.5f, 2f, 2f, Color.parseColor("#FFFFFF"));
						noButton.setTextColor(Color.parseColor("#484848"));
					 
		    	  }
		    	 else
		    	 {
		    		        yesButton.setTextColor(Color.parseColor("#484848"));
							noButton.setTextColor(Color.parseColor("#0B583E"));
							yesButton.setShadowLayer(2.5f, 2f, 2f, Color.parseColor("#FFFFFF"));
							noButton.setShadowLayer(2.5f, 2f, 2f, Color.parseColor("#61BA9C"));
		    		 noButton.setBackgroundResource(R.drawable.default_work_back_ground_green_1);
					 yesButton.setBackgroundResource(R.drawable.default_home_background_gray_1);
		    	 }
				    yesButton.setVisibility(View.VISIBLE);
					noButton.setVisibility(View.VISIBLE);
					attendedView.setVisibility(View.GONE);
					attendingTextView.setText("Attending:");
		    	}	
			
			Events_main_activity.currentTitle = eventDetails[0];
			Tab.titleText.setText(eventDetails[0].trim());
				placeView.setText(eventDetails[1]);
					
			// The stored 24-hour time is formatted with a 12-hour clock, parsed back, and then
			// formatted with the user's date pattern plus hh:mm aaa. A stored 14:30:00 ends as
			// 02:30 PM; if parsing fails, the raw stored text is shown.
			SimpleDateFormat clockFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");
			SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat userFormat = new SimpleDateFormat(database.getDateFormat(AppConfig.userId) + " hh:mm aaa");
			
			try 
			{
				String clockText = clockFormat.format(storedFormat.parse(eventDetails[2]));
				Date d = clockFormat.parse(clockText);     
				String finalString = userFormat.format(d);
				startDateView.setText(finalString);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
				startDateView.setText(eventDetails[2]);
			}
			try 
			{
				String clockText = clockFormat.format(storedFormat.parse(eventDetails[3]));
				Date d = clockFormat.parse(clockText);     
				String finalString = userFormat.format(d);
				endDateView.setText(finalString);
			} 
			catch (ParseException e)
			{
				e.printStackTrace();
				endDateView.setText(eventDetails[3]);
			}
				// A non-empty description is rendered twice: as HTML with clickable links in the
				// TextView, and as a JavaScript-enabled page built by getHtml in the WebView.
				if(!eventDetails[4].equals(""))
				{
					descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
					descriptionView.setText(Html.fromHtml(eventDetails[4]));
					
					WebView webView = (WebView) findViewById(R.id.webView1);
				    webView.getSettings().setJavaScriptEnabled(true);
				    
				    webView.loadDataWithBaseURL("", getHtml(this, eventDetails[4]), "text/html", "UTF-8", "");
				    webView.setOnLongClickListener(new NoOpLongClickListener(this));
				}
				else
				{
					descriptionView.setText("No description for this event.");
					
				}				
			}
		}
			// The favorite click listener is attached whether or not the event row was found.
			Tab.favoriteStar.setOnClickListener(new FavoriteClickListener(this));
	}
	
	 /**
	  * These Runnable fields are created with the instance during field initialization, before
	  * onCreate binds any views.
	  */
	 public Runnable attendanceReplyTask = new EventDetailsUpdater(this);
	 
	 /**
	  * onCreate starts this on a new thread only when a connection is active.
	  */
	 public Runnable fetchDetails = new EventDetailCountFetcher(this);
	 
	 public Runnable countsReplyTask = new EventDetailCountUpdater(this);
}
