/*
 * Supplies Universal Image Loader listeners that fade an image in the first time its URI finishes
 * loading into an ImageView.
 */
package com.alletor.app.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片显示动画监听
 */
public class ImageAnimateDisplayFactory {

	/** 首次显示渐显 */
	public static final int ANIMATE_FIRST = 1;

	private static final int FADE_IN_MS = 500;

	/**
	 * Shared by all listeners and never cleared here, so each URI fades at most once per process;
	 * later loads of the same URI, for example in a reused list row, appear without animation.
	 */
	static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Returns a new listener on each call; all of them share displayedImages.
	 */
	public static ImageLoadingListener getInstance(int type) {
		return new AnimateFirstDisplayListener();
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && view instanceof ImageView) {
				// add returns true only on first insertion, so the synchronized set checks and
				// records the URI in one step.
				if (displayedImages.add(imageUri)) {
					FadeInBitmapDisplayer.animate(view, FADE_IN_MS);
				}
			}
		}
	}
}
