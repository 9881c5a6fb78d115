/*
 * Robolectric tests of redeeming voucher codes on the exchange screen and of listing the redeemed
 * vouchers. `redeem` types a code, taps redeem and reads the answer from the popup that appears,
 * then clears it so the next call waits for a new answer. Codes that are already redeemed, expired
 * or unknown get their own answers, and the backend record of a code is checked after another
 * member tries it.
 */
package com.prisadex.dodofans.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.Earth_Exchange;
import com.prisadex.dodofans.activity.Earth_MyOrderActivity;
import com.prisadex.dodofans.stub.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: redeeming a voucher code, and my vouchers. */
public class VoucherTest extends AppTest {

	/**
	 * The application context Robolectric runs, used for intents and the latest popup.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Types the code, taps redeem and waits for the answer in the popup. */
	private String redeem(Activity exchange, String code) throws Exception {
		((EditText) view(exchange, R.id.Ed_exchang)).setText(code);
		// The answer is shown in a popup that this tap opens.
		view(exchange, R.id.btn_exchang).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		TextView answer = (TextView) popup.getContentView().findViewById(R.id.tv_contens);
		// Answers end with "！", so an empty or half-filled popup keeps the wait going.
		waitFor(() -> answer.getText().toString().endsWith("！"));
		String text = answer.getText().toString();
		// Clearing the popup keeps a second redeem from reading the earlier answer as its own.
		answer.setText("");
		return text;
	}

	@Test
	public void aCodeRedeemsAndShowsInMyVouchers() throws Exception {
		// Member 3 redeems here.
		logIn(app, 3);
		Activity exchange = open(new Intent(app, Earth_Exchange.class));
		assertEquals("兑换成功！", redeem(exchange, "DF2026A001"));
		// After success, the redeemed voucher is shown on the exchange screen.
		waitFor(() -> view(exchange, R.id.Re_Layout).getVisibility() == View.VISIBLE);
		assertEquals("多粉艺术培训100元代金券", PayTest.text(exchange, R.id.tv_yhj));

		// My vouchers lists the redeemed code.
		Activity mine = open(new Intent(app, Earth_MyOrderActivity.class));
		ListView list = (ListView) view(mine, R.id.lv_order);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("DF2026A001", PayTest.text(list.getAdapter().getView(0, null, list), R.id.Tv_cdkey));
	}

	@Test
	public void redeemedExpiredAndUnknownCodesAreRefused() throws Exception {
		logIn(app, 3);
		Activity exchange = open(new Intent(app, Earth_Exchange.class));
		// Three codes are tried on one screen, each reading its own answer.
		assertEquals("该优惠券已被兑换！", redeem(exchange, "DF2026A002"));
		assertEquals("该优惠券已过期！", redeem(exchange, "DF2026B001"));
		assertEquals("该优惠券不存在！", redeem(exchange, "DF0000"));
		// The code already redeemed stays with member 2, not with member 3 who tried it.
		assertEquals(2, Backend.start().data.find("cdkeys", "cdkey", "DF2026A002").get("memberId").getAsInt());
	}
}
