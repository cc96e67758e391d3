/*
 * Shows a pager of cover images, building one ImageView per list entry up front and reporting taps
 * through an optional callback. The constructor fills mImageViews with placeholder views.
 * instantiateItem starts loading the page's picture into the view at the same index, adds that
 * view to the pager and attaches a click handler. destroyItem removes the view but keeps it in the
 * array, so the same ImageView is reused whenever the page comes back. Because the view array is
 * sized once, the list must keep its size after construction.
 */
package com.alletor.refresh.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alletor.app.model.ImageInfoModel;
import com.alletor.app.util.ImageAnimateDisplayFactory;
import com.alletor.app.util.ImageDisplayOptionFactory;
import com.alletor.refresh.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class AdCoverAdapter extends PagerAdapter {
	private ArrayList<ImageInfoModel> imageList;
	private Context context;
	/**
	 * One view per list entry at the same index; it is the page object returned to the pager.
	 */
	private ImageView[] mImageViews; 
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_SPLASH_AD);
	private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.ANIMATE_FIRST);   
	private OnViewpageItemClickListener onViewpageItemClickListener;
    public AdCoverAdapter(Context context,ArrayList<ImageInfoModel> list) {
    	this.imageList = list;
    	this.context = context;
    	// Must run before the pager asks for any page, since instantiateItem indexes mImageViews
    	// directly.
    	initItemView();
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the ImageView itself, which instantiateItem returns.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(mImageViews[position]);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A final copy of the index for the click handler below.
		final int curImagePosition=position;
		String imgUri=imageList.get(position).pic_url;
		// Runs each time the page is instantiated, so a page that scrolls back into range loads
		// its picture again through the loader.
		imageLoader.displayImage(imgUri, mImageViews[position], options, animateFirstListener);
		((ViewPager)container).addView(mImageViews[position], 0);
		mImageViews[position].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				// Taps are ignored until setItemClick supplies a listener.
				if(onViewpageItemClickListener != null){
					onViewpageItemClickListener.onClick(v, curImagePosition);
				}
			}
		});
		return mImageViews[position];
	}
    private void initItemView(){
    	int count = imageList.size();
    	mImageViews = new ImageView[count];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(context);
			mImageViews[i] = imageView;
			// The placeholder colour stays until the loader sets the picture, and FIT_XY stretches
			// the picture to fill the page.
			imageView.setImageResource(R.color.v3_main_bg);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
    }
    /**
     * The handlers read this field at tap time, so a listener set later also applies to pages
     * already shown.
     */
    public void setItemClick(OnViewpageItemClickListener listener){
    	onViewpageItemClickListener = listener;
    }
    public interface OnViewpageItemClickListener{
    	public void onClick(View v,int position);
    }
}
