/*
 * Stores cached images as JPEG files under LDiskCache.PATH. Each file is named from its key, with
 * separator characters stripped and .jpg appended. Every operation first checks the storage state
 * captured when the class loaded, and does nothing unless it reads mounted. save writes a file
 * from a stream or a bitmap, get returns the file only if it exists, remove deletes one entry, and
 * clear deletes the whole folder.
 */
package com.prisadex.dodofans.utils.cache;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// 实现硬盘缓存的的基本操作
public class LBaseDiskCache implements LDiskCache {

	/**
	 * Read once at class load; every method compares against this stored value, not the current
	 * state.
	 */
	private static String sdState = Environment.getExternalStorageState();

	@Override
	public File get(String key) {
		File file = null;
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			file = new File(PATH + getFileName(key) + ".jpg");
			if (file.exists()) {
				return file;
			} else {
				file = null;
			}
		}
		return file;
	}

	@Override
	public boolean save(String key, InputStream is) {
		// Reads the stream in 1 KB chunks and closes it whether or not the copy succeeds; it
		// returns true only if the whole copy finished.
		boolean isSave = false;

		// 如果sd存在，开始存储
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {

			File dir = new File(PATH);
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}

			File saveFile = new File(PATH +getFileName(key)+ ".jpg");

			// Any older file for the key is deleted first, so the new data fully replaces it.
			if (dir.exists()) {
				saveFile.delete();
			}

			File file = new File(PATH + getFileName(key)+".jpg");
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					fos.flush();
				}
				is.close();
				fos.close();
				isSave = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return isSave;
	}

	@Override
	public boolean save(String key, Bitmap bm) {
		boolean isSave = false;

		// 如果sd存在，开始存储
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {

			File dir = new File(PATH);
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}

			File saveFile = new File(PATH + getFileName(key) + ".jpg");

			if (dir.exists()) {
				saveFile.delete();
			}

			File file = new File(PATH + getFileName(key) + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(file);
				// Re-encoded as JPEG at quality 100, the highest setting, whatever format the
				// bitmap came from.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				
				isSave = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return isSave;
	}

	@Override
	public boolean remove(String key) {
		boolean isTrue = false;

		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(PATH + getFileName(key) + ".jpg");
			if (file.exists()) {
				file.delete();
				// True means the file existed when it was checked.
				isTrue = true;
			}
		}

		return isTrue;
	}

	@Override
	public boolean clear() {
		boolean isClear = false;

		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(PATH);
			if (dir.isDirectory()) {
				File[] children = dir.listFiles();
				int len = children.length;
				File file = null;
				for (int i = 0; i < len; i++) {
					file = children[i];
					if (file.exists())
						file.delete();
				}
				// Only direct children are deleted before the folder itself; the result is true
				// when the folder is gone or had no children.
				dir.delete();
				if (dir.exists() && children.length != 0) {
					isClear = false;
				}else{
					isClear = true;
				}
			}
		}
		return isClear;
	}

	public String getFileName(String path) {
		String suffix = path.replace("/", "")
				.replace(":", "").replace(".", "").replace("-", "");
		return suffix;
	}
}
