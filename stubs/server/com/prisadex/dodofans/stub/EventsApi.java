/*
 * Registers the event endpoints on the Backend and answers them from the shared in-memory JSON
 * data (activities, enrolls, works, gifts, remarks, activityReports, smsCodes and the kind lists
 * in transform). An event's state is worked out on each call by comparing today with its start and
 * end dates, and event lists are ordered running first, then not started, then finished, with the
 * latest start first inside each group. Rankings order an event's works by popularity: each praise
 * counts one, and each gift adds its dfb, or its quantity when dfb is zero. Enrolment adds the
 * member id to the event's enrolled list at most once and refuses finished events; the v60 form
 * also creates or updates the member's entry in enrolls, and the v50 route first needs a phone
 * code recorded in smsCodes. Handlers that need a member fail with the login message when the
 * token matches none.
 */
package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Endpoints of events, an event's page, enrolment, ranking, my events.
 * Data: "activities" (with "enrolled" and "praise" member ids), "enrolls" (the enrolment forms), the works' "activityId",
 * "activityReports", "remarks" of type 200 (comments on an event), the kinds in transform 1066.
 * An event's state comes from its dates and today's date; its ranking from its works' counters.
 */
class EventsApi {

	static final String NOT_STARTED = "未开始";
	static final String RUNNING = "进行中";
	static final String FINISHED = "已结束";

	static void register(final Backend b) {
		// lists: v60 (events tab, by kind and area), v50 (plain list), v50/{id} (an event's ranking), v30, by kind
		b.on("/activity/list/v60", r -> Backend.ok(Backend.page(rows(b, filter(b, r.intParam("classId", 0), r.param("area"))), r.intParam("page", 1), r.intParam("rows", 8))));
		b.on("/activity/list/v50", r -> r.id().isEmpty()
				? Backend.ok(Backend.page(rows(b, filter(b, 0, "")), r.intParam("page", 1), r.intParam("rows", 8)))
				: ranking(b, r));
		b.on("/activity/list/type", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject a : filter(b, intOf(r.id()), "")) {
				JsonObject o = brief(a);
				o.addProperty("activityEndDate", a.get("activityEndTime").getAsString());
				o.addProperty("position", a.get("position").getAsString());
				o.addProperty("fee", a.get("fee").getAsInt());
				o.addProperty("resource", a.get("cover").getAsString());
				out.add(o);
			}
			return Backend.ok(Backend.page(out, r.intParam("page", 1), r.intParam("rows", 8)));
		});
		b.on("/activity/list/v30", r -> {
			JsonObject me = b.data.memberByToken(r.param("token"));
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject a : filter(b, 0, "")) {
				JsonObject o = brief(a);
				o.addProperty("participantCount", a.getAsJsonArray("enrolled").size());
				o.addProperty("cover", a.get("cover").getAsString());
				o.addProperty("isFullLine", a.get("isFullLine").getAsInt());
				o.addProperty("hasEnrolled", enrolled(a, me) ? 1 : 0);
				out.add(o);
			}
			return Backend.ok(Backend.page(out, r.intParam("page", 1), r.intParam("rows", 20)));
		});
		b.on("/activity/recommended/v30", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject a : filter(b, 0, "")) {
				if (a.get("recommended").getAsInt() == 1) {
					JsonObject o = brief(a);
					o.addProperty("participantCount", a.getAsJsonArray("enrolled").size());
					o.addProperty("resource", a.get("cover").getAsString());
					out.add(o);
				}
			}
			return Backend.ok(Backend.page(out, 1, out.size()));
		});
		b.on("/activity/position", r -> {
			Set<String> areas = new LinkedHashSet<String>();
			for (JsonObject a : Backend.list(b.data.array("activities"))) {
				areas.add(a.get("position").getAsString());
			}
			JsonArray row = new JsonArray();
			for (String area : areas) {
				JsonObject o = new JsonObject();
				o.addProperty("area", area);
				row.add(o);
			}
			JsonObject entities = new JsonObject();
			entities.add("row", row);
			return Backend.ok(entities);
		});
		b.on("/nav/index/v30", r -> navigation(b));

		// an event's page in its three generations
		b.on("/activity/detail", r -> {
			JsonObject a = activity(b, r.id());
			if (a == null) {
				return Backend.fail("活动不存在");
			}
			JsonObject detail = detail(b, a, null);
			JsonArray images = new JsonArray();
			JsonObject image = new JsonObject();
			image.addProperty("resource", a.get("cover").getAsString());
			images.add(image);
			JsonObject entities = new JsonObject();
			entities.add("detail", detail);
			entities.add("images", images);
			return Backend.ok(entities);
		});
		b.on("/activity/detail/v50", r -> {
			JsonObject a = activity(b, r.id());
			if (a == null) {
				return Backend.fail("活动不存在");
			}
			JsonObject entities = new JsonObject();
			entities.add("detail", detail(b, a, b.data.memberByToken(r.param("token"))));
			return Backend.ok(entities);
		});
		b.on("/activity/detail/v60", r -> {
			JsonObject a = activity(b, r.id());
			if (a == null) {
				return Backend.fail("活动不存在");
			}
			JsonObject me = b.data.memberByToken(r.param("token"));
			JsonArray works = new JsonArray();
			for (JsonObject w : ranked(b, a)) {
				if (works.size() < 10) {
					works.add(rankRow(b, w, me, works.size() + 1));
				}
			}
			JsonObject entities = new JsonObject();
			entities.add("detail", detail(b, a, me));
			entities.add("works", works);
			return Backend.ok(entities);
		});
		b.on("/activity/head/v30", r -> {
			JsonObject a = activity(b, r.id());
			if (a == null) {
				return Backend.fail("活动不存在");
			}
			JsonObject o = new JsonObject();
			o.addProperty("activityName", a.get("activityName").getAsString());
			o.addProperty("activityTheme", a.get("activityTheme").getAsString());
			o.addProperty("icon", a.get("cover").getAsString());
			o.addProperty("hasEnrolled", enrolled(a, b.data.memberByToken(r.param("token"))) ? 1 : 0);
			return Backend.ok(o);
		});
		b.on("/activity/selfmediaworks", r -> {
			JsonObject a = activity(b, r.id());
			if (a == null) {
				return Backend.fail("活动不存在");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject w : ranked(b, a)) {
				JsonObject m = b.data.find("members", "memberId", w.get("memberId").getAsString());
				JsonObject o = new JsonObject();
				o.addProperty("worksId", w.get("worksId").getAsString());
				o.addProperty("worksName", w.get("worksName").getAsString());
				o.addProperty("cover", w.get("cover").getAsString());
				o.addProperty("nick", m == null ? "" : m.get("nick").getAsString());
				o.addProperty("icon", m == null ? "" : m.get("icon").getAsString());
				o.addProperty("visitedCount", num(w, "visitedCount"));
				out.add(o);
			}
			return Backend.ok(Backend.page(out, r.intParam("page", 1), r.intParam("rows", 8)));
		});
		b.on("/activity/report", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject o : Backend.list(b.data.array("activityReports"))) {
				if (o.get("activityId").getAsString().equals(r.id())) {
					out.add(o);
				}
			}
			return Backend.ok(Backend.page(out, r.intParam("page", 1), r.intParam("rows", 20)));
		});

		// a live report's web page, as ReportingActivity shows it
		b.on("/activity/phonereportdetail", r -> {
			JsonObject o = b.data.find("activityReports", "reportId", r.id());
			if (o == null) {
				return "<html><body><p>报道不存在</p></body></html>";
			}
			return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + o.get("title").getAsString() + "</h3><p>"
					+ o.get("publishedDate").getAsString() + "</p><img src=\"" + o.get("cover").getAsString() + "\"/><p>"
					+ o.get("content").getAsString() + "</p></body></html>";
		});

		// enrolment: the v60 form, and the v50 one-step enrolment with a phone code
		b.on("/activity/enroll/v60/info", r -> {
			JsonObject me = b.data.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonObject entities = new JsonObject();
			entities.add("info", enrollment(b, intOf(r.id()), me.get("memberId").getAsInt()));
			return Backend.ok(entities);
		});
		b.on("/activity/enroll/v60", r -> {
			JsonObject me = b.data.memberByToken(r.param("token"));
			JsonObject a = activity(b, r.id());
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (a == null) {
				return Backend.fail("活动不存在");
			}
			if (r.param("Name").trim().isEmpty() || r.param("childrenName").trim().isEmpty() || r.param("mobile").trim().isEmpty()) {
				return Backend.fail("请填写正确信息!");
			}
			String refused = enrol(b, a, me);
			if (refused != null) {
				return Backend.fail(refused);
			}
			JsonObject form = enrollment(b, a.get("activityId").getAsInt(), me.get("memberId").getAsInt());
			if (form == null) {
				form = new JsonObject();
				form.addProperty("enrollId", nextId(b, "enrolls", "enrollId"));
				form.addProperty("activityId", a.get("activityId").getAsInt());
				form.addProperty("memberId", me.get("memberId").getAsInt());
				b.data.array("enrolls").add(form);
			}
			form.addProperty("name", r.param("Name"));
			form.addProperty("mobile", r.param("mobile"));
			form.addProperty("childrenName", r.param("childrenName"));
			form.addProperty("age", r.intParam("age", 0));
			form.addProperty("gender", "F".equals(r.param("gender")) ? "F" : "M");
			form.addProperty("introduction", r.param("introduction"));
			form.addProperty("message", r.param("message"));
			form.addProperty("enrollDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			return Backend.ok(form);
		});
		b.on("/activity/action/v50/200", r -> {
			JsonObject me = b.data.memberByToken(r.param("token"));
			JsonObject a = activity(b, r.param("refId"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (a == null) {
				return Backend.fail("活动不存在");
			}
			if (!codeMatches(b, r.param("phone"), r.param("verifyCode"))) {
				return Backend.fail("验证码错误");
			}
			String refused = enrol(b, a, me);
			return refused == null ? Backend.ok(new JsonObject()) : Backend.fail(refused);
		});

		// praise of an event (v50 page), comments on an event (remarks of type 200)
		b.on("/member/action/201", r -> praise(b, r, true));
		b.on("/member/unaction/201", r -> praise(b, r, false));
		b.on("/member/remarks/200", r -> Backend.ok(Backend.page(remarks(b, r, false), r.intParam("page", 1), r.intParam("rows", 8))));
		b.on("/member/remarks/hot/200", r -> Backend.ok(Backend.page(remarks(b, r, true), 1, 3)));
		b.on("/member/post/remark/200", r -> {
			JsonObject me = b.data.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (activity(b, r.param("refId")) == null) {
				return Backend.fail("活动不存在");
			}
			if (r.param("content").trim().isEmpty()) {
				return Backend.fail("评论内容不能为空");
			}
			JsonObject o = new JsonObject();
			o.addProperty("remarkId", nextId(b, "remarks", "remarkId"));
			o.addProperty("type", "200");
			o.addProperty("refId", intOf(r.param("refId")));
			o.addProperty("memberId", me.get("memberId").getAsInt());
			o.addProperty("content", r.param("content").trim());
			o.addProperty("publishedDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			o.add("praise", new JsonArray());
			b.data.array("remarks").add(o);
			return Backend.ok(o);
		});

		// my events: the events I enrolled in; my event works and the events they belong to
		b.on("/member/activities/v60", r -> {
			JsonObject me = b.data.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject a : filter(b, 0, "")) {
				if (enrolled(a, me)) {
					JsonObject o = brief(a);
					o.addProperty("activityStartTime", a.get("activityStartTime").getAsString());
					o.addProperty("position", a.get("position").getAsString());
					o.addProperty("fee", a.get("fee").getAsInt());
					o.addProperty("cover", a.get("cover").getAsString());
					o.addProperty("status", status(a));
					out.add(o);
				}
			}
			JsonObject entities = new JsonObject();
			entities.add("activities", Backend.page(out, r.intParam("page", 1), r.intParam("rows", 8)).get("rows"));
			entities.addProperty("total", out.size());
			return Backend.ok(entities);
		});
		b.on("/mine/myactivitylist", r -> {
			JsonObject me = b.data.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			JsonObject all = new JsonObject();
			all.addProperty("activityId", 0);
			all.addProperty("activityName", "全部");
			out.add(all);
			for (JsonObject a : filter(b, 0, "")) {
				if (enrolled(a, me) || !worksOf(b, me, a.get("activityId").getAsInt()).isEmpty()) {
					out.add(brief(a));
				}
			}
			return Backend.ok(Backend.page(out, 1, out.size()));
		});
		b.on("/mine/myactivity", r -> {
			JsonObject me = b.data.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject w : worksOf(b, me, r.intParam("activityId", 0))) {
				JsonObject o = new JsonObject();
				o.addProperty("worksId", w.get("worksId").getAsInt());
				o.addProperty("worksName", w.get("worksName").getAsString());
				o.addProperty("cover", w.get("cover").getAsString());
				o.addProperty("visitedCount", num(w, "visitedCount"));
				o.addProperty("praiseCount", w.getAsJsonArray("praise").size());
				o.addProperty("forwardedCount", num(w, "forwardedCount"));
				out.add(o);
			}
			return Backend.ok(Backend.page(out, r.intParam("page", 1), r.intParam("rows", 6)));
		});
	}

	private static int intOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** One more than the largest id (in the given field) of the list. */
	private static int nextId(Backend b, String name, String field) {
		int max = 0;
		for (JsonObject o : Backend.list(b.data.array(name))) {
			max = Math.max(max, o.get(field).getAsInt());
		}
		return max + 1;
	}

	/** Running, not started or finished, from the event's dates and today. */
	static String status(JsonObject a) {
		LocalDate today = LocalDate.now();
		if (today.isBefore(LocalDate.parse(a.get("activityStartTime").getAsString()))) {
			return NOT_STARTED;
		}
		return today.isAfter(LocalDate.parse(a.get("activityEndTime").getAsString())) ? FINISHED : RUNNING;
	}

	/** Events of a kind (0: all) and an area ("" or 全部地区: all); running, then coming, then finished; latest start first. */
	private static List<JsonObject> filter(Backend b, int classId, String area) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : Backend.list(b.data.array("activities"))) {
			if ((classId == 0 || a.get("classId").getAsInt() == classId)
					&& (area.isEmpty() || "全部地区".equals(area) || a.get("position").getAsString().equals(area))) {
				out.add(a);
			}
		}
		out.sort(Comparator.comparing((JsonObject a) -> RUNNING.equals(status(a)) ? 0 : NOT_STARTED.equals(status(a)) ? 1 : 2)
				.thenComparing((JsonObject a) -> a.get("activityStartTime").getAsString(), Comparator.reverseOrder()));
		return out;
	}

	private static List<JsonObject> rows(Backend b, List<JsonObject> activities) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : activities) {
			JsonObject o = brief(a);
			o.addProperty("status", status(a));
			o.addProperty("activityStartTime", a.get("activityStartTime").getAsString());
			o.addProperty("activityEndTime", a.get("activityEndTime").getAsString());
			o.addProperty("ativityCls", kindName(b, a.get("classId").getAsInt()));
			o.addProperty("cover", a.get("cover").getAsString());
			out.add(o);
		}
		return out;
	}

	private static JsonObject brief(JsonObject a) {
		JsonObject o = new JsonObject();
		o.addProperty("activityId", a.get("activityId").getAsInt());
		o.addProperty("activityName", a.get("activityName").getAsString());
		return o;
	}

	private static String kindName(Backend b, int classId) {
		JsonObject transform = b.data.root.getAsJsonObject("transform");
		if (transform != null && transform.has("1066")) {
			for (JsonElement e : transform.getAsJsonArray("1066")) {
				if (e.getAsJsonObject().get("classId").getAsInt() == classId) {
					return e.getAsJsonObject().get("className").getAsString();
				}
			}
		}
		return "";
	}

	private static JsonObject detail(Backend b, JsonObject a, JsonObject me) {
		JsonObject d = brief(a);
		for (String field : new String[] { "description", "cover", "position", "activityStartTime", "activityEndTime", "activityTheme" }) {
			d.addProperty(field, a.get(field).getAsString());
		}
		d.addProperty("fee", a.get("fee").getAsDouble());
		d.addProperty("status", status(a));
		d.addProperty("ativityCls", kindName(b, a.get("classId").getAsInt()));
		d.addProperty("participantCount", a.getAsJsonArray("enrolled").size());
		d.addProperty("praiseCount", a.getAsJsonArray("praise").size());
		d.addProperty("hasEnrolled", enrolled(a, me) ? 1 : 0);
		d.addProperty("hasPraised", me != null && a.getAsJsonArray("praise").contains(me.get("memberId")) ? 1 : 0);
		return d;
	}

	private static JsonObject activity(Backend b, String id) {
		return b.data.find("activities", "activityId", id);
	}

	private static boolean enrolled(JsonObject a, JsonObject me) {
		return me != null && a.getAsJsonArray("enrolled").contains(me.get("memberId"));
	}

	/** Puts the member on the event's list (once, however often asked); the reason when it can't be: the event is over. */
	private static String enrol(Backend b, JsonObject a, JsonObject me) {
		if (FINISHED.equals(status(a))) {
			return "活动已结束，不能报名";
		}
		if (!enrolled(a, me)) {
			a.getAsJsonArray("enrolled").add(me.get("memberId").getAsInt());
		}
		return null;
	}

	private static JsonObject enrollment(Backend b, int activityId, int memberId) {
		for (JsonObject o : Backend.list(b.data.array("enrolls"))) {
			if (o.get("activityId").getAsInt() == activityId && o.get("memberId").getAsInt() == memberId) {
				return o;
			}
		}
		return null;
	}

	/** A code that the verification endpoint gave this phone (AccountApi keeps them in "smsCodes" as {mobile, code}). */
	static boolean codeMatches(Backend b, String mobile, String code) {
		for (JsonObject o : Backend.list(b.data.array("smsCodes"))) {
			if (o.get("mobile").getAsString().equals(mobile) && o.get("code").getAsString().equals(code)) {
				return true;
			}
		}
		return false;
	}

	/** The event's works, most popular first. */
	private static List<JsonObject> ranked(Backend b, JsonObject a) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject w : Backend.list(b.data.array("works"))) {
			if (w.has("activityId") && w.get("activityId").getAsInt() == a.get("activityId").getAsInt()) {
				out.add(w);
			}
		}
		out.sort(Comparator.comparing((JsonObject w) -> popularity(b, w)).reversed());
		return out;
	}

	/** As on the work's page: its praises, the flowers and the coins given to it ("gifts"). */
	static int popularity(Backend b, JsonObject w) {
		int n = w.getAsJsonArray("praise").size();
		for (JsonObject gift : Backend.list(b.data.array("gifts"))) {
			if (num(gift, "worksId") == num(w, "worksId")) {
				n += num(gift, "dfb") == 0 ? num(gift, "quantity") : num(gift, "dfb");
			}
		}
		return n;
	}

	private static int num(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
	}

	private static JsonObject rankRow(Backend b, JsonObject w, JsonObject me, int rank) {
		JsonObject m = b.data.find("members", "memberId", w.get("memberId").getAsString());
		JsonObject o = new JsonObject();
		o.addProperty("worksId", w.get("worksId").getAsInt());
		o.addProperty("workId", w.get("worksId").getAsString());
		o.addProperty("worksName", w.get("worksName").getAsString());
		o.addProperty("nick", m == null ? "" : m.get("nick").getAsString());
		o.addProperty("icon", m == null ? "" : m.get("icon").getAsString());
		o.addProperty("popularity", popularity(b, w));
		o.addProperty("workResource", w.get("cover").getAsString());
		o.addProperty("rank", String.valueOf(rank));
		o.addProperty("isOwn", me != null && me.get("memberId").getAsInt() == w.get("memberId").getAsInt() ? "1" : "0");
		return o;
	}

	private static JsonObject ranking(Backend b, Backend.Request r) {
		JsonObject a = activity(b, r.id());
		if (a == null) {
			return Backend.fail("活动不存在");
		}
		JsonObject me = b.data.memberByToken(r.param("token"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject w : ranked(b, a)) {
			rows.add(rankRow(b, w, me, rows.size() + 1));
		}
		JsonObject entities = new JsonObject();
		entities.add("works", Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 8)).get("rows"));
		entities.addProperty("total", rows.size());
		return Backend.ok(entities);
	}

	private static JsonObject praise(Backend b, Backend.Request r, boolean on) {
		JsonObject me = b.data.memberByToken(r.param("token"));
		JsonObject a = activity(b, r.param("refId"));
		if (me == null) {
			return Backend.fail("请先登录");
		}
		if (a == null) {
			return Backend.fail("活动不存在");
		}
		JsonArray praise = a.getAsJsonArray("praise");
		if (on && !praise.contains(me.get("memberId"))) {
			praise.add(me.get("memberId").getAsInt());
		} else if (!on) {
			praise.remove(me.get("memberId"));
		}
		JsonObject o = new JsonObject();
		o.addProperty("praiseCount", praise.size());
		return Backend.ok(o);
	}

	/** Comments on an event, newest first, or the most praised ones (hot: praised at least once). */
	private static List<JsonObject> remarks(Backend b, Backend.Request r, boolean hot) {
		JsonObject me = b.data.memberByToken(r.param("token"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : Backend.list(b.data.array("remarks"))) {
			if ("200".equals(o.get("type").getAsString()) && o.get("refId").getAsString().equals(r.param("refId"))
					&& (!hot || o.getAsJsonArray("praise").size() > 0)) {
				out.add(o);
			}
		}
		if (hot) {
			out.sort(Comparator.comparing((JsonObject o) -> o.getAsJsonArray("praise").size()).reversed());
		} else {
			out.sort(Comparator.comparing((JsonObject o) -> o.get("publishedDate").getAsString()).reversed());
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : out) {
			JsonObject m = b.data.find("members", "memberId", o.get("memberId").getAsString());
			JsonObject row = new JsonObject();
			row.addProperty("remarkId", o.get("remarkId").getAsInt());
			row.addProperty("memberId", o.get("memberId").getAsInt());
			row.addProperty("icon", m == null ? "" : m.get("icon").getAsString());
			row.addProperty("nick", m == null ? "" : m.get("nick").getAsString());
			row.addProperty("content", o.get("content").getAsString());
			row.addProperty("publishedDateString", o.get("publishedDate").getAsString());
			row.addProperty("praiseCount", o.getAsJsonArray("praise").size());
			row.addProperty("replyCount", replies(b, o.get("remarkId").getAsInt()));
			row.addProperty("hasPraised", me != null && o.getAsJsonArray("praise").contains(me.get("memberId")) ? 1 : 0);
			rows.add(row);
		}
		return rows;
	}

	/** Replies to a comment are remarks of type 500 whose refId is the comment. */
	private static int replies(Backend b, int remarkId) {
		int n = 0;
		for (JsonObject o : Backend.list(b.data.array("remarks"))) {
			if ("500".equals(o.get("type").getAsString()) && o.get("refId").getAsInt() == remarkId) {
				n++;
			}
		}
		return n;
	}

	/** A member's works that belong to an event (activityId 0: to any event). */
	private static List<JsonObject> worksOf(Backend b, JsonObject me, int activityId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject w : Backend.list(b.data.array("works"))) {
			int of = w.has("activityId") ? w.get("activityId").getAsInt() : 0;
			if (w.get("memberId").getAsInt() == me.get("memberId").getAsInt() && of != 0 && (activityId == 0 || of == activityId)) {
				out.add(w);
			}
		}
		return out;
	}

	/** The old home's navigation: events, self-media kinds (transform 1044), special channels. */
	private static JsonObject navigation(Backend b) {
		JsonArray events = new JsonArray();
		for (JsonObject a : filter(b, 0, "")) {
			JsonObject o = brief(a);
			o.addProperty("icon", a.get("cover").getAsString());
			events.add(o);
		}
		JsonObject transform = b.data.root.getAsJsonObject("transform");
		JsonArray kinds = transform != null && transform.has("1044") ? transform.getAsJsonArray("1044") : new JsonArray();
		JsonArray channels = new JsonArray();
		for (JsonObject c : Backend.list(b.data.array("channels"))) {
			JsonObject o = new JsonObject();
			o.addProperty("channelName", c.get("channelName").getAsString());
			o.addProperty("icon", c.get("icon").getAsString());
			channels.add(o);
		}
		JsonObject entities = new JsonObject();
		entities.add("activities", group(events));
		entities.add("selfMedia", group(kinds));
		entities.add("specialChannel", group(channels));
		return Backend.ok(entities);
	}

	private static JsonObject group(JsonArray rows) {
		JsonObject o = new JsonObject();
		o.addProperty("total", rows.size());
		o.add("rows", rows);
		return o;
	}
}
