/*
 * Uploads a local image to a server as a multipart POST and reports the parsed reply to a Handler,
 * and builds the shared request parameters other requests send. uploadFile appends the picture
 * type and temporary token to the given URL, streams the file, then decodes a JSON reply whose
 * success field of 0 means accepted. On success the handler receives message 10086 carrying the
 * resource URL and local path. Any other status, a non-zero success value or an exception ends in
 * message 12580. Both parameter builders are static and need only a Context.
 */
package com.prisadex.dodofans.utils.other;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Holds an optional Handler; the context-only constructor leaves it null.
 */
public class CommInterface implements Contanls {

	private static final String LOG_TAG = "CommInterface ";

	/**
	 * Receives every upload outcome; the catch block checks it for null before sending 12580.
	 */
	private Handler handler;
	private Context context;

	public CommInterface(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public CommInterface(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Blocks on network and file I/O for the whole upload, so callers run it off the main thread.
	 */
	public void uploadFile(int picType, String uploadUrl, final String uploadFile,
			final int msgWhat, String temptoken) {
		Log.e("图片上传1", "url==" + uploadUrl + picType + temptoken);
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		String newName = "image.jpg";
		final String ulf = uploadFile;
		final int msgWhatValue = msgWhat;
		// The int and token are concatenated as text, so picType 2 with token "abc" appends
		// "2abc"; the caller's URL must already end where those digits belong.
		uploadUrl += picType + temptoken;
		URL url;
		HttpURLConnection httpURLConnection = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;
		InputStream input = null;
		try {
			url = new URL(uploadUrl);
			Log.e("图片上传2", "url==" + url);
			httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);
			dos = new DataOutputStream(
					httpURLConnection.getOutputStream());
			// The body is one part: opening boundary, a Content-Disposition header naming the
			// field file, a blank line, the raw bytes, a CRLF and the closing boundary with
			// trailing hyphens.
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; name=\"file\";"
					+ "filename=\"" + newName + "\"" + end);
			dos.writeBytes(end);

			// Copies the file in 1 KB chunks, writing only the count read so the last partial
			// chunk adds no padding.
			fis = new FileInputStream(uploadFile);
			byte[] buffer = new byte[1024];
			int count = 0;

			while ((count = fis.read(buffer)) != -1) {

				dos.write(buffer, 0, count);
			}

			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);

			fis.close();
			dos.flush();
			dos.close();
			// Reading the status code completes the request, so it must follow closing the output
			// stream.
			int res = httpURLConnection.getResponseCode();
			Log.e("上传头像返回码", String.valueOf(res));
			if (res == 200) {
				input = httpURLConnection.getInputStream();
				StringBuffer sb1 = new StringBuffer();
				int ss;
				// Each byte becomes one char, so re-encoding as ISO-8859-1 restores the raw bytes
				// and decoding them as UTF-8 rebuilds multi-byte characters.
				while ((ss = input.read()) != -1) {
					sb1.append((char) ss);
				}
				input.close();
				String result = sb1.toString();
				result = new String(result.getBytes("ISO-8859-1"), "UTF-8");
				Log.e("devuser", result);
				JSONObject json = new JSONObject(result);
				int success = json.getInt("success");
				if (success == 0) {
					JSONObject resultJson = json.getJSONObject("entities");
					Message msg = new Message();
					// arg1 echoes the caller's msgWhat so one handler can tell uploads apart,
					// while what marks success.
					msg.arg1 = msgWhatValue;
					msg.what = 10086;
					msg.obj = resultJson.getString("resource");
					Bundle b = new Bundle();
					b.putString("pathurl", ulf);
					b.putString("picurl", resultJson.getString("resource"));
					// Only codes 3, 7, 8 and 9 also add resourceId; other codes omit it, so
					// receivers must not expect it.
					if (3 == msgWhatValue) {
						b.putString("resourceId",
								resultJson.getString("resourceId"));
					}
					if (7 == msgWhatValue) {
						b.putString("resourceId",
								resultJson.getString("resourceId"));
					} else if (8 == msgWhatValue) {
						b.putString("resourceId",
								resultJson.getString("resourceId"));
					} else if (9 == msgWhatValue) {
						b.putString("resourceId",
								resultJson.getString("resourceId"));
					}
					b.putString("fileurl", uploadFile);
					msg.setData(b);
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(12580);
				}
			} else {
				handler.sendEmptyMessage(12580);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null) {// 没有传入handler时不通知
				handler.sendEmptyMessage(12580);
			}
		} finally {
			closeQuietly(input);
			closeQuietly(fis);
			closeQuietly(dos);
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}

	}

	/**
	 * Swallows close errors so one failing stream neither stops the remaining cleanup nor replaces
	 * the exception already handled.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Adds app, system and API versions plus the fourth SaveData element as sessiontoken, for
	 * calls that need a logged-in session.
	 */
	public static BaseRequest getBasicRequestParams(Context context) {
		BaseRequest br = new BaseRequest();
		br.put("appversion",
				AppManager.getVersionName(context));
		br.put("systemversion",
				SystemUtils.getSystemVersion());
		br.put("apiversion",
				SystemUtils.getAPIVersion());
		br.put("sessiontoken",
				SaveData.getData(context)[3]);
		return br;
	}
	/**
	 * Same three version fields as getBasicRequestParams but without sessiontoken.
	 */
	public static BaseRequest getNoSessionBasicRequestParams(Context context) {
		BaseRequest br = new BaseRequest();
		br.put("appversion",
				AppManager.getVersionName(context));
		br.put("systemversion",
				SystemUtils.getSystemVersion());
		br.put("apiversion",
				SystemUtils.getAPIVersion());
		return br;
	}
}
