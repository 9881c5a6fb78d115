/*
 * Static helpers for creating directories and writing bytes to files. The two SD-card helpers do
 * nothing when LAppLication.hasSdcard reports no card, while createFileInPhone works under the
 * app's internal files directory. writeFile either replaces or appends and returns whether the
 * bytes were written.
 */
package com.prisadex.dodofans.utils.other;

import android.content.Context;

import com.prisadex.dodofans.utils.app.LAppLication;

import java.io.File;
import java.io.RandomAccessFile;

public class FileUtil {

	/**
	 * Create a directory in SDCard Root
	 */
	public static void createFileInSDCard(String file) {
		if (LAppLication.hasSdcard()) {
			File pictureFileDir = new File(LAppLication.getSDCardPath() + "/"
					+ file);
			if (!pictureFileDir.exists()) {
				pictureFileDir.mkdirs();
			}
		}
	}

	/**
	 * Create a directory at the given path if an SD card is present
	 */
	public static void createFile(String file) {
		if (LAppLication.hasSdcard()) {
			File pictureFileDir = new File(file);
			if (!pictureFileDir.exists()) {
				pictureFileDir.mkdirs();
			}
		}
	}

	/**
	 * Create a directory in the app's files dir
	 */
	public static void createFileInPhone(Context context, String file) {
		File pictureFileDir = new File(context.getFilesDir() + "/" + file);
		if (!pictureFileDir.exists()) {
			pictureFileDir.mkdirs();
		}
	}

	/**
	 * write bytes to file
	 */
	public static boolean writeFile(byte[] content, String path, boolean isAppend) {
		boolean res = false;
		File file = new File(path);
		RandomAccessFile randomFile = null;
		try {
			if (file.exists()) {
				if (!isAppend) {
					// In overwrite mode the file is recreated empty, so the later seek to its
					// length lands at 0.
					file.delete();
					file.createNewFile();
				}
			} else {
				file.createNewFile();
			}
			// An unwritable file returns false without writing; exceptions are logged through L.e
			// and also give false.
			if (file.canWrite()) {
				randomFile = new RandomAccessFile(file, "rw");
				long fileLength = randomFile.length();
				// Seeking to the end appends; for a 10-byte file, writing starts at offset 10.
				randomFile.seek(fileLength);
				randomFile.write(content);
				res = true;
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			IOUtils.close(randomFile);
		}
		return res;
	}

	public static boolean writeFile(String content, String path, boolean isAppend) {
		// getBytes encodes with the platform default charset.
		return writeFile(content.getBytes(), path, isAppend);
	}
}
