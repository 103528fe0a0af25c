/*
 * Narrows the country adapter to names that start with the typed text, ignoring case. Matching
 * runs off the UI thread over adapter.allItems. publishResults then clears the adapter and re-adds
 * each match.
 */
package com.cybevan.data;

import android.widget.Filter;

import java.util.ArrayList;

class CountryNameFilter extends Filter {
    final CountryListAdapter adapter;

    CountryNameFilter(final CountryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        constraint = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();
        // An empty query returns allItems itself, which restores the full list.
        if (!constraint.equals("") && constraint.toString().length() > 0) {
            ArrayList filt = new ArrayList();
            ArrayList Items = new ArrayList();
            synchronized (this) {
                Items.addAll(adapter.allItems);
            }
            int countryCount = Items.size();
            for (int i = 0; i < countryCount; i++) {
                String countryName = (String) Items.get(i);
                // This is a prefix match: the query "ca" keeps "Canada" and "Cameroon" but not
                // "Jamaica".
                if (countryName.toLowerCase().startsWith(constraint.toString()))  {
                    filt.add(countryName);
                }
            }
            result.count = filt.size();
            result.values = filt;
        } else {
            synchronized (adapter.allItems) {
                result.values = adapter.allItems;
                result.count = adapter.allItems.size();
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // If results.values is null, the adapter ends up cleared and empty, because the exception
        // comes after clear() and is caught silently.
        try {
            adapter.displayed = (ArrayList) results.values;
            adapter.clear();
            int countryCount = adapter.displayed.size();
            for (int i = 0; i < countryCount; i++) {
                String countryName = (String) adapter.displayed.get(i);
                adapter.add(countryName);


            }
        } catch (NullPointerException ex) {

        }
    }

}
