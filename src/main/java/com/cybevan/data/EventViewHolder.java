/*
 * Caches the five views of one event row (name, place, start date, end date and image) as the
 * row's tag. EventListAdapter can then rebind a recycled row without searching its view tree
 * again. The no-argument constructor leaves every view null.
 */
package com.cybevan.data;

import android.widget.ImageView;
import android.widget.TextView;

class EventViewHolder {
    TextView nameView = null;
    TextView placeView = null;
    TextView startDateView = null;
    TextView endDateView = null;
    ImageView imageView = null;

    public EventViewHolder() {

    }

    public EventViewHolder(TextView nameView, TextView placeView, TextView startDateView, TextView endDateView, ImageView imageView) {
        this.nameView = nameView;
        this.placeView = placeView;
        this.startDateView = startDateView;
        this.endDateView = endDateView;
        this.imageView = imageView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getPlaceView() {
        return placeView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getStartDateView() {
        return startDateView;
    }

    public TextView getEndDateView() {
        return endDateView;
    }
}
