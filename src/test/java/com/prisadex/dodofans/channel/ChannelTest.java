/*
 * Drives the my-channel screens under Robolectric against the stub Backend. It covers creating a
 * channel with a name, kind and cover, listing and searching its works, deleting works from the
 * manage and delete lists, and composing a picture-and-text post that is previewed and then
 * published. Each test logs a member in, opens or builds an activity, clicks views and then polls
 * with waitFor until the asynchronous calls have changed the screen or the stub's data store. A
 * screen started by a click is captured with nextStarted, and is then either opened or answered
 * through receiveResult, as Android would answer it. SubscriptionTest also uses channelOf.
 */
package com.prisadex.dodofans.channel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MediaDeleteActivity;
import com.prisadex.dodofans.activity.MediaSettingActivity;
import com.prisadex.dodofans.activity.MyHomeActivity;
import com.prisadex.dodofans.activity.MyMediaActivity;
import com.prisadex.dodofans.activity.WeMediaOneActivity;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.utils.pics.Bimp;
import com.prisadex.dodofans.utils.pics.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: my channel, its works and picture-and-text posts. */
public class ChannelTest extends AppTest {

	static String text(Activity activity, int id) {
		// Casts the found view to TextView, so the id must name a TextView or a subclass, or a
		// ClassCastException follows.
		return ((TextView) view(activity, id)).getText().toString();
	}

	static View popup(int id) {
		// Searches only the content of the application's latest popup window, so it must run right
		// after the click that opens that popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static JsonObject channelOf(int memberId) {
		// Reads the member's channel record straight from the stub's store; the key is matched as
		// a string, so 3 is turned into "3".
		return Backend.start().data.find("channels", "memberId", "" + memberId);
	}

	/**
	 * "我的频道" opens MediaSettingActivity, or MyMediaActivity once the channel exists; only the
	 * unhosted NewMyFragment offers it, so the declared screens are started as Android would.
	 */
	static Intent myChannel(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	@Test
	public void aNewChannelWithNameKindAndCoverShowsAsMyChannel() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 3);
		Activity setting = open(myChannel(MediaSettingActivity.class));
		// The save click only makes sense once the activity has filled its private list field,
		// which is read by reflection.
		waitFor(() -> ReflectionHelpers.getField(setting, "list") != null);
		view(setting, R.id.right_textview).performClick();
		// Saving with an empty name must only raise this toast and leave the screen open.
		waitFor(() -> "频道名称不能为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(setting.isFinishing());

		((TextView) view(setting, R.id.et_medianame)).setText("阿宝朗诵");
		view(setting, R.id.tv_type).performClick();
		((AdapterView<?>) popup(R.id.lvGroup)).performItemClick(null, 2, 2);
		assertEquals("朗诵", text(setting, R.id.tv_type));
		view(setting, R.id.iv_cover).performClick();
		// Tapping the cover starts a crop screen; its intent is kept so it can be answered below.
		Intent crop = nextStarted();
		// Waits until the stub has recorded a temptoken on member 3 before handing back the
		// cropped picture.
		waitFor(() -> Backend.start().data.find("members", "memberId", "3").has("temptoken"));
		File picture = new File(System.getProperty("java.io.tmpdir"), "cover.jpg");
		// A small file is written to the temp directory so that the returned image_path names a
		// file that exists.
		Files.write(picture.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, (byte) 0xff, (byte) 0xd9 });
		// Answers the crop request as the crop screen would: RESULT_OK, result true and the file
		// path.
		shadowOf(setting).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("result", true).putExtra("image_path", picture.getPath()));
		// The cover's tag turns into an https address once the upload has come back.
		waitFor(() -> String.valueOf(view(setting, R.id.iv_cover).getTag()).startsWith("https://"));
		view(setting, R.id.right_textview).performClick();
		waitFor(setting::isFinishing);
		assertEquals("创建自媒体成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
		// The stored cover is a path under /upload/1/ that starts with the member id 3 and a dash.
		assertTrue(channelOf(3).get("cover").getAsString().startsWith("/upload/1/3-"));

		Activity channel = open(myChannel(MyMediaActivity.class));
		waitFor(() -> "阿宝朗诵".equals(text(channel, R.id.tv_name)));
		// One work is expected; its title is read from a row view built directly through the
		// adapter with no convertView.
		assertEquals("1", text(channel, R.id.tv_worknum));
		ListView works = (ListView) view(channel, R.id.lv_media);
		assertEquals("古诗朗诵", ((TextView) works.getAdapter().getView(0, null, works).findViewById(R.id.tv_title)).getText());
		view(channel, R.id.right_imagview).performClick();
		// The right icon opens a search screen, where searching for 朗诵 must find exactly one work.
		Activity search = open(nextStarted());
		((TextView) view(search, R.id.et_search)).setText("朗诵");
		view(search, R.id.btn_search).performClick();
		ListView found = (ListView) view(search, R.id.lv_mymedia);
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
	}

	@Test
	public void worksRemovedFromTheManageListLeaveIt() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		// The home screen is built and set up directly; its my-works entry starts the manage
		// screen.
		Activity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
		view(home, R.id.layout_mywork).performClick();
		Activity manage = open(nextStarted());
		ListView list = (ListView) view(manage, R.id.lv_media);
		// Member 1 starts with two works in the manage list.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Tapping the second work only shows the under-review toast and does not open it.
		list.performItemClick(null, 1, 1);
		waitFor(() -> "作品正在审核中，请稍等！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		// ticked in the list itself, removed after the confirmation
		view(manage, R.id.image_more).performClick();
		// The delete entry of the more menu puts the list into selection mode; the second row is
		// then ticked and the choice is confirmed in the popup.
		popup(R.id.tv_delete).performClick();
		((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox)).setChecked(true);
		view(manage, R.id.image_conten).performClick();
		popup(R.id.tv_sure).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The work is gone from the stub's store, not only from the list.
		assertNull(Backend.start().data.find("works", "worksId", "5"));

		// or in the delete list, which hands back to the manage list
		view(manage, R.id.image_delete).performClick();
		// The intent is kept so that the same request can be answered later with the delete
		// screen's result.
		Intent request = nextStarted();
		Activity delete = open(request);
		ListView rows = (ListView) view(delete, R.id.lv_media);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.checkbox)).setChecked(true);
		view(delete, R.id.btn_delete).performClick();
		// Here btn_neg is the dialog button that confirms, because the rows drop to zero
		// afterwards.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 0);
		view(delete, R.id.back).performClick();
		// Robolectric leaves delivering the result to the test, so the delete screen's code and
		// intent are handed to the manage screen here.
		shadowOf(manage).receiveResult(request, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
		// With no works left, the manage screen shows its empty layout.
		waitFor(() -> view(manage, R.id.layout_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aWorkUntickedAfterItsRowCameBackIntoAnotherBoxIsKept() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity delete = open(myChannel(MediaDeleteActivity.class));
		ListView rows = (ListView) view(delete, R.id.lv_media);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		// Both rows are built fresh; the second is then reused as convertView for position 0, the
		// way a ListView recycles a row that has scrolled away.
		View first = rows.getAdapter().getView(0, null, rows);
		View second = rows.getAdapter().getView(1, null, rows);
		// The first row's name is remembered, because that work is the one expected to survive.
		String kept = ((TextView) first.findViewById(R.id.tv_workname)).getText().toString();
		((CheckBox) first.findViewById(R.id.checkbox)).setChecked(true);
		// the ticked first row scrolls back into the second row's unticked box, and is unticked there
		((CheckBox) rows.getAdapter().getView(0, second, rows).findViewById(R.id.checkbox)).setChecked(false);
		((CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.checkbox)).setChecked(true);
		// Only the second work is still ticked, so one row must remain, and it must be the first
		// work; the tick has to follow the work, not the recycled box.
		view(delete, R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals(kept, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_workname)).getText().toString());
	}

	@Test
	public void aPictureAndTextPostIsPreviewedThenPublishedInMyChannel() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		// Member 1's channel screen is built directly; its publish layout starts the post editor,
		// whose title is the channel name.
		Activity channel = Robolectric.buildActivity(MyMediaActivity.class).setup().get();
		view(channel, R.id.layout_fb).performClick();
		Activity editor = open(nextStarted());
		waitFor(() -> "小多的频道".equals(text(editor, R.id.tv_title)));
		((TextView) view(editor, R.id.et_title)).setText("秋游");
		view(editor, R.id.bt_add_one).performClick();
		// The popup entry with id photograph starts the text screen; its result is handed back to
		// the editor as a text part.
		popup(R.id.photograph).performClick();
		Intent write = nextStarted();
		Activity words = open(write);
		((TextView) view(words, R.id.et_content)).setText("今天去秋游");
		view(words, R.id.right_textview).performClick();
		shadowOf(editor).receiveResult(write, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());

		// a picture picked in the album
		view(editor, R.id.bt_add_two).performClick();
		// The tv_modify entry starts the album picker; the picked item goes into the static
		// Bimp.tempSelectBitmap, because the returned intent carries only result true.
		popup(R.id.tv_modify).performClick();
		Intent album = nextStarted();
		File picture = new File(System.getProperty("java.io.tmpdir"), "autumn.jpg");
		Files.write(picture.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, (byte) 0xff, (byte) 0xd9 });
		ImageItem item = new ImageItem();
		item.setImagePath(picture.getPath());
		Bimp.tempSelectBitmap.add(item);
		shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("result", true));
		ListView parts = (ListView) view(editor, R.id.listView);
		// Two parts, the text and the picture, must now be listed.
		waitFor(() -> parts.getAdapter() != null && parts.getAdapter().getCount() == 2);

		view(editor, R.id.tv_dingyue).performClick();
		Intent preview = nextStarted();
		Activity shown = open(preview);
		// The preview shows three rows for the two parts added.
		assertEquals(3, ((ListView) view(shown, R.id.listView)).getAdapter().getCount());
		view(shown, R.id.bt_release).performClick();
		waitFor(shown::isFinishing);
		// Publishing finishes the preview with code 119; once that code is passed back, the editor
		// empties its parts and title.
		assertEquals(119, shadowOf(shown).getResultCode());
		shadowOf(editor).receiveResult(preview, 119, shadowOf(shown).getResultIntent());
		waitFor(() -> parts.getAdapter().getCount() == 0);
		assertEquals("", text(editor, R.id.et_title));
		JsonObject work = Backend.start().data.find("works", "worksName", "秋游");
		assertEquals(1, work.get("channelId").getAsInt());
		assertEquals("今天去秋游", work.get("description").getAsString());
		// The stored work holds channel 1, the text part as its description, and kind 10047.
		assertEquals("10047", work.get("worksClassId").getAsString());
	}

	@Test
	public void theBackArrowAsksBeforeAPostWithPartsIsThrownAway() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		// The controller is kept so that the activity can be destroyed when the test ends.
		ActivityController<WeMediaOneActivity> shown = Robolectric.buildActivity(WeMediaOneActivity.class).setup();
		Activity editor = shown.get();
		view(editor, R.id.bt_add_one).performClick();
		popup(R.id.photograph).performClick();
		// Hands back a text part with code 110, so the post holds one part before back is pressed.
		shadowOf(editor).receiveResult(nextStarted(), 110, new Intent().putExtra("content", "今天去秋游"));
		view(editor, R.id.back).performClick();
		// Because a part exists, back must not finish the editor; it must show a confirmation
		// dialog.
		assertFalse(editor.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shown.destroy();
	}
}
