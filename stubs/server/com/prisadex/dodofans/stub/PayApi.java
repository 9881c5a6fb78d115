package com.prisadex.dodofans.stub;

/** Endpoints of orders, wallet and vouchers; no money moves here (issue 8). */
class PayApi {

	static void register(final Backend b) {
	}
}
