package com.prisadex.dodofans.stub;

/** Endpoints of channels and subscriptions (issue 13). */
class ChannelApi {

	static void register(final Backend b) {
	}
}
