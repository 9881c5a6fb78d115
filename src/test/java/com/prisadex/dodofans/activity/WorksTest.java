/*
 * Tests a work's page, MediaWorkShowActivity, and the screens it leads to: praise, votes, parts
 * and playback, comments and replies, gifts and their ranking, and reports. openWork() opens the
 * page as a list would and waits for the given title, so later checks see loaded data. row()
 * builds a fresh row from an adapter, so rows can be checked whether or not they are laid out.
 * chooseReportKind() and giftPicker() poll until their popups hold loaded data. After each action
 * the test checks the screen, the toast, the stub backend's data, or the result passed back with
 * receiveResult.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.observer.Model;
import com.prisadex.dodofans.play.PlayActivity;
import com.prisadex.dodofans.stub.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-14: a work's page, its comments, gifts and reports. */
public class WorksTest extends AppTest {

	/**
	 * The application serves as the context for the intents the tests build themselves.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens a work's page as the lists do, and waits for its detail. */
	private Activity openWork(int workId, String title) throws Exception {
		Activity page = open(new Intent(app, MediaWorkShowActivity.class).putExtra("workId", workId));
		waitFor(() -> title.equals(text(page, R.id.tv_title)));
		return page;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	private static String toast() {
		// String.valueOf turns a missing toast into the text "null", so contains() on it does not
		// throw.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private static View row(AdapterView<?> list, int position) {
		// Passing a null convertView makes the adapter inflate a new row for any position, even
		// one that is off screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static JsonObject member(int memberId) {
		// Member ids are stored as strings in the data, so the number is turned into text before
		// the lookup.
		return Backend.start().data.find("members", "memberId", "" + memberId);
	}

	/** Picks the first report kind in the drop-down once the kinds have loaded, and agrees to the terms. */
	private static void chooseReportKind(Activity report) throws Exception {
		// The whole opening is retried, because the kinds load later; each try opens a new popup.
		// performItemClick returns true only when a click listener is set, so the poll also waits
		// for that.
		waitFor(() -> {
			view(report, R.id.layout_type).performClick();
			ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.lvGroup);
			return kinds.getAdapter().getCount() > 0 && kinds.performItemClick(null, 0, 0);
		});
		((android.widget.CheckBox) view(report, R.id.rb_check)).setChecked(true);
	}

	@Test
	public void aWorkShowsItsPartsCommentsAndOtherWorksAndPlays() throws Exception {
		logIn(app, 4);
		Activity page = openWork(2, "天鹅湖片段");
		assertEquals("星星", text(page, R.id.tv_name));
		assertEquals("评论 (2)", text(page, R.id.tv_comment_num));
		AdapterView<?> others = (AdapterView<?>) view(page, R.id.gv_other);
		assertEquals("街舞少年", ((TextView) row(others, 0).findViewById(R.id.tv_content)).getText().toString());

		view(page, R.id.tv_praise).performClick();
		waitFor(() -> "已赞".equals(text(page, R.id.tv_praise)));
		// The praise field must now contain member 4, who is logged in.
		assertTrue(Backend.start().data.find("works", "worksId", "2").get("praise").toString().contains("4"));

		AdapterView<?> parts = (AdapterView<?>) view(page, R.id.lv_parts);
		// The page lists three parts: position 1 opens a picture viewer showing 1 of 1, and
		// position 2 starts PlayActivity.
		waitFor(() -> parts.getAdapter().getCount() == 3);
		row(parts, 1).findViewById(R.id.iv_video).performClick();
		Activity pictures = open(nextStarted());
		assertEquals("1/1", text(pictures, R.id.indicator));

		row(parts, 2).findViewById(R.id.iv_video).performClick();
		Intent play = nextStarted();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		VideoView video = (VideoView) view(open(play), R.id.video_view);
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/upload/video/2.mp4"));
	}

	@Test
	public void votingForASuperBabyWorkCountsOnceAndTellsTheLists() throws Exception {
		logIn(app, 1);
		Activity page = openWork(4, "古诗朗诵");
		assertEquals("投票 0", text(page, R.id.tv_vote));
		view(page, R.id.tv_vote).performClick();
		waitFor(() -> "已投票 1".equals(text(page, R.id.tv_vote)));
		// Model.ticket reflects the vote, so that lists observing it can update.
		assertEquals(1, Model.ticket);
		view(page, R.id.tv_vote).performClick();
		// A second press changes nothing; reopening the work still shows one vote, read back from
		// the backend.
		assertEquals("已投票 1", text(openWork(4, "古诗朗诵"), R.id.tv_vote));
	}

	@Test
	public void aVisitorIsAskedToLogInBeforePraising() throws Exception {
		// No one is logged in here, so praising shows a dialog and the work keeps its single
		// praise.
		Activity page = openWork(1, "小星星");
		view(page, R.id.tv_praise).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, Backend.start().data.find("works", "worksId", "1").getAsJsonArray("praise").size());
	}

	@Test
	public void aLocalVideoPlaysAndAMissingOneClosesThePlayer() throws Exception {
		Activity player = open(new Intent(app, PlayVideoActivity.class).putExtra("video_path_key", "/sdcard/a.mp4"));
		assertEquals("/sdcard/a.mp4", shadowOf((VideoView) view(player, R.id.video_view)).getVideoPath());
		// Without video_path_key the player finishes at once.
		assertTrue(open(new Intent(app, PlayVideoActivity.class)).isFinishing());
	}

	@Test
	public void aPostedCommentShowsOnThePageAndInTheCommentList() throws Exception {
		logIn(app, 4);
		Activity page = openWork(2, "天鹅湖片段");
		view(page, R.id.btn_comment).performClick();
		Intent write = nextStarted();
		Activity comment = open(write);
		TextView send = (TextView) view(comment, R.id.right_textview);
		((TextView) view(comment, R.id.et_content)).setText("你是垃圾");
		send.performClick();
		// The first text is refused with a 不文明 toast and the screen stays open; the second is
		// accepted and the screen finishes with result code 1.
		waitFor(() -> toast().contains("不文明"));
		assertFalse(comment.isFinishing());
		((TextView) view(comment, R.id.et_content)).setText("太美了");
		send.performClick();
		waitFor(comment::isFinishing);
		assertEquals(1, shadowOf(comment).getResultCode());

		// Robolectric does not deliver results between activities, so the comment's result is
		// handed to the page by hand.
		shadowOf(page).receiveResult(write, 1, shadowOf(comment).getResultIntent());
		waitFor(() -> "评论 (3)".equals(text(page, R.id.tv_comment_num)));
		view(page, R.id.tv_comment_num).performClick();
		Activity list = open(nextStarted());
		AdapterView<?> remarks = (AdapterView<?>) view(list, R.id.lv_remark);
		waitFor(() -> remarks.getAdapter().getCount() == 3);
		// The new comment appears first, taking the count from 2 to 3.
		assertEquals("太美了", ((TextView) row(remarks, 0).findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void aCommentIsRepliedToAndReported() throws Exception {
		logIn(app, 4);
		view(openWork(2, "天鹅湖片段"), R.id.tv_allcomment).performClick();
		Activity all = open(nextStarted());
		AdapterView<?> comments = (AdapterView<?>) view(all, R.id.lv_allcomment);
		waitFor(() -> comments.getAdapter().getCount() == 2);
		assertEquals("(1)", text(all, R.id.tv_hotnum));
		// Position 1 holds 跳得真美！, the comment that is replied to and reported.
		View first = row(comments, 1);
		assertEquals("跳得真美！", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());

		first.findViewById(R.id.tv_reply).performClick();
		Activity reply = open(nextStarted());
		waitFor(() -> "(1)".equals(text(reply, R.id.tv_allnum)));
		view(reply, R.id.et_comment).performClick();
		// Sending with an empty reply field is refused with a toast before anything is posted.
		view(reply, R.id.btn_reply).performClick();
		assertEquals("评论不能为空", toast());
		((TextView) view(reply, R.id.et_content)).setText("同感");
		view(reply, R.id.btn_reply).performClick();
		waitFor(() -> "(2)".equals(text(reply, R.id.tv_allnum)));

		first.findViewById(R.id.tv_jb).performClick();
		Activity report = open(nextStarted());
		waitFor(() -> "0次举报".equals(text(report, R.id.tv_jb)));
		view(report, R.id.btn_submit).performClick();
		// Submitting before a kind is chosen is refused.
		assertEquals("请选择举报分类", toast());
		chooseReportKind(report);
		view(report, R.id.btn_submit).performClick();
		waitFor(report::isFinishing);
		assertEquals("评论举报成功", toast());
		com.google.gson.JsonArray reports = Backend.start().data.array("reports");
		assertEquals(104, reports.get(reports.size() - 1).getAsJsonObject().get("action").getAsInt());
	}

	@Test
	public void aReplyPostedAfterMoreRepliesWereLoadedShowsEachReplyOnce() throws Exception {
		logIn(app, 4);
		// Adds 8 copies of remark 3 with ids 300 to 307, so the comment has 9 replies: the first
		// page shows 8, and the ninth comes only when more are loaded.
		for (int i = 0; i < 8; i++) {
			JsonObject more = Backend.start().data.find("remarks", "remarkId", "3").deepCopy();
			more.addProperty("remarkId", 300 + i);
			Backend.start().data.array("remarks").add(more);
		}
		view(openWork(2, "天鹅湖片段"), R.id.tv_allcomment).performClick();
		Activity all = open(nextStarted());
		AdapterView<?> comments = (AdapterView<?>) view(all, R.id.lv_allcomment);
		waitFor(() -> comments.getAdapter().getCount() == 2);
		row(comments, 1).findViewById(R.id.tv_reply).performClick();
		Activity reply = open(nextStarted());
		AdapterView<?> replies = (AdapterView<?>) view(reply, R.id.lv_allreply);
		waitFor(() -> "(9)".equals(text(reply, R.id.tv_allnum)) && replies.getAdapter().getCount() == 8);
		// footerRefreshing is called by reflection to act as the pull-up that loads the next page.
		ReflectionHelpers.callInstanceMethod(view(reply, R.id.lv_refresh), "footerRefreshing"); // pulled up
		waitFor(() -> replies.getAdapter().getCount() == 9);
		view(reply, R.id.et_comment).performClick();
		((TextView) view(reply, R.id.et_content)).setText("同感");
		view(reply, R.id.btn_reply).performClick();
		waitFor(() -> "(10)".equals(text(reply, R.id.tv_allnum)));
		// After the reply the count reads 10, yet the list holds 8 rows, the first page reloaded,
		// rather than nine rows with the new reply added on top, so no reply is listed twice.
		assertEquals(8, replies.getAdapter().getCount());
	}

	@Test
	public void giftCommentsAreListed() throws Exception {
		Activity gifts = open(new Intent(app, AllGiftCommentActivity.class).putExtra("refld", "1"));
		waitFor(() -> "(1)".equals(text(gifts, R.id.tv_allnum)));
		assertSentOverTls();
	}

	/** Opens the gift picker of the page and waits for the balance. */
	private static View giftPicker(Activity page, String balance) throws Exception {
		view(page, R.id.tv_gift).performClick();
		// A one-element array lets the lambda hand the popup's view out of the poll.
		View[] picker = new View[1];
		waitFor(() -> {
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			picker[0] = popup == null ? null : popup.getContentView();
			// The popup alone is not enough: the poll also waits until the balance text reads 余额：
			// plus the amount plus 多粉币.
			return picker[0] != null && popup.isShowing()
					&& ("余额：" + balance + "多粉币").equals(((TextView) picker[0].findViewById(R.id.tv_balance)).getText().toString());
		});
		return picker[0];
	}

	private static void give(View picker, int kind) {
		// kind is the gift's position in the grid; its icon is tapped to select it before sending.
		row((AdapterView<?>) picker.findViewById(R.id.gv_gift), kind).findViewById(R.id.iv_gift).performClick();
		picker.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void aGiftIsPaidFromTheWalletAndAFlowerIsFreeOnceADay() throws Exception {
		logIn(app, 1);
		Activity page = openWork(2, "天鹅湖片段");
		give(giftPicker(page, "100"), 1);
		waitFor(() -> "赠送成功".equals(toast()));
		// Gift 1 costs 10 coins here: 100 falls to 90.
		assertEquals(90, member(1).get("dfb").getAsInt());

		// A flower, gift 0, is free: the balance stays 90 and the gift list reaches 4 entries,
		// while a second flower on the same day is refused.
		give(giftPicker(page, "90"), 0);
		waitFor(() -> Backend.start().data.array("gifts").size() == 4);
		give(giftPicker(page, "90"), 0);
		waitFor(() -> toast().contains("送过鲜花"));
	}

	@Test
	public void aGiftDearerThanTheBalanceIsRefused() throws Exception {
		logIn(app, 3);
		// Member 3 holds 5 coins, fewer than the 10 that gift 1 costs, so the gift is refused and
		// the balance stays 5.
		give(giftPicker(openWork(2, "天鹅湖片段"), "5"), 1);
		assertEquals("多粉币余额不足", toast());
		assertEquals(5, member(3).get("dfb").getAsInt());
	}

	@Test
	public void theGiftRankingListsGiversAndLeadsBackToThePicker() throws Exception {
		logIn(app, 4);
		Activity page = openWork(2, "天鹅湖片段");
		view(page, R.id.tv_giftrank).performClick();
		Intent ranking = nextStarted();
		Activity rank = open(ranking);
		AdapterView<?> givers = (AdapterView<?>) view(rank, R.id.lv_gift);
		waitFor(() -> givers.getAdapter().getCount() == 2 && "50".equals(text(rank, R.id.tv_dfb_num)));
		assertEquals("阿宝", ((TextView) row(givers, 0).findViewById(R.id.tv_name)).getText().toString());
		// 阿宝's row, with coins and no flowers, scrolled on to the next giver shows that giver's flower
		View reused = givers.getAdapter().getView(1, row(givers, 0), givers);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_flower_num).getVisibility());
		view(rank, R.id.btn_send).performClick();
		// Result 333 sends the page back to its gift picker; member 4's balance shows 0.
		assertEquals(333, shadowOf(rank).getResultCode());
		shadowOf(page).receiveResult(ranking, 333, null);
		giftPicker(page, "0");
	}

	@Test
	public void aWorkIsReportedOnce() throws Exception {
		logIn(app, 4);
		Activity page = openWork(2, "天鹅湖片段");
		view(page, R.id.tv_report).performClick();
		Intent reporting = nextStarted();
		Activity report = open(reporting);
		assertEquals("天鹅湖片段", text(report, R.id.tv_title));
		chooseReportKind(report);
		view(report, R.id.btn_submit).performClick();
		waitFor(report::isFinishing);
		// The report's result is handed back by hand so that the page marks the work as reported.
		shadowOf(page).receiveResult(reporting, 1, shadowOf(report).getResultIntent());
		assertEquals("已举报", text(page, R.id.tv_report));

		// Reopening the same intent and submitting again is refused by the backend.
		Activity again = open(reporting);
		chooseReportKind(again);
		view(again, R.id.btn_submit).performClick();
		waitFor(() -> "您已经举报过了".equals(toast()));
	}

	@Test
	public void theOlderWorksReportShowsTheOwner() throws Exception {
		// The older report screen takes the work id as a string, and the wait on fans count 3
		// shows that the owner's data has loaded.
		Activity report = open(new Intent(app, WorksReportActivity.class).putExtra("id", "2"));
		waitFor(() -> "3".equals(text(report, R.id.tv_fansnum)));
		assertEquals("星星", text(report, R.id.tv_name));
	}
}
