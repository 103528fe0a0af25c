/*
 * Backs the contact list with ContactItem rows, adds alphabet section indexing and supplies a
 * ContactFilter. Three lists are kept: the list the adapter was built with, a cloned
 * searchableItems that the filter reads, and cachedItems holding the last filter result. The
 * filter clears the displayed rows and refills them from that result. Each row shows a name, a
 * mobile number and a photo scaled to 180 by 180 pixels, or a default picture.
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
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cybevan.contacts.R;
import com.quabetra.AppConfig;
import com.quabetra.StringMatcher;

import java.util.ArrayList;

public class ContactListAdapter extends ArrayAdapter implements SectionIndexer {
    /**
     * Index 0, "#", is the section for names whose first character is checked against the digits 0
     * to 9. Indexes 1 to 26 are the letters A to Z.
     */
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private LayoutInflater inflater;
    /**
     * The filter's source list. It is a clone, so clear and add calls on the adapter leave it
     * unchanged, and updateItems replaces it.
     */
    ArrayList searchableItems;
    private ArrayList originalItems;
    ArrayList cachedItems;      //The items that were last matched in performFiltering
    private Filter filter = null;
    TextView nameView;
    TextView mobileView;
    ImageView personView;
    ContactItem currentContact;

    public ContactListAdapter(Context context, ArrayList objects) {
        super(context, R.layout.list_record, objects);
        inflater = LayoutInflater.from(context);
        originalItems = objects;
        if (objects != null) {
            searchableItems = (ArrayList) objects.clone();
        } else {
            searchableItems = new ArrayList();
        }
    }

    /**
     * Replaces only the filter source. The displayed rows change on the next filter run.
     */
    public void updateItems(ArrayList arrayList) {
        if (arrayList != null) {
            searchableItems = (ArrayList) arrayList.clone();
        } else {
            searchableItems = new ArrayList();
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactFilter(this);
        }
        return filter;
    }

    @Override
    public int getPositionForSection(int section) {

        // For each section it scans the rows from the top and returns the first row whose name's
        // first character StringMatcher.isSubsequence accepts against that section's character, or
        // against any digit for section 0. If no row matches, it moves to the previous section,
        // and it returns 0 once section 0 also fails.
        while (section >= 0) {
            for (int j = 0; j < this.getCount(); j++) {
                if (section == 0) {
                    for (int i = 0; i <= 9; i++) {
                        if (StringMatcher.isSubsequence(String.valueOf(((ContactItem) this.getItem(j)).getName().charAt(0)), String.valueOf(i))) {
                            return j;
                        }
                    }
                } else {
                    if (StringMatcher.isSubsequence(String.valueOf(((ContactItem) this.getItem(j)).getName().charAt(0)), String.valueOf(alphabet.charAt(section)))) {
                        return j;
                    }
                }
            }
            section--;
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Builds one single-character label per alphabet entry, 27 in all.
        String[] sections = new String[alphabet.length()];
        for (int i = 0; i < alphabet.length(); i++)
            sections[i] = String.valueOf(alphabet.charAt(i));
        return sections;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        currentContact = (ContactItem) getItem(position);
        if (view == null) {
            view = inflater.inflate(R.layout.list_record, null);
            nameView = (TextView) view.findViewById(R.id.name);
            nameView.setSelected(true);
            mobileView = (TextView) view.findViewById(R.id.mobile);
            personView = (ImageView) view.findViewById(R.id.person);
            view.setTag(new ContactViewHolder(nameView, mobileView, personView));
        } else {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            nameView = holder.getNameView();
            mobileView = holder.getMobileView();
            personView = holder.getPersonView();
        }
        String image = currentContact.getImageName();
        nameView.setText(currentContact.getName());
        mobileView.setText(currentContact.getMobile());
        // A blank image name skips the file read and shows the default picture. If the file fails
        // to decode, decodeFile returns null, and the NullPointerException that follows also falls
        // back to the default.
        if (!image.trim().equals("")) {
            try {
                Matrix scaleMatrix = new Matrix();
                Bitmap photo = BitmapFactory.decodeFile(AppConfig.storageRoot + "/.CommunityEngagement/ContactImages/" + image);
                int width = photo.getWidth();
                int height = photo.getHeight();

                // Each axis is scaled to 180 pixels on its own. A 360 by 240 photo gets factors
                // 0.5 and 0.75 and ends up 180 by 180, stretched to a square.
                scaleMatrix.postScale((float) 180 / width, (float) 180 / height);
                Bitmap scaledBitmap = Bitmap.createBitmap(photo, 0, 0, width, height, scaleMatrix, true);
                BitmapDrawable scaledDrawable = new BitmapDrawable(scaledBitmap);
                personView.setImageDrawable(scaledDrawable);
            } catch (NullPointerException e) {
                personView.setImageDrawable(view.getResources().getDrawable(R.drawable.default_person_default));
            }
        } else {
            personView.setImageDrawable(view.getResources().getDrawable(R.drawable.default_person_default));
        }
        return view;
    }
}
