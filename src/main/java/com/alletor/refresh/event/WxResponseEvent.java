/*
 * Wraps a WeChat SDK BaseResp in its own event object; getData returns the wrapped response
 * unchanged.
 */
package com.alletor.refresh.event;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WxResponseEvent {

	private BaseResp xqInfo;

	public WxResponseEvent(BaseResp data) {
		this.xqInfo = data;
	}

	public BaseResp getData() {
		return xqInfo;
	}

	@Override
	public String toString() {
		return "WxResponseEvent [xqInfo=" + xqInfo + "]";
	}
	
}
