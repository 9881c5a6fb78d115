package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of a work's page, comments, gifts, reports.
 * Data: works (praise = members who praised, visitedCount, playCount, isSuperBabyWorks), parts (a work's text,
 * picture and video parts), remarks (type 101 = on a work, 400 = on a mall gift, 500 = reply to remark refId;
 * praise = members), votes, gifts (given to a work: giver memberId, giftName, dfb paid, quantity), reports
 * (action 103/113 = a work, 104 = a comment), members' dfb (wallet balance), transform 1070 (gift kinds),
 * objectList 1035 (report kinds).
 */
class WorksApi {

	/** Words a comment may not contain. */
	private static final String[] DIRTY_WORDS = { "傻瓜", "垃圾", "去死" };

	static void register(final Backend b) {
		final Data d = b.data;

		// the work page (v50): the work, its parts, newest comments, other works of its channel; a visit is counted
		b.on("/selfmediaworks/v50/detail", r -> {
			JsonObject work = d.find("works", "worksId", r.id());
			if (work == null) {
				return Backend.fail("作品不存在");
			}
			work.addProperty("visitedCount", num(work, "visitedCount") + 1);
			JsonObject me = d.memberByToken(r.param("token"));
			if (me != null) {
				MeApi.viewed(d, num(me, "memberId"), num(work, "worksId"));
			}
			JsonObject owner = member(d, num(work, "memberId"));
			JsonObject basic = new JsonObject();
			basic.addProperty("worksId", num(work, "worksId"));
			basic.addProperty("worksName", str(work, "worksName"));
			basic.addProperty("description", str(work, "description"));
			basic.addProperty("cover", str(work, "cover"));
			basic.addProperty("shareCover", str(work, "cover"));
			basic.addProperty("counselor", str(work, "counselor"));
			basic.addProperty("organization", str(work, "organization"));
			basic.addProperty("levelIcon", "");
			basic.addProperty("playCount", num(work, "playCount"));
			basic.addProperty("votedCount", votes(d, work, null));
			basic.addProperty("popularity", popularity(d, work));
			basic.addProperty("isSuperBabyWorks", num(work, "isSuperBabyWorks"));
			basic.addProperty("memberId", num(work, "memberId"));
			basic.addProperty("icon", str(owner, "icon"));
			basic.addProperty("nick", str(owner, "nick"));
			basic.addProperty("classId", num(work, "classId"));
			basic.addProperty("className", str(work, "className"));
			basic.addProperty("isFans", me != null && has(owner, "fans", num(me, "memberId")) ? 1 : 0);
			basic.addProperty("hasFavorited", 0);
			basic.addProperty("hasPraised", me != null && has(work, "praise", num(me, "memberId")) ? 1 : 0);
			basic.addProperty("hasVoted", me != null && votes(d, work, me) > 0 ? 1 : 0);

			List<JsonObject> remarks = remarks(d, "101", r.id());
			JsonArray remarkRows = new JsonArray();
			for (int i = 0; i < remarks.size() && i < 3; i++) {
				remarkRows.add(remarkRow(d, remarks.get(i), me));
			}
			JsonArray otherRows = new JsonArray();
			for (JsonObject other : others(d, work)) {
				JsonObject row = new JsonObject();
				row.addProperty("worksId", num(other, "worksId"));
				row.addProperty("worksName", str(other, "worksName"));
				row.addProperty("cover", str(other, "cover"));
				row.addProperty("praiseCount", count(other, "praise"));
				row.addProperty("visitedCount", num(other, "visitedCount"));
				row.addProperty("forwardedCount", num(other, "forwardedCount"));
				row.addProperty("publishedDate", str(other, "publishedDate"));
				otherRows.add(row);
			}
			JsonObject entities = new JsonObject();
			entities.add("basic", basic);
			JsonArray parts = parts(d, r.id());
			entities.add("parts", total(parts, parts.size()));
			entities.add("remarks", total(remarkRows, remarks.size()));
			entities.add("works", total(otherRows, otherRows.size()));
			return Backend.ok(entities);
		});

		// the older detail: parts (text, pictures, videos), other works, comments
		b.on("/selfmediaworks/detail", r -> {
			JsonObject work = d.find("works", "worksId", r.id());
			if (work == null) {
				return Backend.fail("作品不存在");
			}
			JsonArray works = new JsonArray();
			for (JsonObject other : others(d, work)) {
				JsonObject row = new JsonObject();
				row.addProperty("worksName", str(other, "worksName"));
				row.addProperty("cover", str(other, "cover"));
				row.addProperty("visitedCount", num(other, "visitedCount"));
				row.addProperty("publishedDate", str(other, "publishedDate"));
				works.add(row);
			}
			JsonArray remarks = new JsonArray();
			for (JsonObject remark : remarks(d, "101", r.id())) {
				remarks.add(remarkRow(d, remark, null));
			}
			JsonObject entities = new JsonObject();
			entities.add("works", total(works, works.size()));
			JsonArray parts = parts(d, r.id());
			entities.add("parts", total(parts, parts.size()));
			entities.add("remarks", total(remarks, remarks.size()));
			return Backend.ok(entities);
		});

		// a work is played once more
		b.on("/works/play", r -> {
			JsonObject work = d.find("works", "worksId", r.id());
			if (work == null) {
				return Backend.fail("作品不存在");
			}
			work.addProperty("playCount", num(work, "playCount") + 1);
			return Backend.ok(new JsonObject());
		});

		// praise a work, once per member
		b.on("/member/maction/110", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject work = d.find("works", "worksId", r.param("refId"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (work == null) {
				return Backend.fail("作品不存在");
			}
			if (has(work, "praise", num(me, "memberId"))) {
				return Backend.fail("您已经赞过了");
			}
			if (!work.has("praise")) {
				work.add("praise", new JsonArray());
			}
			work.getAsJsonArray("praise").add(num(me, "memberId"));
			return Backend.ok(new JsonObject());
		});

		// vote for a super-baby work, once a day per member
		b.on("/member/dailyaction/2", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject work = d.find("works", "worksId", r.param("refId"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (work == null || num(work, "isSuperBabyWorks") != 1) {
				return Backend.fail("该作品不能投票");
			}
			if (votes(d, work, me) > 0) {
				return Backend.fail("今天已经投过票了");
			}
			JsonObject vote = new JsonObject();
			vote.addProperty("memberId", num(me, "memberId"));
			vote.addProperty("worksId", num(work, "worksId"));
			vote.addProperty("date", today());
			d.array("votes").add(vote);
			return Backend.ok(new JsonObject());
		});

		// comments: a work's (101; 100 names the same works), a mall gift's (400), a comment's replies (500)
		b.on("/member/remarks/101", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject remark : pageOf(remarks(d, "101", r.param("refId")), r)) {
				rows.add(remarkRow(d, remark, null));
			}
			JsonObject entities = new JsonObject();
			entities.add("rows", rows);
			return Backend.ok(entities);
		});
		b.on("/member/remarks/100", r -> commentPage(d, "101", r));
		b.on("/member/remarks/400", r -> commentPage(d, "400", r));
		b.on("/member/remarks/500", r -> commentPage(d, "500", r));
		b.on("/member/remarks/hot/100", r -> hotComments(d, "101", r));
		b.on("/member/remarks/hot/400", r -> hotComments(d, "400", r));
		b.on("/member/remarks/info", r -> {
			JsonObject remark = d.find("remarks", "remarkId", r.id());
			if (remark == null) {
				return Backend.fail("评论不存在");
			}
			JsonObject member = member(d, num(remark, "memberId"));
			JsonObject entities = new JsonObject();
			entities.addProperty("memberId", num(remark, "memberId"));
			entities.addProperty("icon", str(member, "icon"));
			entities.addProperty("nick", str(member, "nick"));
			entities.addProperty("content", str(remark, "content"));
			entities.addProperty("publishedDate", str(remark, "publishedDate"));
			entities.addProperty("praiseCount", count(remark, "praise"));
			entities.addProperty("complaintCount", reports(d, "104", r.id(), null));
			return Backend.ok(entities);
		});
		b.on("/member/post/remark/101", r -> postRemark(d, "101", r));
		b.on("/member/post/remark/500", r -> postRemark(d, "500", r));

		// gifts: kinds come from /object/transform/1070; flowers are free, the rest are paid from the wallet
		b.on("/gifts/query/dfb", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonObject entities = new JsonObject();
			entities.addProperty("dfb", num(me, "dfb"));
			return Backend.ok(entities);
		});
		b.on("/member/giveflower/new", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject work = d.find("works", "worksId", r.param("refId"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (work == null) {
				return Backend.fail("作品不存在");
			}
			for (JsonObject gift : Backend.list(d.array("gifts"))) {
				if (num(gift, "worksId") == num(work, "worksId") && num(gift, "memberId") == num(me, "memberId")
						&& num(gift, "dfb") == 0 && str(gift, "publishedDate").startsWith(today())) {
					return Backend.fail("今天已经给这个作品送过鲜花了");
				}
			}
			return Backend.ok(give(d, me, work, "鲜花", 0, 1));
		});
		b.on("/gifts/give/selfmediaworks", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject work = d.find("works", "worksId", r.id());
			JsonObject kind = null;
			for (JsonElement e : d.root.getAsJsonObject("transform").getAsJsonArray("1070")) {
				if (str(e.getAsJsonObject(), "giftName").equals(r.param("giftName"))) {
					kind = e.getAsJsonObject();
				}
			}
			int quantity = r.intParam("quantity", 1);
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (work == null || kind == null || quantity < 1) {
				return Backend.fail("礼物不存在");
			}
			int cost = num(kind, "dfb") * quantity;
			if (cost > num(me, "dfb")) {
				return Backend.fail("多粉币余额不足");
			}
			me.addProperty("dfb", num(me, "dfb") - cost);
			return Backend.ok(give(d, me, work, str(kind, "giftName"), cost, quantity));
		});
		// a work's gift summary and the ranking of its givers (most coins first, then most flowers)
		b.on("/gifts/works", r -> {
			JsonObject work = d.find("works", "worksId", r.id());
			if (work == null) {
				return Backend.fail("作品不存在");
			}
			JsonObject entities = new JsonObject();
			entities.addProperty("worksId", num(work, "worksId"));
			entities.addProperty("worksName", str(work, "worksName"));
			entities.addProperty("memberId", num(work, "memberId"));
			entities.addProperty("nick", str(member(d, num(work, "memberId")), "nick"));
			entities.addProperty("dfb", gifts(d, work, true));
			entities.addProperty("quantity", gifts(d, work, false));
			return Backend.ok(entities);
		});
		b.on("/gifts/rank/works", r -> {
			Map<Integer, JsonObject> givers = new LinkedHashMap<Integer, JsonObject>();
			for (JsonObject gift : Backend.list(d.array("gifts"))) {
				if (String.valueOf(num(gift, "worksId")).equals(r.id())) {
					int memberId = num(gift, "memberId");
					JsonObject row = givers.get(memberId);
					if (row == null) {
						JsonObject member = member(d, memberId);
						row = new JsonObject();
						row.addProperty("memberId", memberId);
						row.addProperty("nick", str(member, "nick"));
						row.addProperty("icon", str(member, "icon"));
						row.addProperty("level", 0);
						row.addProperty("levelIcon", "");
						row.addProperty("dfb", 0);
						row.addProperty("quantity", 0);
						givers.put(memberId, row);
					}
					row.addProperty("dfb", num(row, "dfb") + num(gift, "dfb"));
					if (num(gift, "dfb") == 0) {
						row.addProperty("quantity", num(row, "quantity") + num(gift, "quantity"));
					}
				}
			}
			List<JsonObject> rank = new ArrayList<JsonObject>(givers.values());
			rank.sort((x, y) -> num(x, "dfb") != num(y, "dfb") ? num(y, "dfb") - num(x, "dfb")
					: num(y, "quantity") - num(x, "quantity"));
			for (int i = 0; i < rank.size(); i++) {
				rank.get(i).addProperty("rank", i + 1);
			}
			return Backend.ok(Backend.page(rank, r.intParam("page", 1), r.intParam("rows", 8)));
		});

		// reports: their kinds, then a report of a work (113), of a work or an event (103, which the events' report
		// screen sends too) or of a comment (104)
		b.on("/object/list/1035", r -> {
			JsonObject entities = new JsonObject();
			entities.add("rows", d.root.getAsJsonObject("objectList").getAsJsonArray("1035"));
			return Backend.ok(entities);
		});
		b.on("/member/maction/113", r -> report(d, "113", d.find("works", "worksId", r.param("refId")), r));
		b.on("/member/maction/103", r -> report(d, "103", d.find("works", "worksId", r.param("refId")) != null
				? d.find("works", "worksId", r.param("refId")) : d.find("activities", "activityId", r.param("refId")), r));
		b.on("/member/maction/104", r -> report(d, "104", d.find("remarks", "remarkId", r.param("refId")), r));

		// the older works detail that the works report shows: the work and its owner
		b.on("/works/detail", r -> {
			JsonObject work = d.find("works", "worksId", r.id());
			if (work == null) {
				return Backend.fail("作品不存在");
			}
			JsonObject member = member(d, num(work, "memberId"));
			int visited = 0;
			for (JsonObject own : Backend.list(d.array("works"))) {
				if (num(own, "memberId") == num(work, "memberId")) {
					visited += num(own, "visitedCount");
				}
			}
			JsonObject owner = new JsonObject();
			owner.addProperty("nick", str(member, "nick"));
			owner.addProperty("icon", str(member, "icon"));
			owner.addProperty("fansCount", count(member, "fans"));
			owner.addProperty("visitedCount", visited);
			JsonObject works = new JsonObject();
			works.addProperty("worksName", str(work, "worksName"));
			works.addProperty("description", str(work, "description"));
			works.addProperty("cover", str(work, "cover"));
			JsonObject entities = new JsonObject();
			entities.add("owner", owner);
			entities.add("works", works);
			return Backend.ok(entities);
		});
	}

	private static Object commentPage(Data d, String type, Backend.Request r) {
		JsonObject me = d.memberByToken(r.param("token"));
		List<JsonObject> all = remarks(d, type, r.param("refId"));
		JsonArray rows = new JsonArray();
		for (JsonObject remark : pageOf(all, r)) {
			rows.add(remarkRow(d, remark, me));
		}
		JsonObject entities = new JsonObject();
		entities.addProperty("total", all.size());
		entities.add("rows", rows);
		return Backend.ok(entities);
	}

	/** The three most praised comments; no rows when none has been praised. */
	private static Object hotComments(Data d, String type, Backend.Request r) {
		JsonObject me = d.memberByToken(r.param("token"));
		List<JsonObject> hot = new ArrayList<JsonObject>();
		for (JsonObject remark : remarks(d, type, r.param("refId"))) {
			if (count(remark, "praise") > 0) {
				hot.add(remark);
			}
		}
		hot.sort((x, y) -> count(y, "praise") - count(x, "praise"));
		JsonObject entities = new JsonObject();
		entities.addProperty("total", Math.min(3, hot.size()));
		if (!hot.isEmpty()) {
			JsonArray rows = new JsonArray();
			for (int i = 0; i < hot.size() && i < 3; i++) {
				rows.add(remarkRow(d, hot.get(i), me));
			}
			entities.add("rows", rows);
		}
		return Backend.ok(entities);
	}

	/** A comment on a work (101) or a reply to a comment (500); refused when empty or containing a banned word. */
	private static Object postRemark(Data d, String type, Backend.Request r) {
		JsonObject me = d.memberByToken(r.param("token"));
		String content = r.param("content").trim();
		if (me == null) {
			return Backend.fail("请先登录");
		}
		if ("101".equals(type) ? d.find("works", "worksId", r.param("refId")) == null
				: d.find("remarks", "remarkId", r.param("refId")) == null) {
			return Backend.fail("评论的对象不存在");
		}
		if (content.isEmpty()) {
			return Backend.fail("评论内容不能为空");
		}
		JsonObject entities = new JsonObject();
		for (String word : DIRTY_WORDS) {
			if (content.contains(word)) {
				entities.addProperty("dirtyWord", 1);
				JsonObject refused = Backend.ok(entities);
				refused.addProperty("message", "评论含有不文明用语，请修改后再发");
				return refused;
			}
		}
		JsonObject remark = new JsonObject();
		remark.addProperty("remarkId", nextId(d, "remarks", "remarkId"));
		remark.addProperty("type", type);
		remark.addProperty("refId", r.intParam("refId", 0));
		remark.addProperty("memberId", num(me, "memberId"));
		remark.addProperty("content", content);
		remark.addProperty("publishedDate", now());
		remark.add("praise", new JsonArray());
		d.array("remarks").add(remark);
		entities.addProperty("dirtyWord", 0);
		entities.addProperty("remarkId", num(remark, "remarkId"));
		return Backend.ok(entities);
	}

	/** Stores a report of an existing object (reported), once per member and object. */
	private static Object report(Data d, String action, JsonObject reported, Backend.Request r) {
		JsonObject me = d.memberByToken(r.param("token"));
		if (me == null) {
			return Backend.fail("请先登录");
		}
		if (reported == null) {
			return Backend.fail("举报的内容不存在");
		}
		if (r.intParam("num", 0) == 0) {
			return Backend.fail("请选择举报分类");
		}
		if (reports(d, action, r.param("refId"), me) > 0) {
			return Backend.fail("您已经举报过了");
		}
		MeApi.report(d, num(me, "memberId"), Integer.parseInt(action), r.param("refId"), r.intParam("num", 0), r.param("ext"));
		return Backend.ok(new JsonObject());
	}

	private static int reports(Data d, String action, String refId, JsonObject by) {
		int n = 0;
		for (JsonObject report : Backend.list(d.array("reports"))) {
			if (action.equals(str(report, "action")) && refId.equals(str(report, "refId"))
					&& (by == null || num(report, "memberId") == num(by, "memberId"))) {
				n++;
			}
		}
		return n;
	}

	private static JsonObject give(Data d, JsonObject me, JsonObject work, String giftName, int dfb, int quantity) {
		JsonObject gift = new JsonObject();
		gift.addProperty("id", d.nextId("gifts"));
		gift.addProperty("worksId", num(work, "worksId"));
		gift.addProperty("memberId", num(me, "memberId"));
		gift.addProperty("toMemberId", num(work, "memberId"));
		gift.addProperty("giftName", giftName);
		gift.addProperty("dfb", dfb);
		gift.addProperty("quantity", quantity);
		gift.addProperty("publishedDate", now());
		d.array("gifts").add(gift);
		JsonObject entities = new JsonObject();
		entities.addProperty("dfb", num(me, "dfb"));
		return entities;
	}

	/** Coins paid for a work's gifts, or (coins false) the flowers it was given. */
	private static int gifts(Data d, JsonObject work, boolean coins) {
		int n = 0;
		for (JsonObject gift : Backend.list(d.array("gifts"))) {
			if (num(gift, "worksId") == num(work, "worksId")) {
				n += coins ? num(gift, "dfb") : num(gift, "dfb") == 0 ? num(gift, "quantity") : 0;
			}
		}
		return n;
	}

	/** Praise, flowers and coins given make a work's popularity. */
	private static int popularity(Data d, JsonObject work) {
		return count(work, "praise") + gifts(d, work, false) + gifts(d, work, true);
	}

	/** Votes for the work (all, or today's by one member). */
	private static int votes(Data d, JsonObject work, JsonObject by) {
		int n = 0;
		for (JsonObject vote : Backend.list(d.array("votes"))) {
			if (num(vote, "worksId") == num(work, "worksId")
					&& (by == null || num(vote, "memberId") == num(by, "memberId") && today().equals(str(vote, "date")))) {
				n++;
			}
		}
		return n;
	}

	/** Other works of the work's channel, or of its member when it is in no channel; newest first. */
	private static List<JsonObject> others(Data d, JsonObject work) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject other : Backend.list(d.array("works"))) {
			boolean same = num(work, "channelId") != 0 ? num(other, "channelId") == num(work, "channelId")
					: num(other, "memberId") == num(work, "memberId");
			if (same && num(other, "worksId") != num(work, "worksId")) {
				out.add(other);
			}
		}
		out.sort((x, y) -> str(y, "publishedDate").compareTo(str(x, "publishedDate")));
		return out;
	}

	/** A work's parts in order. */
	private static JsonArray parts(Data d, String worksId) {
		List<JsonObject> parts = new ArrayList<JsonObject>();
		for (JsonObject part : Backend.list(d.array("parts"))) {
			if (str(part, "worksId").equals(worksId)) {
				parts.add(part);
			}
		}
		parts.sort((x, y) -> num(x, "orderIndex") - num(y, "orderIndex"));
		JsonArray rows = new JsonArray();
		for (JsonObject part : parts) {
			JsonObject row = part.deepCopy();
			row.addProperty("thumbnail", num(part, "action") == 2 ? str(part, "resource") : "");
			rows.add(row);
		}
		return rows;
	}

	/** Comments of one type on one object, newest first. */
	private static List<JsonObject> remarks(Data d, String type, String refId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject remark : Backend.list(d.array("remarks"))) {
			if (type.equals(str(remark, "type")) && refId.equals(str(remark, "refId"))) {
				out.add(remark);
			}
		}
		Collections.reverse(out);
		return out;
	}

	/** A comment as the lists read it: its writer, counts, and whether the asking member praised it. */
	private static JsonObject remarkRow(Data d, JsonObject remark, JsonObject me) {
		JsonObject member = member(d, num(remark, "memberId"));
		JsonObject row = new JsonObject();
		row.addProperty("remarkId", num(remark, "remarkId"));
		row.addProperty("memberId", num(remark, "memberId"));
		row.addProperty("nick", str(member, "nick"));
		row.addProperty("icon", str(member, "icon"));
		row.addProperty("content", str(remark, "content"));
		row.addProperty("publishedDate", str(remark, "publishedDate"));
		row.addProperty("publishedDateString", str(remark, "publishedDate"));
		row.addProperty("praiseCount", count(remark, "praise"));
		row.addProperty("hasPraised", me != null && has(remark, "praise", num(me, "memberId")) ? 1 : 0);
		row.addProperty("replyCount", remarks(d, "500", str(remark, "remarkId")).size());
		return row;
	}

	private static List<JsonObject> pageOf(List<JsonObject> all, Backend.Request r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : Backend.page(all, r.intParam("page", 1), r.intParam("rows", 8)).getAsJsonArray("rows")) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static JsonObject total(JsonArray rows, int total) {
		JsonObject o = new JsonObject();
		o.addProperty("total", total);
		o.add("rows", rows);
		return o;
	}

	private static JsonObject member(Data d, int memberId) {
		JsonObject member = d.find("members", "memberId", String.valueOf(memberId));
		return member == null ? new JsonObject() : member;
	}

	private static int nextId(Data d, String list, String field) {
		int max = 0;
		for (JsonObject o : Backend.list(d.array(list))) {
			max = Math.max(max, num(o, field));
		}
		return max + 1;
	}

	private static boolean has(JsonObject o, String list, int value) {
		if (o.has(list)) {
			for (JsonElement e : o.getAsJsonArray(list)) {
				if (e.getAsInt() == value) {
					return true;
				}
			}
		}
		return false;
	}

	private static int count(JsonObject o, String list) {
		return o.has(list) ? o.getAsJsonArray(list).size() : 0;
	}

	private static int num(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
	}

	private static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
