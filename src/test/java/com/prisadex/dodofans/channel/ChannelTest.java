package com.prisadex.dodofans.channel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MyMediaActivity;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.fragment.NewMyFragment;
import com.prisadex.dodofans.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: my channel, its works and picture-and-text posts. */
public class ChannelTest extends AppTest {

	static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static JsonObject channelOf(int memberId) {
		return Backend.start().data.find("channels", "memberId", "" + memberId);
	}

	/** The old main screen's "me" tab, its menu item (0 my channel, 1 my subscriptions) tapped. */
	static Intent fromMeTab(int item) throws Exception {
		Fragment tab = NewMyFragment.newInstance();
		BaseActivityNoSliding main = Robolectric.buildActivity(BaseActivityNoSliding.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		GridView menu = (GridView) view(main, R.id.gv_my);
		waitFor(() -> menu.getAdapter() != null);
		menu.performItemClick(null, item, item);
		return nextStarted();
	}

	@Test
	public void aNewChannelWithNameKindAndCoverShowsAsMyChannel() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 3);
		Activity setting = open(fromMeTab(0));
		waitFor(() -> ReflectionHelpers.getField(setting, "list") != null);
		view(setting, R.id.right_textview).performClick();
		waitFor(() -> "频道名称不能为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(setting.isFinishing());

		((TextView) view(setting, R.id.et_medianame)).setText("阿宝朗诵");
		view(setting, R.id.tv_type).performClick();
		((AdapterView<?>) popup(R.id.lvGroup)).performItemClick(null, 2, 2);
		assertEquals("朗诵", text(setting, R.id.tv_type));
		view(setting, R.id.iv_cover).performClick();
		Intent crop = nextStarted();
		waitFor(() -> Backend.start().data.find("members", "memberId", "3").has("temptoken"));
		File picture = new File(System.getProperty("java.io.tmpdir"), "cover.jpg");
		Files.write(picture.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, (byte) 0xff, (byte) 0xd9 });
		shadowOf(setting).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("result", true).putExtra("image_path", picture.getPath()));
		waitFor(() -> String.valueOf(view(setting, R.id.iv_cover).getTag()).startsWith("http://"));
		view(setting, R.id.right_textview).performClick();
		waitFor(setting::isFinishing);
		assertEquals("创建自媒体成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertTrue(channelOf(3).get("cover").getAsString().startsWith("/upload/1/3-"));

		Intent mine = fromMeTab(0);
		assertEquals(MyMediaActivity.class.getName(), mine.getComponent().getClassName());
		Activity channel = open(mine);
		waitFor(() -> "阿宝朗诵".equals(text(channel, R.id.tv_name)));
		assertEquals("1", text(channel, R.id.tv_worknum));
		ListView works = (ListView) view(channel, R.id.lv_media);
		assertEquals("古诗朗诵", ((TextView) works.getAdapter().getView(0, null, works).findViewById(R.id.tv_title)).getText());
	}
}
