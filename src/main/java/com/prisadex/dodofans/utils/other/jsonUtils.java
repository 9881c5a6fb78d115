package com.prisadex.dodofans.utils.other;

import java.util.Random;

public class jsonUtils {

	private static final String BASE = "abcdefghijklmnopqrstuvwxyz0123456789";

	private static final Random RANDOM = new Random();

	/**
	 * 生成指定长度的随机字符串（小写字母和数字），用作临时文件名
	 */
	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(BASE.charAt(RANDOM.nextInt(BASE.length())));
		}
		return sb.toString();
	}
}
