package com.cybevan.contacts;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contact list by the search text as it is typed.
 */
class SearchTextWatcher implements TextWatcher
{
    /**
     * List is the app's own class in this package, not java.util.List.
     */
    final List list;

    SearchTextWatcher(List list)
    {
        this.list=list;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // This filters through the static List.adapter, not the stored list, on every keystroke.
        // Filter.filter runs asynchronously, so the list updates a moment later.
        List.adapter.getFilter().filter(s);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void afterTextChanged(Editable s)
    {
    }
}
