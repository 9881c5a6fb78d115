package com.prisadex.dodofans.stub;

/** Endpoints of events, an event's page, enrolment, ranking, my events (issue 7). */
class EventsApi {

	static void register(final Backend b) {
	}
}
