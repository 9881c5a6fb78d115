/*
 * Robolectric tests of publishing works: pictures picked from the gallery or taken by camera,
 * videos whose upload resumes, texts, drafts, edits, removals and searches in my works. A
 * `ContentProvider` registered under the MediaStore authority stands in as the gallery, answering
 * with one picture path. Before each test, a connected Wi-Fi network is set and two static values
 * that would carry over between tests are reset: the selected bitmaps and the release button's
 * last click time. Outcomes are checked in toasts, in the result codes of screens and in the
 * backend's `works`, `videos`, `parts` and `drafts` records.
 */
package com.prisadex.dodofans.publish;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MainActivity;
import com.prisadex.dodofans.activity.DraftsActivity;
import com.prisadex.dodofans.activity.EditMyReleaseActivity;
import com.prisadex.dodofans.activity.MediaWorkShowActivity;
import com.prisadex.dodofans.activity.ModifyActivity;
import com.prisadex.dodofans.activity.ModifyImageActivity;
import com.prisadex.dodofans.activity.MyReleaseActivity;
import com.prisadex.dodofans.activity.NewMainActivity;
import com.prisadex.dodofans.activity.SearchMyWorkActivity;
import com.prisadex.dodofans.activity.WorkReleaseActivity;
import com.prisadex.dodofans.play.PlayActivity;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.stub.Data;
import com.prisadex.dodofans.utils.other.CommInterface;
import com.prisadex.dodofans.utils.other.MD5Util;
import com.prisadex.dodofans.utils.pics.Bimp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: publishing pictures and videos, drafts, edits and my works. */
public class PublishTest extends AppTest {

	/**
	 * The application context Robolectric runs.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The backend's records, which the tests read and in one case seed.
	 */
	private final Data data = Backend.start().data;

	/** The phone's gallery: MediaStore rows of the pictures kept in its storage. */
	public static class Gallery extends ContentProvider {
		/**
		 * The path each query returns; it must be set before the album screen queries.
		 */
		static String picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection, so `addRow` throws
			// `IllegalArgumentException` unless it has exactly two columns, the path then the
			// folder name.
			MatrixCursor rows = new MatrixCursor(projection);
			// One row for any query, whatever the URI, selection or order.
			rows.addRow(new Object[] { picture, "Camera" });
			return rows;
		}

		@Override
		public boolean onCreate() {
			// Reports the provider as ready.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Runs before every test.
	 */
	@Before
	public void onWifi() {
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected, available Wi-Fi network becomes the active one.
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The selected pictures are a static list, so picks from an earlier test would otherwise
		// still be there.
		Bimp.tempSelectBitmap.clear();
		// the release button's double-tap guard keeps its time across tests, whose clocks all start alike
		ReflectionHelpers.setStaticField(MyReleaseActivity.class, "lastClickTime", 0L);
	}

	private static String toast() {
		// `String.valueOf` turns a missing toast into "null", so the comparisons never meet a null
		// text.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private static String text(Activity activity, int id) {
		// Reads the current text of a `TextView` on a screen.
		return ((TextView) view(activity, id)).getText().toString();
	}

	/** A file on the phone's storage. */
	private static File file(String name, byte[] bytes) throws Exception {
		// External storage becomes a `sdcard` folder under the JVM's temp directory.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("java.io.tmpdir"), "sdcard"));
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Creates any missing folders of the path before writing.
		file.getParentFile().mkdirs();
		// Writes the whole byte array, replacing any file left at that path.
		Files.write(file.toPath(), bytes);
		return file;
	}

	/**
	 * Sets the title and introduction and ticks the disclaimer, so that releasing is not refused
	 * for them.
	 */
	private static void fill(Activity form, String name, String intro) {
		((TextView) view(form, R.id.et_works_name)).setText(name);
		((TextView) view(form, R.id.et_intro)).setText(intro);
		((CheckBox) view(form, R.id.rb_disclaimer)).setChecked(true);
	}

	/** The release form of a kind of work (3 pictures, 4 text), as its menu entry opens it. */
	private Activity releaseForm(int type, String titleName) throws Exception {
		// The kind and title are passed as extras of the release screen.
		Bundle kind = new Bundle();
		kind.putInt("type", type);
		kind.putString("titleName", titleName);
		return open(new Intent(app, MyReleaseActivity.class).putExtras(kind));
	}

	private static View popup(int id) {
		// Looks the id up in the latest popup window, so it must follow the tap that opened that
		// popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void aPicturePickedInTheMyWorksTabIsPublishedFoundAndOpened() throws Exception {
		// Member 1 publishes here.
		logIn(app, 1);
		Gallery.picture = file("DCIM/Camera/stage.png", Base64.decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", Base64.DEFAULT)).getPath();
		// The album screen's MediaStore queries now reach `Gallery`.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// the old main screen's "my works" tab
		final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab is tapped, and its layout is waited on until it is in place.
		view(main, R.id.rb_phb).performClick();
		waitFor(() -> main.findViewById(R.id.layout_phone) != null);
		view(main, R.id.layout_phone).performClick();
		Activity form = open(nextStarted());
		// The first grid cell opens a popup whose photo entry starts the album.
		AdapterView<?> grid = (AdapterView<?>) view(form, R.id.gv_pic);
		grid.performItemClick(null, 0, 0);
		popup(R.id.item_popupwindows_Photo).performClick();
		Activity album = open(nextStarted());
		((AdapterView<?>) view(album, R.id.myGrid)).performItemClick(null, 0, 0);
		// Confirming the album puts the gallery's picture into the shared selection.
		view(album, R.id.ok_button).performClick();
		assertEquals(Gallery.picture, Bimp.tempSelectBitmap.get(0).getImagePath());

		// The classify row opens a list, whose second entry gives class 2.
		view(form, R.id.tv_works_classify).performClick();
		waitFor(() -> popup(R.id.lvGroup) != null);
		((AdapterView<?>) popup(R.id.lvGroup)).performItemClick(null, 1, 1);
		fill(form, "舞台照", "第一次登台");
		view(form, R.id.tv_release).performClick();
		// The form finishes with result code 6001 after the release succeeds.
		waitFor(form::isFinishing);
		assertEquals("作品发布成功！", toast());
		assertEquals(2, data.find("works", "worksName", "舞台照").get("classId").getAsInt());
		assertEquals(6001, shadowOf(form).getResultCode());
		// Takes the screen that the release started, so the next `nextStarted` returns the search
		// screen.
		nextStarted();

		// The main screen's search entry opens the search of my works.
		view(main, R.id.layout_my_ss).performClick();
		Activity mine = open(nextStarted());
		((TextView) view(mine, R.id.et_content)).setText("舞台");
		view(mine, R.id.tv_search).performClick();
		// Searching "舞台" finds the one new work.
		waitFor(() -> "总共搜索“1”个作品".equals(text(mine, R.id.tv_count)));
		((AdapterView<?>) view(mine, R.id.mygridview)).performItemClick(null, 0, 0);
		// The found item opens a popup, whose photograph entry opens the work page.
		popup(R.id.photograph).performClick();
		Activity page = open(nextStarted());
		waitFor(() -> "舞台照".equals(text(page, R.id.tv_title)));
		AdapterView<?> parts = (AdapterView<?>) view(page, R.id.lv_parts);
		// The page lists the work's one part.
		waitFor(() -> parts.getAdapter().getCount() == 1);
	}

	@Test
	public void aCameraPhotoThatCouldNotBeStoredEndsTheUploadWithItsError() throws Exception {
		// Member 1 releases a picture work, type 3.
		logIn(app, 1);
		Activity form = releaseForm(3, "摄影作品-发布");
		((AdapterView<?>) view(form, R.id.gv_pic)).performItemClick(null, 0, 0);
		// The camera entry starts an image capture intent.
		popup(R.id.item_popupwindows_camera).performClick();
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// no storage is mounted, so the photo is not kept for its upload
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		// With the photo taken, releasing tries its upload.
		fill(form, "随手拍", "相机拍的");
		view(form, R.id.tv_release).performClick();
		waitFor(() -> "图片上传失败".equals(toast()));
		// After the error, the release button takes taps again.
		assertTrue(view(form, R.id.tv_release).isClickable());
	}

	@Test
	public void aVideoFromTheMainButtonResumesItsUploadAndIsPublished() throws Exception {
		// Member 2 publishes here.
		logIn(app, 2);
		// 40000 bytes, each set to 7, give the file a fixed md5.
		byte[] bytes = new byte[40000];
		Arrays.fill(bytes, (byte) 7);
		File video = file("DCIM/Camera/dance.mp4", bytes);
		String md5 = MD5Util.getFileMD5String(video);
		// an earlier try stopped half way: the server holds the first half under the file's md5
		JsonObject permit = new JsonObject();
		// A temp token "half-way" for member 2 lets the first upload through.
		permit.addProperty("token", "half-way");
		permit.addProperty("memberId", 2);
		data.array("tempTokens").add(permit);
		// The first 20000 bytes are sent under the full file's md5 with `resume=0`, so the server
		// already holds half of it.
		new CommInterface(app).uploadFile(1, "http://api.media-portal.example/uploadext?type=",
				file("half.mp4", Arrays.copyOf(bytes, 20000)).getPath(), 0, "&temptoken=half-way&vedio=1&code=" + md5 + "&resume=0");

		// Robolectric's media player reports this file with a 60000 ms duration and no preparation
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Activity main = open(new Intent(app, NewMainActivity.class));
		// The photo button opens a popup whose album entry starts the picker.
		view(main, R.id.iv_photo).performClick();
		popup(R.id.albums).performClick();
		Intent pick = nextStarted();
		// The picker answers with the video's file URI, and the main screen starts the release
		// form.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		Intent release = nextStarted();
		assertEquals(WorkReleaseActivity.class.getName(), release.getComponent().getClassName());
		Activity form = open(release);
		fill(form, "天鹅湖", "完整版");
		Thread.sleep(600); // the form refuses a second tap within half a second of the last one
		view(form, R.id.tv_release).performClick();
		// The form finishes with result code 6001 once the upload and release are done.
		waitFor(form::isFinishing);
		assertEquals(6001, shadowOf(form).getResultCode());

		JsonObject stored = data.find("videos", "code", md5);
		// The stored video's size is 40000, the whole file, not the 20000 sent before.
		assertEquals(40000, stored.get("size").getAsInt());
		// The part record links the video to the work named 天鹅湖.
		JsonObject part = data.find("parts", "vedioId", stored.get("vedioId").getAsString());
		assertEquals("天鹅湖", data.find("works", "worksId", part.get("worksId").getAsString()).get("worksName").getAsString());
	}

	@Test
	public void aDraftReopensAndIsThrownAway() throws Exception {
		// Member 1 opens draft 1 of class 10046.
		logIn(app, 1);
		Activity draft = open(new Intent(app, DraftsActivity.class).putExtra("id", "1").putExtra("classid", "10046"));
		Intent[] play = new Intent[1];
		// Clicks repeat until the draft has loaded and the play intent's url ends with video 20,
		// since a click made earlier finds no url yet.
		waitFor(() -> {
			view(draft, R.id.iv_video).performClick();
			play[0] = shadowOf(app).getNextStartedActivity();
			return play[0].getStringArrayListExtra("url").get(0).endsWith("/upload/video/20.mp4");
		});
		assertEquals(PlayActivity.class.getName(), play[0].getComponent().getClassName());
		// Deleting the draft finishes the screen.
		view(draft, R.id.tv_pic_drafts).performClick();
		waitFor(draft::isFinishing);
		assertEquals("删除成功！", toast());
		assertEquals(0, data.array("drafts").size());
		// Deleting removes the draft and its work's parts.
		assertNull(data.find("parts", "worksId", "20"));
	}

	@Test
	public void releasingAfterRemovingEveryPhotoSendsNoCover() throws Exception {
		// Member 1 edits a work's pictures.
		logIn(app, 1);
		Bundle photos = new Bundle();
		// One stored photo, with id 5, fills the picture grid.
		photos.putStringArrayList("imageIdList", new ArrayList<String>(Arrays.asList("5")));
		photos.putStringArrayList("imageUrlList", new ArrayList<String>(Arrays.asList("/upload/1/1-a.jpg")));
		Activity pictures = open(new Intent(app, ModifyImageActivity.class).putExtras(photos));
		((AdapterView<?>) view(pictures, R.id.gv_pic)).performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Releasing finishes the screen straight away and returns its pictures as a result.
		view(pictures, R.id.tv_pic_release).performClick();
		assertTrue(pictures.isFinishing());
		// With every photo removed, the result's image extra holds no cover.
		assertEquals("", shadowOf(pictures).getResultIntent().getStringExtra("image"));
	}

	@Test
	public void aPublishedWorkIsEditedThenRemoved() throws Exception {
		logIn(app, 1);
		// Work 1, of type 1, is opened for editing.
		Bundle which = new Bundle();
		which.putInt("type", 1);
		which.putString("id", "1");
		Activity edit = open(new Intent(app, ModifyActivity.class).putExtras(which));
		// Waits for the stored title before it is changed.
		waitFor(() -> "小星星".equals(text(edit, R.id.et_works_name)));
		((TextView) view(edit, R.id.et_works_name)).setText("小星星（合唱版）");
		((CheckBox) view(edit, R.id.rb_disclaimer)).setChecked(true);
		view(edit, R.id.right_textview).performClick();
		waitFor(edit::isFinishing);
		// The edit screen finishes with result code 95.
		assertEquals(95, shadowOf(edit).getResultCode());
		Activity page = open(new Intent(app, MediaWorkShowActivity.class).putExtra("workId", 1));
		// The work page shows the new title.
		waitFor(() -> "小星星（合唱版）".equals(text(page, R.id.tv_title)));

		Activity mine = open(new Intent(app, SearchMyWorkActivity.class));
		((TextView) view(mine, R.id.et_content)).setText("小星星");
		view(mine, R.id.tv_search).performClick();
		// Searching "小星星" finds the edited work.
		waitFor(() -> "总共搜索“1”个作品".equals(text(mine, R.id.tv_count)));
		((AdapterView<?>) view(mine, R.id.mygridview)).performItemClick(null, 0, 0);
		// In this popup, the albums entry removes the work, and the count drops to 0.
		popup(R.id.albums).performClick();
		waitFor(() -> "总共搜索“0”个作品".equals(text(mine, R.id.tv_count)));
		assertNull(data.find("works", "worksId", "1"));
		assertSentOverTls();
	}

	@Test
	public void onlyTheOwnerSavesTheTextsOfAWork() throws Exception {
		// The phone-state permission is denied before logging in.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// Member 2 does not own work 1.
		logIn(app, 2);
		Activity edit = open(new Intent(app, EditMyReleaseActivity.class).putExtra("worksId", 1));
		waitFor(() -> "小星星".equals(text(edit, R.id.et_yph_name)));
		((TextView) view(edit, R.id.et_yph_intro)).setText("第二次登台");
		((CheckBox) view(edit, R.id.rb_disclaimer)).setChecked(true);
		view(edit, R.id.tv_release).performClick();
		// The save is refused as if the work did not exist.
		waitFor(() -> "作品不存在".equals(toast()));
		// Member 1 is logged in on the same open screen, with the texts still filled.
		logIn(app, 1);
		view(edit, R.id.tv_release).performClick();
		waitFor(edit::isFinishing);
		assertEquals("作品更新成功", toast());
		// The new introduction is stored as the work's description.
		assertEquals("第二次登台", data.find("works", "worksId", "1").get("description").getAsString());
	}

	@Test
	public void publishingWithoutATitleIsRefusedByTheScreen() throws Exception {
		// Member 1 releases a text work, type 4.
		logIn(app, 1);
		Activity form = releaseForm(4, "文学作品-发布");
		// A title of one space counts as empty.
		fill(form, " ", "春天来了");
		view(form, R.id.tv_release).performClick();
		assertEquals("亲，请填写作品名！", toast());
		// The form stays open after the refusal.
		assertFalse(form.isFinishing());
		// One draft remains in the records.
		assertEquals(1, data.array("drafts").size());
	}

	@Test
	public void aTitleOfTwentyCharactersIsPublished() throws Exception {
		logIn(app, 1);
		Activity form = releaseForm(4, "文学作品-发布");
		// The title is 春天来了 five times, 5 × 4 = 20 characters, and it is accepted.
		fill(form, "春天来了春天来了春天来了春天来了春天来了", "春天来了");
		view(form, R.id.tv_release).performClick();
		waitFor(form::isFinishing);
		assertEquals("作品发布成功！", toast());
	}

	@Test
	public void withoutAConnectionTheUploadStopsWithTheAppsError() throws Exception {
		// Member 2 releases a video here.
		logIn(app, 2);
		File video = file("DCIM/Camera/late.mp4", new byte[] { 1, 2, 3 });
		Bundle bundle = new Bundle();
		// The form is opened as a video release: the file path goes in `filPath`, with `type` and
		// `ifs` both 1.
		bundle.putString("filPath", video.getPath());
		bundle.putInt("type", 1);
		bundle.putInt("ifs", 1);
		Activity form = open(new Intent(app, WorkReleaseActivity.class).putExtras(bundle));
		fill(form, "夜曲", "钢琴");
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connection is dropped after the form opens, and before release is tapped.
		shadowOf(network).setActiveNetworkInfo(null);
		shadowOf(network).clearAllNetworks();
		view(form, R.id.tv_release).performClick();
		// The toast is checked at once, with no wait.
		assertEquals("无法连接到服务器,请检查网络", toast());
		assertTrue(view(form, R.id.tv_release).isClickable());
		// No video record was stored.
		assertEquals(0, data.array("videos").size());
	}
}
