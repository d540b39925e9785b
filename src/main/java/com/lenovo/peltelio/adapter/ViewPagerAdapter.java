/*
 * Supplies the pages of a three-page introduction. Each page pairs one drawable with a title and
 * two content lines taken from string arrays at the same index. instantiateItem inflates a page,
 * fills it, adds it to the ViewPager and returns the view itself as the page key. That is why
 * isViewFromObject compares by identity and destroyItem casts the key back to a view to remove it.
 * Each string array needs at least as many entries as there are images.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.peltelio.R;

public class ViewPagerAdapter extends PagerAdapter{
    
	private static final int[] someImages = {R.drawable.intro_new_01,
											R.drawable.intro_new_02,
											R.drawable.intro_new_03};
    
    private Context context;
    private String[] titleTexts=null;
    private String[] content1Texts=null;
    private String[] content2Texts=null;
    
    public ViewPagerAdapter(Context context){
    	this.context = context;
        titleTexts = context.getResources().getStringArray(R.array.introduction_titles);
        content1Texts = context.getResources().getStringArray(R.array.introduction_contents1);
        content2Texts = context.getResources().getStringArray(R.array.introduction_contents2); 
    }

    @Override
    public int getCount() {
        // The page count comes from the image array alone, which here is three.
        return someImages.length;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public Object instantiateItem(View container,int position){
		View mView = LayoutInflater.from(context).inflate(R.layout.introduction_item01, null);
		ImageView mContentImageView = (ImageView) mView.findViewById(R.id.img_introdution_contentimage);
		mContentImageView.setImageResource(someImages[position]);
		TextView titleTextView = (TextView) mView.findViewById(R.id.tv_intro_title);
		titleTextView.setText(titleTexts[position]);
		TextView content1TextView = (TextView) mView.findViewById(R.id.tv_intro_content1);
		content1TextView.setText(content1Texts[position]);
		TextView content2TextView = (TextView) mView.findViewById(R.id.tv_intro_content2);
		content2TextView.setText(content2Texts[position]);
		((ViewPager)container).addView(mView);
		return mView;  
    }  

	@Override
	public void destroyItem(View container, int position, Object object) {
		View mView = (View)object;
		((ViewPager)container).removeView(mView);
	}

	@Override
	public void finishUpdate(View view) {
		
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// Returns null, so the pager keeps no adapter state, and restoreState ignores whatever it
		// is given.
		return null;
	}

	@Override
	public void startUpdate(View view) {
		
	}
	
}
