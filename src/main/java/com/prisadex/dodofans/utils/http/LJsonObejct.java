/*
 * Builds a request payload from two separate JSON objects, one filled by the putBase overloads and
 * one by the putRequest overloads. Each overload forwards to the matching JSONObject.put and
 * catches JSONException by printing the stack trace, so a rejected entry is simply not added and
 * the caller is not told. Only the base object is serialized by toString.
 */
package com.prisadex.dodofans.utils.http;

import org.json.JSONException;
import org.json.JSONObject;

public class LJsonObejct extends JSONObject {

	private JSONObject base;
	private JSONObject request;

	public LJsonObejct() {
		base = new JSONObject();
		request = new JSONObject();

	}

	public void putBase(String name, String value) {
		try {
			base.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putBase(String name, int value) {
		try {
			base.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putBase(String name, boolean value) {
		try {
			base.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * org.json rejects NaN and infinite doubles with JSONException, so such a value is dropped
	 * here without notice.
	 */
	public void putBase(String name, double value) {
		try {
			base.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putBase(String name, long value) {
		try {
			base.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putBase(String name, JSONObject value) {
		try {
			base.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putRequest(String name, String value) {
		try {
			request.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putRequest(String name, int value) {
		try {
			request.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putRequest(String name, boolean value) {
		try {
			request.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putRequest(String name, double value) {
		try {
			request.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putRequest(String name, long value) {
		try {
			request.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putRequest(String name, JSONObject value) {
		try {
			request.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the base object's JSON text; neither this object's own entries nor the request
	 * object appear in it.
	 */
	@Override
	public String toString() {
		return base.toString();

	}

}
