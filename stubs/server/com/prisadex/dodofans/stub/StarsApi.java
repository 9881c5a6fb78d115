package com.prisadex.dodofans.stub;

/** Endpoints of stars, members, friends and fans (issue 12). */
class StarsApi {

	static void register(final Backend b) {
	}
}
