/*
 * Filters the contact list adapter by a typed query. A contact is kept when its lowercased name
 * contains the query, or when its mobile number contains it. Matching runs on the filter's worker
 * thread against the adapter's searchableItems snapshot. publishResults then clears the adapter,
 * re-adds the matches on the UI thread and toggles the shared empty-list layout.
 */
package com.cybevan.data;

import android.view.View;
import android.widget.Filter;

import com.cybevan.contacts.List;

import java.util.ArrayList;

class ContactFilter extends Filter {
    final ContactListAdapter adapter;

    ContactFilter(final ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Lowercasing the query once lets the name check compare lowercase with lowercase, so "an"
        // matches "Joanna". The mobile number is compared as stored.
        constraint = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();
        if (!constraint.equals("") && constraint.toString().length() > 0) {
            ArrayList filt = new ArrayList();
            ArrayList Items = new ArrayList();
            synchronized (this) {
                Items.addAll(adapter.searchableItems);
            }
            int contactCount = Items.size();
            for (int i = 0; i < contactCount; i++) {
                ContactItem contact = (ContactItem) Items.get(i);
                if (contact.getName().toLowerCase().contains(constraint.toString()) || contact.getMobile().contains(constraint.toString()))  {
                    filt.add(contact);
                }
            }
            result.count = filt.size();
            result.values = filt;
        } else {
            synchronized (adapter.searchableItems) {
                result.values = adapter.searchableItems;
                result.count = adapter.searchableItems.size();
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        adapter.cachedItems = (ArrayList) results.values;
        adapter.clear();
        int size = adapter.cachedItems.size();
        for (int i = 0; i < size; i++) {
            ContactItem user = (ContactItem) adapter.cachedItems.get(i);
            adapter.add(user);
        }
        // With zero matches the no-contact layout is shown; otherwise it is hidden.
        if (size < 1) {
            List.noContactLayout.setVisibility(View.VISIBLE);
        } else {
            List.noContactLayout.setVisibility(View.GONE);
        }
    }

}
