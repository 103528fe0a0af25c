/*
 * Shows a list of review records, drawing the current user's own review in a separate layout from
 * everyone else's. Each getView call inflates a fresh row, points the shared view fields at that
 * row's widgets, then fills either the user section or the other-review section. bindUserReview
 * therefore relies on those fields having just been set. The user id comes from a LocalDatabase
 * opened in the constructor.
 */
package com.cybevan.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevan.contacts.R;

import java.util.ArrayList;

public class ReviewAdapter extends BaseAdapter {

	ArrayList reviews;
	private LayoutInflater inflater;
	/**
	 * Stays open after construction and is asked for the user id each time a row is built.
	 */
	LocalDatabase store;

	// Layout elements
	private TextView reviewTitleView;
	private TextView reviewMessageView;
	private TextView reviewDateView;
	private TextView userReviewTitleView;
	private TextView userReviewMessageView;
	private TextView userReviewDateView;
	private LinearLayout otherReviewLayout;
	private RelativeLayout userReviewLayout;
	private ImageView statusIcon;

	/**
	 * Constructor
	 * @param context Context
	 * @param reviews Review items
	 */
	public ReviewAdapter(Context context, ArrayList reviews) {
		this.reviews = reviews;
		this.inflater = LayoutInflater.from(context);

		// Get local store
		store = new LocalDatabase(context);
		store.open();
	}

	/**
	 * Bind the user's own review to the layout
	 * @param position Item Position
	 */
	private void bindUserReview(int position) {
		
		// An imageId equal to 1 shows the status icon; any other value hides it.
		if ((((com.quabetra.EventRecord) reviews.get(position)).imageId == 1)) {
			statusIcon.setVisibility(View.VISIBLE);
		} else {
			statusIcon.setVisibility(View.GONE);
		}

		// Only one of the two sections is visible per row: the user section here, and the
		// other-review section in getView's else branch.
		userReviewLayout.setVisibility(View.VISIBLE);
		otherReviewLayout.setVisibility(View.GONE);
		// The record's name, place and date fields fill the title, message and date views.
		userReviewTitleView.setText(((com.quabetra.EventRecord) reviews
				.get(position)).name);
		userReviewMessageView.setText(((com.quabetra.EventRecord) reviews
				.get(position)).place);
		userReviewDateView.setText(((com.quabetra.EventRecord) reviews.get(position)).date);
	}

	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Retrieve a view based on the position
	 * @param position Item position
	 * @param convertView View
	 * @param parent ViewGroup
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// A new row is inflated on every call and convertView is never reused, so no row carries
		// state over from another position.
		View row = inflater.inflate(R.layout.review_layout, null);

		// Set layout elements
		userReviewLayout = (RelativeLayout) row.findViewById(R.id.user_review_layout);
		otherReviewLayout = (LinearLayout) row.findViewById(R.id.other_review);
		reviewTitleView = (TextView) row.findViewById(R.id.review_title);
		reviewMessageView = (TextView) row.findViewById(R.id.review_message);
		reviewDateView = (TextView) row.findViewById(R.id.review_date);

		userReviewTitleView = (TextView) row.findViewById(R.id.user_review_title);
		userReviewMessageView = (TextView) row.findViewById(R.id.user_review_message);
		userReviewDateView = (TextView) row.findViewById(R.id.user_review_date);

		statusIcon = (ImageView) row.findViewById(R.id.status);

		// A record whose id equals the stored user id gets the user layout.
		if (((com.quabetra.EventRecord) reviews.get(position)).id == store.getUserId()) {
			bindUserReview(position);
		} else {
			if (((com.quabetra.EventRecord) reviews.get(position)).id == store
					.getUserId()) {
				bindUserReview(position);
			} else {
				userReviewLayout.setVisibility(View.GONE);
				otherReviewLayout.setVisibility(View.VISIBLE);
				reviewTitleView
						.setText(((com.quabetra.EventRecord) reviews.get(position)).name);
				reviewMessageView
						.setText(((com.quabetra.EventRecord) reviews.get(position)).place);
				reviewDateView
						.setText(((com.quabetra.EventRecord) reviews.get(position)).date);
			}
		}

		return row;
	}
}
