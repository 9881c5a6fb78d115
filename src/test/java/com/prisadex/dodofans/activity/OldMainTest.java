/*
 * Robolectric tests for the old main screen, MainActivity: its discover list and banners, the
 * bottom tabs, the update offer and the offline screen NetworkActivity. They use the MainAreaTest
 * helpers started, find, fragment and text, plus the two builders here. Both builders log in
 * member 1. oldMainOnTop first makes the ActivityManager report MainActivity as the top task,
 * which the update test uses.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.fragment.ExploreFragment;
import com.prisadex.dodofans.fragment.NewFaBuFragment;
import com.prisadex.dodofans.fragment.NewTwoMyFragment;
import com.prisadex.dodofans.utils.update.UpdateDialog;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the old main screen, its discover page, the offline screen and the update check. */
public class OldMainTest extends MainAreaTest {

	/**
	 * Logs in member 1 before MainActivity is built, so the screen starts with a session.
	 */
	private static Activity oldMain() {
		logIn(RuntimeEnvironment.getApplication(), 1);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The old main screen, which the phone reports as its running screen. */
	private static Activity oldMainOnTop() {
		// The one running task lists MainActivity as its top activity; it is set before the screen
		// is built, so it is in place when the screen starts.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		return oldMain();
	}

	@Test
	public void discoverShowsTheBannersAndTheLatestWorksPageByPage() throws Exception {
		Activity main = oldMain();
		final XListView list = (XListView) view(main, R.id.list);
		final LinearLayout dots = (LinearLayout) view(main, R.id.dotLayout);
		// header and footer rows around the works; six works to a page
		waitFor(() -> list.getAdapter().getCount() == 2 + 6 && dots.getChildCount() == 3
				&& list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.tv_content) != null);
		assertEquals("合唱小样", text(list.getChildAt(1), R.id.tv_content));
		// The footer is the last adapter row, at 7 when the count is 8; its "查看更多" view loads the
		// next page and brings the count to 2 + 9.
		int footer = list.getAdapter().getCount() - 1;
		find(list.getAdapter().getView(footer, null, list), "查看更多").performClick();
		waitFor(() -> list.getAdapter().getCount() == 2 + 9);

		// Position 1 is the first work, and it opens MediaWorkShowActivity with workId 14.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent work = started(MediaWorkShowActivity.class);
		assertEquals(14, work.getIntExtra("workId", 0));
	}

	@Test
	public void bannersOpenTheirEventOrWebPage() throws Exception {
		Activity main = oldMain();
		final ViewPager banners = (ViewPager) view(main, R.id.vp);
		// The pages must have a width before their order on screen can be read.
		waitFor(() -> banners.getAdapter() != null && banners.getChildCount() > 1 && banners.getChildAt(1).getWidth() > 0);
		// the pages from the left: the first banner leads to event 1, the second to a web page
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < banners.getChildCount(); i++) {
			pages.add(banners.getChildAt(i));
		}
		// ViewPager children are not kept in page order, so they are sorted by their left edge to
		// find the first and second banners.
		Collections.sort(pages, (a, b) -> a.getLeft() - b.getLeft());
		pages.get(0).findViewById(R.id.image).performClick();
		Intent event = started(EarthYouthActivity.class);
		assertEquals("1", event.getStringExtra("id"));
		pages.get(1).findViewById(R.id.image).performClick();
		// The second banner's web page is opened so its WebView's last loaded URL can be checked.
		Activity web = open(started(WebViewActivity.class));
		assertEquals("http://www.sample.example/news/1.html", shadowOf((WebView) view(web, R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void theBottomTabsSwitchToPublishingAndMine() throws Exception {
		Activity main = oldMain();
		// rb_phb shows the publishing fragment and rb_my the Mine fragment, titled "我的"; the wait
		// is for each fragment's view to exist.
		view(main, R.id.rb_phb).performClick();
		waitFor(() -> fragment(main, NewFaBuFragment.class) != null && fragment(main, NewFaBuFragment.class).getView() != null);
		view(main, R.id.rb_my).performClick();
		waitFor(() -> fragment(main, NewTwoMyFragment.class) != null && fragment(main, NewTwoMyFragment.class).getView() != null);
		assertEquals("我的", ((TextView) view(main, R.id.tv_title)).getText().toString());
		// The head picture in the Mine fragment starts the profile editor.
		fragment(main, NewTwoMyFragment.class).getView().findViewById(R.id.iv_head).performClick();
		started(MyPersonalDataActivity.class);
		view(main, R.id.rb_tj).performClick();
		waitFor(() -> fragment(main, ExploreFragment.class).isVisible());
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		// External storage is reported as mounted before the screen starts, so the download has a
		// place to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		oldMainOnTop();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		final Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) update.findViewById(R.id.dialog_remind_content_tv)).getText().toString().contains("新增作品搜索与精彩视频"));
		update.findViewById(R.id.dialog_remind_commit_btn).performClick();
		waitFor(() -> !update.isShowing());
		// The commit button downloads the update, closes the dialog and leaves its progress text
		// reading "下载完成".
		assertEquals("下载完成", ((TextView) update.findViewById(R.id.current_progress)).getText().toString());
	}

	@Test
	public void theOfflineScreenGoesOnOnlyWhenTheNetworkIsBack() throws Exception {
		Activity offline = Robolectric.buildActivity(NetworkActivity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so it can be put back later in the test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		view(offline, R.id.btn_refresh).performClick();
		assertEquals("网络不可用,请检查后重试", ShadowToast.getTextOfLatestToast());
		// With no active network the refresh shows a toast and keeps the offline screen open.
		assertFalse(offline.isFinishing());
		shadowOf(cm).setActiveNetworkInfo(online);
		view(offline, R.id.btn_refresh).performClick();
		// Once the network is back the refresh starts MainActivity and finishes the offline
		// screen.
		started(MainActivity.class);
		assertTrue(offline.isFinishing());
	}
}
