package com.prisadex.dodofans.utils.update;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

/**
 * 下载新版本安装包
 */
public class DownLoader {

	public static HttpResponse downLoadApk(String url) throws IOException {
		return new DefaultHttpClient().execute(new HttpGet(url));
	}
}
