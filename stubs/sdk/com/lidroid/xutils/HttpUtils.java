/*
 * Stand-in for the xUtils library's HTTP client: send() posts the multipart form of its
 * RequestParams with Apache HttpClient on a background thread and reports to the callback on the
 * main thread: onStart, onLoading(total, sent, true) while the body goes out, then onSuccess with
 * the response text for a 2xx answer, or onFailure with the status code (0 when no answer came).
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HttpUtils {
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 60 * 1000;
	/** Shortest time between two onLoading calls, in milliseconds. */
	private static final long LOADING_INTERVAL = 200;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** How long a GET answer may be served from cache; posts are never cached. */
	private long currentHttpCacheExpiry;

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		this.currentHttpCacheExpiry = expiry;
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpPost post = new HttpPost(url);
		final HttpHandler<T> handler = new HttpHandler<T>(post);
		HttpEntity body = params == null ? null : params.getEntity();
		if (body != null) {
			post.setEntity(new ProgressEntity<T>(body, handler, callBack));
		}
		runOnMain(handler, new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				execute(post, handler, callBack);
			}
		}, "HttpUtils-send");
		thread.setDaemon(true);
		thread.start();
		return handler;
	}

	private <T> void execute(HttpPost post, HttpHandler<T> handler, final RequestCallBack<T> callBack) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
		try {
			HttpResponse response = client.execute(post);
			final int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			final String text = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
			if (status >= 200 && status < 300) {
				@SuppressWarnings("unchecked")
				final ResponseInfo<T> info = new ResponseInfo<T>((T) text);
				runOnMain(handler, new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(info);
					}
				});
			} else {
				final String reason = response.getStatusLine().getReasonPhrase();
				runOnMain(handler, new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(new HttpException(status, reason), reason);
					}
				});
			}
		} catch (final IOException e) {
			runOnMain(handler, new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(new HttpException(e), e.getMessage());
				}
			});
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/** Runs the callback on the main thread unless the request has been cancelled by then. */
	private void runOnMain(final HttpHandler<?> handler, final Runnable callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callback.run();
				}
			}
		});
	}

	/** Counts the body bytes as they are written and reports them to onLoading. */
	private final class ProgressEntity<T> extends HttpEntityWrapper {
		private final HttpHandler<T> handler;
		private final RequestCallBack<T> callBack;

		ProgressEntity(HttpEntity body, HttpHandler<T> handler, RequestCallBack<T> callBack) {
			super(body);
			this.handler = handler;
			this.callBack = callBack;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			final long total = getContentLength();
			OutputStream counting = new FilterOutputStream(out) {
				private long sent;
				private long lastReport;

				@Override
				public void write(int b) throws IOException {
					write(new byte[] { (byte) b }, 0, 1);
				}

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					if (handler.isCancelled()) {
						throw new IOException("cancelled");
					}
					out.write(b, off, len);
					sent += len;
					long now = System.currentTimeMillis();
					if (now - lastReport >= LOADING_INTERVAL || sent == total) {
						lastReport = now;
						report(total, sent);
					}
				}
			};
			super.writeTo(counting);
			counting.flush();
		}

		private void report(final long total, final long current) {
			runOnMain(handler, new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(total, current, true);
				}
			});
		}
	}
}
