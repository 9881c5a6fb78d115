/*
 * Robolectric tests that walk an organisation's owner through its editing screens: its header,
 * city and address, home pictures, videos, vouchers and the comments on it. Each test logs a
 * member in with `logIn`, opens a screen with `open` and follows each screen it starts by taking
 * the next started intent and opening it. `waitFor` holds the test until the screen's own requests
 * have answered, and the outcome is checked on the screens and in the records
 * `Backend.start().data` holds. A `@Before` step gives every test a connected Wi-Fi network, and
 * some tests end by checking that requests went over TLS.
 */
package com.prisadex.dodofans.orgedit;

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
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.CommentManageActivity;
import com.prisadex.dodofans.activity.YphCompileActivity;
import com.prisadex.dodofans.activity.YphShowActivity;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.TitleLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: the owner edits the organisation: head, pictures, videos, vouchers, comments. */
public class OrgEditTest extends AppTest {

	/**
	 * The application context that Robolectric runs, used to build intents and read system
	 * services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before every test, so each screen finds a network and goes on to send its requests.
	 */
	@Before
	public void onWifi() {
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network of type `TYPE_WIFI`, marked available, is set as the active
		// network.
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Reads the current text of a `TextView` on a screen; the cast throws `ClassCastException` if
	 * the id names another kind of view.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/**
	 * Looks the id up in the content of the latest popup window the application showed, so it must
	 * be called after the tap that opens that popup.
	 */
	private static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** A file on the phone's storage. */
	private static File file(String name, byte[] bytes) throws Exception {
		// Points external storage at a `sdcard` folder under the JVM's temp directory, so files
		// the test writes are where the app looks for them.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("java.io.tmpdir"), "sdcard"));
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Creates missing folders such as `DCIM/Camera` before writing; `mkdirs` returns false
		// when they already exist, which is ignored.
		file.getParentFile().mkdirs();
		// Writes the whole byte array, replacing any file left at that path.
		Files.write(file.toPath(), bytes);
		return file;
	}

	/**
	 * Opens the editing screen of organisation 1, which member 1 edits in these tests.
	 */
	private Activity editing() throws Exception {
		return open(new Intent(app, YphCompileActivity.class).putExtra("organizationId", 1));
	}

	/**
	 * Opens the public page of organisation 1.
	 */
	private Activity page() throws Exception {
		return open(new Intent(app, YphShowActivity.class).putExtra("organizationId", 1));
	}

	/** Hands the result of the started screen back to the screen that started it, as Android does. */
	private static void back(Activity to, Intent started, Activity from) {
		// The result code and intent the finished screen set are delivered to `to` as the answer
		// to `started`; it must run after `from` has set its result.
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void theOwnerRenamesTheOrganisationAndItsPageShowsTheNewName() throws Exception {
		// Member 1 is logged in for this test.
		logIn(app, 1);
		TextView edit = ((TitleLayout) view(page(), R.id.top)).getRightTextView();
		// The title bar's right-hand text is waited on until it shows, and only then clicked.
		waitFor(() -> edit.getVisibility() == View.VISIBLE);
		edit.performClick();
		Activity compile = open(nextStarted());
		view(compile, R.id.layout_head).performClick();
		Activity head = open(nextStarted());
		// Waits until the stored name has loaded, so typing before that could be overwritten when
		// the load arrives.
		waitFor(() -> "多粉艺术培训".equals(text(head, R.id.et_name)));
		((EditText) view(head, R.id.et_name)).setText("多粉舞蹈学院");
		((EditText) view(head, R.id.et_site)).setText("北京市朝阳区建国路88号");
		// Saving geocodes the typed address, and the screen finishes once the save has answered.
		view(head, R.id.tv_save).performClick();
		waitFor(head::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// Reads organisation 1 straight from the backend's records to check what was stored.
		JsonObject stored = Backend.start().data.find("organizations", "organizationId", "1");
		assertEquals(39.9042, stored.get("lat").getAsDouble(), 0.001); // where the geocoder put the address

		// Leaving the editing screen starts the organisation page again, which is opened next.
		view(compile, R.id.back).performClick();
		Activity again = open(nextStarted());
		// Waits for both the new name and a non-empty address, since the two fields can fill at
		// different times.
		waitFor(() -> "多粉舞蹈学院".equals(text(again, R.id.tv_name)) && !text(again, R.id.tv_address).isEmpty());
		// The page shows the stored address after a "地址：" prefix.
		assertEquals("地址：北京市朝阳区建国路88号", text(again, R.id.tv_address));
		assertSentOverTls();
	}

	@Test
	public void anAddressInANewlyChosenCityIsPlacedInThatCity() throws Exception {
		logIn(app, 1);
		// Opens the header form from the editing screen.
		view(editing(), R.id.layout_head).performClick();
		Activity head = open(nextStarted());
		// Waits for the loaded name before changing the city, so the form is filled first.
		waitFor(() -> "多粉艺术培训".equals(text(head, R.id.et_name)));
		// Tapping the city row opens a popup list of places.
		view(head, R.id.layout_city).performClick();
		// Waits until a popup window exists before reading from it.
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
		((ListView) popup(R.id.lvGroup)).performItemClick(null, 1, 1);
		// Choosing the second entry of the list sets the district to 徐汇区.
		waitFor(() -> "徐汇区".equals(text(head, R.id.tv_district)));
		((EditText) view(head, R.id.et_site)).setText("漕溪北路1号");
		view(head, R.id.tv_save).performClick();
		// Waits for the save to finish the form before reading the backend.
		waitFor(head::isFinishing);
		JsonObject stored = Backend.start().data.find("organizations", "organizationId", "1");
		// The stored latitude is near 31.23 and not 39.90, so the address was placed in the newly
		// chosen city and not the old one.
		assertEquals(31.2304, stored.get("lat").getAsDouble(), 0.001);
	}

	@Test
	public void onlyTheOwnerDeletesCommentsOnTheOrganisation() throws Exception {
		// Member 1 opens the comments of organisation 2, which member 1 does not own.
		logIn(app, 1);
		Activity manage = open(new Intent(app, CommentManageActivity.class).putExtra("organizationId", 2));
		ListView list = (ListView) view(manage, R.id.lv_comment);
		// Waits for both comments to load before ticking the first row.
		waitFor(() -> list.getAdapter().getCount() == 2);
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox)).setChecked(true);
		// The delete button asks first, and the test goes on with the dialog's `btn_neg` button.
		view(manage, R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		// The refusal arrives as a toast, and the list keeps both comments.
		waitFor(() -> "只有机构的主人才能删除评论".equals(ShadowToast.getTextOfLatestToast()));

		// Member 2 is logged in on the same open screen, with the first box still ticked.
		logIn(app, 2);
		view(manage, R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		// Now one comment is gone, and the list header's count drops from 2 to 1.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("评论\t (1)", text(manage, R.id.tv_list));
		assertSentOverTls();
	}

	@Test
	public void aCommentUntickedAfterItsRowCameBackIntoAnotherBoxIsKept() throws Exception {
		// Member 2 deletes from organisation 2 here without being refused.
		logIn(app, 2);
		Activity manage = open(new Intent(app, CommentManageActivity.class).putExtra("organizationId", 2));
		ListView list = (ListView) view(manage, R.id.lv_comment);
		// Both rows are loaded before their views are built by hand.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Each row view is built fresh by passing null, as a list does before it has views to
		// reuse.
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		// The first comment's name is kept, to check later that this comment survived.
		String kept = ((TextView) first.findViewById(R.id.tv_name)).getText().toString();
		((CheckBox) first.findViewById(R.id.checkbox)).setChecked(true);
		// the ticked first row scrolls back into the second row's unticked box, and is unticked there
		View back = list.getAdapter().getView(0, second, list);
		((CheckBox) back.findViewById(R.id.checkbox)).setChecked(false);
		((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox)).setChecked(true);
		// Ticks now cover row 1 only: the tick given to row 0 was undone in the reused view.
		view(manage, R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		// One of the two comments remains after deleting.
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The remaining row is the first comment, so the untick made in the reused view counted
		// for row 0 and not for row 1.
		assertEquals(kept, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void aVoucherWithoutAPriceIsRefusedByTheScreenAndOneWithItIsOnSale() throws Exception {
		// The owner edits the vouchers of organisation 1.
		logIn(app, 1);
		// The `isyhj` preference is set to 1 before the editing screen opens, and the coupon entry
		// is then waited on to show.
		MySharepreferences.putInt(app, "isyhj", "isyhj", 1);
		Activity compile = editing();
		waitFor(() -> view(compile, R.id.layout_coupon).getVisibility() == View.VISIBLE);
		view(compile, R.id.layout_coupon).performClick();
		Activity vouchers = open(nextStarted());
		GridView grid = (GridView) view(vouchers, R.id.mygridview);
		// Two vouchers are already on sale before a new one is added.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		view(vouchers, R.id.tv_save).performClick();
		// The new-voucher form is the content of the popup that the save button opened.
		View form = popup(R.id.rlayout_pop);
		// Pressing OK on an empty form stops at the missing sale price.
		form.findViewById(R.id.bt_ok).performClick();
		assertEquals("亲，请填写售价！", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.et_money_one)).setText("80000000000");
		// Tapping the money row opens a list of voucher values.
		form.findViewById(R.id.layout_money).performClick();
		waitFor(() -> popup(R.id.lvGroup) != null);
		((ListView) popup(R.id.lvGroup)).performItemClick(null, 1, 1);
		// The sale price 80000000000 is above the int maximum 2147483647, and the form answers
		// that the price must be a whole number.
		form.findViewById(R.id.bt_ok).performClick();
		assertEquals("亲，售价必须为整数！", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_money_one)).setText("80");
		((EditText) form.findViewById(R.id.et_scope)).setText("舞蹈课程");
		// Each date row opens a date picker, and its positive button takes the date it shows.
		for (int day : new int[] { R.id.layout_time_one, R.id.layout_time_two }) {
			form.findViewById(day).performClick();
			((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// Waits for the second date to appear before the remaining fields are filled.
		waitFor(() -> ((TextView) form.findViewById(R.id.tv_time_two)).length() > 0);
		((EditText) form.findViewById(R.id.et_use_time)).setText("周末");
		((EditText) form.findViewById(R.id.et_rule)).setText("限用一张");
		// With every field filled, OK sends the voucher, and the grid grows from 2 to 3.
		form.findViewById(R.id.bt_ok).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 3);
		// The stored value is 100, the entry chosen from the money list, not the 80 typed as the
		// sale price.
		assertEquals("100", Backend.start().data.find("vouchers", "vouchersId", "5").get("value").getAsString());
	}

	@Test
	public void aVideoPublishedFromTheEditingShowsOnThePage() throws Exception {
		// The token `logIn` returns is kept, to check at the end that no log line contains it.
		String token = logIn(app, 1);
		// Writes a 30000-byte video made of zero bytes into the camera folder.
		File video = file("DCIM/Camera/class.mp4", new byte[30000]);
		// Robolectric's media player reports this file with a 60000 ms duration and no preparation
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		view(editing(), R.id.layout_video).performClick();
		Activity videos = open(nextStarted());
		// The empty view shows while the organisation has no videos yet.
		waitFor(() -> view(videos, R.id.layout_empty).getVisibility() == View.VISIBLE);
		// The save button opens a popup whose album entry starts the picker.
		view(videos, R.id.tv_save).performClick();
		popup(R.id.albums).performClick();
		// The picker answers with the video's file URI, and the screen then starts the release
		// form.
		shadowOf(videos).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		Intent release = nextStarted();
		Activity form = open(release);
		// Waits for the form to show the organisation's name before filling it.
		waitFor(() -> "多粉艺术培训".equals(text(form, R.id.tv_yph_organization)));
		view(form, R.id.layout_cover).performClick();
		// The cover picker starts a crop screen, which is answered as cancelled.
		shadowOf(form).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null); // the cover's cropping left without a picture
		((EditText) view(form, R.id.et_yph_name)).setText("期末汇报");
		((EditText) view(form, R.id.et_yph_intro)).setText("少儿舞蹈班");
		((EditText) view(form, R.id.et_yph_teacher)).setText("王老师");
		// The works-content row opens a separate screen for the description.
		view(form, R.id.tv_works_content).performClick();
		Intent describe = nextStarted();
		Activity words = open(describe);
		((EditText) view(words, R.id.et_content)).setText("孩子们的第一次汇报演出");
		view(words, R.id.tv_save).performClick();
		// The description screen's result is handed back to the form, which then shows the text.
		back(form, describe, words);
		assertEquals("孩子们的第一次汇报演出", text(form, R.id.tv_works_content));
		((CheckBox) view(form, R.id.rb_disclaimer)).setChecked(true);
		// Releasing needs the disclaimer ticked.
		view(form, R.id.tv_release).performClick();
		waitFor(form::isFinishing);
		// The form's result goes to the video list, which then shows the new video.
		back(videos, release, form);
		GridView grid = (GridView) view(videos, R.id.mygridview);
		waitFor(() -> grid.getAdapter().getCount() == 1);

		// The organisation page shows the published video in its grid.
		GridView shown = (GridView) view(page(), R.id.gv_video);
		waitFor(() -> shown.getAdapter().getCount() == 1);
		// Every log line Robolectric captured during the test is checked for the token.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.tag + " logs the token", item.msg.contains(token));
		}
	}

	@Test
	public void aThirdHomePictureChosenInItsSlotShowsOnThePage() throws Exception {
		// Member 1 edits organisation 1's home pictures.
		logIn(app, 1);
		// The picture file that the crop screen is given.
		File picture = file("DCIM/Camera/door.png", Base64.decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", Base64.DEFAULT));
		// The picture row opens a screen whose cover row opens the picture slots.
		view(editing(), R.id.layout_pic).performClick();
		Activity pictures = open(nextStarted());
		view(pictures, R.id.layout_cover).performClick();
		Activity covers = open(nextStarted());
		// The second slot's cancel icon showing means the stored pictures have loaded.
		waitFor(() -> view(covers, R.id.iv_cancel02).getVisibility() == View.VISIBLE);
		// The third slot is tapped, and its popup's modify entry starts the crop screen.
		view(covers, R.id.layout03).performClick();
		popup(R.id.tv_modify).performClick();
		Intent crop = nextStarted();
		Activity cropping = open(crop);
		// The crop screen's own pick is answered with the picture's file URI.
		shadowOf(cropping).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The crop result goes back to the slots screen, which then shows a third cancel icon.
		back(covers, crop, cropping);
		waitFor(() -> view(covers, R.id.iv_cancel03).getVisibility() == View.VISIBLE);
		// Saving finishes the slots screen once the backend has answered.
		view(covers, R.id.tv_save).performClick();
		waitFor(covers::isFinishing);

		LinearLayout shown = (LinearLayout) view(page(), R.id.layout_pic);
		// The organisation page lays out one child view per home picture, three in all.
		waitFor(() -> shown.getChildCount() == 3);
	}
}
