/*
 * Displays the upload rules as fixed text under a title bar. initViews styles the bar and fills
 * the single TextView with four numbered rules. There is nothing to click or listen for, so the
 * click and listener hooks are empty.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.other.TitleLayout;

public class RuleActivity extends BaseActivityNoSliding {

	private static final String LOG_TAG = "UpWorkActivity";
	private TitleLayout titleLayout;
	
	private TextView tv_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		initViews();
		registerListeners();
	}


	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) this.findViewById(R.id.top);
		// The bar background and the title colour come from colour resources, which gives this
		// screen a different header look.
		titleLayout.getTopLayout().setBackgroundResource(R.color.bai);
		titleLayout.getTitleTextView().setTextColor(getResources().getColor(R.color.white));
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getLeftTextView().setTextColor(getResources().getColor(R.color.hui_01));
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("上传规则");
		tv_text=(TextView)findViewById(R.id.tv_text);
		
		// Line breaks inside the single string separate the four numbered rules. The text is
		// written in code, not loaded from a string resource.
		tv_text.setText("1、面面和音质需相对清晰，文件格式可为MOV、MP4、FLV等\n2、内容需完整，数量不限（一人可上传多个视频）\n3、个人的作品票数可以累计，并计入与线下比赛成绩的统计之中\n4、严禁传播淫秽，色情，敏感、暴力、带有明显政治、宗教色彩等内容");
	}

	@Override
	protected void registerListeners() {

	}

}
