package com.prisadex.dodofans.utils.pics;

import android.graphics.Bitmap;

import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.Contanls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到SD卡
 */
public class FileUtils {

	/**
	 * 把图片以JPEG保存为 SD卡/dodofans/img/picName.JPEG
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		if (!LAppLication.hasSdcard()) {
			return;
		}
		File dir = new File(Contanls.IMG_PAHT);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = new File(dir, picName + ".JPEG");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
