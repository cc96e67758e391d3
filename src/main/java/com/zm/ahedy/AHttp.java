/*
 * Lazily creates one shared RequestQueue; synchronized so that concurrent first calls get the same
 * queue.
 */
package com.zm.ahedy;

import com.zm.ahedy.http.RequestQueue;

/**
 * 全局唯一的请求队列入口。
 */
public class AHttp {

	private static RequestQueue sQueue;

	public static synchronized RequestQueue getRequestQueue() {
		if (sQueue == null) {
			sQueue = new RequestQueue();
		}
		return sQueue;
	}
}
