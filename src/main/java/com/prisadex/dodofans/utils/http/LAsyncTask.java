/*
 * Runs doInBackground on a shared thread pool and posts progress and the result to one Handler on
 * the main looper. execute calls onPreExecute on the caller's thread before the work is queued.
 */
package com.prisadex.dodofans.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务: doInBackground 在线程池中运行, 其余回调回到主线程
 */
public abstract class LAsyncTask<Params, Progress, Result> {

	/**
	 * With a cached pool, a task that finds no idle thread gets a new one, so tasks run in
	 * parallel.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	protected final void publishProgress(final Progress... values) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	public final LAsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				// If doInBackground throws, the exception ends this run and onPostExecute is never
				// posted.
				final Result result = doInBackground(params);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
