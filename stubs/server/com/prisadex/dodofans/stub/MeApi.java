package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;


/**
 * Endpoints of my home, profile, follows, likes, reports, comments.
 *
 * Data it keeps beside the seed's members and works (other areas write the same collections through the public
 * static helpers viewed, favorite, postRemark and report): "history" {id, memberId, worksId, visitDate}, "favorites" {id, memberId, worksId,
 * favoritedDate}, "remarks" {remarkId, memberId, type, refId, content, publishedDate} (a reply is type 500
 * whose refId is the remark it answers), "reports" {id, memberId, action, refId, num, ext, publishedDate},
 * "uploads" {resourceId, memberId, type, resource}; members gain background, birthday, gender, location,
 * selfDescription, popularity, flowerCount, levelIcon, dfb, qb, yz, zmtEvaluation, newFans, temptoken. The seed's
 * "mineMenu" is the old "me" tab's menu; "objects"."1035" the report kinds that name a report's num.
 */
public class MeApi {

	static void register(final Backend b) {
		b.on("/mine/index", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				return me == null ? notLoggedIn() : Backend.ok(home(b.data, me));
			}
		});
		// the "me" tabs ask whether my channel exists before opening it (1) or its set-up (0)
		b.on("/selfmedia/inquery", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				JsonObject entities = new JsonObject();
				entities.addProperty("hasCreated", b.data.find("channels", "memberId", me.get("memberId").getAsString()) == null ? 0 : 1);
				return Backend.ok(entities);
			}
		});
		b.on("/member/backgroud", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				if (r.param("backgroud").isEmpty()) {
					return Backend.fail("请选择背景图片");
				}
				me.addProperty("background", r.param("backgroud"));
				return Backend.ok(new JsonObject());
			}
		});
		b.on("/member/profile/getting", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				JsonObject profile = new JsonObject();
				profile.addProperty("memberId", me.get("memberId").getAsInt());
				profile.addProperty("username", "DF" + me.get("memberId").getAsInt());
				for (String field : new String[] { "nick", "mobile", "birthday", "gender", "icon", "location", "selfDescription", "background" }) {
					profile.addProperty(field, text(me, field));
				}
				JsonObject entities = new JsonObject();
				entities.add("profile", profile);
				return Backend.ok(entities);
			}
		});
		b.on("/member/profile/setting", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				String nick = r.param("nick").trim();
				if (nick.isEmpty()) {
					return Backend.fail("昵称不能为空");
				}
				if (nick.length() > 15) {
					return Backend.fail("昵称不能多于15个字！");
				}
				me.addProperty("nick", nick);
				me.addProperty("location", r.param("location"));
				me.addProperty("selfDescription", r.param("selfDescription"));
				if (r.param("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
					me.addProperty("birthday", r.param("birthday"));
				}
				if (r.param("gender").matches("[01]")) {
					me.addProperty("gender", r.param("gender"));
				}
				// pictures and the signature change only when the form carries one
				for (String field : new String[] { "icon", "background", "selfSignature" }) {
					if (!r.param(field).isEmpty()) {
						me.addProperty(field, r.param(field));
					}
				}
				return Backend.ok(new JsonObject());
			}
		});
		b.on("/member/history", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				if (!r.rest.isEmpty()) {
					return Backend.fail("no endpoint " + r.path);
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject seen : newestFirst(mine(b.data, "history", me))) {
					JsonObject row = workRow(b.data, seen.get("worksId").getAsInt());
					if (row != null) {
						row.addProperty("id", seen.get("id").getAsString());
						row.addProperty("visitDate", seen.get("visitDate").getAsString());
						rows.add(row);
					}
				}
				return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 10)));
			}
		});
		b.on("/member/history/clean", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				Set<String> ids = null;
				if ("/byids".equals(r.rest)) {
					ids = new HashSet<String>();
					for (String id : r.param("ids").split(",")) {
						if (!id.trim().isEmpty()) {
							ids.add(id.trim());
						}
					}
					if (ids.isEmpty()) {
						return Backend.fail("请选择要删除的记录");
					}
				} else if (!r.rest.isEmpty()) {
					return Backend.fail("no endpoint " + r.path);
				}
				for (JsonObject seen : mine(b.data, "history", me)) {
					if (ids == null || ids.contains(seen.get("id").getAsString())) {
						b.data.array("history").remove(seen);
					}
				}
				return Backend.ok(new JsonObject());
			}
		});
		b.on("/member/action/list/405", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject kept : newestFirst(mine(b.data, "favorites", me))) {
					JsonObject row = workRow(b.data, kept.get("worksId").getAsInt());
					if (row != null) {
						row.addProperty("favoritedDate", kept.get("favoritedDate").getAsString());
						rows.add(row);
					}
				}
				return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 10)));
			}
		});
		b.on("/member/action/clean/405", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				for (JsonObject kept : mine(b.data, "favorites", me)) {
					b.data.array("favorites").remove(kept);
				}
				return Backend.ok(new JsonObject());
			}
		});
		b.on("/member/unaction/405", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				if (!favorite(b.data, me.get("memberId").getAsInt(), r.intParam("refId", 0), false)) {
					return Backend.fail("该作品不在收藏中");
				}
				return Backend.ok(new JsonObject());
			}
		});
		b.on("/selfmediaworks/all/praiseme", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : b.data.array("works")) {
					JsonObject work = e.getAsJsonObject();
					if (work.get("memberId").getAsInt() != me.get("memberId").getAsInt() || !work.has("praise")) {
						continue;
					}
					for (JsonElement p : work.getAsJsonArray("praise")) {
						JsonObject by = p.isJsonObject() ? p.getAsJsonObject() : null;
						JsonObject fan = b.data.find("members", "memberId", by != null ? by.get("memberId").getAsString() : p.getAsString());
						if (fan == null) {
							continue;
						}
						JsonObject row = new JsonObject();
						row.addProperty("memberId", fan.get("memberId").getAsInt());
						row.addProperty("nick", text(fan, "nick"));
						row.addProperty("icon", text(fan, "icon"));
						row.addProperty("worksName", text(work, "worksName"));
						row.addProperty("createdDate", by != null ? text(by, "createdDate") : "");
						rows.add(row);
					}
				}
				Collections.reverse(rows);
				return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 10)));
			}
		});
		b.on("/member/maction/lists/1", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject report : newestFirst(mine(b.data, "reports", me))) {
					rows.add(reportRow(b.data, report));
				}
				return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 10)));
			}
		});
		b.on("/member/remarks", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				if (!r.rest.isEmpty()) {
					return Backend.fail("no endpoint " + r.path);
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject remark : remarks(b.data)) {
					if (remark.get("memberId").getAsInt() == me.get("memberId").getAsInt()) {
						rows.add(myRemarkRow(b.data, me, remark));
					}
				}
				return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 10)));
			}
		});
		b.on("/remark/all", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				int id = me.get("memberId").getAsInt();
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject remark : remarks(b.data)) {
					if (remark.get("memberId").getAsInt() == id) {
						continue;
					}
					JsonObject parent = parent(b.data, remark);
					JsonObject work = work(b.data, remark);
					boolean onMyWork = parent == null && work != null && work.get("memberId").getAsInt() == id;
					boolean toMe = parent != null && parent.get("memberId").getAsInt() == id;
					if (onMyWork || toMe) {
						rows.add(commentRow(b.data, remark));
					}
				}
				return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 10)));
			}
		});
		b.on("/remark/favorite", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				Set<String> idols = new HashSet<String>();
				if (me.has("idols")) {
					for (JsonElement e : me.getAsJsonArray("idols")) {
						idols.add(e.getAsString());
					}
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject remark : remarks(b.data)) {
					if (idols.contains(remark.get("memberId").getAsString())) {
						rows.add(commentRow(b.data, remark));
					}
				}
				return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 10)));
			}
		});
		b.on("/remark/mine", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject remark : remarks(b.data)) {
					if (remark.get("memberId").getAsInt() == me.get("memberId").getAsInt()) {
						rows.add(commentRow(b.data, remark));
					}
				}
				return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 10)));
			}
		});
		b.on("/remark/reply", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject me = b.data.memberByToken(r.param("token"));
				if (me == null) {
					return notLoggedIn();
				}
				if (b.data.find("remarks", "remarkId", r.id()) == null) {
					return Backend.fail("评论不存在");
				}
				if (r.param("content").trim().isEmpty()) {
					return Backend.fail("回复内容不能为空");
				}
				JsonObject reply = postRemark(b.data, me.get("memberId").getAsInt(), 500, Integer.parseInt(r.id()), r.param("content"));
				JsonObject entities = new JsonObject();
				entities.addProperty("remarkId", reply.get("remarkId").getAsInt());
				return Backend.ok(entities);
			}
		});
	}

	// ------------------------------------------------------------------ shared helpers (other areas call these)

	/** Records that a member viewed a work (the work page calls this): one entry per work, newest last. */
	public static void viewed(Data data, int memberId, int worksId) {
		JsonArray history = data.array("history");
		for (Iterator<JsonElement> it = history.iterator(); it.hasNext();) {
			JsonObject seen = it.next().getAsJsonObject();
			if (seen.get("memberId").getAsInt() == memberId && seen.get("worksId").getAsInt() == worksId) {
				it.remove();
			}
		}
		JsonObject seen = new JsonObject();
		seen.addProperty("id", data.nextId("history"));
		seen.addProperty("memberId", memberId);
		seen.addProperty("worksId", worksId);
		seen.addProperty("visitDate", now());
		history.add(seen);
	}

	/** Adds (on) or removes a work from a member's favourites (action 405); false when nothing changed. */
	public static boolean favorite(Data data, int memberId, int worksId, boolean on) {
		JsonArray favorites = data.array("favorites");
		for (Iterator<JsonElement> it = favorites.iterator(); it.hasNext();) {
			JsonObject kept = it.next().getAsJsonObject();
			if (kept.get("memberId").getAsInt() == memberId && kept.get("worksId").getAsInt() == worksId) {
				if (on) {
					return false;
				}
				it.remove();
				return true;
			}
		}
		if (!on || data.find("works", "worksId", "" + worksId) == null) {
			return false;
		}
		JsonObject kept = new JsonObject();
		kept.addProperty("id", data.nextId("favorites"));
		kept.addProperty("memberId", memberId);
		kept.addProperty("worksId", worksId);
		kept.addProperty("favoritedDate", now());
		favorites.add(kept);
		return true;
	}

	/** Stores a comment: remarkType 100/101 on a work, 200 on an event, 500 a reply to the remark refId, ... */
	public static JsonObject postRemark(Data data, int memberId, int remarkType, int refId, String content) {
		int id = 0;
		for (JsonElement e : data.array("remarks")) {
			id = Math.max(id, e.getAsJsonObject().get("remarkId").getAsInt());
		}
		JsonObject remark = new JsonObject();
		remark.addProperty("remarkId", id + 1);
		remark.addProperty("memberId", memberId);
		remark.addProperty("type", String.valueOf(remarkType));
		remark.addProperty("refId", refId);
		remark.addProperty("content", content);
		remark.addProperty("publishedDate", now());
		data.array("remarks").add(remark);
		return remark;
	}

	/** Stores a report (/member/maction/{action}: 103 work, 104 comment, 113 self-media work, 200 event). */
	public static JsonObject report(Data data, int memberId, int action, String refId, int num, String ext) {
		JsonObject report = new JsonObject();
		report.addProperty("id", data.nextId("reports"));
		report.addProperty("memberId", memberId);
		report.addProperty("action", action);
		report.addProperty("refId", refId);
		report.addProperty("num", num);
		report.addProperty("ext", ext);
		report.addProperty("publishedDate", now());
		data.array("reports").add(report);
		return report;
	}

	// ------------------------------------------------------------------ answers

	private static JsonObject notLoggedIn() {
		return Backend.fail("请先登录");
	}

	private static JsonObject home(Data data, JsonObject me) {
		int id = me.get("memberId").getAsInt();
		JsonObject home = new JsonObject();
		home.addProperty("memberId", id);
		for (String field : new String[] { "nick", "icon", "background", "selfSignature", "mobile", "levelIcon" }) {
			home.addProperty(field, text(me, field));
		}
		home.addProperty("fansCount", me.has("fans") ? me.getAsJsonArray("fans").size() : 0);
		home.addProperty("focusCount", me.has("idols") ? me.getAsJsonArray("idols").size() : 0);
		for (String field : new String[] { "zmtEvaluation", "popularity", "dfb", "qb", "yz", "flowerCount" }) {
			home.addProperty(field, me.has(field) ? me.get(field).getAsInt() : 0);
		}
		JsonObject organization = data.find("organizations", "memberId", "" + id);
		home.addProperty("organizationId", organization == null ? 0 : organization.get("organizationId").getAsInt());
		home.addProperty("isOrganization", organization == null ? 0 : 1);
		JsonArray menu = data.root.has("mineMenu") ? data.root.getAsJsonArray("mineMenu") : new JsonArray();
		JsonObject channels = new JsonObject();
		channels.addProperty("total", menu.size());
		channels.add("rows", menu);
		home.add("channels", channels);
		return home;
	}

	/** A work as the history and favourite lists show it, with its author's nick and icon; null when gone. */
	private static JsonObject workRow(Data data, int worksId) {
		JsonObject work = data.find("works", "worksId", "" + worksId);
		if (work == null) {
			return null;
		}
		JsonObject author = data.find("members", "memberId", work.get("memberId").getAsString());
		JsonObject row = new JsonObject();
		row.addProperty("worksId", "" + worksId);
		row.addProperty("memberId", work.get("memberId").getAsInt());
		row.addProperty("nick", author == null ? "" : text(author, "nick"));
		row.addProperty("icon", author == null ? "" : text(author, "icon"));
		for (String field : new String[] { "worksName", "cover", "description", "resource", "duation", "worksClassId" }) {
			row.addProperty(field, text(work, field));
		}
		int complaints = 0;
		for (JsonObject report : Backend.list(data.array("reports"))) {
			int action = report.get("action").getAsInt();
			complaints += (action == 103 || action == 113) && report.get("refId").getAsString().equals("" + worksId) ? 1 : 0;
		}
		row.addProperty("complaintCount", "" + complaints);
		row.addProperty("photoNum", work.has("photos") ? "" + work.getAsJsonArray("photos").size() : "0");
		return row;
	}

	private static JsonObject reportRow(Data data, JsonObject report) {
		int action = report.get("action").getAsInt();
		String refId = report.get("refId").getAsString();
		JsonObject row = new JsonObject();
		row.addProperty("action", action);
		row.addProperty("type", reportType(data, report));
		row.addProperty("content", text(report, "ext"));
		row.addProperty("publishedDate", text(report, "publishedDate"));
		String cover = "", description = "", worksName = "", activityName = "", remarkContent = "";
		JsonObject work = action == 103 || action == 113 ? data.find("works", "worksId", refId) : null;
		JsonObject activity = action == 200 ? data.find("activities", "activityId", refId) : null;
		JsonObject remark = action == 104 ? data.find("remarks", "remarkId", refId) : null;
		if (work != null) {
			cover = text(work, "cover");
			description = text(work, "description");
			worksName = text(work, "worksName");
		} else if (activity != null) {
			cover = text(activity, "cover");
			description = text(activity, "description");
			activityName = text(activity, "activityName");
		} else if (remark != null) {
			remarkContent = text(remark, "content");
		}
		row.addProperty("cover", cover);
		row.addProperty("description", description);
		row.addProperty("worksName", worksName);
		row.addProperty("activityName", activityName);
		row.addProperty("remarkContent", remarkContent);
		return row;
	}

	/** The report kind's name from the configurable list 1035 (objects), by the report's num. */
	private static String reportType(Data data, JsonObject report) {
		JsonObject objects = data.root.getAsJsonObject("objects");
		if (objects != null && objects.has("1035")) {
			for (JsonElement e : objects.getAsJsonArray("1035")) {
				if (e.getAsJsonObject().get("classId").getAsString().equals(text(report, "num"))) {
					return text(e.getAsJsonObject(), "className");
				}
			}
		}
		return "";
	}

	/** A row of "my comments": what I commented on, by kind. */
	private static JsonObject myRemarkRow(Data data, JsonObject me, JsonObject remark) {
		int type = remark.get("type").getAsInt();
		JsonObject row = new JsonObject();
		row.addProperty("remarkType", type);
		row.addProperty("icon", text(me, "icon"));
		row.addProperty("nick", text(me, "nick"));
		row.addProperty("content", text(remark, "content"));
		row.addProperty("publishedDate", text(remark, "publishedDate"));
		row.addProperty("praiseCount", remark.has("praise") ? remark.getAsJsonArray("praise").size() : 0);
		JsonObject activity = type == 200 ? data.find("activities", "activityId", remark.get("refId").getAsString()) : null;
		JsonObject gift = type == 400 ? data.find("gifts", "id", remark.get("refId").getAsString()) : null;
		JsonObject work = work(data, remark);
		row.addProperty("activityId", activity == null ? 0 : activity.get("activityId").getAsInt());
		row.addProperty("activityName", activity == null ? "" : text(activity, "activityName"));
		row.addProperty("giftName", gift == null ? "" : text(gift, "giftName"));
		row.addProperty("reportName", "");
		row.addProperty("worksName", work == null ? "" : text(work, "worksName"));
		row.addProperty("cover", activity != null ? text(activity, "cover") : work != null ? text(work, "cover") : "");
		return row;
	}

	/** A row of the comment lists: remark1 the comment, or the one answered and remark2 the answer. */
	private static JsonObject commentRow(Data data, JsonObject remark) {
		JsonObject parent = parent(data, remark);
		JsonObject row = new JsonObject();
		row.add("remark1", remarkView(data, parent != null ? parent : remark));
		row.add("remark2", parent != null ? remarkView(data, remark) : JsonNull.INSTANCE);
		JsonObject work = work(data, remark);
		if (work != null) {
			JsonObject works = new JsonObject();
			works.addProperty("worksId", work.get("worksId").getAsInt());
			works.addProperty("worksName", text(work, "worksName"));
			works.addProperty("description", text(work, "description"));
			works.addProperty("cover", text(work, "cover"));
			works.addProperty("playCount", work.has("playCount") ? work.get("playCount").getAsInt() : 0);
			works.addProperty("popularity", work.has("praise") ? work.getAsJsonArray("praise").size() : 0);
			row.add("works", works);
		} else {
			row.add("works", JsonNull.INSTANCE);
		}
		JsonObject member = new JsonObject();
		member.addProperty("memberId", remark.get("memberId").getAsInt());
		row.add("member", member);
		return row;
	}

	private static JsonObject remarkView(Data data, JsonObject remark) {
		JsonObject author = data.find("members", "memberId", remark.get("memberId").getAsString());
		JsonObject view = new JsonObject();
		view.addProperty("remarkId", remark.get("remarkId").getAsInt());
		view.addProperty("memberId", remark.get("memberId").getAsInt());
		view.addProperty("nick", author == null ? "" : text(author, "nick"));
		view.addProperty("icon", author == null ? "" : text(author, "icon"));
		view.addProperty("levelIcon", author == null ? "" : text(author, "levelIcon"));
		view.addProperty("content", text(remark, "content"));
		view.addProperty("publishedDate", text(remark, "publishedDate"));
		return view;
	}

	/** The remark a reply (type 500) answers, or null. */
	private static JsonObject parent(Data data, JsonObject remark) {
		return remark.get("type").getAsInt() == 500 ? data.find("remarks", "remarkId", remark.get("refId").getAsString()) : null;
	}

	/** The work a remark is about (through the remarks it answers), or null. */
	private static JsonObject work(Data data, JsonObject remark) {
		for (int depth = 0; remark != null && depth < 50; depth++) {
			int type = remark.get("type").getAsInt();
			if (type == 100 || type == 101) {
				return data.find("works", "worksId", remark.get("refId").getAsString());
			}
			remark = parent(data, remark);
		}
		return null;
	}

	/** All remarks, newest first. */
	private static List<JsonObject> remarks(Data data) {
		List<JsonObject> all = Backend.list(data.array("remarks"));
		Collections.reverse(all);
		return all;
	}

	private static List<JsonObject> mine(Data data, String collection, JsonObject me) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : Backend.list(data.array(collection))) {
			if (o.get("memberId").getAsInt() == me.get("memberId").getAsInt()) {
				out.add(o);
			}
		}
		return out;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> list) {
		Collections.reverse(list);
		return list;
	}

	private static int unread(Data data, String collection, String field, int memberId) {
		int n = 0;
		for (JsonObject o : Backend.list(data.array(collection))) {
			if (o.has(field) && o.get(field).getAsInt() == memberId && !(o.has("read") && o.get("read").getAsBoolean())) {
				n++;
			}
		}
		return n;
	}

	private static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

}
