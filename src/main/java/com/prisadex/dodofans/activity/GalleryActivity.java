/*
 * Pages through the shared Bimp.tempSelectBitmap list, building one ImageView per page from each
 * item's bitmap, with the title showing position over total. Deleting removes the current item
 * from the shared list itself, so the calling screen sees the change, and RESULT_OK is set after
 * any delete. The screen closes once the list is empty. getItemPosition returning POSITION_NONE
 * makes the pager rebuild its pages on each notify, which lets pages shift after a removal.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.pics.Bimp;

/**
 * 查看已选图片(Bimp.tempSelectBitmap), 从第"ID"张开始左右滑动; "oppe"为"1"时可删除当前图片.
 */
public class GalleryActivity extends BaseActivityNoSliding {
	private TitleLayout titleLayout;
	private ViewPager gallery01;
	private GalleryAdapter adapter;
	/**
	 * Zero-based index of the page shown; it is kept in step by onPageSelected and by deletes.
	 */
	private int location = 0;				//当前位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("删除");
		if ("1".equals(getIntent().getStringExtra("oppe"))) {
			titleLayout.getRightTextView().setVisibility(View.VISIBLE);
		} else {
			titleLayout.getRightTextView().setVisibility(View.GONE);
		}

		gallery01 = (ViewPager) findViewById(R.id.gallery01);
		adapter = new GalleryAdapter();
		gallery01.setAdapter(adapter);
		location = getIntent().getIntExtra("ID", 0);
		// A start index past the end falls back to the first page, e.g. "ID" 5 with 3 images opens
		// page 0.
		if (location >= Bimp.tempSelectBitmap.size()) {
			location = 0;
		}
		gallery01.setCurrentItem(location);
		updateTitle();
	}

	@Override
	protected void registerListeners() {
		titleLayout.getRightTextView().setOnClickListener(this);
		gallery01.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				location = position;
				updateTitle();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == titleLayout.getRightTextView()) {
			//删除当前图片
			if (location < Bimp.tempSelectBitmap.size()) {
				Bimp.tempSelectBitmap.remove(location);
				if (Bimp.max > Bimp.tempSelectBitmap.size()) {
					Bimp.max = Bimp.tempSelectBitmap.size();
				}
			}
			setResult(RESULT_OK);
			if (Bimp.tempSelectBitmap.size() == 0) {
				finish();
				return;
			}
			// Deleting the last page moves to the new last one, e.g. 3 images at index 2 leave 2
			// images at index 1.
			if (location >= Bimp.tempSelectBitmap.size()) {
				location = Bimp.tempSelectBitmap.size() - 1;
			}
			adapter.notifyDataSetChanged();
			gallery01.setCurrentItem(location);
			updateTitle();
		}
	}

	private void updateTitle() {
		titleLayout.getTitleTextView().setText((location + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds them
			// from the current list.
			return POSITION_NONE;
		}
	}
}
