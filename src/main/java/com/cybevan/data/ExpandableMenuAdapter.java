package com.cybevan.data;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevan.contacts.R;

import java.util.ArrayList;

/**
 * Two-level menu: groups are ContactGroup items, and each child is shown as text.
 */
public class ExpandableMenuAdapter extends BaseExpandableListAdapter {

	// Indicator state sets
	private static final int[] EMPTY_STATE_SET = {};
	private static final int[] EXPANDED_STATE_SET = { android.R.attr.state_expanded };
	private static final int[][] STATE_SET_TABLE = { EMPTY_STATE_SET,
			EXPANDED_STATE_SET };

	private ArrayList groups;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Constructor
	 * @param context Context
	 * @param groups Contact groups
	 */
	public ExpandableMenuAdapter(Context context, ArrayList groups) {
		this.groups = groups;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every group must have a non-null children list; the count and view methods depend on it
		// too.
		ArrayList chList = ((ContactGroup) groups.get(groupPosition))
				.getChildren();
		return chList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so they change whenever items shift.
		return childPosition;
	}

	/**
	 * Get child view
	 * @param groupPosition Group position
	 * @param childPosition Child position
	 * @param isLastChild Check if it's the last child
	 * @param convertView View
	 * @param parent Parent view group
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_child, parent, false);
		}

		// Hide the border
		ImageView border = (ImageView) convertView.findViewById(R.id.child_border);
		// Recycled rows keep earlier settings, so both branches below set the border and the
		// divider margin again.
		border.setVisibility(View.GONE);

		// If it's the last child, display the border
		if (isLastChild) {
			ImageView divider = (ImageView) convertView.findViewById(R.id.child_divider);
			border.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// The last child gets a 10 px bottom margin to separate it from the next group; other
			// children get none.
			params.setMargins(0, 0, 0, 10);
			divider.setLayoutParams(params);

		} else {
			ImageView divider = (ImageView) convertView.findViewById(R.id.child_divider);
			border.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			params.setMargins(0, 0, 0, 0);
			divider.setLayoutParams(params);

			// Non-last children keep the border's space but hide it, so their height matches the
			// last child's.
			border.setVisibility(View.INVISIBLE);
		}

		TextView textView = (TextView) convertView
				.findViewById(R.id.list_item_text_child);

		ArrayList chList = ((ContactGroup) groups.get(groupPosition))
				.getChildren();

		// Children must be CharSequence values, or this cast throws.
		textView.setText((CharSequence) chList.get(childPosition));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList chList = ((ContactGroup) groups.get(groupPosition))
				.getChildren();
		return chList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ((ContactGroup) groups.get(groupPosition)).getName();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Get a group view
	 * @param groupPosition Group position
	 * @param isExpanded Check if the group is expanded
	 * @param convertView View
	 * @param parent Parent view group
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_parent, parent,
					false);
		}

		// Hide the border
		LinearLayout rowLayout = (LinearLayout) convertView.findViewById(R.id.list_item);
		ImageView border = (ImageView) convertView.findViewById(R.id.border);
		border.setVisibility(View.GONE);

		// Set background drawable
		rowLayout.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.default_group_row));

		View indicatorView = convertView.findViewById(R.id.explist_indicator);

		// If an expander icon was found
		if (indicatorView != null) {

			// Create icon
			ImageView indicatorIcon = ((ImageView) indicatorView);

			// If expandable set expander icons based on state and display
			// borderframe
			if (getChildrenCount(groupPosition) > 0) {
				// Groups with children show a maximize icon when collapsed; when expanded they
				// show a minimize icon, the border and a grey background.
				indicatorIcon.setVisibility(View.VISIBLE);

				// If collapsed then display maximize icon
				if (!isExpanded) {
					border.setVisibility(View.GONE);
					indicatorIcon.setImageDrawable(null);
					indicatorIcon.setImageDrawable(context.getResources().getDrawable(
							R.drawable.default_expander_ic_maximized));

				} else {
					border.setVisibility(View.VISIBLE);
					LinearLayout layout = (LinearLayout) convertView
							.findViewById(R.id.list_item);
					indicatorIcon.setImageDrawable(null);
					layout.setBackgroundColor(Color
							.parseColor("#E9E9E9"));
					indicatorIcon.setImageDrawable(context.getResources().getDrawable(
							R.drawable.default_expander_ic_minimized));

				}
			} else {
				// Childless groups always show the plain marker icon and no border.
				indicatorIcon.setImageDrawable(null);

				// Set default mark icon
				indicatorIcon.setImageDrawable(context.getResources().getDrawable(
						R.drawable.default_expander));
			}
		}

		// Set text
		TextView textView = (TextView) convertView.findViewById(R.id.list_item_text_view);
		textView.setText(getGroup(groupPosition).toString());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}
}
