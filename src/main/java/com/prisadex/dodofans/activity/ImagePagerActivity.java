/*
 * Shows a set of image addresses as full-screen pages the user swipes through, with an "n/total"
 * label that follows the page. onCreate picks the start page, with saved state taking priority
 * over the intent index. initViews then builds the adapter and clamps that page, and a page-change
 * listener keeps the label current. Each page is a fragment that resolves its address through
 * toImageUri and loads it with the shared ImageLoader, showing a spinner until loading ends.
 * Tapping an image closes the activity.
 */
package com.prisadex.dodofans.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.Contanls;

import java.io.File;

/**
 * 图片浏览: image_urls (String[]) 中的图片逐页全屏显示, 从 image_index 页开始; 点图片关闭
 */
public class ImagePagerActivity extends BaseActivityNoSliding {

	/**
	 * Bundle key for the visible page, so a recreated activity (e.g. after rotation) returns to
	 * the same image.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	private ViewPager pager;
	private TextView indicator;
	private String[] urls;
	/**
	 * Start page: the intent's image_index, replaced by the saved page when one exists; initViews
	 * resets it to 0 when out of range.
	 */
	private int pagerPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		pagerPosition = getIntent().getIntExtra("image_index", 0);
		if (savedInstanceState != null) {
			// Runs after the intent read so a restored page wins; a bundle without the key yields
			// 0.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		urls = getIntent().getStringArrayExtra("image_urls");
		if (urls == null) {
			// A missing array becomes empty so the adapter and indicator can use urls.length
			// without a null check; the pager then has no pages and the label is blank.
			urls = new String[0];
		}
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
		// Only a valid index moves the pager; e.g. with 3 URLs and image_index 5 the pager stays
		// on page 0 and the label reads 1/3.
		if (pagerPosition >= 0 && pagerPosition < urls.length) {
			pager.setCurrentItem(pagerPosition);
		} else {
			pagerPosition = 0;
		}
		// Read back from the pager rather than from pagerPosition, so the label matches the page
		// actually shown.
		setIndicator(pager.getCurrentItem());
	}

	@Override
	protected void registerListeners() {
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicator(position);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the live page; pagerPosition is not updated on swipes.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	private void setIndicator(int position) {
		if (urls.length == 0) {
			indicator.setText("");
		} else {
			// One-based for display: page index 0 of 4 shows 1/4.
			indicator.setText((position + 1) + "/" + urls.length);
		}
	}

	/**
	 * 服务器给的是以 "/" 开头的相对路径, 本机图片是文件路径; 已带协议的原样使用
	 */
	static String toImageUri(String url) {
		if (url == null || "".equals(url)) {
			return url;
		}
		if (url.contains("://")) {
			return url;
		}
		if (new File(url).exists()) {
			return "file://" + url;
		}
		// Everything else is treated as a server-relative path, so "/img/a.jpg" becomes
		// Contanls.IP followed by "/img/a.jpg".
		return Contanls.IP + url;
	}

	/**
	 * The state adapter lets off-screen page fragments be destroyed and rebuilt, which is why each
	 * page carries its URL in its arguments.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		private String[] fileList;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment per call; position is always below getCount, the array length.
			return ImageDetailFragment.newInstance(fileList[position]);
		}
	}

	/**
	 * 单张图片页
	 */
	public static class ImageDetailFragment extends Fragment {

		/**
		 * Read from the arguments in onCreate, so it survives the framework recreating the
		 * fragment.
		 */
		private String mImageUrl;
		private ImageView mImageView;
		private ProgressBar progressBar;

		/**
		 * Uses an arguments bundle rather than constructor fields because the framework rebuilds
		 * fragments through the no-argument constructor.
		 */
		public static ImageDetailFragment newInstance(String imageUrl) {
			ImageDetailFragment f = new ImageDetailFragment();
			Bundle args = new Bundle();
			args.putString("url", imageUrl);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
			mImageView = (ImageView) v.findViewById(R.id.image);
			progressBar = (ProgressBar) v.findViewById(R.id.loading);
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Any tap on the image ends the whole viewer, not just this page.
					getActivity().finish();
				}
			});
			return v;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Loading starts here, after onCreateView has set the image view, using the address
			// rewritten by toImageUri.
			ImageLoader.getInstance().displayImage(toImageUri(mImageUrl), mImageView,
					LAppLication.options_imag_pic, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The spinner appears when loading starts and is hidden on failure or
							// completion.
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}
					});
		}
	}
}
