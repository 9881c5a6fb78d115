package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of messages, help pages, push.
 * Data: messages (private, fromMemberId to toMemberId; read = the receiver has read it; removedBy = members who
 * removed it from their own lists), systemMessages (to memberId; read), summarySeen (per member, what each counter
 * of the message home last showed when it was reset), configureTexts (the help (7) and popularity (6) texts).
 * The message home counts what is new since its last reset: gifts given to my works (gifts.toMemberId), comments on
 * my works and replies to my comments (remarks type 101 / 500), unread private messages, praise of my works
 * (works.praise) and new fans (members.fans beyond fansSeen, the main screen's mark).
 */
class MessagesApi {

	/** /message/summary/reset's type 1..5: the counters of the message home, in AllMessageResult's order. */
	private static final String[] COUNTERS = { "deltaGift", "deltaRemark", "deltaPrivateMessage", "deltaPraise",
			"deltaNewFriends" };
	private static final int NEW_FRIENDS = 5;

	static void register(final Backend b) {
		final Data d = b.data;

		// the message home: what is new in each list
		b.on("/message/summary", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonObject entities = new JsonObject();
			for (int type = 1; type <= COUNTERS.length; type++) {
				entities.addProperty(COUNTERS[type - 1], delta(d, me, type));
			}
			return Backend.ok(entities);
		});
		b.on("/message/summary/reset", r -> {
			int type = r.intParam("type", 0);
			if (type < 1 || type > COUNTERS.length) {
				return Backend.fail("参数错误");
			}
			return reset(d, r, type, type);
		});
		b.on("/message/summary/reset/all", r -> reset(d, r, 1, COUNTERS.length));

		// private messages: my conversations, newest first, with the unread count of each
		b.on("/message/shownew", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			int my = num(me, "memberId");
			Map<Integer, JsonObject> rows = new LinkedHashMap<Integer, JsonObject>();
			Map<Integer, Integer> unread = new LinkedHashMap<Integer, Integer>();
			List<JsonObject> mine = mine(d, my);
			for (int i = mine.size() - 1; i >= 0; i--) {
				JsonObject m = mine.get(i);
				int other = other(m, my);
				JsonObject member = d.find("members", "memberId", String.valueOf(other));
				if (member == null) {
					continue;
				}
				if (!rows.containsKey(other)) {
					JsonObject row = new JsonObject();
					row.addProperty("memberid", String.valueOf(other));
					row.addProperty("name", str(member, "nick"));
					row.addProperty("icon", str(member, "icon"));
					row.addProperty("levelIcon", str(member, "levelIcon"));
					row.addProperty("msg", str(m, "msg"));
					row.addProperty("time", str(m, "time"));
					rows.put(other, row);
					unread.put(other, 0);
				}
				if (num(m, "toMemberId") == my && !read(m)) {
					unread.put(other, unread.get(other) + 1);
				}
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Map.Entry<Integer, JsonObject> e : rows.entrySet()) {
				e.getValue().addProperty("count", String.valueOf(unread.get(e.getKey())));
				list.add(e.getValue());
			}
			return Backend.ok(Backend.page(list, r.intParam("page", 1), r.intParam("rows", 10)));
		});

		// a conversation, newest first; what the other member sent me is read from now on
		b.on("/message/obtain", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonObject other = d.find("members", "memberId", r.param("objid"));
			if (other == null) {
				return Backend.fail("用户不存在");
			}
			int my = num(me, "memberId");
			int their = num(other, "memberId");
			List<JsonObject> list = new ArrayList<JsonObject>();
			List<JsonObject> mine = mine(d, my);
			for (int i = mine.size() - 1; i >= 0; i--) {
				JsonObject m = mine.get(i);
				if (other(m, my) != their) {
					continue;
				}
				if (num(m, "toMemberId") == my) {
					m.addProperty("read", true);
				}
				boolean fromMe = num(m, "fromMemberId") == my;
				JsonObject row = new JsonObject();
				row.addProperty("isme", fromMe ? "1" : "0");
				row.addProperty("msg", str(m, "msg"));
				row.addProperty("objicon", str(other, "icon"));
				row.addProperty("objid", String.valueOf(their));
				row.addProperty("msgid", str(m, "id"));
				row.addProperty("membericon", str(me, "icon"));
				row.addProperty("time", str(m, "time"));
				row.addProperty("timestamp", str(m, "timestamp"));
				list.add(row);
			}
			JsonObject entities = new JsonObject();
			entities.add("massages", Backend.page(list, r.intParam("page", 1), r.intParam("rows", 10)).get("rows"));
			return Backend.ok(entities);
		});

		b.on("/message/send", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonObject other = d.find("members", "memberId", r.param("objid"));
			if (other == null) {
				return Backend.fail("用户不存在");
			}
			if (num(other, "memberId") == num(me, "memberId")) {
				return Backend.fail("不能给自己发私信");
			}
			String msg = r.param("msg").trim();
			if (msg.isEmpty()) {
				return Backend.fail("消息内容不能为空");
			}
			Date now = new Date();
			JsonObject m = new JsonObject();
			m.addProperty("id", d.nextId("messages"));
			m.addProperty("fromMemberId", num(me, "memberId"));
			m.addProperty("toMemberId", num(other, "memberId"));
			m.addProperty("msg", msg);
			m.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
			m.addProperty("timestamp", String.valueOf(now.getTime()));
			m.addProperty("read", false);
			m.add("removedBy", new JsonArray());
			d.array("messages").add(m);
			JsonObject entities = new JsonObject();
			entities.addProperty("msgid", num(m, "id"));
			return Backend.ok(entities);
		});

		// type 1: every private message sent to me
		b.on("/message/markread", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (!"1".equals(r.param("type"))) {
				return Backend.fail("参数错误");
			}
			for (JsonObject m : mine(d, num(me, "memberId"))) {
				if (num(m, "toMemberId") == num(me, "memberId")) {
					m.addProperty("read", true);
				}
			}
			return Backend.ok(new JsonObject());
		});

		// removes from my lists the messages msgid names, else my conversations with the members objid names,
		// else all my private messages; the other member keeps them
		b.on("/message/removemsg", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			int my = num(me, "memberId");
			Set<String> msgids = ids(r.param("msgid"));
			Set<String> objids = ids(r.param("objid"));
			for (JsonObject m : mine(d, my)) {
				if (msgids.isEmpty() ? objids.isEmpty() || objids.contains(String.valueOf(other(m, my)))
						: msgids.contains(str(m, "id"))) {
					if (!m.has("removedBy")) {
						m.add("removedBy", new JsonArray());
					}
					m.getAsJsonArray("removedBy").add(my);
					if (num(m, "toMemberId") == my) {
						m.addProperty("read", true);
					}
				}
			}
			JsonArray messages = d.array("messages");
			for (int i = messages.size() - 1; i >= 0; i--) {
				JsonObject m = messages.get(i).getAsJsonObject();
				if (removed(m, num(m, "fromMemberId")) && removed(m, num(m, "toMemberId"))) {
					messages.remove(i);
				}
			}
			return Backend.ok(new JsonObject());
		});

		// my system messages, newest first; those shown are read from now on
		b.on("/systemmsg/obtain", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject m : Backend.list(d.array("systemMessages"))) {
				if (num(m, "memberId") == num(me, "memberId")) {
					list.add(0, m);
				}
			}
			JsonArray rows = Backend.page(list, r.intParam("page", 1), r.intParam("rows", 25)).getAsJsonArray("rows");
			JsonArray massages = new JsonArray();
			for (JsonElement e : rows) {
				JsonObject m = e.getAsJsonObject();
				m.addProperty("read", true);
				JsonObject row = new JsonObject();
				row.addProperty("msg", str(m, "msg"));
				row.addProperty("time", str(m, "time"));
				massages.add(row);
			}
			JsonObject entities = new JsonObject();
			entities.add("massages", massages);
			return Backend.ok(entities);
		});

		// clears my system messages
		b.on("/systemmsg/removemsg", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonArray messages = d.array("systemMessages");
			for (int i = messages.size() - 1; i >= 0; i--) {
				if (num(messages.get(i).getAsJsonObject(), "memberId") == num(me, "memberId")) {
					messages.remove(i);
				}
			}
			return Backend.ok(new JsonObject());
		});

		// the popularity (6) and help (7) texts
		for (final String id : new String[] { "6", "7" }) {
			b.on("/configure/" + id, r -> {
				JsonObject texts = d.root.getAsJsonObject("configureTexts");
				if (texts == null || !texts.has(id)) {
					return Backend.fail("暂无内容");
				}
				JsonObject entities = new JsonObject();
				entities.add("content", texts.get(id));
				return Backend.ok(entities);
			});
		}
	}

	/** Marks the counters from..to as seen: each then counts only what comes after. */
	private static Object reset(Data d, Backend.Request r, int from, int to) {
		JsonObject me = d.memberByToken(r.param("token"));
		if (me == null) {
			return Backend.fail("请先登录");
		}
		JsonObject seen = d.find("summarySeen", "memberId", str(me, "memberId"));
		if (seen == null) {
			seen = new JsonObject();
			seen.addProperty("memberId", num(me, "memberId"));
			d.array("summarySeen").add(seen);
		}
		for (int type = from; type <= to; type++) {
			if (type == NEW_FRIENDS) {
				me.addProperty("fansSeen", fans(me).size());
			} else {
				JsonArray keys = new JsonArray();
				for (String key : keys(d, me, type)) {
					keys.add(key);
				}
				seen.add(COUNTERS[type - 1], keys);
			}
		}
		return Backend.ok(new JsonObject());
	}

	/** How many of the counter's items the member has not seen at its last reset. */
	private static int delta(Data d, JsonObject me, int type) {
		if (type == NEW_FRIENDS) {
			return Math.max(0, fans(me).size() - num(me, "fansSeen"));
		}
		Set<String> keys = keys(d, me, type);
		JsonObject seen = d.find("summarySeen", "memberId", str(me, "memberId"));
		if (seen != null && seen.has(COUNTERS[type - 1])) {
			for (JsonElement e : seen.getAsJsonArray(COUNTERS[type - 1])) {
				keys.remove(e.getAsString());
			}
		}
		return keys.size();
	}

	/** The items that a counter (1..4) counts for the member, each under a key that stays the same. */
	private static Set<String> keys(Data d, JsonObject me, int type) {
		int my = num(me, "memberId");
		Set<String> keys = new HashSet<String>();
		Set<String> myWorks = new HashSet<String>();
		for (JsonObject work : Backend.list(d.array("works"))) {
			if (num(work, "memberId") == my) {
				myWorks.add(str(work, "worksId"));
				if (type == 4 && work.has("praise")) {
					for (JsonElement by : work.getAsJsonArray("praise")) {
						if (by.getAsInt() != my) {
							keys.add(str(work, "worksId") + ":" + by.getAsString());
						}
					}
				}
			}
		}
		if (type == 1) {
			for (JsonObject gift : Backend.list(d.array("gifts"))) {
				if (num(gift, "toMemberId") == my && num(gift, "memberId") != my) {
					keys.add(str(gift, "id"));
				}
			}
		} else if (type == 2) {
			Set<String> myRemarks = new HashSet<String>();
			for (JsonObject remark : Backend.list(d.array("remarks"))) {
				if (num(remark, "memberId") == my) {
					myRemarks.add(str(remark, "remarkId"));
				}
			}
			for (JsonObject remark : Backend.list(d.array("remarks"))) {
				String remarkType = str(remark, "type");
				if (num(remark, "memberId") != my && ("101".equals(remarkType) && myWorks.contains(str(remark, "refId"))
						|| "500".equals(remarkType) && myRemarks.contains(str(remark, "refId")))) {
					keys.add(str(remark, "remarkId"));
				}
			}
		} else if (type == 3) {
			for (JsonObject m : mine(d, my)) {
				if (num(m, "toMemberId") == my && !read(m)) {
					keys.add(str(m, "id"));
				}
			}
		}
		return keys;
	}

	/** The private messages the member sent or received and has not removed, oldest first. */
	private static List<JsonObject> mine(Data d, int my) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : Backend.list(d.array("messages"))) {
			if ((num(m, "fromMemberId") == my || num(m, "toMemberId") == my) && !removed(m, my)) {
				list.add(m);
			}
		}
		return list;
	}

	private static int other(JsonObject m, int my) {
		return num(m, "fromMemberId") == my ? num(m, "toMemberId") : num(m, "fromMemberId");
	}

	private static boolean removed(JsonObject m, int memberId) {
		if (m.has("removedBy")) {
			for (JsonElement e : m.getAsJsonArray("removedBy")) {
				if (e.getAsInt() == memberId) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean read(JsonObject m) {
		return m.has("read") && m.get("read").getAsBoolean();
	}

	private static JsonArray fans(JsonObject member) {
		return member.has("fans") ? member.getAsJsonArray("fans") : new JsonArray();
	}

	/** The ids of a comma-separated list. */
	private static Set<String> ids(String list) {
		Set<String> ids = new HashSet<String>();
		for (String id : list.split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	private static int num(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
	}

	private static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}
}
