/*
 * Runs each added request on one of four daemon threads named "ahttp", sending and parsing it
 * there. It then posts either the result or a VolleyError wrapping the failure to the main looper.
 */
package com.zm.ahedy.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 请求队列：请求在后台线程发送和解析，结果或错误回到主线程交付。
 */
public class RequestQueue {

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ahttp");
			t.setDaemon(true);
			return t;
		}
	});
	private final Handler mDelivery = new Handler(Looper.getMainLooper());

	public <T> Request<T> add(final Request<T> request) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Runnable delivery;
				// Both steps share this try, so a parse failure also goes to deliverError.
				try {
					final T result = request.parseResponse(request.performRequest());
					delivery = new Runnable() {
						@Override
						public void run() {
							request.deliverResponse(result);
						}
					};
				} catch (final Exception e) {
					delivery = new Runnable() {
						@Override
						public void run() {
							request.deliverError(new VolleyError(e));
						}
					};
				}
				mDelivery.post(delivery);
			}
		});
		// Returned unchanged for chaining; sending starts asynchronously.
		return request;
	}
}
