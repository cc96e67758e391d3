/*
 * Supplies Universal Image Loader display settings for each kind of picture. getInstance maps a
 * TYPE_ constant to one builder method, and every call builds a fresh DisplayImageOptions.
 * Business, logo, used-car, splash-ad and product images cache in memory and on disk. Local images
 * skip the disk cache, and the thumbnail setting also decodes with the shared static
 * decodingOptions.
 */
package com.alletor.app.util;

import android.graphics.BitmapFactory;

import com.alletor.refresh.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageDisplayOptionFactory {
	
	public static final int TYPE_LOGO = 1;
	public static final int TYPE_BUSINESS = 2;
	public static final int TYPE_SPLASH_AD = 3;
	public static final int TYPE_USEDCAR = 4;
	public static final int TYPE_PRO_IMG=5;
	public static final int TYPE_THUMB=6;
	public static final int TYPE_LOCAL=7;
	public static final int TYPE_THUMB_FINAL=8;
	/**
	 * One shared instance goes into every thumbnail option built by creatLocalThumbImgOption; this
	 * class never configures it.
	 */
	public static BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
	

	public static DisplayImageOptions getInstance(int type){
		DisplayImageOptions option = null;
		// A value outside 1 to 8 matches no branch and returns null. TYPE_THUMB and
		// TYPE_THUMB_FINAL are the only way to reach the two private builders.
		if(type == TYPE_BUSINESS)
			option = creatBusinessImgOption();
		else if(type == TYPE_LOGO)
			option = creatLogoImgOption();
		else if(type == TYPE_SPLASH_AD)
			option = creatSplashAdOption();
		else if(type == TYPE_USEDCAR)
			option = creatUsedCarImgOption();
		else if(type == TYPE_PRO_IMG)
			option=creatProImgOption();
		else if(type == TYPE_THUMB)
			option=creatLocalThumbImgOption();
		else if(type == TYPE_LOCAL)
			option=creatLocalImgOption();
		else if(type == TYPE_THUMB_FINAL)
			option=creatLocalFinalImgOption();
		return option;
	}
	
	
	
	/**
	 * Same placeholder and caching settings as creatLogoImgOption.
	 */
	public static DisplayImageOptions creatBusinessImgOption(){
	    return 	
		new DisplayImageOptions.Builder()
	 .showStubImage(R.drawable.car_defuat)          //加载开始默认的图片
	 .showImageForEmptyUri(R.drawable.car_defuat)  //加载图片是连接地址为空的时候
	 .showImageOnFail(R.drawable.car_defuat) //加载图片失败（说明：包括了连接地址错误、图片格式错误或者连接地址为空）
	 .cacheInMemory(true)
	 .cacheOnDisc(true)
	 .build();
	}
	/**
	 * Applies EXIF orientation only, with no placeholders and no memory or disk caching.
	 */
	public static DisplayImageOptions creatLocalImgOption(){
	    return 	
		new DisplayImageOptions.Builder()
	 .considerExifParams(true)
	 .build();
	}
	/**
	 * Decodes with power-of-two downsampling for small previews and caches nothing.
	 */
	private static DisplayImageOptions creatLocalThumbImgOption(){
	    return 	
		new DisplayImageOptions.Builder()
	 .showImageForEmptyUri(R.drawable.default_gray_img_drawable)  //加载图片是连接地址为空的时候
	 .showImageOnFail(R.drawable.default_gray_img_drawable) //加载图片失败（说明：包括了连接地址错误、图片格式错误或者连接地址为空）
	 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	 .decodingOptions(decodingOptions)
	 .build();
	}
	
	
	/**
	 * Uses power-of-two downsampling and keeps results in the memory cache only.
	 */
	private static DisplayImageOptions creatLocalFinalImgOption(){
	    return 	
		new DisplayImageOptions.Builder()
	 .showImageForEmptyUri(R.drawable.question_img_bg_n)  //加载图片是连接地址为空的时候
	 .showImageOnFail(R.drawable.question_img_bg_n) //加载图片失败（说明：包括了连接地址错误、图片格式错误或者连接地址为空）
	 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	 .cacheInMemory(true)
	 .build();
	}
	
	public static DisplayImageOptions creatUsedCarImgOption(){
	    return 	
		new DisplayImageOptions.Builder()
	 .showStubImage(R.drawable.usedcar_loading_s)          //加载开始默认的图片
	 .showImageForEmptyUri(R.drawable.usedcar_loading_s)  //加载图片是连接地址为空的时候
	 .showImageOnFail(R.drawable.usedcar_loading_s) //加载图片失败（说明：包括了连接地址错误、图片格式错误或者连接地址为空）
	 .cacheInMemory(true)
	 .cacheOnDisc(true)
	 .build();
	}
	
	public static DisplayImageOptions creatLogoImgOption(){
	    return 	
		new DisplayImageOptions.Builder()
	 .showStubImage(R.drawable.car_defuat)          //加载开始默认的图片
	 .showImageForEmptyUri(R.drawable.car_defuat)  //加载图片是连接地址为空的时候
	 .showImageOnFail(R.drawable.car_defuat) //加载图片失败（说明：包括了连接地址错误、图片格式错误或者连接地址为空）
	 .cacheInMemory(true)
	 .cacheOnDisc(true)
	 .build();
	}
	
	/**
	 * The app logo drawable is shown while loading, for empty URIs and on failure.
	 */
	public static DisplayImageOptions creatSplashAdOption(){
	    return 	
		new DisplayImageOptions.Builder()
	 .showStubImage(R.drawable.logo_main)          //加载开始默认的图片
	 .showImageForEmptyUri(R.drawable.logo_main)  //加载图片是连接地址为空的时候
	 .showImageOnFail(R.drawable.logo_main) //加载图片失败（说明：包括了连接地址错误、图片格式错误或者连接地址为空）
	 .cacheInMemory(true)
	 .cacheOnDisc(true)
	 .build();
	}
	
	/**
	 * No placeholder images; results are cached in memory and on disk and rotated per EXIF.
	 */
	public static DisplayImageOptions  creatProImgOption(){
		return new DisplayImageOptions.Builder()
	 				.cacheInMemory(true)
	 				.cacheOnDisc(true)
	 				.considerExifParams(true)
	 				.build();
	}
	

}
