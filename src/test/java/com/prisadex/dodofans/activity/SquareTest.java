/*
 * Tests the main screen's square tab: its banner wheel, event kinds, stars and work grids, and the
 * screens their entries start. square() must run first, because it fills the tab and square fields
 * that works() and every check read. It waits until SquareFragment is attached and both the
 * hot-star grid and the most-played grid have rows. works() then finds a grid inside one of the
 * tab's child fragments by class. The last test trims the backend's banners before opening, to
 * check how a single banner is shown.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.banner.BaseViewPager;
import com.prisadex.dodofans.fragment.LastVideoFragment;
import com.prisadex.dodofans.fragment.SquareFragment;
import com.prisadex.dodofans.fragment.VideoFragment;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.view.MyGridView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 8: the square tab, its banner, its works and the screens they lead to. */
public class SquareTest extends MainAreaTest {

	/**
	 * Root view of the square fragment; it stays null until square() has run.
	 */
	private View square;
	private SquareFragment tab;

	private View square() throws Exception {
		final Activity main = mainScreen(1);
		// The fragment is attached after the main screen opens, so it is polled for before it is
		// read.
		waitFor(() -> fragment(main, SquareFragment.class) != null);
		tab = fragment(main, SquareFragment.class);
		square = tab.getView();
		final GridView works = works(VideoFragment.class);
		waitFor(() -> works.getChildCount() > 0 && ((MyGridView) square.findViewById(R.id.gv_hot)).getChildCount() > 0);
		return works;
	}

	/** The grid of works of the square's page of the type. */
	private GridView works(Class<?> page) {
		// The square's pages are child fragments, so a page type is matched against the tab's
		// child fragment manager rather than the activity's.
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return (GridView) f.getView().findViewById(R.id.gv_video);
			}
		}
		// Returns null when no child fragment of that type is attached, for example before its
		// page has been created.
		return null;
	}

	@Test
	public void theSquareShowsItsBannerKindsStarsAndTheMostPlayedWorks() throws Exception {
		GridView works = (GridView) square();
		// the banners, with one more picture at each end for the endless wheel
		assertEquals(3 + 2, ((BaseViewPager) square.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals(3, ((MyGridView) square.findViewById(R.id.gv_activitytype)).getAdapter().getCount());
		MyGridView hot = (MyGridView) square.findViewById(R.id.gv_hot);
		assertEquals("星星", text(hot.getChildAt(0), R.id.tv_name));
		// rows=4: the four most played works, most played first
		assertEquals(4, works.getAdapter().getCount());
		assertEquals("天鹅湖片段", text(works.getChildAt(0), R.id.tv_content));
		// 天鹅湖片段 leads the list with 860 plays.
		assertEquals("860", text(works.getChildAt(0), R.id.tv_popular));
		assertEquals("小天鹅", text(works.getChildAt(3), R.id.tv_content));

		works.performItemClick(works.getChildAt(0), 0, 0);
		Intent work = started(MediaWorkShowActivity.class);
		assertEquals(2, work.getIntExtra("workId", 0));

		// the other page: the newest works, newest first
		find(square.findViewById(R.id.tabs), "最新").performClick();
		// The newest works sit in a separate child fragment, so its grid is looked up only after
		// switching tabs.
		final GridView newest = works(LastVideoFragment.class);
		waitFor(() -> newest.getChildCount() > 0);
		assertEquals("合唱小样", text(newest.getChildAt(0), R.id.tv_content));
		assertSentOverTls();
	}

	@Test
	public void theSquaresEntriesOpenTheirScreens() throws Exception {
		square();
		square.findViewById(R.id.iv_star).performClick();
		Intent star = started(MemberActivity.class);
		assertEquals(2, star.getIntExtra("memberId", 0));
		square.findViewById(R.id.iv_hotactivity).performClick();
		started(SuperBabyActivity.class);
		MyGridView kinds = (MyGridView) square.findViewById(R.id.gv_activitytype);
		kinds.performItemClick(kinds.getChildAt(1), 1, 0);
		Intent kind = started(HdkindActivity.class);
		assertEquals(2, kind.getIntExtra("classId", 0));
		// swiped to the third banner, which leads to event 2
		BaseViewPager banner = (BaseViewPager) square.findViewById(R.id.viewPager);
		// With 3 banners the adapter holds items 0 to 4, where items 0 and 4 are the added end
		// copies; item 3 is therefore real banner 3, so that 3 minus 1 gives index 2.
		banner.setCurrentItem(3, false);
		banner.getChildAt(0).performClick();
		Intent event = started(NewHdDetailActivity.class);
		assertEquals(2, event.getIntExtra("id", 0));

		square.findViewById(R.id.tv_starmore).performClick();
		Activity stars = open(nextStarted());
		final ListView list = (ListView) view(stars, R.id.lv_star);
		waitFor(() -> list.getChildCount() > 0);
		// The full star list holds 8 members, while the square shows only a few of them.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("星星", text(list.getChildAt(0), R.id.tv_name));

		square.findViewById(R.id.tv_more).performClick();
		final Activity videos = open(nextStarted());
		waitFor(() -> videos.findViewById(R.id.lv_work) != null && ((GridView) videos.findViewById(R.id.lv_work)).getChildCount() > 0);
		GridView works = (GridView) videos.findViewById(R.id.lv_work);
		assertEquals(8, works.getAdapter().getCount());
		assertEquals("天鹅湖片段", text(works.getChildAt(0), R.id.tv_content));
	}

	@Test
	public void aSingleBannerShowsOnceAndOpensItsEvent() throws Exception {
		// Banners are trimmed to the first one before square() opens the tab, so the banner loads
		// with one entry; the count of 1 shows that no end copies are added then.
		JsonArray banners = Backend.start().data.array("banners");
		while (banners.size() > 1) {
			banners.remove(1);
		}
		square();
		BaseViewPager banner = (BaseViewPager) square.findViewById(R.id.viewPager);
		assertEquals(1, banner.getAdapter().getCount());
		banner.getChildAt(0).performClick();
		Intent event = started(NewHdDetailActivity.class);
		assertEquals(1, event.getIntExtra("id", 0));
	}
}
