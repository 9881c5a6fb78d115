/*
 * Exercises the event pages against the stub Backend. EarthYouthActivity takes praise, comments,
 * SMS-code enrolment and the publishing of a work. The older HuoDongDetailActivity is reached from
 * DaoHangActivity and leads on to reports, enrolment ranking, works and report pages. The tests
 * also cover the HDActivity home with its banner, and MyNewHdActivity, which lists event works by
 * event. Local helpers start an activity with an optional id extra, check the class of the next
 * started intent, and click items of a ListView or GridView; row, text and type come from
 * EventsTest.
 */
package com.prisadex.dodofans.events;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.ActivityCommentActivity;
import com.prisadex.dodofans.activity.ActivityReportActivity;
import com.prisadex.dodofans.activity.DaoHangActivity;
import com.prisadex.dodofans.activity.EarthYouthActivity;
import com.prisadex.dodofans.activity.HDActivity;
import com.prisadex.dodofans.activity.HDBMActivity;
import com.prisadex.dodofans.activity.HDListActivity;
import com.prisadex.dodofans.activity.HuoDongDetailActivity;
import com.prisadex.dodofans.activity.HuoDongFaBuAcitvity;
import com.prisadex.dodofans.activity.MyNewHdActivity;
import com.prisadex.dodofans.activity.ReportingActivity;
import com.prisadex.dodofans.activity.WorksPrefectureActivity;
import com.prisadex.dodofans.model.SyDaoHangResult;
import com.prisadex.dodofans.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.prisadex.dodofans.events.EventsTest.row;
import static com.prisadex.dodofans.events.EventsTest.text;
import static com.prisadex.dodofans.events.EventsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17 (an event's page in its three generations) and job 19's event works. */
public class EventPageTest extends AppTest {

	private static <T extends Activity> T start(Class<T> type, String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// A null id starts the activity without an id extra; otherwise the id goes in as a String
		// extra.
		return Robolectric.buildActivity(type, id == null ? intent : intent.putExtra("id", id)).setup().get();
	}

	private static Intent started(Class<?> expected) throws Exception {
		Intent intent = nextStarted();
		// Fails unless the next started screen is the expected class, compared by full class name.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void clickItem(AdapterView<?> list, int position) {
		// A ListView row is laid out and fetched through EventsTest.row; for any other AdapterView
		// the child at the position is used, so that view must already be laid out and start at
		// position 0.
		list.performItemClick(list instanceof ListView ? row((ListView) list, position) : list.getChildAt(position), position, position);
	}

	@Test
	public void theV50PageRanksWorksTakesPraiseAndComments() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 2);
		final EarthYouthActivity page = start(EarthYouthActivity.class, "1");
		final ListView rank = (ListView) view(page, R.id.lv_rank);
		// Waits for both the ranked works and the praise count 赞 2.
		waitFor(() -> rank.getAdapter().getCount() == 2 && "赞 2".equals(text(page, R.id.tv_praise)));
		assertEquals("天鹅湖片段", ((TextView) row(rank, 0).findViewById(R.id.textView_names)).getText().toString());

		view(page, R.id.tv_praise).performClick();
		// Praising as member 2 raises the count to 3 and marks it as already praised.
		waitFor(() -> "已赞 3".equals(text(page, R.id.tv_praise)));

		type(page, R.id.et_comment, "加油！");
		view(page, R.id.btn_comment).performClick();
		// The success toast is the signal that the comment was stored before the full list is
		// opened.
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		view(page, R.id.tv_allcomment).performClick();
		Activity comments = open(started(ActivityCommentActivity.class));
		final ListView all = (ListView) view(comments, R.id.lv_allcomment);
		// Four comments are listed, with the new one first.
		waitFor(() -> all.getAdapter().getCount() == 4);
		assertEquals("(4)", text(comments, R.id.tv_allnum));
		assertEquals("加油！", ((TextView) row(all, 0).findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void enrollingOnTheV50PageNeedsTheCodeSentToThePhone() throws Exception {
		// Moves the event's end date 30 days past today, so enrolment stays open whatever day the
		// test runs.
		Backend.start().data.find("activities", "activityId", "1").addProperty("activityEndTime",
				java.time.LocalDate.now().plusDays(30).toString());
		logIn(RuntimeEnvironment.getApplication(), 4);
		final EarthYouthActivity page = start(EarthYouthActivity.class, "1");
		waitFor(() -> !text(page, R.id.tv_title).isEmpty());
		type(page, R.id.et_phone, "13800000004");
		view(page, R.id.btn_code).performClick();
		// The stub keeps the code sent to each mobile; the test reads it in order to enter first a
		// wrong code and then the right one.
		waitFor(() -> Backend.start().data.find("smsCodes", "mobile", "13800000004") != null);
		String sent = Backend.start().data.find("smsCodes", "mobile", "13800000004").get("code").getAsString();
		// Any value other than the sent code serves as the wrong one; if the sent code is 135790,
		// then 135791 is typed.
		type(page, R.id.et_code, sent.equals("135790") ? "135791" : "135790");
		view(page, R.id.btn_enroll).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(page, R.id.et_code, sent);
		view(page, R.id.btn_enroll).performClick();
		waitFor(() -> "已报名".equals(text(page, R.id.btn_enroll)));
		// Member 4 must now appear in event 1's enrolled array, checked as a substring of its JSON
		// text.
		assertTrue(Backend.start().data.find("activities", "activityId", "1").getAsJsonArray("enrolled").toString().contains("4"));
	}

	@Test
	public void aWorkIsPublishedForTheEvent() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		final EarthYouthActivity page = start(EarthYouthActivity.class, "1");
		waitFor(() -> !text(page, R.id.tv_title).isEmpty());
		view(page, R.id.tv_publish).performClick();
		Intent intent = started(HuoDongFaBuAcitvity.class);
		// The publish screen receives the event title under title_name.
		assertEquals("少儿舞蹈大赛", intent.getStringExtra("title_name"));
		Activity publish = open(intent);
		view(publish, R.id.iv_get_video).performClick();
		PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		choose.getContentView().findViewById(R.id.albums).performClick();
		String video = "/sdcard/demo/video/dance.mp4";
		// ShadowMediaPlayer is given a duration of 60000 ms for this path, so the picked video can
		// be read.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(video),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
		// The album picker was started for a result; it is answered with a file URI of the video.
		Intent picked = shadowOf(publish).getNextStartedActivityForResult().intent;
		shadowOf(publish).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file://" + video)));
		Intent release = nextStarted();
		// The release screen gets ifs 2, the event id as a string, and the path under the key
		// filPath.
		assertEquals(2, release.getExtras().getInt("ifs"));
		assertEquals("1", release.getExtras().getString("activityId"));
		assertEquals(video, release.getExtras().getString("filPath"));
	}

	@Test
	public void theOldEventPageShowsItsReportsWorksAndRanking() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 2);
		DaoHangActivity nav = start(DaoHangActivity.class, null);
		final GridView events = (GridView) view(nav, R.id.gv_activity);
		// Six events are listed, and the count shows as (6).
		waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() == 6);
		assertEquals("(6)", text(nav, R.id.tv_huo_num));
		int first = 0;
		// Scans the adapter items for activityId 1 rather than relying on the grid's order.
		while (((SyDaoHangResult.Entitis.Activities.Rows) events.getAdapter().getItem(first)).getActivityId() != 1) {
			first++;
		}
		events.performItemClick(null, first, first);
		Intent intent = started(HuoDongDetailActivity.class);
		assertEquals("1", intent.getStringExtra("id"));
		final Activity page = open(intent);
		final ListView reports = (ListView) view(page, R.id.lv_report);
		waitFor(() -> reports.getAdapter().getCount() == 2 && "少儿舞蹈大赛".equals(text(page, R.id.tv_title)));
		// Opening the second report loads its detail page, ending in report id 2, into the
		// WebView.
		clickItem(reports, 1);
		Activity live = open(started(ReportingActivity.class));
		assertEquals("http://www.sample.example/activity/phonereportdetail/2",
				shadowOf((android.webkit.WebView) view(live, R.id.webview)).getLastLoadedUrl());

		view(page, R.id.tv_enroll).performClick();
		final Activity ranking = open(started(HDBMActivity.class));
		// The ranking screen is ready once its text, the enrolled button state and its two works
		// have all loaded.
		waitFor(() -> "舞动童年".equals(text(ranking, R.id.tv_content)) && "已报名".equals(text(ranking, R.id.btn_bm))
				&& ((GridView) view(ranking, R.id.gv_work)).getAdapter().getCount() == 2);

		view(page, R.id.tv_works).performClick();
		final Activity works = open(started(WorksPrefectureActivity.class));
		waitFor(() -> "(2)".equals(text(works, R.id.tv_num)));
		final GridView grid = (GridView) view(works, R.id.gv_activity);
		// Waits for the loading dialog to close and keeps it, so that the refresh below can be
		// recognised by a new dialog.
		waitFor(() -> grid.getAdapter().getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
		final android.app.Dialog loaded = ShadowDialog.getLatestDialog();
		// headerRefreshing is called by reflection to act as a pull-down refresh.
		ReflectionHelpers.callInstanceMethod(view(works, R.id.lv_activity), "headerRefreshing"); // pulled down
		waitFor(() -> ShadowDialog.getLatestDialog() != loaded && !ShadowDialog.getLatestDialog().isShowing());
		// After the refresh there are still two works, not four, so the refresh replaces the rows
		// instead of appending to them.
		assertEquals(2, grid.getAdapter().getCount());

		view(page, R.id.tv_report).performClick();
		final Activity report = open(started(ActivityReportActivity.class));
		waitFor(() -> "少儿舞蹈大赛".equals(text(report, R.id.tv_title)));
	}

	@Test
	public void theOldEventsHomeOpensARecommendedEvent() throws Exception {
		final HDActivity home = start(HDActivity.class, null);
		final ListView list = (ListView) view(home, R.id.lv_hd);
		// Four recommended events, with the featured event's name shown.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4
				&& "少儿舞蹈大赛".equals(text(home, R.id.tv_name)));
		android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) view(home, R.id.vp);
		// Clicks the image on the banner page at child index 1, which must open event 420.
		banner.getChildAt(1).findViewById(R.id.image).performClick();
		assertEquals("420", started(HuoDongDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void myEventWorksByEventAndTheWayToEvents() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		final Activity mine = start(MyNewHdActivity.class, null);
		final GridView works = (GridView) view(mine, R.id.gv_hd);
		final AdapterView<?> kinds = (AdapterView<?>) view(mine, R.id.lv_horizon);
		// Three event kinds run along the top, and one work is shown at first.
		waitFor(() -> works.getAdapter().getCount() == 1 && kinds.getAdapter() != null && kinds.getAdapter().getCount() == 3);
		// The kind at position 2 has no works, so the watch layout appears; its button opens the
		// full list of six events.
		kinds.performItemClick(null, 2, 2);
		waitFor(() -> works.getAdapter().getCount() == 0 && view(mine, R.id.layout_watch).isShown());
		view(mine, R.id.btn_watch).performClick();
		final ListView events = (ListView) view(open(started(HDListActivity.class)), R.id.lv_hd);
		waitFor(() -> events.getAdapter().getCount() == 6);
	}
}
