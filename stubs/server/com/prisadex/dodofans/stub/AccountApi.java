package com.prisadex.dodofans.stub;

/** Endpoints of log in, register, reset the password, bind a phone, settings (issue 3). */
class AccountApi {

	static void register(final Backend b) {
	}
}
