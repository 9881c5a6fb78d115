/*
 * Stand-in for WeChat's open SDK: the link to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	/** Registers the app with WeChat; false when WeChat is not there. */
	boolean registerApp(String appId);

	/** Hands a request to WeChat; false when it was not handed over. */
	boolean sendReq(PayReq req);
}
