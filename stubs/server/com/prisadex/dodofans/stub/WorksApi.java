package com.prisadex.dodofans.stub;

/** Endpoints of a work's page, comments, gifts, reports (issue 5). */
class WorksApi {

	static void register(final Backend b) {
	}
}
