package com.prisadex.dodofans.stub;

/** Endpoints of publishing works, drafts, edits, uploads (issue 6). */
class PublishApi {

	static void register(final Backend b) {
	}
}
