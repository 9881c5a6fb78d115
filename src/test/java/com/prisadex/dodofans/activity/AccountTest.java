/*
 * Drives the login screen against the test backend (a good login, a wrong password, an empty
 * phone) and the prompts and dialogs that lead to the login screens. Each test acts on views, then
 * checks the started intent, the toast, SaveData and the preferences.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.other.MySharepreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: log in, and the prompts that lead to the login screens. */
public class AccountTest extends AppTest {

	/**
	 * Builds NewOneLoginActivity through setup, with the skip extra the caller gives.
	 */
	static Activity loginScreen(int skip) {
		return Robolectric.buildActivity(NewOneLoginActivity.class,
				new Intent().putExtra("skip", skip)).setup().get();
	}

	static void fillLogin(Activity login, String phone, String password) {
		((EditText) view(login, R.id.et_phone)).setText(phone);
		((EditText) view(login, R.id.et_password)).setText(password);
		view(login, R.id.btn_login).performClick();
	}

	@Test
	public void logInOpensTheMainScreenLoggedIn() throws Exception {
		Activity login = loginScreen(666);
		fillLogin(login, "13800000001", "123456");
		// The login answer arrives on a request thread, so the test waits for the started screen
		// instead of checking right away.
		Intent main = nextStarted();
		assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
		String token = Backend.start().data.find("members", "memberId", "1").get("token").getAsString();
		assertTrue(token.length() > 0);
		// The token the backend stored must be the one SaveData kept in slot 3, with slot 2 left
		// empty.
		assertEquals(token, SaveData.getData(login)[3]);
		assertEquals("", SaveData.getData(login)[2]);
		assertEquals("1", MySharepreferences.getString(login, "memberId", "memberId"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		Activity login = loginScreen(666);
		fillLogin(login, "13800000001", "654321");
		// The refusal text comes from the server's answer, so the test polls until that toast
		// appears.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Accepts null or empty, as no token should have been written.
		assertTrue(SaveData.getData(login)[3] == null || SaveData.getData(login)[3].isEmpty());
	}

	@Test
	public void emptyPhoneIsCaughtByTheScreen() throws Exception {
		Activity login = loginScreen(666);
		fillLogin(login, "", "123456");
		// The empty field is caught before any request, so the toast is there at once; idling
		// afterwards shows that no screen was started.
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void logInFirstPromptOpensTheLoginChosenByBrowsing() throws Exception {
		Activity login = loginScreen(666);
		view(login, R.id.right_textview).performClick(); // 随便看看
		assertEquals(1, MySharepreferences.getInt(login, "newLoginActivity", "ifoppe"));
		assertEquals(NewMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The argument given to show comes back as the skip extra of the screen the prompt opens,
		// here 3.
		Dialog_login prompt = new Dialog_login(login);
		prompt.show(3);
		prompt.findViewById(R.id.btn_login).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(NewTwoLoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("skip", 0));
	}

	@Test
	public void loggedInElsewhereDialogOpensTheLoginScreen() throws Exception {
		Activity app = Robolectric.setupActivity(AboutdfActivity.class);
		logIn(app, 1);
		// Replacing the backend's token makes the saved one stale, as after a login on another
		// device; the work screen's request is then refused and the app raises an alert.
		Backend.start().data.find("members", "memberId", "1").addProperty("token", "a-later-login");
		Activity screen = open(new Intent(app, MediaWorkShowActivity.class).putExtra("workId", 1));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewOneLoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("skip", 0));
	}
}
