/*
 * Runs HTTP GET and POST requests on a background task and reports the outcome to a CallBack
 * through a Handler on the thread that built the client. doPost, doGet and doPostByByte store the
 * callback and request in fields and start an HttpTask. Its doInBackground builds fresh connection
 * settings, executes the request, keeps the cookies, classifies the status with doStatusLine and
 * reads the body only for 200. onPostExecute either posts SUCCESS or calls reset, which re-runs
 * the same request until the attempt limit and then posts the recorded failure. These fields hold
 * one request's state at a time, so a second call on the same instance replaces the callback and
 * request that the handler and retries use.
 */
package com.prisadex.dodofans.utils.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

@SuppressLint("HandlerLeak")
public class SGHttpClient {

	/**
	 * Rebuilt on every attempt in doInBackground; the connection manager it wraps is shut down
	 * after each attempt.
	 */
	private HttpClient mClient = null;
	private BasicHttpParams mParams;
	private ThreadSafeClientConnManager mConn;
	private boolean isShowError = false;
	private List<Cookie> cookies = new ArrayList<Cookie>();
	/**
	 * Milliseconds, used for the connection-manager wait, socket read and connect timeouts;
	 * setParams reads it at the start of every attempt.
	 */
	private int mTimeOut = 10000;
	/**
	 * The request that retries re-execute and onAbort aborts; each doPost, doGet or doPostByByte
	 * call overwrites it.
	 */
	private HttpUriRequest request = null;
	private Context mContext;

	/**
	 * Handler message codes; they share the what space with the HTTP status codes handled below
	 * (200, 403, 404, 408, 500, 503) and do not collide with them.
	 */
	public final static int START = 3;
	public final static int LOADING = 4;
	public final static int SUCCESS = 5;
	public final static int FAIL = 6;
	public final static int NET_UNAVAILABLE = 7;

	private Handler mHandler;
	private CallBack mCallBack;
	
	private boolean progressIsShow = false;
	private ProgressUtil progress;
	/**
	 * Body of the last attempt; it is cleared at the start of each attempt and read by the SUCCESS
	 * case.
	 */
	private String returnContent = "";
	/**
	 * Content length of the last response; it is negative when the entity reports the length as
	 * unknown.
	 */
	private long maxLenght = 0;

	public SGHttpClient(Context context) {
		mContext = context;
		progress = new ProgressUtil(mContext);
		// new Handler() binds to the Looper of the constructing thread, so the client must be
		// built on a thread with a Looper, and every handler case runs on that thread.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Error statuses arrive here only from reset after the last attempt, because
				// doStatusLine posts 200 at once and only records the others.
				case HttpStatus.SC_FORBIDDEN:
					String error403 = "403";
					onFails(error403, mCallBack);
					break;
				case HttpURLConnection.HTTP_NOT_FOUND:
					String error404 = "您访问的链接不存在-响应码[404]";
					onFails(error404, mCallBack);
					break;
				case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
					String error408 = "请求超时-响应码[408]";
					onFails(error408, mCallBack);
					break;
				case HttpStatus.SC_INTERNAL_SERVER_ERROR:
					String error500 = "服务器异常-响应码[500]";
					onFails(error500, mCallBack);
					break;
				case HttpStatus.SC_SERVICE_UNAVAILABLE:
					String error503 = "系统维护中！";
					onFails(error503, mCallBack);
					break;
				// Posted from doInBackground as soon as a 200 status is seen, before the body is
				// read. START from onPreExecute matches no case, so onStart is called here, once
				// for each attempt that gets a 200.
				case HttpStatus.SC_OK:
					mCallBack.onStart();
					if (progressIsShow)
						progress.show("正在加载");
					break;
				case LOADING:
					mCallBack.onLoading(msg.arg1, msg.arg2);
					break;
				case SUCCESS:
					// onPostExecute sets returnContent to the result just before it sends this
					// message.
					mCallBack.onSuccess(returnContent);
					if (progressIsShow&&progress.isShowing()) {
						progress.dismiss();
					}
					break;
				case FAIL:
					// obj is the text given in reset, the only place that posts FAIL.
					mCallBack.onFail(msg.obj.toString());
					if (progress.isShowing()) {
						progress.dismiss();
					}
					break;
				case NET_UNAVAILABLE:
					Toast.makeText(mContext, "请确认网络可用后再打开页面", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * Only doPost checks connectivity first; when offline it shows a toast and calls back.onFail
	 * directly, without starting a task. A null back makes each request method do nothing.
	 */
	public void doPost(String url, BaseRequest request, CallBack back) {
		if (back != null) {
			if (!NetWorkState.netIsEnable(mContext)) {
				Toast.makeText(mContext, "网络不可用,请检查后重试", Toast.LENGTH_SHORT).show();
				back.onFail("网络不可用");
			} else {
				mCallBack = back;
				// The parameter shadows the field, so this.request keeps the built HttpUriRequest
				// for later retries.
				this.request = request.postRequest(url, request.get());
				HttpTask task = new HttpTask();
				task.execute(this.request);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void doPostByByte(String url, byte[] params, CallBack back) {
		if (back != null) {
			ByteArrayEntity entity = new ByteArrayEntity(params);
			HttpPost request = new HttpPost(url);
			// The bytes are sent unchanged; the header declares them as UTF-8 JSON.
			request.addHeader("Content-Type", "application/json;charset=UTF-8");
			request.setEntity(entity);
			mCallBack = back;
			this.request = request;
			HttpTask task = new HttpTask();
			task.execute(this.request);
		}
	}

	public void doGet(String url, BaseRequest request, CallBack back) {
		if (back != null) {
			mCallBack = back;
			this.request = request.getRequest(url, request.get());
			HttpTask task = new HttpTask();
			task.execute(this.request);
		}
	}

	/**
	 * Called at the start of every attempt, so each attempt gets a new connection manager with the
	 * current mTimeOut; doInBackground's finally block shuts the previous one down.
	 */
	private void setParams() {
		mParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(mParams, mTimeOut); // 设置超时时间
		HttpConnectionParams.setSoTimeout(mParams, mTimeOut);
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(mParams, mTimeOut);
		HttpConnectionParams.setTcpNoDelay(mParams, true); // 禁用Nagle算法
		// 设置socket缓冲区大小
		HttpConnectionParams.setSocketBufferSize(mParams, 8 * 1024); // 缓存
		// 设置http协议版本
		HttpProtocolParams.setVersion(mParams,
				HttpVersion.HTTP_1_1);

		// Registers plain sockets on port 80 for http and the default SSL socket factory on port
		// 443 for https.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));

		// 线程安全连接
		mConn = new ThreadSafeClientConnManager(mParams, schemeRegistry);
	}

	class HttpTask extends LAsyncTask<Object, Integer, String> {

		@Override
		protected String doInBackground(Object... request) {
			HttpClient client = null;
			try {
				// Reset here so a failed attempt cannot carry over the previous attempt's body or
				// status.
				returnContent = "";
				failWhat = 0;
				setParams();// 对链接进行设置
				mClient = new DefaultHttpClient(mConn, mParams);
				client = mClient;
				HttpResponse response = mClient.execute(SGHttpClient.this.request);
				cookies = ((AbstractHttpClient) mClient).getCookieStore()
						.getCookies();// 取回Cookie
				StatusLine line = response.getStatusLine();
				HttpEntity entity = response.getEntity();
				// A response with no entity throws here. The catch turns that into an empty
				// result, which onPostExecute retries and finally reports as "请求失败", since
				// failWhat stays 0.
				maxLenght = entity.getContentLength();
				int returnState = line.getStatusCode();
				// Runs before the body is read, so the 200 message that triggers onStart is queued
				// ahead of the download.
				doStatusLine(returnState);
				// Non-200 bodies are not read, so returnContent stays "" for them.
				if (HttpStatus.SC_OK == returnState) {
					InputStream is = entity.getContent();
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					returnContent = readStream(is, os);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					// Shutting the manager down closes its connections; the next attempt builds
					// new ones in setParams.
					client.getConnectionManager().shutdown();
				}
			}
			return returnContent;
		}

		@Override
		protected void onPreExecute() {
			Message msg = new Message();
			msg.what = START;
			mHandler.sendMessage(msg);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Example: with a Content-Length of 2500, readStream publishes 1024, 2048 and 2500,
			// and the last value sets success.
			if (values[0] == maxLenght) {
				success=true;
			}
			Message msg = new Message();
			msg.what = LOADING;
			// maxLenght is narrowed to int, so an unknown length reaches onLoading as a negative
			// value.
			msg.arg1 = (int) maxLenght;
			msg.arg2 = values[0];
			mHandler.sendMessage(msg);
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("huahua", "请求结果-----" + result);
			// A 200 with an empty body publishes no progress, so success stays false and it is
			// retried like an error status. Example: a 404 leaves result empty, so attempts 1 and
			// 2 call reset to retry, and attempt 3 posts 404 to the handler.
			if ((result == null || "".equals(result))&&!success) {
				reset();
			} else {
				// Clears the retry state for the next request on this instance.
				count = 1;
				success = false;
				Message msg = new Message();
				msg.what = SUCCESS;
				returnContent = result;
				mHandler.sendMessage(msg);
			}
		}

		public String readStream(InputStream is, ByteArrayOutputStream os) {
			try {
				// All bytes are gathered first and decoded as UTF-8 once at the end, so a
				// multi-byte character split across 1024-byte chunks still decodes correctly.
				byte[] buffer = new byte[1024];
				int len = -1;
				int currentLenght = 0;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					os.flush();
					currentLenght += len;
					// Publishes the number of bytes read so far.
					publishProgress(currentLenght);
				}
				is.close();
				String state = new String(os.toByteArray(), HTTP.UTF_8);
				os.close();
				return state;
			} catch (IOException e) {
				e.printStackTrace();
				try {
					is.close();
				} catch (IOException ignored) {
				}
				// A read error gives an empty body, which onPostExecute treats as a failed
				// attempt.
				return "";
			}
		}

	}

	/**
	 * When isShowError is set, the message is also shown as a long Toast before the callback gets
	 * it.
	 */
	private void onFails(String result, CallBack callBack) {
		if (isShowError) {
			showErrorMsg(result);
		}
		callBack.onFail(result);
	}

	/**
	 * 检查IP是否有效(IPv4或IPv6地址)
	 * 
	 * @param ipAddress 待检查的地址
	 * @return true 为正确的IP地址
	 */
	public boolean checkIPUsable(String ipAddress) {
		// Checks only the literal form: a host name returns false because it is neither an IPv4
		// nor an IPv6 literal.
		return InetAddressUtils.isIPv4Address(ipAddress)
				|| InetAddressUtils.isIPv6Address(ipAddress);
	}

	/**
	 * Only a 200 is posted at once; any other status is kept in failWhat, and reset posts it once
	 * the attempts run out.
	 */
	private void doStatusLine(int returnState) {
		// An unlisted status such as 401 leaves what at 0, so its failure is reported as "请求失败".
		Message msg = mHandler.obtainMessage();
		switch (returnState) {
		case HttpStatus.SC_OK:
			msg.what = HttpStatus.SC_OK;
			break;
		case HttpURLConnection.HTTP_NOT_FOUND:
			msg.what = HttpURLConnection.HTTP_NOT_FOUND;
			break;
		case HttpStatus.SC_FORBIDDEN:
			msg.what = HttpStatus.SC_FORBIDDEN;
			break;
		case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
			msg.what = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
			break;
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:
			msg.what = HttpStatus.SC_INTERNAL_SERVER_ERROR;
			break;
		case HttpStatus.SC_SERVICE_UNAVAILABLE:
			msg.what = HttpStatus.SC_SERVICE_UNAVAILABLE;
			break;
		default:
			break;
		}
		if (HttpStatus.SC_OK == msg.what) {
			mHandler.sendMessage(msg);
		} else {
			failWhat = msg.what;
		}
	}

	/**
	 * Aborts the request that the last doPost, doGet or doPostByByte call stored; it does nothing
	 * before the first such call.
	 */
	public void onAbort() {

		if (request != null) {
			request.abort();
		}

	}

	/**
	 * Shared by all calls on this instance. count moves from 1 to 2 and 3, which retry, then to 4,
	 * which reports the failure once, for three attempts in all.
	 */
	int count = 1;
	/**
	 * Set by onProgressUpdate when the bytes read equal the content length; only a successful
	 * result clears it.
	 */
	boolean success=false;
	/**
	 * Status of the latest attempt when it was not 200, or 0 when it was 200 or the status line
	 * was never reached.
	 */
	private int failWhat;
	// 请求结果为空时重试，最多请求3次
	private void reset() {
		count += 1;
		if (count > 3) {
			count = 1;
			// A recorded status is posted as its own what code, so the handler uses its per-status
			// message; otherwise FAIL carries the generic text.
			Message msg = 0 != failWhat ? mHandler.obtainMessage(failWhat)
					: mHandler.obtainMessage(FAIL, "请求失败");
			mHandler.sendMessage(msg);
		} else {
			HttpTask task = new HttpTask();
			// Re-executes the same HttpUriRequest object held in the field, not a rebuilt one.
			task.execute(request);
			Log.i("ming", request.getURI() + ";请求次数---" + count);
		}
	}

	private void showErrorMsg(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	public void setShowError(boolean isShowError) {
		this.isShowError = isShowError;
	}

	public void setProgressIsShow(boolean progressIsShow) {
		this.progressIsShow = progressIsShow;
	}

	/**
	 * Cookies from the client's store after the last executed request; each attempt replaces the
	 * list.
	 */
	public List<Cookie> getCookies() {
		return cookies;
	}

	/**
	 * Takes effect from the next attempt, when setParams reads it.
	 */
	public void setmTimeOut(int mTimeOut) {
		this.mTimeOut = mTimeOut;
	}

	public void sleep(int time) {
		try {
			// sleep is static, so this pauses the calling thread; an interrupt is caught and
			// printed, and the method returns early.
			Thread.currentThread().sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
