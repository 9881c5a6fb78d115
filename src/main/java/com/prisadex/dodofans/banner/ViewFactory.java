package com.prisadex.dodofans.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.utils.app.LAppLication;

/**
 * Makes the banner's page views.
 */
public class ViewFactory {

	/** An ImageView filling its page that loads the picture at url with the banner options. */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView, LAppLication.options_banner);
		return imageView;
	}
}
