package com.prisadex.dodofans.utils.other;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisadex.dodofans.R;

/**
 * 顶部标题栏: 返回图标、左侧文字、标题、右侧文字和右侧图标; 返回图标默认关闭所在界面
 */
public class TitleLayout extends LinearLayout {

	private LinearLayout topLayout;
	private ImageView backImageView;
	private TextView leftTextView;
	private TextView titleTextView;
	private TextView rightTextView;
	private ImageView rightImageView;

	public TitleLayout(Context context) {
		this(context, null);
	}

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
		topLayout = (LinearLayout) findViewById(R.id.view_title);
		backImageView = (ImageView) findViewById(R.id.title_back);
		leftTextView = (TextView) findViewById(R.id.left_textview);
		titleTextView = (TextView) findViewById(R.id.title_text);
		rightTextView = (TextView) findViewById(R.id.right_textview);
		rightImageView = (ImageView) findViewById(R.id.right_imagview);
		backImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}

	public LinearLayout getTopLayout() {
		return topLayout;
	}

	public ImageView getBackImageView() {
		return backImageView;
	}

	public TextView getLeftTextView() {
		return leftTextView;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public TextView getRightTextView() {
		return rightTextView;
	}

	public ImageView getRightImageView() {
		return rightImageView;
	}
}
