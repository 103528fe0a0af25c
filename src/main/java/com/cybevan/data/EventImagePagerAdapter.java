/*
 * Feeds a ViewPager with one page per pending event image, each with the decoded picture, a remove
 * button and an editable comment. imagePaths and comments are parallel lists indexed by page
 * position, and each page's listeners are tied to that index. RemoveImageListener installs a new
 * adapter after deleting an entry instead of notifying this one.
 */
package com.cybevan.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cybevan.contacts.Add_event_image;
import com.cybevan.contacts.R;

import java.util.ArrayList;

public class EventImagePagerAdapter extends PagerAdapter {
    /**
     * Parallel to comments: entry i here belongs with entry i there, and getCount follows the size
     * of this list.
     */
    public ArrayList imagePaths;
    public ArrayList comments;
    Activity activity;
    Add_event_image host;

    public EventImagePagerAdapter(Activity activity, ArrayList imagePaths, ArrayList comments, Add_event_image host) {
        this.imagePaths = imagePaths;
        this.activity = activity;
        this.comments = comments;
        this.host = host;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        // Builds a page and attaches it to the pager. A missing view or an index out of range
        // returns null instead of a page. Running out of memory while decoding leaves the image
        // blank but keeps the page.
        LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pageView = inflater.inflate(R.layout.custom_server_pager, null);
        try {
            ImageView downloadImage = (ImageView) pageView.findViewById(R.id.downloadimage);
            try {
                downloadImage.setImageBitmap(BitmapFactory.decodeFile((String) imagePaths.get(position)));
            } catch (OutOfMemoryError e) {
            }
            ImageView remove_image = (ImageView) pageView.findViewById(R.id.remove_image);
            final EditText event_image_comment = (EditText) pageView.findViewById(R.id.event_image_comment);
            remove_image.setOnClickListener(new RemoveImageListener(this));
            event_image_comment.setText((CharSequence) comments.get(position));


            // The text watcher and the focus listener both receive this page's position, which
            // ties edits to the matching comments entry.
            event_image_comment.addTextChangedListener(new CommentTextWatcher(this, position, event_image_comment));

            event_image_comment.setOnFocusChangeListener(new CommentFocusListener(this, event_image_comment, position));


            ((ViewPager) collection).addView(pageView, 0);
        } catch (ArrayIndexOutOfBoundsException ex) {
            pageView = null;
        } catch (NullPointerException ex) {
            pageView = null;
        }
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages act as their own keys, because instantiateItem returns the page view itself.
        return view == object;
    }

    // Left empty: the pager gets a new adapter when the images change.
    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
