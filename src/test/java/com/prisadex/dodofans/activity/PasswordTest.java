/*
 * Robolectric tests for the password reset screens and the agreement page. NewFindPasswordActivity
 * needs a picture code typed before it sends an SMS code, while FindPasswordActivity sends the SMS
 * code straight away. The helpers read the codes the screens asked the backend for: pictureCode
 * before the send button is pressed, and smsCode after it. confirmPopup checks the success popup
 * and presses its button, which moves on to a main screen, and the test then checks the stored
 * password and the SaveData fields.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.other.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: the password screens (SMS code, picture code) and the agreement the login screen shows. */
public class PasswordTest extends AppTest {

	static void type(Activity a, int id, String text) {
		((EditText) view(a, id)).setText(text);
	}

	/** The code the SMS stand-in "sent" to the phone, once the screen asked for it. */
	static String smsCode(String mobile) throws Exception {
		// Waits until the backend holds a code record for the mobile number; it fails if the
		// screen never asked for one, as in the refused cases below.
		waitFor(() -> Backend.start().data.find("smsCodes", "mobile", mobile) != null);
		return Backend.start().data.find("smsCodes", "mobile", mobile).get("code").getAsString();
	}

	static String pictureCode() throws Exception {
		// Reads the first picture code the backend issued.
		waitFor(() -> Backend.start().data.array("imgCodes").size() > 0);
		return Backend.start().data.array("imgCodes").get(0).getAsJsonObject().get("code").getAsString();
	}

	static void confirmPopup() throws Exception {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup must report success, and tv_dftj is the button that goes on to the main
		// screen.
		assertEquals("密码重置成功", ((TextView) popup.getContentView().findViewById(R.id.tv_first)).getText().toString());
		popup.getContentView().findViewById(R.id.tv_dftj).performClick();
	}

	@Test
	public void forgottenPasswordIsResetFromTheLoginScreen() throws Exception {
		view(AccountTest.loginScreen(666), R.id.tv_forget).performClick();
		Activity reset = open(nextStarted());
		assertTrue(reset instanceof NewFindPasswordActivity);
		// The picture code is typed before btn_getyzm is pressed, and the SMS code is read only
		// after that.
		type(reset, R.id.et_phone, "13800000002");
		type(reset, R.id.et_yzm_two, pictureCode());
		view(reset, R.id.btn_getyzm).performClick();
		type(reset, R.id.et_yzm, smsCode("13800000002"));
		type(reset, R.id.et_password, "654321");
		view(reset, R.id.btn_regist).performClick();
		confirmPopup();
		assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		JsonObject member = Backend.start().data.find("members", "memberId", "2");
		// The new password is stored as its MD5 encoding, and SaveData slot 3 holds the member's
		// token.
		assertEquals(MD5.Encode("654321"), member.get("password").getAsString());
		assertEquals(member.get("token").getAsString(), SaveData.getData(reset)[3]);
		// SaveData slot 2 is left as an empty string after the reset.
		assertEquals("", SaveData.getData(reset)[2]);
		assertSentOverTls();
	}

	@Test
	public void oldForgottenPasswordFlowEndsInTheOldMainScreen() throws Exception {
		// The old login screen leads to the old reset flow, which needs no picture code and ends
		// on MainActivity.
		view(Robolectric.setupActivity(LoginActivity.class), R.id.tv_forget).performClick();
		Activity reset = open(nextStarted());
		type(reset, R.id.et_phone, "13800000003");
		view(reset, R.id.btn_getyzm).performClick();
		type(reset, R.id.et_yzm, smsCode("13800000003"));
		type(reset, R.id.et_password, "abcdef");
		view(reset, R.id.btn_regist).performClick();
		confirmPopup();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// SaveData slot 6 holds the member id, "3".
		assertEquals("3", SaveData.getData(reset)[6]);
		assertEquals("", SaveData.getData(reset)[2]);
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		Activity reset = Robolectric.setupActivity(FindPasswordActivity.class);
		type(reset, R.id.et_phone, "13800000003");
		view(reset, R.id.btn_getyzm).performClick();
		String code = smsCode("13800000003");
		// The typed code is chosen to differ from the issued one: "111111" if the code is
		// "000000", "000000" otherwise.
		type(reset, R.id.et_yzm, code.equals("000000") ? "111111" : "000000");
		type(reset, R.id.et_password, "abcdef");
		view(reset, R.id.btn_regist).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code leaves member 3's stored password as the MD5 of "123456".
		assertEquals(MD5.Encode("123456"),
				Backend.start().data.find("members", "memberId", "3").get("password").getAsString());
		assertSentOverTls();
	}

	@Test
	public void wrongPictureCodeSendsNoSms() throws Exception {
		Activity reset = Robolectric.setupActivity(NewFindPasswordActivity.class);
		String code = pictureCode();
		type(reset, R.id.et_phone, "13800000002");
		// The same choice is made for the picture code: "1111" against "0000", "0000" against
		// anything else.
		type(reset, R.id.et_yzm_two, code.equals("0000") ? "1111" : "0000");
		view(reset, R.id.btn_getyzm).performClick();
		waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// With a wrong picture code no SMS code is recorded for the phone.
		assertNull(Backend.start().data.find("smsCodes", "mobile", "13800000002"));
	}

	@Test
	public void aPhoneTypedWithSpacesGetsItsSmsCode() throws Exception {
		Activity reset = Robolectric.setupActivity(NewFindPasswordActivity.class);
		// "138 0000 0002" is typed with spaces, and the code is recorded under "13800000002", so
		// spaces are removed before the request.
		type(reset, R.id.et_phone, "138 0000 0002");
		type(reset, R.id.et_yzm_two, pictureCode());
		view(reset, R.id.btn_getyzm).performClick();
		smsCode("13800000002");
	}

	@Test
	public void unregisteredPhoneGetsNoCode() throws Exception {
		Activity reset = Robolectric.setupActivity(NewFindPasswordActivity.class);
		type(reset, R.id.et_phone, "13900000009");
		type(reset, R.id.et_yzm_two, pictureCode());
		view(reset, R.id.btn_getyzm).performClick();
		// A number with no member behind it gets a toast and no code record.
		waitFor(() -> "手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Backend.start().data.find("smsCodes", "mobile", "13900000009"));
	}

	@Test
	public void loginScreenShowsTheMemberAgreement() throws Exception {
		view(AccountTest.loginScreen(666), R.id.tv_agreement).performClick();
		Intent intent = nextStarted();
		// The agreement page is started with "types" 1, and the text it shows must equal the "4"
		// entry of configurePages in the backend data.
		assertEquals(1, intent.getIntExtra("types", 0));
		Activity agreement = open(intent);
		String text = Backend.start().data.root.getAsJsonObject("configurePages").get("4").getAsString();
		waitFor(() -> text.equals(((TextView) view(agreement, R.id.tv_content)).getText().toString()));
	}
}
