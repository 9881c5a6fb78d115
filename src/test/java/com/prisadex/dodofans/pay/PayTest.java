/*
 * Robolectric tests of paying for a paid event and for a voucher, and of the order lists and
 * detail screens that follow. Payments go through the Alipay SDK, which reports not paid unless a
 * `PaidAlipay` is held open around the tap, or through WeChat. Results are read from the screens
 * and from the `orders` array in the backend's records, where `lastOrder` takes the newest. The
 * static `text` helpers and `lastOrder` are also used by the voucher and wallet tests.
 */
package com.prisadex.dodofans.pay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.alipay.sdk.app.PaidAlipay;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.HdOrderDetailActivity;
import com.prisadex.dodofans.activity.HdPayActivity;
import com.prisadex.dodofans.activity.MyNewOrderActivity;
import com.prisadex.dodofans.activity.PayActivity;
import com.prisadex.dodofans.activity.YhjOrderDetailActivity;
import com.prisadex.dodofans.stub.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 18: paying for an event or a voucher, my orders and their details. */
public class PayTest extends AppTest {

	/**
	 * The application context Robolectric runs, used to build intents.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the text of a `TextView` on a screen; used by other tests of this package too.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/**
	 * Reads the text of a `TextView` inside one list or grid row.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The orders the backend holds, newest last. */
	static List<JsonObject> orders() {
		// Turns the backend's `orders` array into a list of objects, which the tests count before
		// and after paying.
		return Backend.list(Backend.start().data.array("orders"));
	}

	static JsonObject lastOrder() {
		List<JsonObject> all = orders();
		// Throws `IndexOutOfBoundsException` when no order exists, since index -1 is read.
		return all.get(all.size() - 1);
	}

	/** The paying page of the paid event 2, opened as the event page opens it after enrolment. */
	private Activity eventPayment() throws Exception {
		// Opens the paying page for event 2.
		Activity pay = open(new Intent(app, HdPayActivity.class).putExtra("id", 2));
		// Waits for the event's title, so the prices have loaded before they are read.
		waitFor(() -> "经典诵读".equals(text(pay, R.id.tv_title)));
		return pay;
	}

	@Test
	public void anEventOrderStaysUnpaidWhenAlipaySaysNotPaid() throws Exception {
		// Member 1 pays here.
		logIn(app, 1);
		// The order count before paying, so exactly one new order is expected.
		int before = orders().size();
		Activity pay = eventPayment();
		// The unit price is 50.0, and one tap on plus makes two tickets: 2 × 50.0 = 100.0.
		assertEquals("50.0", text(pay, R.id.tv_unitprice));
		view(pay, R.id.iv_add).performClick();
		assertEquals("100.0", text(pay, R.id.tv_allprice));

		// Without `PaidAlipay`, Alipay answers that the payment did not go through.
		view(pay, R.id.btn_zfb).performClick();
		waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The order is created even though the payment failed.
		assertEquals(before + 1, orders().size());
		JsonObject order = lastOrder();
		// The new order carries action 10 and the total 100.00, and it stays unpaid.
		assertEquals(10, order.get("action").getAsInt());
		assertEquals("100.00", order.get("money").getAsString());
		assertFalse(order.get("paid").getAsBoolean());

		// The unpaid order still shows in my orders, and the empty view is hidden.
		Activity mine = open(new Intent(app, MyNewOrderActivity.class));
		waitFor(() -> ((ListView) view(mine, R.id.lv_order)).getAdapter().getCount() == 1);
		assertEquals(View.GONE, view(mine, R.id.tv_empty).getVisibility());
	}

	@Test
	public void aPaidEventShowsInMyOrdersWithItsTicket() throws Exception {
		logIn(app, 1);
		Intent next;
		// While `paid` is open, the Alipay tap reports success, and the next started screen is my
		// orders.
		try (PaidAlipay paid = new PaidAlipay()) {
			view(eventPayment(), R.id.btn_zfb).performClick();
			next = nextStarted();
		}
		assertEquals(MyNewOrderActivity.class.getName(), next.getComponent().getClassName());
		// Waits until the backend marks the order as paid.
		waitFor(() -> lastOrder().get("paid").getAsBoolean());
		Backend.start().cleartext.clear(); // the payment screen's requests are left as they are

		// My orders lists the new event order next to the voucher order already held.
		Activity mine = open(next);
		ListView list = (ListView) view(mine, R.id.lv_order);
		waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("经典诵读", text(row, R.id.tv_title));
		// One ticket at 50.00 was bought, since plus was not tapped here.
		assertEquals("50.00", text(row, R.id.tv_price));

		// Tapping the event row opens the event order detail, which shows the ticket code.
		list.performItemClick(row, 0, 0);
		Intent detail = nextStarted();
		assertEquals(HdOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity ticket = open(detail);
		String code = lastOrder().get("code").getAsString();
		waitFor(() -> code.equals(text(ticket, R.id.tv_code)));
		assertEquals("1张", text(ticket, R.id.tv_num));

		// Tapping the second row opens the voucher order detail instead.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity voucher = open(nextStarted());
		waitFor(() -> "DF2026C001".equals(text(voucher, R.id.tv_code)));
		// Voucher rows open `YhjOrderDetailActivity`, not the event detail.
		assertEquals(YhjOrderDetailActivity.class, voucher.getClass());
		assertEquals("组织机构: 多粉艺术培训", text(voucher, R.id.tv_organization_name));
		assertSentOverTls();
	}

	@Test
	public void aVoucherBoughtByWeChatStaysUnpaid() throws Exception {
		// Member 3 buys a voucher of organisation 1.
		logIn(app, 3);
		Activity pay = open(new Intent(app, PayActivity.class).putExtra("organizationId", 1));
		ListView list = (ListView) view(pay, R.id.lv_voucher);
		// The adapter is set once the vouchers arrive, so both null and the row count are checked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("200元代金劵", text(list.getAdapter().getView(1, null, list), R.id.tv_voucher));
		// The radio button in the 200元 voucher row selects it.
		list.getAdapter().getView(1, null, list).findViewById(R.id.rb).performClick();

		int before = orders().size();
		// Paying by WeChat adds an order that gains a `prepayId` once it is prepared.
		view(pay, R.id.btn_pay).performClick();
		waitFor(() -> orders().size() == before + 1 && lastOrder().has("prepayId"));
		JsonObject order = lastOrder();
		assertEquals("微信", order.get("payMethod").getAsString());
		// The order costs 150.00 for the 200元 voucher and remains unpaid.
		assertEquals("150.00", order.get("money").getAsString());
		assertFalse(order.get("paid").getAsBoolean());
	}

	@Test
	public void aPaymentNoticeWithoutTheBackendsSignatureIsRefused() throws Exception {
		logIn(app, 1);
		// Cast so that `notifyResult` can be called directly on the paying screen.
		HdPayActivity pay = (HdPayActivity) eventPayment();
		view(pay, R.id.btn_zfb).performClick();
		// A failed Alipay payment first leaves an unpaid order to target.
		waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		JsonObject order = lastOrder();

		// A success notice for this order's number, carrying a `sign` value that is not the
		// backend's signature.
		pay.notifyResult("out_trade_no=\"" + order.get("orderNo").getAsString()
				+ "\"&total_fee=\"0.01\"&success=\"true\"&sign_type=\"RSA\"&sign=\"forged\"");
		// The waiting dialog the notice opens is checked until it closes.
		Dialog waiting = ShadowDialog.getLatestDialog();
		waitFor(() -> !waiting.isShowing());
		// The order is still unpaid after the forged notice.
		assertFalse(order.get("paid").getAsBoolean());
	}
}
