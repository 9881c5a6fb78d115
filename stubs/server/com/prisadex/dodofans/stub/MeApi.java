package com.prisadex.dodofans.stub;

/** Endpoints of my home, profile, follows, likes, reports, comments (issue 14). */
class MeApi {

	static void register(final Backend b) {
	}
}
