/*
 * Holds one album folder: its name, its images and a count that starts at 0.
 */
package com.prisadex.dodofans.utils.pics;

import java.util.List;

/**
 * 
 * 文件夹数据
 * 
 *
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;// 相册文件夹名字
	public List<ImageItem> imageList;
}
