package com.prisadex.dodofans.stub;

/** Endpoints of training organisations and their pages (issue 10). */
class TrainingApi {

	static void register(final Backend b) {
	}
}
