/*
 * Robolectric tests for the member's own screens: the home and profile editor, new avatar and
 * background pictures through the crop screen, viewing history, favourites, likes, reports, sent
 * comments and the prompt a logged-out user gets. Most tests log in member 1, build or open
 * activities, click views and wait for text the screens load from the test Backend. They then
 * check the screen and the records in Backend.start().data. The started-activity queue of the
 * application shadow is shared, so nextStarted is read right after the click that starts the
 * wanted screen. The crop helper walks CropImage through its pick and cut steps and returns the
 * result intent, which the caller passes back to the screen that asked.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.utils.cache.CropImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30 and 31: my home and profile; my history, favourites, likes, reports and comments. */
public class MeTest extends AppTest {

	/**
	 * Reads the member record straight from the backend data, so a test can check what a screen
	 * saved; for example, member(1).get("location") gives the region after the profile is edited.
	 */
	private static JsonObject member(int id) {
		return Backend.start().data.find("members", "memberId", "" + id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/**
	 * A fresh row is built through the adapter with a null convert view, so the check reads what
	 * the adapter binds for that position whether or not the ListView has laid that row out.
	 */
	private static TextView row(ListView list, int position, int id) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	/** The crop screen as the user goes through it: a photo picked from the album, cropped, handed back. */
	private static Intent crop(Intent request, boolean askFirst) throws Exception {
		// CropImage is built from the caller's own request intent, so it sees the same extras,
		// such as the "type" the background path sets to 1.
		Activity crop = Robolectric.buildActivity(CropImage.class, request).setup().get();
		// Only the avatar path passes true: it picks item 1 of the dialog CropImage shows first,
		// while the background path goes straight to the picker.
		if (askFirst) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		}
		ShadowActivity shadow = shadowOf(crop);
		// The first activity CropImage starts must be the album pick.
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick is answered as an album would answer it, with the content URI of one media
		// image.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent cut = shadow.getNextStartedActivity();
		// The cut step names its output file in EXTRA_OUTPUT, and CropImage reads the cropped
		// picture from there, so the test writes a few fixed bytes to that path itself.
		File out = new File(((Uri) cut.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream picture = new FileOutputStream(out);
		picture.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 });
		picture.close();
		// The cut result carries no data intent, because the picture is already in the output
		// file.
		shadow.receiveResult(cut, Activity.RESULT_OK, null);
		// CropImage must finish once the cut is done; its result intent is what the caller hands
		// back to the screen that asked.
		assertTrue(crop.isFinishing());
		return shadow.getResultIntent();
	}

	@Test
	public void myHomeFromTheMainScreenShowsAnEditedNickname() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// Drains every activity that NewMainActivity started during setup, so the next nextStarted
		// call returns the one the iv_person click starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		view(main, R.id.iv_person).performClick();
		// The controller is kept so the home can later be paused and resumed.
		ActivityController<MyHomeActivity> controller = Robolectric.buildActivity(MyHomeActivity.class, nextStarted()).setup();
		final Activity home = controller.get();
		// Both the name and the fan count come from member 1's backend data, so the test waits
		// until the two fields have loaded.
		waitFor(() -> text(home, R.id.tv_name).equals("小多") && text(home, R.id.tv_fans).equals("4"));
		assertEquals("爱唱歌的小多", text(home, R.id.tv_intro));

		view(home, R.id.iv_bianji).performClick();
		// iv_bianji starts the profile editor; the test opens it and waits for the current
		// nickname to load before editing.
		final Activity edit = open(nextStarted());
		waitFor(() -> text(edit, R.id.et_nick_name).equals("小多"));
		assertEquals("DF1", text(edit, R.id.tv_duofeng_mark));
		((EditText) view(edit, R.id.et_nick_name)).setText("多多");
		((EditText) view(edit, R.id.et_region)).setText("天津");
		// right_textview saves the profile; the editor finishes once the save is done, and only
		// then is the backend record read.
		view(edit, R.id.right_textview).performClick();
		waitFor(edit::isFinishing);
		assertEquals("天津", member(1).get("location").getAsString());

		// Taking the home through pause and resume is how the test gets it to show the new
		// nickname; tv_name is then expected to read "多多".
		controller.pause().resume();
		waitFor(() -> text(home, R.id.tv_name).equals("多多"));
	}

	@Test
	public void newAvatarAndBackgroundGoThroughTheCropScreenAndUpload() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		ActivityController<MyPersonalDataActivity> edit = Robolectric.buildActivity(MyPersonalDataActivity.class).setup();
		waitFor(() -> text(edit.get(), R.id.et_nick_name).equals("小多"));
		// Tapping the head picture opens ImagePagerActivity to view it, not the picker.
		view(edit.get(), R.id.iv_head).performClick();
		Activity pager = open(nextStarted());
		assertEquals(ImagePagerActivity.class, pager.getClass());

		// Tapping the head row starts the crop request that the crop helper then walks through,
		// with its choice dialog.
		view(edit.get(), R.id.layout_head).performClick();
		Intent request = nextStarted();
		Intent cropped = crop(request, true);
		// The crop result goes back under request code 100 with the intent CropImage returned.
		shadowOf(edit.get()).receiveResult(request, 100, cropped);
		// The pro1 progress view stops showing once the upload is done, so the save is pressed
		// only after that.
		waitFor(() -> view(edit.get(), R.id.pro1).getVisibility() != android.view.View.VISIBLE);
		view(edit.get(), R.id.right_textview).performClick();
		waitFor(() -> edit.get().isFinishing());
		// The icon field must now hold an uploaded path that starts with "/upload/2/1-".
		assertTrue(member(1).get("icon").getAsString().startsWith("/upload/2/1-"));

		final Activity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
		waitFor(() -> text(home, R.id.tv_name).equals("小多"));
		// The top picture opens a popup; its tv_select_photo entry starts a crop request whose
		// "type" extra is 1.
		view(home, R.id.iv_top_pic).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_select_photo).performClick();
		request = nextStarted();
		assertEquals(1, request.getIntExtra("type", 0));
		// The crop result is delivered only once the home's private temptoken field, read by
		// reflection, is no longer null.
		waitFor(() -> ReflectionHelpers.getField(home, "temptoken") != null);
		shadowOf(home).receiveResult(request, 100, crop(request, false));
		// The popup closes when the background upload ends, and the background field is checked
		// after that.
		waitFor(() -> !popup.isShowing());
		assertTrue(member(1).get("background").getAsString().startsWith("/upload/2/1-"));
	}

	@Test
	public void theOldMainScreensMeTabShowsTheProfileAndOpensFavourites() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		final Activity tab = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The rb_my tab of the old main screen shows the profile summary; tv_gz reads "2" for
		// member 1.
		view(tab, R.id.rb_my).performClick();
		waitFor(() -> text(tab, R.id.tv_name).equals("小多") && text(tab, R.id.tv_gz).equals("2"));
		assertEquals("优惠劵管理", text(tab, R.id.tv_order));
		view(tab, R.id.layout_collect).performClick();
		// The favourites row starts its list with "type" 2; the history list in the test below
		// uses type 1.
		assertEquals(2, nextStarted().getIntExtra("type", 0));
	}

	@Test
	public void aViewedWorkShowsInHistoryAndClearingEmptiesIt() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		// Opening work 4 while logged in is what records it in member 1's viewing history.
		final Activity work = open(new Intent(RuntimeEnvironment.getApplication(), MediaWorkShowActivity.class).putExtra("workId", 4));
		waitFor(() -> "古诗朗诵".equals(text(work, R.id.tv_title)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAttentionActivity.class).putExtra("type", 1);
		final Activity history = open(intent);
		final ListView list = (ListView) view(history, R.id.listView);
		// The history list is expected to hold 5 adapter rows, with the viewed work at position 1.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("古诗朗诵", row(list, 1, R.id.tv_title).getText().toString());

		view(history, R.id.right_textview).performClick();
		// In this screen btn_neg on the dialog is the button that goes ahead with clearing the
		// history.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Clearing drops the adapter count to 2 and removes only member 1's entries: the one
		// history record left belongs to member 2.
		assertEquals(1, Backend.start().data.array("history").size());
		assertEquals(2, Backend.start().data.array("history").get(0).getAsJsonObject().get("memberId").getAsInt());
		assertSentOverTls();
	}

	@Test
	public void removingAFavouriteFromMyHomeTakesItOffTheBackend() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
		view(home, R.id.layout_collect).performClick();
		final Activity favourites = open(nextStarted());
		final ListView list = (ListView) view(favourites, R.id.listView);
		// The favourites list holds 4 adapter rows; the item click at position 1 asks about
		// removal, and btn_neg removes that favourite.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("古诗朗诵", row(list, 1, R.id.tv_title).getText().toString());
		list.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		// The removal must reach the backend, leaving one favourites record.
		assertEquals(1, Backend.start().data.array("favorites").size());
	}

	@Test
	public void likesReportsAndMyCommentsShowWhatTheBackendHolds() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity messages = Robolectric.buildActivity(Earth_Message.class).setup().get();
		view(messages, R.id.layout_praise).performClick();
		final Activity likes = open(nextStarted());
		final ListView liked = (ListView) view(likes, R.id.lv_dz);
		waitFor(() -> liked.getAdapter().getCount() == 3);
		boolean found = false;
		// The order of liked rows is not fixed, so all three rows are checked for one showing both
		// the liker "星星" and the work "小星星".
		for (int i = 0; i < 3; i++) {
			found |= "星星".equals(row(liked, i, R.id.tv_name).getText().toString())
					&& "小星星".equals(row(liked, i, R.id.tv_work).getText().toString());
		}
		assertTrue(found);

		final Activity reports = Robolectric.buildActivity(MyReportActivity.class).setup().get();
		final ListView reported = (ListView) view(reports, R.id.lv_myreport);
		// The report list holds 2 rows; row 0 must show its report type and the reported title.
		waitFor(() -> reported.getAdapter().getCount() == 2);
		assertEquals("广告诈骗", row(reported, 0, R.id.tv_jbtype).getText().toString());
		assertEquals("加我微信领奖品", row(reported, 0, R.id.tv_title).getText().toString());

		final Activity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		final ListView commented = (ListView) view(mine, R.id.lv_mycomment);
		// Sent comments are listed with "少儿舞蹈大赛" at row 0 and "天鹅湖片段" at row 2.
		waitFor(() -> commented.getAdapter().getCount() == 3);
		assertEquals("少儿舞蹈大赛", row(commented, 0, R.id.tv_title).getText().toString());
		assertEquals("天鹅湖片段", row(commented, 2, R.id.tv_title).getText().toString());
		assertSentOverTls();
	}

	@Test
	public void backingOutOfTheCropScreenLeavesTheProfileAsItWas() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		final Activity edit = Robolectric.buildActivity(MyPersonalDataActivity.class).setup().get();
		waitFor(() -> text(edit, R.id.et_nick_name).equals("小多"));
		view(edit, R.id.layout_head).performClick();
		Intent request = nextStarted();
		Activity crop = Robolectric.buildActivity(CropImage.class, request).setup().get();
		// Backing out finishes CropImage without the pick and cut steps; whatever result code and
		// intent it set are passed back to the editor unchanged.
		crop.onBackPressed();
		assertTrue(crop.isFinishing());
		shadowOf(edit).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// The editor must stay open, with no upload progress showing.
		assertFalse(edit.isFinishing());
		assertTrue(view(edit, R.id.pro1).getVisibility() != android.view.View.VISIBLE);
	}

	@Test
	public void anEmptyNicknameIsRefusedAndNothingChanges() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		final Activity edit = Robolectric.buildActivity(MyPersonalDataActivity.class).setup().get();
		waitFor(() -> text(edit, R.id.et_nick_name).equals("小多"));
		((EditText) view(edit, R.id.et_nick_name)).setText(" ");
		view(edit, R.id.right_textview).performClick();
		waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		// The refused save leaves the backend nickname as it was.
		assertEquals("小多", member(1).get("nick").getAsString());
	}

	@Test
	public void aLoggedOutUserIsSentToLogIn() throws Exception {
		// No member is logged in here, so the home shows a dialog instead of the profile.
		Robolectric.buildActivity(MyHomeActivity.class).setup();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.btn_login).performClick();
		Intent login = nextStarted();
		assertEquals(NewOneLoginActivity.class.getName(), login.getComponent().getClassName());
		// The btn_login button starts NewOneLoginActivity with "skip" set to 1.
		assertEquals(1, login.getIntExtra("skip", 0));
	}

	@Test
	public void aReplyMadeUnderCommentsShowsUnderSent() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity messages = Robolectric.buildActivity(Earth_Message.class).setup().get();
		view(messages, R.id.layout_comment).performClick();
		final Activity comments = open(nextStarted());
		final ListView all = (ListView) comments.findViewById(R.id.lv_comment);
		// The comment list has 5 rows; row 0 shows the comment "加我微信领奖品".
		waitFor(() -> all.getAdapter().getCount() == 5);
		assertEquals("加我微信领奖品", row(all, 0, R.id.tv_remark_name).getText().toString());

		// The reply button on row 2 opens a popup; its text box and send button post the reply.
		all.getAdapter().getView(2, null, all).findViewById(R.id.btn_reply).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText("谢谢星星");
		popup.getContentView().findViewById(R.id.btn_comment).performClick();
		waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a reply the sliding tabs move to page 2, and fragment index 2 of the support
		// manager holds that page's list.
		assertEquals(2, ((AbSlidingTabView) view(comments, R.id.mAbSlidingTabView)).getViewPager().getCurrentItem());
		Fragment sent = ((CommentListActivity) comments).getSupportFragmentManager().getFragments().get(2);
		final ListView mine = (ListView) sent.getView().findViewById(R.id.lv_comment);
		// The sent list may hold more than the new reply, so the count is only required to reach
		// 4; row 0 shows the reply prefixed with "回复@" and the name of the member replied to.
		waitFor(() -> mine.getAdapter().getCount() >= 4);
		assertEquals("回复@星星:谢谢星星", row(mine, 0, R.id.tv_remark_name).getText().toString());
	}
}
