package com.prisadex.dodofans.stub;

/** Endpoints of the super-baby contest (issue 9). */
class SuperBabyApi {

	static void register(final Backend b) {
	}
}
