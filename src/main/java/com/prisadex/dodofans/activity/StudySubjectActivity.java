/*
 * Builds a six-tab sliding view in which each tab hosts a SubjectFragment given a "content"
 * argument. Five tabs are added as a batch from two parallel lists of titles and fragments, and
 * the sixth is added on its own afterwards. The pager's offscreen limit is set high enough to keep
 * all six pages alive.
 */
package com.prisadex.dodofans.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.fragment.SubjectFragment;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;

import java.util.ArrayList;
import java.util.List;

public class StudySubjectActivity extends BaseActivityNoSliding {
	private AbSlidingTabView mAbSlidingTabView;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private List<String> tabTexts = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studysubject);
		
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
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		// A limit of 6 keeps up to six pages on each side alive, so none of the six tab fragments
		// is torn down when the user switches tabs.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(6);
		
		// Fragment i gets "Content" plus i+1, giving Content1 to Content5. Titles are built in the
		// same order, so position i of both lists belongs to the same tab.
		for (int i = 0; i < 5; i++) {
			Fragment mAbSampleListFragment = new SubjectFragment();
			Bundle bundle = new Bundle();
			bundle.putString("content", "Content"+(i+1));
			mAbSampleListFragment.setArguments(bundle);
			fragmentList.add(mAbSampleListFragment);
		}
		
		for (int i = 0; i < 5; i++) {
			tabTexts.add("Title栏目"+(i+1));
		}
		
		mAbSlidingTabView.setTabTextColor(Color.BLACK);
		mAbSlidingTabView.setTabSelectColor(Color.rgb(30, 168, 131));
		
		// Adds the batch first, so the separately added sixth tab lands after the five.
		mAbSlidingTabView.addItemViews(tabTexts,fragmentList);
		Fragment mAbSampleListFragment = new SubjectFragment();
		Bundle bundle = new Bundle();
		bundle.putString("content", "Content6");
		mAbSampleListFragment.setArguments(bundle);
		mAbSlidingTabView.addItemView("Title6栏目", mAbSampleListFragment);
		
		mAbSlidingTabView.setTabPadding(20, 8, 20, 8);
	}

	@Override
	protected void registerListeners() {
		
	}

}
