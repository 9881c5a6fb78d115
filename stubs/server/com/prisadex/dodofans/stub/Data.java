package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The backend stand-in's data: the seed file's JSON object, kept and changed in memory. */
public class Data {

	public JsonObject root;
	private final File file;

	private Data(File file) throws IOException {
		this.file = file;
		reset();
	}

	static Data load(File file) throws IOException {
		return new Data(file);
	}

	/** Back to the seed: each test starts from the same data. */
	public synchronized void reset() throws IOException {
		root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** The named list, created empty when the seed has none. */
	public JsonArray array(String name) {
		if (!root.has(name)) {
			root.add(name, new JsonArray());
		}
		return root.getAsJsonArray(name);
	}

	/** The first object of the list whose field equals the value (compared as text), or null. */
	public JsonObject find(String name, String field, String value) {
		for (JsonElement e : array(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** One more than the largest "id" of the list. */
	public int nextId(String name) {
		int max = 0;
		for (JsonElement e : array(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("id")) {
				max = Math.max(max, o.get("id").getAsInt());
			}
		}
		return max + 1;
	}

	/** The member whose login token this is, or null (no token, or one that a later login replaced). */
	public JsonObject memberByToken(String token) {
		return token == null || token.isEmpty() ? null : find("members", "token", token);
	}
}
