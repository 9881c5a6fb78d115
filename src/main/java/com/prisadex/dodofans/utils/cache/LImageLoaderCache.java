/*
 * Contract for a cache that maps string keys to Bitmaps and lists its stored keys through getUrls.
 */
package com.prisadex.dodofans.utils.cache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface LImageLoaderCache {
	
	Bitmap get(String key);
	
	boolean put(String key,Bitmap bm);
	
	Bitmap remove(String key);
	
	boolean clear();
	
	Collection<String> getUrls();

}
