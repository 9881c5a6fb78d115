/*
 * Process-wide singleton whose NotifyActivity forwards the event string straight to
 * BaseObserverActivity.notifyObservers.
 */
package com.prisadex.dodofans.observer;

/**
 * 事件源: 把事件发给登记了它的 BaseObserverActivity
 */
public class Notify {

	private static final Notify instance = new Notify();

	public static Notify getInstance() {
		return instance;
	}

	public void NotifyActivity(String eventType) {
		BaseObserverActivity.notifyObservers(eventType);
	}
}
