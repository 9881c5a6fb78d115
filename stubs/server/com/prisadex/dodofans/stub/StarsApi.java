package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoints of stars, members, friends and fans: the star rankings, following stars, a member's page
 * (/mine/index/{memberId}; my own home, /mine/index without an id, is the Me area's) with praise and check-in, a
 * member's channel page, and the lists of idols, fans and friends.
 *
 * Data: members[].idols and members[].fans hold member ids (kept in step: a follows b puts b in a's idols and a in
 * b's fans), members[].marked the idols and friends a member starred, members[].popularity the total popularity.
 * Each gain or loss of popularity is also logged in popularityLog {memberId, points, time}, from which the day's
 * and the month's rankings are summed. Praise and check-in go to memberPraises / memberSigns {memberId, refId,
 * time} (memberId is who did it), praise of a channel to channelPraises, tips (打赏, any number a day) to
 * channelRewards; channels[].subs holds the subscribers.
 */
class StarsApi {

	/** Popularity a star gains from a new fan (and loses when the fan leaves), a check-in and a praise. */
	static final int FOLLOW_POINTS = 10, SIGN_POINTS = 5, PRAISE_POINTS = 2;

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(final Backend b) {
		b.on("/discover/star/live", r -> ranking(b, r, "live"));
		b.on("/discover/star/monthly", r -> ranking(b, r, "month"));
		b.on("/discover/star/daily/delta", r -> ranking(b, r, "day"));
		b.on("/discover/star", r -> hundredStars(b, r));
		b.on("/dodofans/stars", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject m : byPopularity(b, "live")) {
				if (rows.size() < 6) {
					JsonObject row = new JsonObject();
					row.addProperty("memberId", m.get("memberId").getAsInt());
					row.addProperty("nick", str(m, "nick"));
					row.addProperty("icon", str(m, "icon"));
					rows.add(row);
				}
			}
			return rowsAnswer(rows);
		});
		b.on("/object/transform/1054", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject m : byPopularity(b, "live")) {
				if (rows.size() < 10) {
					JsonObject row = new JsonObject();
					row.addProperty("memberId", m.get("memberId").getAsInt());
					row.addProperty("nick", str(m, "nick"));
					row.addProperty("icon", str(m, "icon"));
					row.addProperty("popularity", num(m, "popularity"));
					rows.add(row);
				}
			}
			return rowsAnswer(rows);
		});
		b.on("/member/idols/subs", r -> follow(b, r, true));
		b.on("/member/idols/unsubs", r -> follow(b, r, false));
		b.on("/mine/index/", r -> {
			JsonObject member = member(b, r.id());
			if (member == null) {
				return Backend.fail("用户不存在");
			}
			JsonObject viewer = b.data.memberByToken(r.param("token"));
			if (viewer == null || viewer != member) {
				member.addProperty("visitedCount", num(member, "visitedCount") + 1);
			}
			return Backend.ok(memberPage(b, member, viewer));
		});
		b.on("/member/maction/108", r -> daily(b, r, "memberPraises", PRAISE_POINTS, "今天已经赞过了"));
		b.on("/member/dailyaction/1", r -> daily(b, r, "memberSigns", SIGN_POINTS, "今天已签到"));
		b.on("/selfmedia/channel/detail", r -> channelDetail(b, r));
		b.on("/selfmedia/channel/works", r -> {
			JsonObject channel = b.data.find("channels", "channelId", r.id());
			if (channel == null) {
				return Backend.fail("频道不存在");
			}
			return Backend.ok(Backend.page(channelWorks(b, channel), r.intParam("page", 1), r.intParam("rows", 8)));
		});
		b.on("/member/maction/112", r -> channelAction(b, r, "channelPraises", "今天已经赞过了"));
		b.on("/member/maction/111", r -> channelAction(b, r, "channelRewards", null));
		b.on("/member/action/403", r -> subscribe(b, r, true));
		b.on("/member/unaction/403", r -> subscribe(b, r, false));
		b.on("/member/action/list/400", r -> people(b, r, "idols"));
		b.on("/member/action/list/reverse/400", r -> people(b, r, "fans"));
		b.on("/member/myfriends", r -> people(b, r, "friends"));
		b.on("/member/action/401", r -> mark(b, r, true));
		b.on("/member/unaction/401", r -> mark(b, r, false));
		b.on("/member/myfriends380", r -> newPeople(b, r, true));
		b.on("/member/myfans380", r -> newPeople(b, r, false));
	}

	// ---------------------------------------------------------------- rankings

	/**
	 * One page of a popularity ranking: "live" by total popularity, "month" and "day" by the points gained this
	 * month or today (negative when the star lost more than it gained). For a logged-in member, "member" tells
	 * their own place and how many points lift them past the one above.
	 */
	private static Object ranking(Backend b, Backend.Request r, String period) {
		JsonObject viewer = b.data.memberByToken(r.param("token"));
		List<JsonObject> sorted = byPopularity(b, period);
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (int i = 0; i < sorted.size(); i++) {
			JsonObject m = sorted.get(i);
			JsonObject row = new JsonObject();
			row.addProperty("memberId", m.get("memberId").getAsInt());
			row.addProperty("nick", str(m, "nick"));
			row.addProperty("icon", str(m, "icon"));
			row.addProperty("popularity", points(b, m, period));
			row.addProperty("rank", i + 1);
			row.addProperty("isFans", isFan(viewer, m));
			all.add(row);
		}
		JsonObject entities = Backend.page(all, r.intParam("page", 1), r.intParam("rows", 20));
		if (viewer != null) {
			int i = sorted.indexOf(viewer);
			JsonObject me = new JsonObject();
			me.addProperty("memberId", viewer.get("memberId").getAsInt());
			me.addProperty("nick", str(viewer, "nick"));
			me.addProperty("icon", str(viewer, "icon"));
			me.addProperty("popularity", points(b, viewer, period));
			me.addProperty("rank", i + 1);
			me.addProperty("deltaPopularity", i == 0 ? 0 : points(b, sorted.get(i - 1), period) - points(b, viewer, period) + 1);
			entities.add("member", me);
		}
		return Backend.ok(entities);
	}

	/** Members ordered by their points of the period, ties by total popularity, then by id. */
	private static List<JsonObject> byPopularity(final Backend b, final String period) {
		List<JsonObject> members = Backend.list(b.data.array("members"));
		Collections.sort(members, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				int c = Integer.compare(points(b, y, period), points(b, x, period));
				if (c == 0) {
					c = Integer.compare(num(y, "popularity"), num(x, "popularity"));
				}
				return c != 0 ? c : Integer.compare(x.get("memberId").getAsInt(), y.get("memberId").getAsInt());
			}
		});
		return members;
	}

	/** Total popularity ("live"), or the sum of the log entries of this month or of today. */
	static int points(Backend b, JsonObject member, String period) {
		if ("live".equals(period)) {
			return num(member, "popularity");
		}
		String now = LocalDateTime.now().format(TIME);
		String prefix = "day".equals(period) ? now.substring(0, 10) : now.substring(0, 7);
		int sum = 0;
		for (JsonObject e : Backend.list(b.data.array("popularityLog"))) {
			if (e.get("memberId").getAsInt() == member.get("memberId").getAsInt() && str(e, "time").startsWith(prefix)) {
				sum += e.get("points").getAsInt();
			}
		}
		return sum;
	}

	static void addPopularity(Backend b, JsonObject member, int points) {
		member.addProperty("popularity", num(member, "popularity") + points);
		JsonObject e = new JsonObject();
		e.addProperty("memberId", member.get("memberId").getAsInt());
		e.addProperty("points", points);
		e.addProperty("time", LocalDateTime.now().format(TIME));
		b.data.array("popularityLog").add(e);
	}

	/**
	 * The hundred-star list: the hundred members with the most fans, each with the viewer's follow and today's
	 * check-in, the gift pictures of the first three places, and the viewer's own place with the share of the
	 * others they beat.
	 */
	private static Object hundredStars(Backend b, Backend.Request r) {
		JsonObject viewer = b.data.memberByToken(r.param("token"));
		List<JsonObject> members = Backend.list(b.data.array("members"));
		Collections.sort(members, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				int c = Integer.compare(y.getAsJsonArray("fans").size(), x.getAsJsonArray("fans").size());
				return c != 0 ? c : Integer.compare(x.get("memberId").getAsInt(), y.get("memberId").getAsInt());
			}
		});
		JsonArray rows = new JsonArray();
		for (int i = 0; i < members.size() && i < 100; i++) {
			JsonObject m = members.get(i);
			JsonObject row = new JsonObject();
			row.addProperty("memberId", m.get("memberId").getAsInt());
			row.addProperty("nick", str(m, "nick"));
			row.addProperty("icon", str(m, "icon"));
			row.addProperty("fansCount", m.getAsJsonArray("fans").size());
			row.addProperty("rank", i + 1);
			row.addProperty("isFans", isFan(viewer, m));
			row.addProperty("hasSigned", viewer != null && doneToday(b, "memberSigns", viewer, m.get("memberId").getAsString()) ? 1 : 0);
			rows.add(row);
		}
		JsonObject entities = new JsonObject();
		if (viewer != null) {
			int i = members.indexOf(viewer);
			JsonObject me = new JsonObject();
			me.addProperty("nick", str(viewer, "nick"));
			me.addProperty("icon", str(viewer, "icon"));
			me.addProperty("fansCount", viewer.getAsJsonArray("fans").size());
			me.addProperty("rank", i + 1);
			me.addProperty("ratio", members.size() < 2 ? "0%" : (members.size() - 1 - i) * 100 / (members.size() - 1) + "%");
			entities.add("member", me);
		}
		JsonObject gift = new JsonObject();
		gift.add("rows", b.data.array("starGifts"));
		entities.add("gift", gift);
		JsonObject stars = new JsonObject();
		stars.add("rows", rows);
		entities.add("stars", stars);
		return Backend.ok(entities);
	}

	// ---------------------------------------------------------------- following, praise, check-in

	/** Follows (or unfollows) the members in "ids" (comma-separated); each one must be a change. */
	private static Object follow(Backend b, Backend.Request r, boolean follow) {
		JsonObject me = b.data.memberByToken(r.param("token"));
		if (me == null) {
			return Backend.fail("请先登录");
		}
		List<JsonObject> stars = new ArrayList<JsonObject>();
		for (String id : r.param("ids").split(",")) {
			JsonObject star = member(b, id.trim());
			if (star == null) {
				return Backend.fail("用户不存在");
			}
			if (star == me) {
				return Backend.fail("不能关注自己");
			}
			if (has(me.getAsJsonArray("idols"), star) == follow) {
				return Backend.fail(follow ? "已经关注过了" : "还没有关注");
			}
			stars.add(star);
		}
		for (JsonObject star : stars) {
			int starId = star.get("memberId").getAsInt();
			int myId = me.get("memberId").getAsInt();
			if (follow) {
				me.getAsJsonArray("idols").add(starId);
				star.getAsJsonArray("fans").add(myId);
				addPopularity(b, star, FOLLOW_POINTS);
			} else {
				remove(me.getAsJsonArray("idols"), starId);
				remove(star.getAsJsonArray("fans"), myId);
				remove(me.has("marked") ? me.getAsJsonArray("marked") : new JsonArray(), starId);
				addPopularity(b, star, -FOLLOW_POINTS);
			}
		}
		return Backend.ok(new JsonObject());
	}

	/** A once-a-day action of the logged-in member on the member refId (praise or check-in), worth points to them. */
	private static Object daily(Backend b, Backend.Request r, String log, int points, String again) {
		JsonObject me = b.data.memberByToken(r.param("token"));
		if (me == null) {
			return Backend.fail("请先登录");
		}
		JsonObject star = member(b, r.param("refId"));
		if (star == null) {
			return Backend.fail("用户不存在");
		}
		if (doneToday(b, log, me, r.param("refId"))) {
			return Backend.fail(again);
		}
		b.data.array(log).add(action(me, r.param("refId")));
		addPopularity(b, star, points);
		return Backend.ok(new JsonObject());
	}

	/** Praise (once a day: again is its refusal) or a tip (again null) of the logged-in member on the channel refId. */
	private static Object channelAction(Backend b, Backend.Request r, String log, String again) {
		JsonObject me = b.data.memberByToken(r.param("token"));
		if (me == null) {
			return Backend.fail("请先登录");
		}
		if (b.data.find("channels", "channelId", r.param("refId")) == null) {
			return Backend.fail("频道不存在");
		}
		if (again != null && doneToday(b, log, me, r.param("refId"))) {
			return Backend.fail(again);
		}
		b.data.array(log).add(action(me, r.param("refId")));
		return Backend.ok(new JsonObject());
	}

	private static JsonObject action(JsonObject me, String refId) {
		JsonObject e = new JsonObject();
		e.addProperty("memberId", me.get("memberId").getAsInt());
		e.addProperty("refId", Integer.parseInt(refId.trim()));
		e.addProperty("time", LocalDateTime.now().format(TIME));
		return e;
	}

	private static boolean doneToday(Backend b, String log, JsonObject me, String refId) {
		return count(b, log, me, refId, LocalDateTime.now().format(TIME).substring(0, 10)) > 0;
	}

	/** Entries of the log by the member (any member if null) on refId whose time starts with the prefix. */
	private static int count(Backend b, String log, JsonObject by, String refId, String prefix) {
		int n = 0;
		for (JsonObject e : Backend.list(b.data.array(log))) {
			if ((by == null || e.get("memberId").getAsInt() == by.get("memberId").getAsInt())
					&& e.get("refId").getAsString().equals(refId.trim()) && str(e, "time").startsWith(prefix)) {
				n++;
			}
		}
		return n;
	}

	// ---------------------------------------------------------------- a member's page and channel

	/**
	 * A member's page as the viewer (null: nobody logged in) sees it, in MemberResult's shape: profile, fans,
	 * check-ins and praise (in all and today), visits, subscriptions, whether the viewer follows them (-1 when
	 * nobody is logged in) and their channel.
	 */
	static JsonObject memberPage(Backend b, JsonObject member, JsonObject viewer) {
		String id = member.get("memberId").getAsString();
		String today = LocalDateTime.now().format(TIME).substring(0, 10);
		JsonObject e = new JsonObject();
		e.addProperty("memberId", member.get("memberId").getAsInt());
		e.addProperty("nick", str(member, "nick"));
		e.addProperty("icon", str(member, "icon"));
		e.addProperty("background", str(member, "background"));
		e.addProperty("selfSignature", str(member, "selfSignature"));
		e.addProperty("fansCount", member.getAsJsonArray("fans").size());
		e.addProperty("visitedCount", num(member, "visitedCount"));
		e.addProperty("signedCount", count(b, "memberSigns", null, id, ""));
		e.addProperty("deltaSignedCount", count(b, "memberSigns", null, id, today));
		e.addProperty("praisedCount", count(b, "memberPraises", null, id, ""));
		e.addProperty("deltaPraisedCount", count(b, "memberPraises", null, id, today));
		int subsed = 0;
		for (JsonObject c : Backend.list(b.data.array("channels"))) {
			if (has(c.getAsJsonArray("subs"), member)) {
				subsed++;
			}
		}
		e.addProperty("subsedCount", subsed);
		e.addProperty("isFans", isFan(viewer, member));
		JsonObject channel = b.data.find("channels", "memberId", id);
		e.addProperty("zmtEvaluation", channel == null ? 0 : num(channel, "evaluation"));
		if (channel != null) {
			JsonObject c = new JsonObject();
			c.addProperty("channalId", channel.get("channelId").getAsInt());
			c.addProperty("channelName", str(channel, "channelName"));
			c.addProperty("description", str(channel, "description"));
			c.addProperty("icon", str(channel, "icon"));
			c.addProperty("subsedCount", channel.getAsJsonArray("subs").size());
			c.addProperty("hasSubsed", viewer == null ? -1 : has(channel.getAsJsonArray("subs"), viewer) ? 1 : 0);
			e.add("channel", c);
		}
		return e;
	}

	/** A channel's page (SubMediaResult): its owner, counters, the viewer's subscription and its latest works. */
	private static Object channelDetail(Backend b, Backend.Request r) {
		JsonObject channel = b.data.find("channels", "channelId", r.id());
		if (channel == null) {
			return Backend.fail("频道不存在");
		}
		JsonObject viewer = b.data.memberByToken(r.param("token"));
		JsonObject owner = member(b, channel.get("memberId").getAsString());
		channel.addProperty("visitedCount", num(channel, "visitedCount") + 1);
		String today = LocalDateTime.now().format(TIME).substring(0, 10);
		List<JsonObject> works = channelWorks(b, channel);
		JsonObject basic = new JsonObject();
		basic.addProperty("channelName", str(channel, "channelName"));
		basic.addProperty("description", str(channel, "description"));
		basic.addProperty("icon", str(channel, "icon"));
		basic.addProperty("cover", str(channel, "cover"));
		basic.addProperty("nick", owner == null ? "" : str(owner, "nick"));
		basic.addProperty("memberIcon", owner == null ? "" : str(owner, "icon"));
		basic.addProperty("visitedCount", String.valueOf(num(channel, "visitedCount")));
		basic.addProperty("evaluation", num(channel, "evaluation"));
		basic.addProperty("subsedCount", channel.getAsJsonArray("subs").size());
		basic.addProperty("worksCount", works.size());
		basic.addProperty("praisedCount", count(b, "channelPraises", null, r.id(), ""));
		basic.addProperty("deltaPraisedCount", count(b, "channelPraises", null, r.id(), today));
		basic.addProperty("rewardedCount", count(b, "channelRewards", null, r.id(), ""));
		basic.addProperty("deltaRewardedCount", count(b, "channelRewards", null, r.id(), today));
		// the page shows today's praise here once it is praised
		basic.addProperty("yz", count(b, "channelPraises", null, r.id(), today));
		basic.addProperty("hasSubsed", viewer == null ? -1 : has(channel.getAsJsonArray("subs"), viewer) ? 1 : 0);
		JsonObject entities = new JsonObject();
		entities.add("basic", basic);
		entities.add("works", Backend.page(works, 1, 8));
		return Backend.ok(entities);
	}

	/** The channel's works, newest first, as list rows. */
	private static List<JsonObject> channelWorks(Backend b, JsonObject channel) {
		List<JsonObject> works = new ArrayList<JsonObject>();
		for (JsonObject w : Backend.list(b.data.array("works"))) {
			if (w.get("channelId").getAsInt() == channel.get("channelId").getAsInt()) {
				JsonObject row = new JsonObject();
				row.addProperty("worksId", w.get("worksId").getAsInt());
				row.addProperty("worksName", str(w, "worksName"));
				row.addProperty("cover", str(w, "cover"));
				row.addProperty("visitedCount", num(w, "playCount"));
				row.addProperty("updatedDate", str(w, "publishedDate"));
				works.add(row);
			}
		}
		Collections.sort(works, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return str(y, "updatedDate").compareTo(str(x, "updatedDate"));
			}
		});
		return works;
	}

	/** Subscribes the logged-in member to (or from) the channel refId. */
	private static Object subscribe(Backend b, Backend.Request r, boolean on) {
		JsonObject me = b.data.memberByToken(r.param("token"));
		if (me == null) {
			return Backend.fail("请先登录");
		}
		JsonObject channel = b.data.find("channels", "channelId", r.param("refId"));
		if (channel == null) {
			return Backend.fail("频道不存在");
		}
		JsonArray subs = channel.getAsJsonArray("subs");
		if (has(subs, me) == on) {
			return Backend.fail(on ? "已经订阅过了" : "还没有订阅");
		}
		if (on) {
			subs.add(me.get("memberId").getAsInt());
		} else {
			remove(subs, me.get("memberId").getAsInt());
		}
		return Backend.ok(new JsonObject());
	}

	// ---------------------------------------------------------------- idols, fans, friends

	/** The member ids of the logged-in member's idols, fans, or friends (those who are both, in fan order). */
	private static List<Integer> ids(JsonObject me, String which) {
		List<Integer> out = new ArrayList<Integer>();
		for (JsonElement e : me.getAsJsonArray("friends".equals(which) ? "fans" : which)) {
			if (!"friends".equals(which) || has(me.getAsJsonArray("idols"), e.getAsInt())) {
				out.add(e.getAsInt());
			}
		}
		return out;
	}

	/** Idols, fans or friends as Idols rows (hasMarked: starred by the logged-in member). */
	private static Object people(Backend b, Backend.Request r, String which) {
		JsonObject me = b.data.memberByToken(r.param("token"));
		if (me == null) {
			return Backend.fail("请先登录");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int id : ids(me, which)) {
			JsonObject m = member(b, String.valueOf(id));
			JsonObject row = person(m);
			row.addProperty("visitedCount", num(m, "visitedCount"));
			row.addProperty("level", 0);
			row.addProperty("hasMarked", me.has("marked") && has(me.getAsJsonArray("marked"), id) ? 1 : 0);
			rows.add(row);
		}
		return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 10000)));
	}

	/** Stars (or unstars) the idol or friend refId in the logged-in member's contacts. */
	private static Object mark(Backend b, Backend.Request r, boolean on) {
		JsonObject me = b.data.memberByToken(r.param("token"));
		if (me == null) {
			return Backend.fail("请先登录");
		}
		JsonObject m = member(b, r.param("refId"));
		if (m == null) {
			return Backend.fail("用户不存在");
		}
		if (!me.has("marked")) {
			me.add("marked", new JsonArray());
		}
		int id = m.get("memberId").getAsInt();
		if (has(me.getAsJsonArray("marked"), id) == on) {
			return Backend.fail(on ? "已经是星标了" : "还不是星标");
		}
		if (on) {
			me.getAsJsonArray("marked").add(id);
		} else {
			remove(me.getAsJsonArray("marked"), id);
		}
		return Backend.ok(new JsonObject());
	}

	/** Newest first: friends (followed back), or fans with whether they are followed back ("isfriend"). */
	private static Object newPeople(Backend b, Backend.Request r, boolean friends) {
		JsonObject me = b.data.memberByToken(r.param("token"));
		if (me == null) {
			return Backend.fail("请先登录");
		}
		List<Integer> ids = ids(me, friends ? "friends" : "fans");
		Collections.reverse(ids);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int id : ids) {
			JsonObject m = member(b, String.valueOf(id));
			JsonObject row = person(m);
			row.addProperty("popularity", num(m, "popularity"));
			if (!friends) {
				row.addProperty("isfriend", has(me.getAsJsonArray("idols"), id) ? 1 : 0);
			}
			rows.add(row);
		}
		return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 8)));
	}

	private static JsonObject person(JsonObject m) {
		JsonObject row = new JsonObject();
		row.addProperty("memberId", m.get("memberId").getAsInt());
		row.addProperty("nick", str(m, "nick"));
		row.addProperty("icon", str(m, "icon"));
		row.addProperty("fansCount", m.getAsJsonArray("fans").size());
		return row;
	}

	// ---------------------------------------------------------------- small helpers

	static JsonObject member(Backend b, String id) {
		return b.data.find("members", "memberId", id);
	}

	/** 1 if the viewer follows the member, 0 if not, -1 when nobody is logged in. */
	static int isFan(JsonObject viewer, JsonObject member) {
		return viewer == null ? -1 : has(viewer.getAsJsonArray("idols"), member) ? 1 : 0;
	}

	private static boolean has(JsonArray ids, JsonObject member) {
		return has(ids, member.get("memberId").getAsInt());
	}

	private static boolean has(JsonArray ids, int id) {
		for (JsonElement e : ids) {
			if (e.getAsInt() == id) {
				return true;
			}
		}
		return false;
	}

	private static void remove(JsonArray ids, int id) {
		for (int i = ids.size() - 1; i >= 0; i--) {
			if (ids.get(i).getAsInt() == id) {
				ids.remove(i);
			}
		}
	}

	private static JsonObject rowsAnswer(JsonArray rows) {
		JsonObject entities = new JsonObject();
		entities.add("rows", rows);
		return Backend.ok(entities);
	}

	static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	static int num(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
	}
}
