/*
 * Tests settings as member 1 sees them: binding a phone and logging in with it, logging out, the
 * settings' text pages, and sending feedback. settings() logs in and opens SettingActivity;
 * click() presses a view and opens whatever activity the press started, so screens can be chained.
 * page() reads the expected page text from the stub backend's configurePages data, so those checks
 * follow whatever the data holds. Results are checked both on screen and in the backend data and
 * saved login data.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.other.MySharepreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static com.prisadex.dodofans.activity.PasswordTest.smsCode;
import static com.prisadex.dodofans.activity.PasswordTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: bind a phone, log out, the settings' pages and feedback. */
public class SettingsTest extends AppTest {

	/** Settings as my home opens it for the logged-in member 1. */
	private static Activity settings() {
		logIn(RuntimeEnvironment.getApplication(), 1);
		// The memberId extra is the string DF1, which the bind screen shows as the account name.
		return Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("memberId", "DF1")).setup().get();
	}

	private static Activity click(Activity from, int id) throws Exception {
		view(from, id).performClick();
		return open(nextStarted());
	}

	private static String text(Activity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	private static String page(String id) {
		return Backend.start().data.root.getAsJsonObject("configurePages").get(id).getAsString();
	}


	@Test
	public void phoneIsBoundFromSettings() throws Exception {
		Activity settings = settings();
		assertEquals("未绑定", text(settings, R.id.tv_banding));
		Activity bind = click(settings, R.id.layout_binding);
		assertEquals("DF1", text(bind, R.id.tv_acount));
		type(bind, R.id.et_phone, "13900000009");
		view(bind, R.id.btn_getyzm).performClick();
		type(bind, R.id.et_yzm, smsCode("13900000009"));
		// Confirming the binding leads to a login screen rather than back to settings, so the next
		// started intent is opened and checked to be a LoginActivity.
		view(bind, R.id.right_textview).performClick();
		Activity login = open(nextStarted());
		assertTrue(login instanceof LoginActivity);
		assertEquals("13900000009", MySharepreferences.getString(bind, "mobile_bind", "mobile_bind"));
		AccountTest.fillLogin(login, "13900000009", "123456");
		waitFor(login::isFinishing);
		// Logging in with the newly bound phone yields member 1's backend token in slot 3 of the
		// saved data, which shows that the phone was bound to member 1.
		assertEquals(Backend.start().data.find("members", "memberId", "1").get("token").getAsString(), SaveData.getData(login)[3]);
		assertEquals("", SaveData.getData(login)[2]);
	}

	@Test
	public void logOutClearsTheLogin() throws Exception {
		Activity settings = settings();
		view(settings, R.id.layout_exit).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// albums is the confirming choice in the log-out popup.
		popup.getContentView().findViewById(R.id.albums).performClick();
		assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The token is cleared both locally and in the backend data.
		assertEquals("", SaveData.getData(settings)[3]);
		assertEquals("", Backend.start().data.find("members", "memberId", "1").get("token").getAsString());
	}

	@Test
	public void settingsPagesShowTheBackendsTexts() throws Exception {
		Activity settings = settings();
		Activity aboutdf = click(settings, R.id.layout_about);
		// The about screen reached from the first about screen reuses the id layout_about for its
		// own entry.
		Activity about = click(aboutdf, R.id.layout_about);
		waitFor(() -> page("3").equals(text(about, R.id.tv)));
		// The guide reached from about shows three pages.
		ViewPager guide = (ViewPager) view(click(aboutdf, R.id.layout_welcome), R.id.viewpager);
		waitFor(() -> guide.getAdapter() != null && guide.getAdapter().getCount() == 3);
		Activity policy = click(settings, R.id.layout_policy);
		waitFor(() -> page("5").equals(text(policy, R.id.tv_content)));
		Activity agreement = click(settings, R.id.layout_agree);
		waitFor(() -> page("4").equals(text(agreement, R.id.tv_content)));
	}

	@Test
	public void feedbackIsSentWithThePickedType() throws Exception {
		Activity feedback = click(settings(), R.id.layout_feedback);
		waitFor(() -> "功能建议".equals(text(feedback, R.id.tv_type)));
		view(feedback, R.id.layout_agree).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lvGroup);
		// The default type is 功能建议; picking position 1 must be sent as classId 2 with the title
		// 使用问题, as checked at the end.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		type(feedback, R.id.et_content, "视频加载太慢");
		view(feedback, R.id.btn_submit).performClick();
		waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedback.isFinishing());
		JsonObject sent = Backend.start().data.find("feedbacks", "memberId", "1");
		assertEquals(2, sent.get("classId").getAsInt());
		assertEquals("使用问题", sent.get("title").getAsString());
	}
}
