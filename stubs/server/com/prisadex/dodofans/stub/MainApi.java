package com.prisadex.dodofans.stub;

/** Endpoints of the main screen, the square tab, the old main screen and discover, search (issue 4). */
class MainApi {

	static void register(final Backend b) {
	}
}
