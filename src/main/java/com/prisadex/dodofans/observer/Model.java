package com.prisadex.dodofans.observer;

/**
 * 作品页改变后的票数与播放数, 随 "com.updateMain" / "com.updateText" 通知交给列表界面
 */
public class Model {
	public static int ticket;
	public static int clickcount;
}
