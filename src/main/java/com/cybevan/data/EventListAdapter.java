/*
 * Shows events in a list, one row per Event with name, place, start and end dates and a thumbnail.
 * The user's date pattern is read from LocalDatabase once, in the constructor, which opens and
 * closes the database there. A later change to that setting therefore only applies to a new
 * adapter. Dates are stored as "yyyy-MM-dd HH:mm:ss" strings and re-rendered in that pattern.
 * Images come from an event-image folder under AppConfig.storageRoot.
 */
package com.cybevan.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevan.contacts.R;
import com.quabetra.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventListAdapter extends ArrayAdapter {
    Event currentEvent;
    private LayoutInflater inflater;
    private ArrayList allEvents;
    TextView nameView;
    TextView placeView;
    TextView startDateView;
    TextView endDateView;
    ImageView imageView;
    private ArrayList events;
    /**
     * Used only during construction. The connection is closed before the constructor returns.
     */
    LocalDatabase database;
    String dateFormat;

    public EventListAdapter(Context context, ArrayList objects) {
        super(context, R.layout.event_list, objects);
        inflater = LayoutInflater.from(context);
        events = objects;
        allEvents = (ArrayList) events.clone();
        database = new LocalDatabase(context);
        database.open();
        dateFormat = database.getDateFormat(AppConfig.userId);
        database.close();
    }

    public View getView(int position, View view, ViewGroup parent) {
        currentEvent = (Event) getItem(position);

        if (view == null) {
            view = inflater.inflate(R.layout.event_list, null);
            nameView = (TextView) view.findViewById(R.id.event);
            nameView.setSelected(true);
            placeView = (TextView) view.findViewById(R.id.event_place);
            startDateView = (TextView) view.findViewById(R.id.event_start_date);
            endDateView = (TextView) view.findViewById(R.id.event_end_date);
            imageView = (ImageView) view.findViewById(R.id.event_img);
            view.setTag(new EventViewHolder(nameView, placeView, startDateView, endDateView, imageView));
        } else {
            EventViewHolder holder = (EventViewHolder) view.getTag();
            nameView = holder.getNameView();
            placeView = holder.getPlaceView();
            startDateView = holder.getStartDateView();
            endDateView = holder.getEndDateView();
            imageView = holder.getImageView();
        }
        String image = currentEvent.getImage();

        SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

        nameView.setText(currentEvent.getName());
        placeView.setText(currentEvent.getPlace());

        try {
            SimpleDateFormat format = new SimpleDateFormat(this.dateFormat);
            // Parsing with the stored format and then reformatting to day precision drops the
            // time. A start at 18:30:00 becomes 00:00 of the same day, which is then printed in
            // the user's pattern.
            Date day = storedFormat.parse(currentEvent.getStartDate());
            day = dayFormat.parse(dayFormat.format(day));
            startDateView.setText(format.format(day));
        } catch (ParseException e) {
            e.printStackTrace();
            startDateView.setText(currentEvent.getStartDate());
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat(this.dateFormat);
            Date day = storedFormat.parse(currentEvent.getEndDate());
            day = dayFormat.parse(dayFormat.format(day));
            endDateView.setText(format.format(day));
        } catch (ParseException e) {
            e.printStackTrace();
            endDateView.setText(currentEvent.getEndDate());
        }


        try {
            // Any NullPointerException in this block, including one from a file that fails to
            // decode, falls back to the default event image.
            if (!image.equals(null)) {
                Matrix scaleMatrix = new Matrix();
                Bitmap picture = BitmapFactory.decodeFile(AppConfig.storageRoot + "/.CommunityEngagement/EventImages/" + image);
                int width = picture.getWidth();
                int height = picture.getHeight();
                // Scales to 190 by 190 regardless of aspect ratio, so a 380 by 190 picture gets
                // factors 0.5 and 1.0.
                scaleMatrix.postScale((float) 190 / width, (float) 190 / height);
                Bitmap scaledBitmap = Bitmap.createBitmap(picture, 0, 0, width, height, scaleMatrix, true);
                BitmapDrawable scaledDrawable = new BitmapDrawable(scaledBitmap);
                imageView.setImageDrawable(scaledDrawable);
            } else {
                imageView.setImageDrawable(view.getResources().getDrawable(R.drawable.default_event_default));
            }
        } catch (NullPointerException e) {
            imageView.setImageDrawable(view.getResources().getDrawable(R.drawable.default_event_default));
        }
        return view;
    }
}
