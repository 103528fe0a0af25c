/*
 * Supplies the rows of a company spinner from a list of CommunityItem objects. The closed spinner
 * shows the company name, plus its authNo value when that is not empty. The open drop-down shows
 * names only, and draws the first entry white on black so it stands apart. Both build methods
 * inflate a fresh row on every call and ignore convertView, so no row is ever reused.
 */
package com.cybevan.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevan.contacts.R;
import com.quabetra.CommunityItem;

import java.util.ArrayList;

public class CompanySpinnerAdapter extends ArrayAdapter {
    private ArrayList items;
    private Context context;
    /**
     * Holds the item of the most recent row built. Each build method overwrites it, so it only
     * reflects the last call.
     */
    CommunityItem company = null;
    LayoutInflater inflater;

    public CompanySpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        items = objects;
        inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildDropDownView(position, convertView, parent);
    }

    public View buildDropDownView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
        company = (CommunityItem) items.get(position);
        TextView companyName = (TextView) row.findViewById(R.id.company);
        // Only position 0 gets the inverted colors. Every other row keeps the layout's own colors,
        // because it is freshly inflated.
        if (position == 0) {
            RelativeLayout container = (RelativeLayout) row.findViewById(R.id.container);
            container.setBackgroundColor(Color.BLACK);
            companyName.setTextColor(Color.WHITE);

        }
        companyName.setText(company.companyName);
        return row;
    }

    public View buildView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.spinner_rows, parent, false);
        company = (CommunityItem) items.get(position);
        TextView companyName = (TextView) row.findViewById(R.id.company);
        TextView companyAuthNo = (TextView) row.findViewById(R.id.auth_no);
        companyName.setText(company.companyName);
        // An empty authNo removes the second text view from the layout with GONE, so the row
        // shrinks to the name alone.
        if (!company.authNo.equals("")) {
            companyAuthNo.setVisibility(View.VISIBLE);
            companyAuthNo.setText(company.authNo);
        } else {
            companyAuthNo.setVisibility(View.GONE);
        }
        return row;
    }
}
