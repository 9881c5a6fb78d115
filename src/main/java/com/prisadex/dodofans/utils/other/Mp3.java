/*
 * One local song as read from the media store: its title, artist and file path, filled in by
 * MusicUtils.
 */
package com.prisadex.dodofans.utils.other;

/**
 * 本地歌曲
 */
public class Mp3 {

	private String name;// 歌名
	private String singerName;// 歌手
	private String url;// 文件路径

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
