/*
 * Runs the super-baby contest flows against the stub backend's shared Data. A @Before step fakes a
 * connected Wi-Fi network, grants READ_PHONE_STATE and pushes activity 428's end time thirty days
 * ahead. The contest helper logs a member in, keeps the ActivityController in shown and waits for
 * the hot works. ranked picks a group in the kinds list and returns one ranking row, and rows
 * unwraps the header/footer adapter so indexes count data rows only. fill walks the whole
 * enrolment form, including the organisation picker and its result. Tests assert on screens,
 * toasts and the records written into data.
 */
package com.prisadex.dodofans.superbaby;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.ApplyActivity;
import com.prisadex.dodofans.activity.ApplyActivityTwo;
import com.prisadex.dodofans.activity.MediaWorkShowActivity;
import com.prisadex.dodofans.activity.NewHdActivity;
import com.prisadex.dodofans.activity.NewMainActivity;
import com.prisadex.dodofans.activity.SuperBabyActivity;
import com.prisadex.dodofans.activity.UpWorkActivity;
import com.prisadex.dodofans.fragment.HDFragment;
import com.prisadex.dodofans.model.SuperBabyHotResult;
import com.prisadex.dodofans.model.SuperbabyPhbResult;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.stub.Data;
import com.prisadex.dodofans.utils.other.MySharepreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the super-baby contest's lists, a contestant's page, enrolment, uploading a work, voting. */
public class SuperBabyTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The backend's live store; tests both seed it and read back what the app wrote.
	 */
	private final Data data = Backend.start().data;
	/**
	 * Set only by contest(), so the enrolment test can pause and resume the same contest screen.
	 */
	private ActivityController<SuperBabyActivity> shown;

	@Before
	public void onWifi() {
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// LocalDate.toString gives the yyyy-MM-dd form, thirty days after today.
		data.find("activities", "activityId", "428").addProperty("activityEndTime", LocalDate.now().plusDays(30).toString());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	private static View popup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Returns null when there is no popup or it has been dismissed, so waiting on a non-null
		// result waits for a shown popup.
		return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(id);
	}

	/** The rows the list's own adapter holds (an XListView wraps it between its header and footer). */
	private static Adapter rows(Activity activity, int id) {
		Adapter adapter = ((AdapterView<?>) view(activity, id)).getAdapter();
		// Without unwrapping, position 0 would be the header view rather than the first data row.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The contest with its hot works loaded. */
	private SuperBabyActivity contest(int memberId) throws Exception {
		logIn(app, memberId);
		shown = Robolectric.buildActivity(SuperBabyActivity.class).setup();
		SuperBabyActivity contest = shown.get();
		// Both the hot rows and a visible iv_bm are needed before the screen counts as loaded.
		waitFor(() -> rows(contest, R.id.xlv_hot).getCount() > 0 && view(contest, R.id.iv_bm).getVisibility() == View.VISIBLE);
		return contest;
	}

	/** The ranking of a group, chosen in the kinds list (0 is the hot works). */
	private static SuperbabyPhbResult.Entitis.Rows ranked(Activity contest, int kind, int place) throws Exception {
		AdapterView<?> kinds = (AdapterView<?>) view(contest, R.id.lv_horizon);
		// The kinds list must hold its five entries before a click; the click passes a null view
		// with the position as id.
		waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 5);
		kinds.performItemClick(null, kind, kind);
		// Waiting for more than place rows keeps getItem(place) in range.
		waitFor(() -> rows(contest, R.id.lv_phb).getCount() > place);
		return (SuperbabyPhbResult.Entitis.Rows) rows(contest, R.id.lv_phb).getItem(place);
	}

	@Test
	public void theContestOpensFromTheEventsTabWithItsHotWorksKindsAndRanking() throws Exception {
		logIn(app, 1);
		Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		((AbSlidingTabView) view(main, R.id.mAbSlidingTabView)).getViewPager().setCurrentItem(1);
		View tab = null;
		// Keeps the last HDFragment's view; if none is found, tab stays null and the lookup below
		// throws.
		for (Fragment f : ((NewMainActivity) main).getSupportFragmentManager().getFragments()) {
			tab = f instanceof HDFragment ? f.getView() : tab;
		}
		ListView events = (ListView) tab.findViewById(R.id.lv_hd);
		waitFor(() -> events.getAdapter().getCount() == 6);
		int row = 0;
		// Rows are built through the adapter's getView, so rows off screen are searched too; the
		// loop has no upper bound, so a missing title runs past the last row.
		while (!"第六届超级宝贝".equals(((TextView) events.getAdapter().getView(row, null, events).findViewById(R.id.tv_title)).getText().toString())) {
			row++;
		}
		events.performItemClick(null, row, row);
		Intent opened = nextStarted();
		assertEquals(SuperBabyActivity.class.getName(), opened.getComponent().getClassName());

		Activity contest = open(opened);
		waitFor(() -> rows(contest, R.id.xlv_hot).getCount() == 1);
		assertEquals("古诗朗诵", ((SuperBabyHotResult.Entitis.Rows) rows(contest, R.id.xlv_hot).getItem(0)).getWorksName());
		// the reciting group: equal votes, the earlier enrolment first
		assertEquals("阿宝", ranked(contest, 3, 1).getNick());
		// After ranked, row 0 is Bella, ahead of 阿宝 on equal votes.
		assertEquals("Bella", ((SuperbabyPhbResult.Entitis.Rows) rows(contest, R.id.lv_phb).getItem(0)).getNick());
		// layout_bottom stays hidden for member 1.
		assertEquals(View.GONE, view(contest, R.id.layout_bottom).getVisibility());
	}

	@Test
	public void aVoteOnAHotWorkUpdatesItsRowAndMovesTheRanking() throws Exception {
		SuperBabyActivity contest = contest(1);
		ListView hot = (ListView) view(contest, R.id.xlv_hot);
		// The row view is built from the adapter and its image clicked, which opens work 4.
		rows(contest, R.id.xlv_hot).getView(0, null, hot).findViewById(R.id.iv_content).performClick();
		Activity work = open(nextStarted());
		assertEquals(4, work.getIntent().getIntExtra("workId", 0));
		waitFor(() -> "投票 0".equals(text(work, R.id.tv_vote)));
		view(work, R.id.tv_vote).performClick();
		waitFor(() -> "已投票 1".equals(text(work, R.id.tv_vote)));
		// The contest's hot row picks up the vote count without being reopened.
		waitFor(() -> ((SuperBabyHotResult.Entitis.Rows) rows(contest, R.id.xlv_hot).getItem(0)).getVotedCount() == 1);

		// The single vote breaks the tie, so 阿宝 moves above Bella in group 3.
		SuperbabyPhbResult.Entitis.Rows first = ranked(contest, 3, 0);
		assertEquals("阿宝", first.getNick());
		assertEquals(1, first.getVotedCount());
	}

	/** Fills the enrolment form as a user does: name, sex, birthday, group, zone, organisation, phone. */
	private void fill(Activity apply, String phone) throws Exception {
		((TextView) view(apply, R.id.et_nick_name)).setText("小丽");
		view(apply, R.id.radioButton2).performClick();
		view(apply, R.id.layout_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is stored as month 05.
		picker.updateDate(2016, 4, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int layout : new int[] { R.id.layout_category, R.id.layout_zone }) {
			view(apply, layout).performClick();
			// Index 1 is picked next, so the popup must hold more than one item.
			waitFor(() -> popup(R.id.lvGroup) != null && ((ListView) popup(R.id.lvGroup)).getAdapter().getCount() > 1);
			((ListView) popup(R.id.lvGroup)).performItemClick(null, 1, 1);
		}
		view(apply, R.id.layout_organization).performClick();
		Intent pick = nextStarted();
		Activity organisations = open(pick);
		// The search text is set again on every check until exactly one organisation is listed.
		waitFor(() -> {
			((TextView) view(organisations, R.id.et_content)).setText("星光");
			return rows(organisations, R.id.lv_group) != null && rows(organisations, R.id.lv_group).getCount() == 1;
		});
		((ListView) view(organisations, R.id.lv_group)).performItemClick(null, 0, 0);
		view(organisations, R.id.right_textview).performClick();
		// Result code 220 is passed back to the form by hand, which fills et_organization.
		assertEquals(220, shadowOf(organisations).getResultCode());
		shadowOf(apply).receiveResult(pick, 220, shadowOf(organisations).getResultIntent());
		((TextView) view(apply, R.id.et_phone)).setText(phone);
	}

	@Test
	public void enrollingFromTheContestStoresTheContestant() throws Exception {
		// Member 4 is not yet enrolled, so iv_bm opens the enrolment form.
		SuperBabyActivity contest = contest(4);
		view(contest, R.id.iv_bm).performClick();
		Intent form = nextStarted();
		assertEquals(ApplyActivity.class.getName(), form.getComponent().getClassName());
		Activity apply = open(form);
		fill(apply, "13800000004");
		assertEquals("星光舞蹈学校", text(apply, R.id.et_organization));
		view(apply, R.id.tv_baocun).performClick();
		waitFor(apply::isFinishing);
		assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());

		JsonObject enrolled = data.find("contestants", "memberId", "4");
		// The first pick in category and zone (index 1) is stored as classId 2 and areaId 2, and
		// radioButton2 as gender 0.
		assertEquals("小丽 0 2016-05-01 2 2 星光舞蹈学校", enrolled.get("babyName").getAsString() + " " + enrolled.get("gender").getAsString()
				+ " " + enrolled.get("birthday").getAsString() + " " + enrolled.get("classId").getAsInt() + " "
				+ enrolled.get("areaId").getAsInt() + " " + enrolled.get("organization").getAsString());
		assertTrue(data.find("activities", "activityId", "428").getAsJsonArray("enrolled").contains(new JsonPrimitive(4)));
		// back on the contest, the button now uploads a work, and shows the way the first time
		shown.pause().resume();
		waitFor(() -> popup(R.id.iv_upload) != null);
		assertSentOverTls();
	}

	@Test
	public void anEmptyNameOrAnotherPhoneWithoutItsSmsCodeStopsTheEnrolment() throws Exception {
		JsonObject settings = new JsonObject();
		// Turns on phone verification for enrolment in the backend's configuration.
		settings.addProperty("v40.superbaby.enroll.verify.mobile", 1);
		data.root.add("configure", settings);
		logIn(app, 4);
		MySharepreferences.putInt(app, "mobiles", "mobiles", 1);
		Activity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
		// With an empty form, the save stops at the name check.
		view(apply, R.id.tv_baocun).performClick();
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());

		fill(apply, "13900000009");
		view(apply, R.id.tv_baocun).performClick();
		assertEquals("亲,手机号码改变,请填写验证码！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(apply, R.id.layout_yzm).getVisibility());
		view(apply, R.id.btn_getyzm).performClick();
		waitFor(() -> data.find("smsCodes", "mobile", "13900000009") != null);
		((TextView) view(apply, R.id.et_yzm)).setText("000000".equals(code()) ? "111111" : "000000");
		view(apply, R.id.tv_baocun).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code stores no contestant.
		assertNull(data.find("contestants", "memberId", "4"));

		((TextView) view(apply, R.id.et_yzm)).setText(code());
		view(apply, R.id.tv_baocun).performClick();
		waitFor(apply::isFinishing);
		assertEquals("13900000009", data.find("contestants", "memberId", "4").get("phone").getAsString());
	}

	private String code() {
		// Reads the code the stub backend recorded for that phone.
		return data.find("smsCodes", "mobile", "13900000009").get("code").getAsString();
	}

	@Test
	public void aContestantUploadsAVideoWorkThatJoinsTheHotList() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("java.io.tmpdir"), "sdcard"));
		File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/moon.mp4");
		video.getParentFile().mkdirs();
		// A 30000-byte file stands for the video; the MediaInfo gives it a 60000 ms duration and
		// no preparation delay.
		byte[] bytes = new byte[30000];
		Arrays.fill(bytes, (byte) 3);
		Files.write(video.toPath(), bytes);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));

		// Member 6 is already enrolled, so the upload popup shows without an enrolment.
		SuperBabyActivity contest = contest(6);
		waitFor(() -> popup(R.id.iv_upload) != null);
		popup(R.id.iv_upload).performClick();
		popup(R.id.albums).performClick();
		Intent pick = nextStarted();
		// The album pick result is delivered by hand with the file's URI, which leads to the
		// UpWorkActivity intent.
		shadowOf(contest).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		Intent upload = nextStarted();
		assertEquals(UpWorkActivity.class.getName(), upload.getComponent().getClassName());
		Activity form = open(upload);
		// Category and zone are taken from member 6's enrolment.
		waitFor(() -> "朗诵".equals(text(form, R.id.tv_category)) && "上海".equals(text(form, R.id.tv_zone)));
		view(form, R.id.tv_save).performClick();
		assertEquals("作品名不能为空！", ShadowToast.getTextOfLatestToast());

		((TextView) view(form, R.id.et_work_name)).setText("月光曲");
		Thread.sleep(600); // the form refuses a second tap within half a second of the last one
		view(form, R.id.tv_save).performClick();
		waitFor(form::isFinishing);
		assertTrue(ShadowToast.showedToast("作品上传成功!"));
		JsonObject work = data.find("works", "worksName", "月光曲");
		// The stored work belongs to member 6 in class 3 and is flagged as a contest work; its
		// "parts" record has action 3.
		assertEquals("6 3 1", work.get("memberId").getAsInt() + " " + work.get("classId").getAsInt() + " "
				+ work.get("isSuperBabyWorks").getAsInt());
		assertEquals(3, data.find("parts", "worksId", work.get("worksId").getAsString()).get("action").getAsInt());
		// The contest's hot list grows from one work to two.
		waitFor(() -> rows(contest, R.id.xlv_hot).getCount() == 2);
	}

	@Test
	public void anUploadWithoutEnrolmentIsRefused() throws Exception {
		logIn(app, 1);
		// Member 1 has no enrolment, so the form shows the refusal toast and keeps its category
		// placeholder.
		Activity form = Robolectric.buildActivity(UpWorkActivity.class).setup().get();
		waitFor(() -> "您还没有报名超级宝贝".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("请选择上传类别", text(form, R.id.tv_category));
	}

	@Test
	public void aContestantsPageIsFollowedAndItsOwnerTakesAWorkOut() throws Exception {
		SuperBabyActivity contest = contest(5);
		ListView hot = (ListView) view(contest, R.id.xlv_hot);
		rows(contest, R.id.xlv_hot).getView(0, null, hot).findViewById(R.id.iv_head).performClick();
		Activity page = open(nextStarted());
		// Member 5 sees contestant SB0002, 阿宝, with 0 votes and 35 plays, and no owner button.
		waitFor(() -> "SB0002".equals(text(page, R.id.tv_code)) && "关注".equals(text(page, R.id.btn_gz)));
		assertEquals("阿宝 0 35", text(page, R.id.tv_name) + " " + text(page, R.id.tv_ticketnum) + " " + text(page, R.id.tv_playnum));
		assertEquals(View.GONE, view(page, R.id.right_textview).getVisibility());
		view(page, R.id.btn_gz).performClick();
		// The follow shows up as member 3 among member 5's idols.
		waitFor(() -> data.find("members", "memberId", "5").getAsJsonArray("idols").contains(new JsonPrimitive(3)));

		logIn(app, 3);
		// Logged in as member 3, the owner, the page shows right_textview and one work.
		Activity mine = Robolectric.buildActivity(NewHdActivity.class, new Intent(app, NewHdActivity.class).putExtra("memberId", 3))
				.setup().get();
		waitFor(() -> view(mine, R.id.right_textview).getVisibility() == View.VISIBLE && rows(mine, R.id.lv_work).getCount() == 1);
		view(mine, R.id.right_textview).performClick();
		ListView works = (ListView) view(mine, R.id.lv_work);
		// The row is built after the tap, so it carries the delete icon's new visibility.
		View row = rows(mine, R.id.lv_work).getView(0, null, works);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_delete).getVisibility());
		row.findViewById(R.id.iv_delete).performClick();
		// Confirming in the popup removes work 4 from the data and empties the list, while the
		// page stays open.
		popup(R.id.tv_sure).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(data.find("works", "worksId", "4"));
		waitFor(() -> rows(mine, R.id.lv_work).getCount() == 0);
		assertFalse(mine.isFinishing());
	}
}
