package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The start's endpoints: the configurable object lists of /object/transform/{id} (the guide pages are 1046). */
class StartApi {

	static void register(final Backend b) {
		b.on("/object/transform", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject transform = b.data.root.getAsJsonObject("transform");
				JsonArray rows = transform != null && transform.has(r.id()) ? transform.getAsJsonArray(r.id()) : new JsonArray();
				JsonObject entities = new JsonObject();
				entities.add("rows", rows);
				return Backend.ok(entities);
			}
		});
	}
}
