/*
 * Closes a stream quietly: null is ignored, and an IOException from close is logged rather than
 * thrown.
 */
package com.prisadex.dodofans.utils.other;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的关闭
 */
public class IOUtils {

	/** 关闭流, 可为 null; 关闭时的异常只记日志 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			L.e(e);
		}
	}
}
