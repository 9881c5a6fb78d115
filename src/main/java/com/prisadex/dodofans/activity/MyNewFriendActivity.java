/*
 * Builds a two-tab sliding view for friends. The first tab, "新的好友", holds a NewFriendFragment and
 * the second, "关注我的", holds a FocusFriendFragment. Each fragment gets an int argument "video", 0
 * or 1 respectively. The title bar is set to show only a back image and the title text.
 */
package com.prisadex.dodofans.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.fragment.FocusFriendFragment;
import com.prisadex.dodofans.fragment.NewFriendFragment;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class MyNewFriendActivity extends BaseActivityNoSliding {
    /**
     * Fragments and tabTexts are parallel lists: the text at index i labels the fragment at index
     * i, so they are appended in pairs before addItemViews is called.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private List<String> tabTexts = new ArrayList<String>();
    private AbSlidingTabView mAbSlidingTabView;
    private String LogTAG = "MyNewFriendActivity";
    private TitleLayout titleLayout;
    /**
     * 获取屏幕信息
     */
    private int heightScreen;
    private int widthScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynewfriend);
        initViews();
        registerListeners();

    }

    @Override
    protected void initViews() {
        super.initViews();
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        //自定义标题栏
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("新的好友");
        mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        // A limit of two pages each side covers both tabs, so neither fragment's view is torn down
        // when the user switches between them.
        mAbSlidingTabView.getViewPager().setOffscreenPageLimit(2);
        Fragment nFragment = new NewFriendFragment();
        Bundle bundle = new Bundle();
        // The "video" argument tells the fragments apart: 0 for the first tab and 1 for the
        // second.
        bundle.putInt("video", 0);
        tabTexts.add("新的好友");
        nFragment.setArguments(bundle);
        fragmentList.add(nFragment);
        Fragment focusFragment = new FocusFriendFragment();
        tabTexts.add("关注我的");
        Bundle bundle2 = new Bundle();
        bundle2.putInt("video", 1);
        focusFragment.setArguments(bundle2);
        fragmentList.add(focusFragment);

        mAbSlidingTabView.setTabTextColor(context.getResources().getColor(R.color.tabTexts_color));
        mAbSlidingTabView.setTabSelectColor(context.getResources().getColor(R.color.db_text_color));
        mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
        mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top01);
        mAbSlidingTabView.setTabTextSize(26);
        mAbSlidingTabView.setBackgroundColor(Color.parseColor("#ffffff"));
        // Tab labels and fragments are handed over together and paired by index, so both lists
        // must already be complete at this point.
        mAbSlidingTabView.addItemViews(tabTexts, fragmentList);
        mAbSlidingTabView.setTabPadding(20, 8, 20, 8);

    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
    }
}
