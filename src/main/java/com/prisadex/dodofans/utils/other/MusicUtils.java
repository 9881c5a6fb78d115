/*
 * Reads every external-storage audio entry that the media store flags as music into Mp3 objects,
 * in the store's default sort order.
 */
package com.prisadex.dodofans.utils.other;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐
 */
public class MusicUtils {

	/**
	 * 读取媒体库里的全部歌曲
	 */
	public static List<Mp3> getAllSongs(Context context) {
		List<Mp3> songs = new ArrayList<Mp3>();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.IS_MUSIC + "!=0", null,
				MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		// A null cursor gives an empty list rather than an exception.
		if (cursor == null) {
			return songs;
		}
		try {
			while (cursor.moveToNext()) {
				Mp3 mp3 = new Mp3();
				// Column indexes follow the projection order: 0 title, 1 artist, 2 file path.
				mp3.setName(cursor.getString(0));
				String singer = cursor.getString(1);
				// A missing artist becomes "<unknown>".
				mp3.setSingerName(singer == null ? "<unknown>" : singer);
				mp3.setUrl(cursor.getString(2));
				songs.add(mp3);
			}
		} finally {
			cursor.close();
		}
		return songs;
	}
}
