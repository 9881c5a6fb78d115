/*
 * A Robolectric test that follows member 2 from the gifts received to the wallet, buys coins with
 * Alipay and checks the recharge record and the new balance. The wallet is built with an
 * `ActivityController` kept for the test, so that it can be paused and resumed after the purchase
 * to show the updated balance. The `PayTest` helpers read texts and the newest order.
 */
package com.prisadex.dodofans.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PaidAlipay;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MyReceiverGiftActivity;
import com.prisadex.dodofans.activity.MyWalletActivity;
import com.prisadex.dodofans.activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 32: gifts received, the wallet, buying coins and the records of them. */
public class WalletTest extends AppTest {

	/**
	 * The application context Robolectric runs.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void giftsReceivedLeadToTheWalletWhereBoughtCoinsArriveAndAreRecorded() throws Exception {
		// Member 2 has received the gifts listed here.
		logIn(app, 2);
		Activity gifts = open(new Intent(app, MyReceiverGiftActivity.class));
		ListView list = (ListView) view(gifts, R.id.lv_gift);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Rows and gift kinds are read from the views the adapters build.
		assertEquals("阿宝", PayTest.text(list.getAdapter().getView(0, null, list), R.id.tv_name));
		assertEquals("1奖杯", PayTest.text(list.getAdapter().getView(0, null, list), R.id.tv_work));
		GridView kinds = (GridView) view(gifts, R.id.gv_gift);
		waitFor(() -> kinds.getAdapter() != null);
		assertEquals("1", PayTest.text(kinds.getAdapter().getView(0, null, kinds), R.id.tv_dfb));

		// The top-right icon opens a popup whose entry starts the wallet.
		view(gifts, R.id.right_imagview).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.textView11).performClick();
		Intent next = nextStarted();
		assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
		// Built through a controller, unlike the other screens, so that it can be paused and
		// resumed later.
		ActivityController<MyWalletActivity> walletPage = Robolectric.buildActivity(MyWalletActivity.class, next).setup();
		Activity wallet = walletPage.get();
		// The balance starts at 30, with 2 gifts.
		waitFor(() -> "30".equals(PayTest.text(wallet, R.id.tv_wallet)));
		assertEquals("2", PayTest.text(wallet, R.id.tv_gift));

		GridView packs = (GridView) view(wallet, R.id.gv_money);
		waitFor(() -> packs.getAdapter() != null);
		// Choosing the first pack sets the amount to pay to ¥10.0.
		packs.getAdapter().getView(0, null, packs).findViewById(R.id.btn_money).performClick();
		assertEquals("¥10.0", PayTest.text(wallet, R.id.tv_pay_money));
		Intent records;
		// While `paid` is open, Alipay reports success, and the recharge records screen is
		// started.
		try (PaidAlipay paid = new PaidAlipay()) {
			view(wallet, R.id.btn_zfb).performClick();
			records = nextStarted();
		}
		assertEquals(RechargeActivity.class.getName(), records.getComponent().getClassName());
		// Waits for the backend to mark the recharge order as paid.
		waitFor(() -> PayTest.lastOrder().get("paid").getAsBoolean());

		Activity recharge = open(records);
		ListView rows = (ListView) view(recharge, R.id.lv_recharge);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// The single record shows the 10.00 paid.
		assertEquals("+10.00", PayTest.text(rows.getAdapter().getView(0, null, rows), R.id.tv_money));
		// Pausing and resuming the wallet makes it read the balance again.
		walletPage.pause().resume();
		// The balance goes from 30 to 130, so the 10 paid bought 100 coins.
		waitFor(() -> "130".equals(PayTest.text(wallet, R.id.tv_wallet)));
	}
}
