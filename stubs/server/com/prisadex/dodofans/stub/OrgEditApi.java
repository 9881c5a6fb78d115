package com.prisadex.dodofans.stub;

/** Endpoints of editing an organisation (issue 11). */
class OrgEditApi {

	static void register(final Backend b) {
	}
}
