/*
 * Stand-in for Alipay's payment SDK: there is no Alipay app or server here, so no order is ever
 * paid. pay() answers at once as if the user had left the payment (resultStatus 6001), in the
 * form "resultStatus={..};memo={..};result={..}" that PayResult reads. Only code in this package
 * can put another answer in its place, and only the tests have such code.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	static final String USER_CANCELLED = "6001";

	/** The payment service: takes the signed order, answers with the payment's result. */
	interface Service {
		String pay(String payInfo);
	}

	static final Service NOT_PAID = new Service() {
		@Override
		public String pay(String payInfo) {
			return "resultStatus={" + USER_CANCELLED + "};memo={支付未完成：本机无法使用支付宝};result={}";
		}
	};

	static Service service = NOT_PAID;

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo, boolean isShowPayLoading) {
		return service.pay(payInfo);
	}

	public String getVersion() {
		return "stand-in (no payment)";
	}
}
