/*
 * Contract for an image cache that maps string keys to files kept in the cache folder under
 * Contanls.PATH.
 */
package com.prisadex.dodofans.utils.cache;

import android.graphics.Bitmap;

import com.prisadex.dodofans.utils.other.Contanls;

import java.io.File;
import java.io.InputStream;

public interface LDiskCache {
	static final String PATH = Contanls.PATH+"/cache/";
	File get(String key);

	boolean save(String key, InputStream bis);

	boolean save(String key, Bitmap bm);

	boolean remove(String key);

	boolean clear();
}
