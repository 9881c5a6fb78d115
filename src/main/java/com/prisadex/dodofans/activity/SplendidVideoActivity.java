/*
 * Screen titled "精彩视频" with two swipeable tabs: "推荐" backed by SplendidVideoFragment with argument
 * video=0, and "最新" backed by NewstVideoFragment with video=1. initViews sets up the title bar,
 * fills tabTexts and fragmentList in step, then styles the AbSlidingTabView and hands it both
 * lists. registerListeners adds nothing beyond the base class.
 */
package com.prisadex.dodofans.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.fragment.NewstVideoFragment;
import com.prisadex.dodofans.fragment.SplendidVideoFragment;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class SplendidVideoActivity extends BaseActivityNoSliding {
	
	/*标题栏*/
	private TitleLayout titleLayout;
	/*高度，宽度*/
	private int heightScreen, widthScreen;
	/*tab切换控件*/
	private AbSlidingTabView mAbSlidingTabView;
	/*tab内容*/
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/*存放TabText*/
	private List<String> tabTexts= new ArrayList<String>();
	private String LogTAG = "SplendidVideoActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splendidvideo);
		// initViews must run after setContentView, since every findViewById it makes looks in that
		// layout.
		initViews();
		registerListeners();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout)findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
	
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("精彩视频");
	
		
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		// An offscreen limit of 2 is more than the single other page, so both tab fragments stay
		// created while the user switches between them.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(2);

		// Each label goes into tabTexts in the same order as its fragment goes into fragmentList,
		// because addItemViews pairs them by position: index 0 is "推荐" and index 1 is "最新".
		Fragment tjFragment = new SplendidVideoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("video", 0);
		tabTexts.add("推荐");
		tjFragment.setArguments(bundle);
		fragmentList.add(tjFragment);
		Fragment newstFragment = new NewstVideoFragment();
		tabTexts.add("最新");
		Bundle bundle2 = new Bundle();
		bundle2.putInt("video", 1);
		newstFragment.setArguments(bundle2);
		fragmentList.add(newstFragment);
		
		mAbSlidingTabView.setTabTextColor(context.getResources().getColor(R.color.tabTexts_color));
		mAbSlidingTabView.setTabSelectColor(context.getResources().getColor(R.color.db_text_color));
		mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);// 设置Tab按下时的背景颜色.
		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top01);// 设置tab背景
		mAbSlidingTabView.setBackgroundColor(Color.parseColor("#ffffff"));
		mAbSlidingTabView.setTabTextSize(26); // 设置页面Tab字体大小
		// Both lists are complete at this point, so the view receives two tabs with matching
		// labels and fragments.
		mAbSlidingTabView.addItemViews(tabTexts, fragmentList);
		mAbSlidingTabView.setTabPadding(20, 8, 20, 8);			
	}
	
	@Override
	protected void registerListeners() {
		super.registerListeners();
	}

}
