package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Endpoints of orders, the wallet and vouchers. No money moves here: an order is made unpaid, and only a
 * payment notify that carries this backend's signature of that order and the payment service's "paid" (which the
 * payment stand-ins never give) marks it paid and delivers it: an event's ticket code, a voucher code, coins.
 * Data: orders (orderNo, action 10 = event, 0 = voucher, 20 = coins; memberId, goodsId, quantity, money in yuan,
 * payMethod, prepayId, paid, code, orderDate), vouchers (an organisation's vouchers: value, price, dates, rules),
 * cdkeys (voucher codes: vouchersId, memberId 0 until redeemed or bought, status 1 unused / 2 used), members' dfb
 * (the coin balance, as WorksApi), gifts (given to works, stored by WorksApi), transform 1073 (coin packages:
 * quantity, money and price in cents; goodsId 100 is a quantity of the member's choice).
 */
class PayApi {

	static final int EVENT = 10;
	static final int VOUCHER = 0;
	static final int COINS = 20;
	/** Cents a coin costs when the member chooses the quantity. */
	private static final int COIN_PRICE = 10;
	private static final int CUSTOM_COINS = 100;
	/** This backend's signing key; it signs the orders it made and checks the notifies against them. */
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final byte[] KEY = new byte[32];

	static {
		RANDOM.nextBytes(KEY);
	}

	static void register(final Backend b) {
		final Data d = b.data;

		// what an event costs, before its order is made
		b.on("/order/activity/info", r -> {
			JsonObject a = d.find("activities", "activityId", r.id());
			if (a == null) {
				return Backend.fail("活动不存在");
			}
			JsonObject info = new JsonObject();
			info.addProperty("activityName", str(a, "activityName"));
			info.addProperty("knowledge", knowledge(a));
			info.addProperty("fee", a.get("fee").getAsDouble());
			JsonObject entities = new JsonObject();
			entities.add("info", info);
			return Backend.ok(entities);
		});

		// an unpaid order, for Alipay (orderNo; the voucher screen reads tradeNo) or WeChat (a prepay id to sign)
		b.on("/order/getordernum/10", r -> order(d, EVENT, r, false));
		b.on("/order/getordernum/20", r -> order(d, COINS, r, false));
		b.on("/order/getordernum", r -> order(d, VOUCHER, r, false));
		b.on("/wxpay/getparams/10", r -> order(d, EVENT, r, true));
		b.on("/wxpay/getparams/20", r -> order(d, COINS, r, true));
		b.on("/wxpay/getparams", r -> order(d, VOUCHER, r, true));

		// the price of a quantity of coins of the member's choice
		b.on("/order/customized/dfb", r -> {
			int quantity = r.intParam("quantity", 0);
			if (quantity < CUSTOM_COINS) {
				return Backend.fail("最少购买" + CUSTOM_COINS + "多粉币");
			}
			JsonObject entities = new JsonObject();
			entities.addProperty("money", quantity * COIN_PRICE);
			entities.addProperty("price", COIN_PRICE);
			return Backend.ok(entities);
		});

		// signatures, only of the asking member's own unpaid orders
		b.on("/alipay/getSign", r -> {
			String unsign = r.param("unsign");
			JsonObject o = unpaid(d, r, field(unsign, "out_trade_no"), "orderNo");
			return o == null ? Backend.fail("订单不存在或已支付") : signed(unsign);
		});
		b.on("/wxpay/getsign", r -> {
			Matcher m = Pattern.compile("prepayid:([^,]*)").matcher(r.param("strs"));
			JsonObject o = unpaid(d, r, m.find() ? m.group(1) : "", "prepayId");
			return o == null ? Backend.fail("订单不存在或已支付") : signed(r.param("strs"));
		});

		// the payment service's word: the app's copy of Alipay's answer, and Alipay's own notify to the server
		b.on("/alipay/synchronizednotify", r -> {
			String result = r.param("result");
			int at = result.indexOf("&sign=\"");
			if (!"true".equals(field(result, "success")) || at < 0) {
				return Backend.fail("支付未完成");
			}
			String content = result.substring(0, at).replaceAll("&(success|sign_type)=\"[^\"]*\"", "");
			return paid(d, field(result, "out_trade_no"), content, field(result, "sign"));
		});
		b.on("/alipay/notify", r -> {
			String status = r.param("trade_status");
			if (!"TRADE_SUCCESS".equals(status) && !"TRADE_FINISHED".equals(status)) {
				return Backend.fail("支付未完成");
			}
			StringBuilder content = new StringBuilder();
			for (Map.Entry<String, String> e : new TreeMap<String, String>(r.params).entrySet()) {
				if (!e.getKey().equals("sign") && !e.getKey().equals("sign_type")) {
					content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
				}
			}
			return paid(d, r.param("out_trade_no"), content.toString(), r.param("sign"));
		});

		// my orders: the events and vouchers I paid for, newest first
		b.on("/order/mine", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject o : orders(d, me, EVENT, VOUCHER)) {
				rows.add(orderRow(d, o));
			}
			return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 10)));
		});
		b.on("/order/detail", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject o = d.find("orders", "orderNo", r.id());
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (o == null || num(o, "memberId") != num(me, "memberId")) {
				return Backend.fail("订单不存在");
			}
			JsonObject detail = orderRow(d, o);
			detail.addProperty("quantity", num(o, "quantity"));
			detail.addProperty("price", str(o, "price"));
			JsonObject entities = new JsonObject();
			entities.add("detail", detail);
			return Backend.ok(entities);
		});

		// the wallet: balance and gifts received; the coins bought
		b.on("/member/wallet", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			int gifts = 0;
			for (JsonObject g : received(d, me)) {
				gifts += num(g, "quantity");
			}
			JsonObject entities = new JsonObject();
			entities.addProperty("dfb", num(me, "dfb"));
			entities.addProperty("nick", str(me, "nick"));
			entities.addProperty("icon", str(me, "icon"));
			entities.addProperty("giftCount", gifts);
			return Backend.ok(entities);
		});
		b.on("/order/list/recharge", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject o : orders(d, me, COINS)) {
				JsonObject row = new JsonObject();
				row.addProperty("orderNo", str(o, "orderNo"));
				row.addProperty("money", str(o, "money"));
				row.addProperty("orderDate", str(o, "orderDate"));
				rows.add(row);
			}
			return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 8)));
		});

		// gifts received: how many of each kind, and each gift with its giver
		b.on("/gifts/summary", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonArray rows = new JsonArray();
			for (JsonElement e : d.root.getAsJsonObject("transform").getAsJsonArray("1070")) {
				JsonObject kind = e.getAsJsonObject().deepCopy();
				int n = 0;
				for (JsonObject g : received(d, me)) {
					n += str(g, "giftName").equals(str(kind, "giftName")) ? num(g, "quantity") : 0;
				}
				kind.addProperty("quantity", n);
				rows.add(kind);
			}
			JsonObject entities = new JsonObject();
			entities.add("rows", rows);
			return Backend.ok(entities);
		});
		b.on("/gifts/list", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject g : received(d, me)) {
				JsonObject giver = d.find("members", "memberId", str(g, "memberId"));
				JsonObject row = new JsonObject();
				row.addProperty("memberId", num(g, "memberId"));
				row.addProperty("nick", giver == null ? "" : str(giver, "nick"));
				row.addProperty("icon", giver == null ? "" : str(giver, "icon"));
				row.addProperty("resource", str(giftKind(d, str(g, "giftName")), "resource"));
				row.addProperty("giftName", str(g, "giftName"));
				row.addProperty("quantity", num(g, "quantity"));
				row.addProperty("createdDate", str(g, "publishedDate"));
				rows.add(row);
			}
			return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 8)));
		});

		// vouchers: an organisation's on sale, redeeming a code, a code's voucher, my vouchers
		b.on("/vochers/v50/get", r -> {
			if (d.find("organizations", "organizationId", r.param("organizationId")) == null) {
				return Backend.fail("机构不存在");
			}
			JsonArray rows = new JsonArray();
			for (JsonObject v : Backend.list(d.array("vouchers"))) {
				if (str(v, "organizationId").equals(r.param("organizationId")) && !expired(v)) {
					JsonObject row = v.deepCopy();
					row.addProperty("isPast", 1);
					rows.add(row);
				}
			}
			JsonObject entities = new JsonObject();
			entities.add("rows", rows);
			return Backend.ok(entities);
		});
		b.on("/vochers/cashcdkey", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject code = d.find("cdkeys", "cdkey", r.param("key"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (code == null) {
				return Backend.fail("该优惠券不存在！");
			}
			if (num(code, "memberId") != 0) {
				return Backend.fail("该优惠券已被兑换！");
			}
			if (expired(voucher(d, code))) {
				return Backend.fail("该优惠券已过期！");
			}
			code.addProperty("memberId", num(me, "memberId"));
			code.addProperty("redeemedDate", now());
			return message(Backend.ok(new JsonObject()), "兑换成功！");
		});
		b.on("/vochers/showvoucher", r -> {
			JsonObject code = d.find("cdkeys", "cdkey", r.param("key"));
			if (code == null) {
				return Backend.fail("该优惠券不存在！");
			}
			JsonObject v = voucherRow(d, code);
			v.remove("cdkey");
			v.remove("userules");
			JsonObject entities = new JsonObject();
			entities.add("voucher", v);
			return Backend.ok(entities);
		});
		b.on("/vochers/membervoucher", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return message(Backend.ok(new JsonObject()), "用户不存在！");
			}
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject code : Backend.list(d.array("cdkeys"))) {
				if (num(code, "memberId") == num(me, "memberId")) {
					mine.add(voucherRow(d, code));
				}
			}
			Collections.reverse(mine);
			JsonObject entities = new JsonObject();
			entities.add("vouchers", Backend.page(mine, r.intParam("page", 1), r.intParam("rows", 10)).get("rows"));
			return Backend.ok(entities);
		});
	}

	/** Makes an unpaid order of the asking member for the goods, at this backend's price (not the one the app sends). */
	private static Object order(Data d, int action, Backend.Request r, boolean wechat) {
		JsonObject me = d.memberByToken(r.param("token"));
		if (me == null) {
			return Backend.fail("请先登录");
		}
		int quantity = Math.max(1, r.intParam("quantity", 1));
		int unit;
		if (action == EVENT) {
			JsonObject a = d.find("activities", "activityId", r.param("goodsId"));
			if (a == null) {
				return Backend.fail("活动不存在");
			}
			if (a.get("fee").getAsDouble() <= 0) {
				return Backend.fail("该活动免费，无需支付");
			}
			if (num(a, "state") == 2) {
				return Backend.fail("活动已结束");
			}
			unit = (int) Math.round(a.get("fee").getAsDouble() * 100);
		} else if (action == VOUCHER) {
			JsonObject v = d.find("vouchers", "vouchersId", r.param("goodsId"));
			if (v == null || expired(v)) {
				return Backend.fail("该代金券已停售");
			}
			quantity = 1;
			unit = num(v, "price") * 100;
		} else {
			JsonObject pack = null;
			for (JsonElement e : d.root.getAsJsonObject("transform").getAsJsonArray("1073")) {
				if (str(e.getAsJsonObject(), "id").equals(r.param("goodsId"))) {
					pack = e.getAsJsonObject();
				}
			}
			if (pack != null) {
				quantity = num(pack, "quantity");
				unit = num(pack, "price");
			} else if (r.intParam("goodsId", 0) == CUSTOM_COINS && quantity >= CUSTOM_COINS) {
				unit = COIN_PRICE;
			} else {
				return Backend.fail("请选择多粉币数量");
			}
		}
		JsonObject o = new JsonObject();
		int id = d.nextId("orders");
		o.addProperty("id", id);
		o.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", id));
		o.addProperty("action", action);
		o.addProperty("memberId", num(me, "memberId"));
		o.addProperty("goodsId", r.intParam("goodsId", 0));
		o.addProperty("quantity", quantity);
		o.addProperty("price", yuan(unit));
		o.addProperty("money", yuan(unit * quantity));
		o.addProperty("payMethod", wechat ? "微信" : "支付宝");
		o.addProperty("paid", false);
		o.addProperty("orderDate", now());
		JsonObject entities = new JsonObject();
		if (wechat) {
			o.addProperty("prepayId", "wx" + hex(12));
			entities.addProperty("prepay_id", str(o, "prepayId"));
			entities.addProperty("nonce_str", hex(16));
			entities.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			entities.addProperty("orderNum", str(o, "orderNo"));
		} else {
			entities.addProperty(action == VOUCHER ? "tradeNo" : "orderNo", str(o, "orderNo"));
		}
		d.array("orders").add(o);
		return Backend.ok(entities);
	}

	/** The asking member's unpaid order whose field has the value, or null. */
	private static JsonObject unpaid(Data d, Backend.Request r, String value, String field) {
		JsonObject me = d.memberByToken(r.param("token"));
		JsonObject o = value.isEmpty() ? null : d.find("orders", field, value);
		return me == null || o == null || num(o, "memberId") != num(me, "memberId") || o.get("paid").getAsBoolean() ? null : o;
	}

	/**
	 * Marks the order paid when the signature is this backend's over the content, and delivers what was bought:
	 * a ticket code, a voucher code in the member's vouchers, or the coins in the wallet. Paid once only.
	 */
	private static Object paid(Data d, String orderNo, String content, String signature) {
		JsonObject o = d.find("orders", "orderNo", orderNo);
		if (o == null || !sign(content).equals(signature)) {
			return Backend.fail("支付通知无效");
		}
		if (o.get("paid").getAsBoolean()) {
			return Backend.ok(new JsonObject());
		}
		o.addProperty("paid", true);
		JsonObject me = d.find("members", "memberId", str(o, "memberId"));
		if (num(o, "action") == EVENT) {
			o.addProperty("code", String.valueOf(10000000 + RANDOM.nextInt(90000000)));
		} else if (num(o, "action") == VOUCHER) {
			JsonObject code = new JsonObject();
			code.addProperty("cdkey", "DF" + hex(8).toUpperCase());
			code.addProperty("vouchersId", num(o, "goodsId"));
			code.addProperty("memberId", num(o, "memberId"));
			code.addProperty("status", 1);
			code.addProperty("orderNo", orderNo);
			d.array("cdkeys").add(code);
			o.addProperty("code", str(code, "cdkey"));
		} else {
			me.addProperty("dfb", num(me, "dfb") + num(o, "quantity"));
		}
		return Backend.ok(new JsonObject());
	}

	/** The member's paid orders of the given kinds, newest first. */
	private static List<JsonObject> orders(Data d, JsonObject me, int... actions) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : Backend.list(d.array("orders"))) {
			for (int action : actions) {
				if (num(o, "action") == action && num(o, "memberId") == num(me, "memberId") && o.get("paid").getAsBoolean()) {
					out.add(o);
				}
			}
		}
		Collections.reverse(out);
		return out;
	}

	/** An order as my orders and its detail read it; status 1 unused, 2 used, 3 expired (event over). */
	private static JsonObject orderRow(Data d, JsonObject o) {
		JsonObject row = new JsonObject();
		row.addProperty("action", num(o, "action"));
		row.addProperty("orderNo", str(o, "orderNo"));
		row.addProperty("orderDate", str(o, "orderDate"));
		row.addProperty("money", str(o, "money"));
		row.addProperty("code", str(o, "code"));
		if (num(o, "action") == EVENT) {
			JsonObject a = d.find("activities", "activityId", str(o, "goodsId"));
			row.addProperty("status", num(a, "state") == 2 ? 3 : 1);
			row.addProperty("activityId", num(a, "activityId"));
			row.addProperty("activityName", str(a, "activityName"));
			row.addProperty("cover", str(a, "cover"));
			row.addProperty("adress", str(a, "position"));
			row.addProperty("deadline", str(a, "activityEndTime"));
			row.addProperty("knowledge", knowledge(a));
		} else {
			JsonObject code = d.find("cdkeys", "cdkey", str(o, "code"));
			JsonObject v = d.find("vouchers", "vouchersId", str(o, "goodsId"));
			JsonObject org = d.find("organizations", "organizationId", str(v, "organizationId"));
			row.addProperty("status", status(v, code));
			row.addProperty("fromDate", str(v, "startTime"));
			row.addProperty("expiredDate", str(v, "endTime"));
			row.addProperty("marketValue", num(v, "value"));
			row.addProperty("knowledge", str(v, "useRules"));
			row.addProperty("organizationId", num(v, "organizationId"));
			row.addProperty("organizationName", str(org, "organizationName"));
			row.addProperty("organizationAddress", str(org, "address"));
			row.addProperty("phone", str(org, "phone"));
		}
		return row;
	}

	/** A voucher code as my vouchers and the redeem screen read it (price and status as text). */
	private static JsonObject voucherRow(Data d, JsonObject code) {
		JsonObject v = voucher(d, code);
		JsonObject org = d.find("organizations", "organizationId", str(v, "organizationId"));
		JsonObject row = new JsonObject();
		row.addProperty("name", str(org, "organizationName") + num(v, "value") + "元代金券");
		row.addProperty("price", String.valueOf(num(v, "value")));
		row.addProperty("scope", str(v, "scope"));
		row.addProperty("starttime", str(v, "startTime"));
		row.addProperty("endtime", str(v, "endTime"));
		row.addProperty("usetime", str(v, "useTime"));
		row.addProperty("cdkey", str(code, "cdkey"));
		row.addProperty("userules", str(v, "useRules"));
		row.addProperty("status", String.valueOf(status(v, code)));
		return row;
	}

	private static JsonObject voucher(Data d, JsonObject code) {
		return d.find("vouchers", "vouchersId", str(code, "vouchersId"));
	}

	/** 2 used, 3 past its end date, else 1 (unused). */
	private static int status(JsonObject voucher, JsonObject code) {
		return code != null && num(code, "status") == 2 ? 2 : expired(voucher) ? 3 : 1;
	}

	private static boolean expired(JsonObject voucher) {
		return voucher == null || str(voucher, "endTime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
	}

	/** Gifts given to the member's works by others, newest first. */
	private static List<JsonObject> received(Data d, JsonObject me) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : Backend.list(d.array("gifts"))) {
			if (num(g, "toMemberId") == num(me, "memberId") && num(g, "memberId") != num(me, "memberId")) {
				out.add(g);
			}
		}
		Collections.reverse(out);
		return out;
	}

	private static JsonObject giftKind(Data d, String giftName) {
		for (JsonElement e : d.root.getAsJsonObject("transform").getAsJsonArray("1070")) {
			if (str(e.getAsJsonObject(), "giftName").equals(giftName)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** What a member must know of an event: when and where. */
	private static String knowledge(JsonObject a) {
		return "活动时间：" + str(a, "activityStartTime") + " 至 " + str(a, "activityEndTime") + "，地点：" + str(a, "position");
	}

	/** The value of a field key="value" in Alipay's order text, or "". */
	private static String field(String text, String key) {
		Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(text);
		return m.find() ? m.group(1) : "";
	}

	private static JsonObject signed(String content) {
		JsonObject entities = new JsonObject();
		entities.addProperty("sign", sign(content));
		return Backend.ok(entities);
	}

	/** HMAC-SHA256 of the content with this backend's key, in hex. */
	private static String sign(String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
			StringBuilder out = new StringBuilder();
			for (byte x : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
				out.append(String.format("%02x", x));
			}
			return out.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(int length) {
		StringBuilder out = new StringBuilder();
		while (out.length() < length) {
			out.append(Integer.toHexString(RANDOM.nextInt(16)));
		}
		return out.toString();
	}

	private static JsonObject message(JsonObject answer, String message) {
		answer.addProperty("message", message);
		return answer;
	}

	private static String yuan(int cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}

	private static int num(JsonObject o, String field) {
		return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
	}

	private static String str(JsonObject o, String field) {
		return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
