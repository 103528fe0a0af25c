package com.cybevan.data;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevan.contacts.R;
import com.quabetra.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * List of notifications built from three parallel arrays (type, message, date) that must all have
 * the same length.
 */
public class NotificationList extends BaseAdapter {

	private String[] types;
	private String[] messages;
	private String[] dates;
	private LayoutInflater inflater;
	public HashMap titleMap = new HashMap();
	public HashMap backgroundMap = new HashMap();
	/**
	 * typeKeys, typeTitles and typeBackgrounds are parallel: index i of each describes one type.
	 */
	private String[] typeKeys = new String[] { "event_invitation", "general", "event_reminder", "birthday_reminder", "approval", "event_updated", "birthday_wish" };
	private String[] typeTitles = new String[] { "Event Invitation", "General", "Event Reminder", "Brithday Reminder", "Approval", "Event Update", "Happy Brithday" };
	private Integer[] typeBackgrounds = new Integer[] { R.drawable.default_bkg_row_light_green, R.drawable.default_bkg_row_sky_blue, R.drawable.default_bkg_row_light_purple, R.drawable.default_bkg_row_light_purple, R.drawable.default_bkg_row_light_green, R.drawable.default_bkg_row_light_green, R.drawable.default_bkg_row_light_purple };
	LocalDatabase store;
	String dateFormatPattern;

	// Layout elements
	private TextView titleView;
	private TextView messageView;
	private TextView dateView;
	private ImageView imageView;
	private LinearLayout contentLayout;
	private LinearLayout titleLayout;

	/**
	 * Constructor
	 * @param context Context
	 * @param type Message types
	 * @param message Messages
	 * @param date Dates
	 */
	public NotificationList(Context context, String[] type, String[] message, String[] date) {
		
		this.types = type;
		this.messages = message;
		this.dates = date;
		this.inflater = LayoutInflater.from(context);
		
		// The bound 7 must equal the length of the three type arrays.
		for (int i = 0; i < 7; i++) {
			titleMap.put(typeKeys[i], typeTitles[i]);
			backgroundMap.put(typeKeys[i], typeBackgrounds[i]);
		}
		
		// Get date format from local store
		store = new LocalDatabase(context);
		store.open();
		// The user's date pattern is read once, so a change shows only in a newly created adapter.
		dateFormatPattern = store.getDateFormat(AppConfig.userId);
		store.close();
	}

	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		return types[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Get a row view
	 * @param position Position
	 * @param convertView View
	 * @param parent Parent view group
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Set date format patterns
		SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");
		// New formatters are created per call because SimpleDateFormat instances are not
		// thread-safe.
		SimpleDateFormat formatterServer = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat displayFormat = new SimpleDateFormat(dateFormatPattern + " hh:mm aaa");
		
		// Each row is inflated fresh; the view fields point at the latest row only.
		View row = inflater.inflate(R.layout.notification_layout, null);

		// Set layout elements
		contentLayout = (LinearLayout) row.findViewById(R.id.main_notification_layout);
		titleLayout = (LinearLayout) row.findViewById(R.id.lay_notification_title);
		imageView = (ImageView) row.findViewById(R.id.notification_image);
		titleView = (TextView) row.findViewById(R.id.notification_title);
		messageView = (TextView) row.findViewById(R.id.notification_message);
		dateView = (TextView) row.findViewById(R.id.notification_date);

		// A type outside the seven keys is shown as a general notification.
		String type = titleMap.containsKey(types[position]) ? types[position] : "general";

		// Set background
		contentLayout.setBackgroundResource((Integer) backgroundMap.get(type));

		// Set title and check for carriage return on string
		titleView.setText(Html.fromHtml((String) titleMap.get(type.replaceAll("\n", "<br>"))));

		// Set message and check for carriage return on string
		messageView.setText(Html.fromHtml(messages[position].replaceAll("\n", "<br>")));

		// General notifications show no title bar.
		if (titleMap.get(type).toString().equals("General")) {
			titleView.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
			messageView.setTop(10);
		}

		Date received;
		try {
			received = formatterServer.parse(dates[position].replaceAll("\n", "<br>"));
			// The minuteFormat round trip drops seconds: a server time of 14:05:30 is shown as 02:05 PM
			// after the user's date pattern.
			dateView.setText(displayFormat.format(minuteFormat.parse(minuteFormat.format(received))));
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable dates are shown exactly as received.
			dateView.setText(dates[position]);
		}

		return row;
	}
}
