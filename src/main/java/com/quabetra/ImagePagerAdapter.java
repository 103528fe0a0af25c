/*
 * Supplies ViewPager pages that each show the drawable at one index of imageIds as a stretched
 * background, with the caption at the same index of captions below it. The pager asks getCount for
 * the page total and calls instantiateItem to inflate and attach a page. It then matches that page
 * back to its key by identity in isViewFromObject and detaches it in destroyItem.
 */
package com.quabetra;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevan.contacts.R;

public class ImagePagerAdapter extends PagerAdapter{
	int[] imageIds;
	Activity activity;
	String[] captions;
public ImagePagerAdapter(Activity activity, int[] imageIds,String[] captions) {
			this.imageIds=imageIds;
			this.activity=activity;
			this.captions=captions;
	}
	@Override
	 public void destroyItem(View container, int position, Object object) {
		       ((ViewPager) container).removeView((View) object);
		    }

		
		    @Override
		    public int getCount() {
		        // The page count comes from imageIds alone, so a position with no matching caption
		        // reaches the catch below and yields a null page.
		        return imageIds.length;
		    }

		    @Override
		    public Object instantiateItem(View container, int position) {
		    	LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View pageView=inflater.inflate(R.layout.custom_pager,null);
		    try{
		    	ImageView image=(ImageView)pageView.findViewById(R.id.myimage);
		    	
		    	image.setBackgroundResource(imageIds[position]);
		        image.setScaleType(ImageView.ScaleType.FIT_XY);
		        TextView imageCaption=(TextView)pageView.findViewById(R.id.image_text);
		        imageCaption.setText(captions[position]);
		        ((ViewPager) container).addView(pageView, 0);
		    
		    	}catch(ArrayIndexOutOfBoundsException e){
		    		// addView runs last in the try, so a page that fails here is never attached to
		    		// the pager; only the null is returned.
		    		pageView = null;
		    	}catch(NullPointerException e){
		    		pageView = null;
		    	}

		        return pageView;
		    }

		    @Override
		    public boolean isViewFromObject(View view, Object object) {
		        return view == object;
		    }


		@Override
		public Parcelable saveState() {
			return null;
		}
	}
