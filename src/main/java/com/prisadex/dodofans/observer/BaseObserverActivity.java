/*
 * Keeps one static list of live subclass activities and dispatches named events to them.
 * Activities join in onCreate and leave in onDestroy, both under the list's lock, and
 * notifyObservers matches declared event strings before posting onChange to each matching
 * activity's UI thread.
 */
package com.prisadex.dodofans.observer;

import android.os.Bundle;

import com.prisadex.dodofans.base.BaseActivityNoSliding;

import java.util.ArrayList;
import java.util.List;

/**
 * 能接收事件通知的界面基类。界面从创建到销毁一直登记着；有事件时（observer.Notify 发出，
 * 如 "phb_type"），凡是 getObserverEventType() 里列出该事件的界面都会在主线程收到 onChange。
 */
public abstract class BaseObserverActivity extends BaseActivityNoSliding {

	private static final List<BaseObserverActivity> observers = new ArrayList<BaseObserverActivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		synchronized (observers) {
			observers.add(this);
		}
	}

	@Override
	protected void onDestroy() {
		synchronized (observers) {
			observers.remove(this);
		}
		super.onDestroy();
	}

	/**
	 * 收到一个登记过的事件。传入的是 getObserverEventType() 里的那个字符串本身，所以子类可以用 == 比较。
	 */
	protected abstract void onChange(String eventType);

	/**
	 * 这个界面要接收的事件
	 */
	protected abstract String[] getObserverEventType();

	/**
	 * 把事件交给所有登记了它的界面（由事件源 Notify 调用）
	 */
	public static void notifyObservers(String eventType) {
		List<BaseObserverActivity> copy;
		synchronized (observers) {
			// Copying under the lock lets the loop call subclass code without holding it, and
			// registrations or removals during dispatch cannot disturb the iteration.
			copy = new ArrayList<BaseObserverActivity>(observers);
		}
		for (final BaseObserverActivity observer : copy) {
			String[] types = observer.getObserverEventType();
			if (types == null) {
				continue;
			}
			for (final String type : types) {
				if (type != null && type.equals(eventType)) {
					observer.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The runnable runs later; an activity that began finishing meanwhile
							// is skipped.
							if (!observer.isFinishing()) {
								observer.onChange(type);
							}
						}
					});
					// Stops after the first match so an activity listing the same event twice
					// still gets one callback per notification.
					break;
				}
			}
		}
	}
}
