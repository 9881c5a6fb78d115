/*
 * Collects request parameters in insertion order and turns a parameter map into an Apache
 * HttpClient request. postRequest puts the pairs in a UTF-8 form body; getRequest appends them to
 * the url as a query string. get hands out the live map, which callers can pass back into either
 * builder.
 */
package com.prisadex.dodofans.utils.http;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数: 按加入顺序保存, POST 时以表单 (UTF-8) 发送, GET 时拼在地址后
 */
public class BaseRequest {

	/**
	 * Putting a name that is already present replaces its value but keeps its first position in
	 * the order.
	 */
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public void put(String name, String value) {
		params.put(name, value);
	}

	public Map<String, String> get() {
		return params;
	}

	private static List<NameValuePair> pairs(Map<String, String> params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return list;
	}

	public HttpUriRequest postRequest(String url, Map<String, String> params) {
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs(params), HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			// If the encoding fails, the post is returned with no body.
			e.printStackTrace();
		}
		return post;
	}

	public HttpUriRequest getRequest(String url, Map<String, String> params) {
		if (params.isEmpty()) {
			return new HttpGet(url);
		}
		// Joins with "&" when the url already has a query: "a?x=1" plus y=2 gives "a?x=1&y=2".
		return new HttpGet(url + (url.contains("?") ? "&" : "?")
				+ URLEncodedUtils.format(pairs(params), HTTP.UTF_8));
	}
}
