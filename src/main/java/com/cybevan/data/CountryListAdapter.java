/*
 * Lists country names as plain strings in a given row layout, reusing recycled rows. allItems is a
 * copy taken at construction and serves as the fixed source for CountryNameFilter, which clears
 * the displayed list and refills it with the names that match.
 */
package com.cybevan.data;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.cybevan.contacts.R;

import java.util.ArrayList;

public class CountryListAdapter extends ArrayAdapter {

    ArrayList items;
    Context context;

    int layoutResource;
    ArrayList allItems;
    ArrayList displayed;
    private Filter filter = null;

    public CountryListAdapter(Context context, int layoutResource, ArrayList objects) {

        super(context, layoutResource, objects);
        this.context = context;
        this.items = objects;
        this.layoutResource = layoutResource;
        // Cloned once at construction, so the clear and add calls the filter makes on items leave
        // the full list intact.
        allItems = (ArrayList) items.clone();

    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new CountryNameFilter(this);
        return filter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResource, null);
        }
        TextView country = (TextView) row.findViewById(R.id.country_name);
        // Reads from items, the same list the filter rewrites, so each row shows the name
        // currently displayed at that position.
        country.setText((CharSequence) items.get(position));
        return row;
    }

}
