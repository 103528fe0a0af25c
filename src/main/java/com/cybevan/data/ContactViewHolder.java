/*
 * Holds the name, mobile and photo views of one inflated contact row. It is stored as the row's
 * tag, so a recycled row is rebound without searching its view tree again. The no-argument
 * constructor leaves all three views null.
 */
package com.cybevan.data;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
    TextView nameView = null;
    TextView mobileView = null;
    ImageView personView = null;

    public ContactViewHolder() {

    }

    public ContactViewHolder(TextView nameView, TextView mobileView, ImageView personView) {
        this.nameView = nameView;
        this.mobileView = mobileView;
        this.personView = personView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getMobileView() {
        return mobileView;
    }

    public ImageView getPersonView() {
        return personView;
    }
}
