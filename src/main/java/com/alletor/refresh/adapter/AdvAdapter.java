/*
 * Runs an auto-advancing banner pager whose pages are preloaded images. initData starts loading
 * every picture, and once all have finished, startAutoScroll starts a thread that waits PERIOD ms
 * in 100 ms steps. The thread then advances position and posts TO_SCROLL to mHandler, which moves
 * the pager on the UI thread and starts the next wait, forming a loop. Touch down and detaching
 * from the window clear isAuto to cancel the wait, while touch up and reattaching start it again
 * if every image has loaded. The UI thread and the waiting thread share isAuto, autoT and
 * position.
 */
package com.alletor.refresh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alletor.app.model.ImageInfoModel;
import com.alletor.app.util.ScreenUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.refresh.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

public class AdvAdapter extends PagerAdapter {
	private ArrayList<ImageInfoModel> imgList;
	private ImageView[] mImageViews;   
	private ViewPager advVP;
	/**
	 * Set by startAutoScroll and cleared to end the current wait, either by a touch, by detaching,
	 * or by the thread itself when the period is up.
	 */
	private boolean isAuto;
	/** The waiting thread; one that is no longer this stops without moving the page. */
	private volatile Thread autoT;
	/**
	 * Counts loads that reached onLoadingComplete. Auto-scroll begins only when this equals
	 * imgList.size(), so a load that never completes keeps it from starting.
	 */
	private int progress = 0;
	private Context mContext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public static final int TO_SCROLL = 101;	
	/**
	 * The page to show next. It is kept equal to the selected page by onPageSelected and moved one
	 * step ahead by the waiting thread just before it posts TO_SCROLL.
	 */
	private int position;
	public static final int PERIOD = 3000;
	/**
	 * Created without a Looper, so it runs on the thread that builds the adapter. Each TO_SCROLL
	 * both changes the page and schedules the next change.
	 */
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case TO_SCROLL:
					advVP.setCurrentItem(position, true);
					startAutoScroll();
					break;
				default:
					break;
			}
		}
	};
	

	public AdvAdapter(Context context,ViewPager vp,ArrayList<ImageInfoModel> list) {
		mContext = context;
		this.advVP = vp;
		this.imgList = list;
		ViewGroup.LayoutParams params = vp.getLayoutParams();
		// The banner is 5/8 as tall as the screen is wide, for example 1080 px wide gives 675 px;
		// the multiply comes before the integer divide.
		params.height = ScreenUtil.getScreenWidth(context) * 5/8;
		initData();
		initListener();
	}
	private void initListener(){
		advVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageSelected(int position) {
				// setCurrentItem from the handler also arrives here, so swipes and automatic moves
				// both update position.
				AdvAdapter.this.position = position;
			}
			
		});
		advVP.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					scrollControl(false);
				}else if(event.getAction() == MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
					scrollControl(true);
				}
				// Returning false leaves the event to the ViewPager, so swiping still works while
				// auto-scroll is paused.
				return false;
			}
		});
		// Auto-scroll stops when the banner leaves the window (its screen is closed) and starts
		// again when it comes back.
		advVP.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener(){
			@Override
			public void onViewAttachedToWindow(View v) {
				scrollControl(true);
			}
			@Override
			public void onViewDetachedFromWindow(View v) {
				scrollControl(false);
			}
		});
	}
	private void scrollControl(boolean on_off){
		// With zero or one image there is nothing to rotate.
		if(imgList.size() < 2){
			return;
		}
		if(on_off){
			// Restarts only after all images have loaded; before that, the load callback in
			// initData starts the first wait.
			if(progress == imgList.size()){
				startAutoScroll();
			}
		}else{
			isAuto = false;
		}
	}
	private void initData(){
		mImageViews = new ImageView[imgList.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(mContext);
			mImageViews[i] = imageView;
			imageView.setImageResource(R.color.v3_main_bg);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		for (int i = 0; i < imgList.size(); i++) {
			String imgUri=imgList.get(i).pic_url;
			imageLoader.loadImage(imgUri,new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					progress++;
					// The first wait is not started here while the pager has focus.
					if(progress == imgList.size() && !advVP.isFocused()){
						startAutoScroll();
					}
				}
			});
		}
	}
	private void startAutoScroll(){
		if(imgList.size() < 2){
			return;
		}
		isAuto = true;
		// waits one period in small steps so a touch can cancel it, then moves to the next page
		autoT = new Thread(){
			@Override
			public void run() {
				int time = 0;
				while(isAuto && autoT == this){
					try {
						sleep(100);
						time += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After 30 steps of 100 ms, time reaches 3000, and clearing isAuto ends the
					// loop.
					if(time >= PERIOD){
						isAuto = false;
					}
				}
				// If time is below PERIOD, the wait was cancelled by a touch or by a newer wait, and
				// nothing is sent.
				if(time >= PERIOD){
					// Wraps around: with 4 images, position 3 goes back to 0.
					if(position < imgList.size() - 1){
						position += 1;
					}else{
						position = 0;
					}
					// The page change is handed to mHandler because the pager must be changed on
					// the thread that owns it.
					mHandler.sendEmptyMessage(TO_SCROLL);
				}
			}
		};
		autoT.start();
	}

	@Override
	public int getCount() {
		// Sized from the list at construction, the same length instantiateItem and destroyItem
		// index into.
		return mImageViews.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(mImageViews[position]);
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		String imgUri=imgList.get(position).pic_url;
		// Uses the loader's default display options, unlike the other image calls here.
		imageLoader.displayImage(imgUri, mImageViews[position]);
		((ViewPager)container).addView(mImageViews[position], 0);
		mImageViews[position].setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {				
				Bundle bundle=new Bundle();
				// Leaves an empty trailing entry out of a copy; imgList keeps the length of
				// mImageViews.
				ArrayList<ImageInfoModel> list = new ArrayList<ImageInfoModel>(imgList);
				if(StringUtil.empty(list.get(list.size()-1).pic_url))
					list.remove(list.size()-1);
				bundle.putSerializable("ImageInfoModelList", list);
				bundle.putInt("position", position);
			}
		});
		return mImageViews[position];
	}

}
