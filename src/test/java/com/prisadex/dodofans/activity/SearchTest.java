/*
 * Robolectric tests drive the search screen opened from the main screen's search icon, and the
 * older SearchAllActivity, against the stub backend's data. search() opens the screen and waits
 * for the hot-word grid. searchFor() types a word, presses search and waits for the search to
 * settle. Each test then checks counts, order, the history list and the extra that a clicked row
 * puts on the intent it starts.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.view.MyGridView;
import com.prisadex.dodofans.view.MyListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 10: search from the main screen, and the old search. */
public class SearchTest extends MainAreaTest {

	/**
	 * Opens the main screen as member 1, taps its search icon and opens the activity that tap
	 * started; it returns only once the hot-word grid has rows, so the first-row check below does
	 * not race the load.
	 */
	private static Activity search() throws Exception {
		Activity main = mainScreen(1);
		view(main, R.id.iv_search).performClick();
		Activity search = open(nextStarted());
		final MyGridView hot = (MyGridView) view(search, R.id.gv_hot);
		waitFor(() -> hot.getChildCount() > 0);
		return search;
	}

	private static ListView searchFor(Activity search, String word) throws Exception {
		((EditText) view(search, R.id.et_search)).setText(word);
		view(search, R.id.tv_search).performClick();
		final ListView results = (ListView) view(search, R.id.lv_search);
		// The search button being clickable again is not enough on its own: a word with no matches
		// shows layout_search_null instead of rows, so waiting for rows alone would never end for
		// a word like 魔术.
		waitFor(() -> view(search, R.id.tv_search).isClickable()
				&& (results.getChildCount() > 0 || view(search, R.id.layout_search_null).getVisibility() == View.VISIBLE));
		return results;
	}

	@Test
	public void aWordFindsTheMatchingWorksOnlyAndOpensOne() throws Exception {
		Activity search = search();
		// the most searched word first
		assertEquals("舞蹈", text(((MyGridView) view(search, R.id.gv_hot)).getChildAt(0), R.id.tv_content));

		ListView results = searchFor(search, "天鹅");
		// lv_refresh is shown when there are matches and hidden when there are none, as the
		// empty-word test checks.
		assertEquals(View.VISIBLE, view(search, R.id.lv_refresh).getVisibility());
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("小天鹅", text(results.getChildAt(0), R.id.textView_names));
		assertEquals("天鹅湖片段", text(results.getChildAt(1), R.id.textView_names));
		// the word is kept in the history
		assertEquals("天鹅", text(((ListView) view(search, R.id.lv_history)).getChildAt(0), R.id.tv_history));

		// Position 1 is the second row, 天鹅湖片段, so the work page must receive workId 2.
		results.performItemClick(results.getChildAt(1), 1, 0);
		Intent work = started(MediaWorkShowActivity.class);
		assertEquals(2, work.getIntExtra("workId", 0));
	}

	@Test
	public void eventsAndOrganisationsAreFoundAndOpened() throws Exception {
		Activity search = search();
		ListView results = searchFor(search, "舞蹈");
		// One word yields mixed rows here: row 0 is event 1 and row 1 is organisation 2, and each
		// row starts a different screen with a differently named extra.
		assertEquals(2, results.getAdapter().getCount());
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent event = started(NewHdDetailActivity.class);
		assertEquals(1, event.getIntExtra("id", 0));
		results.performItemClick(results.getChildAt(1), 1, 0);
		Intent organisation = started(YphShowActivity.class);
		assertEquals(2, organisation.getIntExtra("organizationId", 0));
	}

	@Test
	public void anEmptyWordIsRefusedAndAnUnknownOneFindsNothing() throws Exception {
		Activity search = search();
		// The search button is pressed while the field is still empty, before searchFor has typed
		// anything.
		view(search, R.id.tv_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		searchFor(search, "魔术");
		assertEquals(View.VISIBLE, view(search, R.id.layout_search_null).getVisibility());
		assertEquals(View.GONE, view(search, R.id.lv_refresh).getVisibility());
	}

	@Test
	public void theOldSearchFindsMembersAndChannels() throws Exception {
		// Logging in as member 1 matters because the 已关注 and 已订阅 labels further down depend on who
		// is searching.
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity search = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
		final MyListView recommended = (MyListView) view(search, R.id.lv_tj);
		waitFor(() -> recommended.getChildCount() > 0);
		// the most subscribed channel first
		assertEquals("星星舞蹈", text(recommended.getChildAt(0), R.id.tv_name));
		assertEquals("2人订阅", text(recommended.getChildAt(0), R.id.tv_subscibenum));

		((EditText) view(search, R.id.et_search)).setText("星星");
		view(search, R.id.btn_search).performClick();
		final MyListView members = (MyListView) view(search, R.id.lv_member);
		waitFor(() -> members.getChildCount() > 0);
		// the work 小星星, the channel 星星舞蹈 and the member 星星, whom this member follows
		assertEquals("共搜索到3个结果", ((TextView) view(search, R.id.tv_content)).getText().toString());
		assertEquals(1, ((MyListView) view(search, R.id.lv_works)).getAdapter().getCount());
		assertEquals("已关注", text(members.getChildAt(0), R.id.btn_gz));
		assertEquals("已订阅", text(((MyListView) view(search, R.id.lv_channel)).getChildAt(0), R.id.btn_sub));
		members.performItemClick(members.getChildAt(0), 0, 0);
		Intent member = started(MemberActivity.class);
		// Member 2 is the member 星星 shown in the first row of lv_member.
		assertEquals(2, member.getIntExtra("memberId", 0));
	}
}
