package com.prisadex.dodofans.stub;

/** Endpoints of messages, help pages, push (issue 15). */
class MessagesApi {

	static void register(final Backend b) {
	}
}
