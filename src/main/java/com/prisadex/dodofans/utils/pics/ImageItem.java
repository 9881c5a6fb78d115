package com.prisadex.dodofans.utils.pics;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 一张图片（相册中选中的或拍照得到的）
 */
public class ImageItem {

	private String imagePath;// 图片路径
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 没有设置图片时按路径缩小读取
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			try {
				bitmap = Bimp.revitionImageSize(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
