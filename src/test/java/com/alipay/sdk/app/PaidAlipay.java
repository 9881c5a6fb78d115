package com.alipay.sdk.app;

/**
 * For the tests alone: Alipay answers as if the member had paid, handing the signed order back with success="true",
 * until closed.
 */
public class PaidAlipay implements AutoCloseable {

	public PaidAlipay() {
		PayTask.service = new PayTask.Service() {
			@Override
			public String pay(String payInfo) {
				return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
			}
		};
	}

	@Override
	public void close() {
		PayTask.service = PayTask.NOT_PAID;
	}
}
