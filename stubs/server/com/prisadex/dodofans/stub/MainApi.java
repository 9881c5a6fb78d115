/*
 * Registers route handlers on the given Backend, each reading or changing the shared JSON tree in
 * b.data and answering through Backend.ok or Backend.fail. Work lists come from recommended
 * (playCount descending) or newest (publishedDate strings descending), and squareWorks or
 * Backend.page cuts one page. Each non-blank keyword sent to /recommanded/search/v60 raises or
 * creates its hotSearches count, which /selfmediaworks/v50/hotsearch sorts to give the top eight
 * words. /version sets expire to "1" only when newer finds the stored version higher part by part,
 * missing or non-numeric parts counting 0: "2.0" against "1.9.5" gives "1", "1.0" against "1"
 * gives "0".
 */
package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Endpoints of the main screen, the square tab, the old main screen and discover, search. */
class MainApi {

	static void register(final Backend b) {
		// the app's settings: scroll speed of the banners, switches, the live site
		b.on("/configure", r -> r.rest.isEmpty() ? Backend.ok(b.data.root.getAsJsonObject("configure")) : Backend.fail("没有这项配置"));

		// the counts behind the main screen's badges: unread private and system messages, fans not yet seen
		b.on("/message/getnew", r -> {
			JsonObject me = b.data.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			int id = me.get("memberId").getAsInt();
			JsonObject counts = new JsonObject();
			counts.addProperty("msgcount", unread(b.data.array("messages"), "toMemberId", id));
			counts.addProperty("syscount", unread(b.data.array("systemMessages"), "memberId", id));
			int seen = me.has("fansSeen") ? me.get("fansSeen").getAsInt() : 0;
			counts.addProperty("fanscount", Math.max(0, me.getAsJsonArray("fans").size() - seen));
			return Backend.ok(counts);
		});

		// the square tab: banner, event kinds, the star, hot members, the hot event, and one page of the
		// recommended and of the newest works (rows counts both the members and the works of a page)
		b.on("/recommanded/index/plaza/v50", r -> {
			int rows = r.intParam("rows", 4);
			int page = r.intParam("page", 1);
			JsonObject e = new JsonObject();
			JsonArray ads = new JsonArray();
			for (JsonElement el : b.data.array("banners")) {
				JsonObject banner = el.getAsJsonObject();
				JsonObject ad = new JsonObject();
				ad.addProperty("resource", banner.get("resource").getAsString());
				ad.addProperty("activityId", banner.get("refId").getAsInt());
				ad.addProperty("activityName", banner.get("title").getAsString());
				String action = banner.get("action").getAsString();
				ad.addProperty("isExtra", "superbaby".equals(action) ? 1 : "link".equals(action) ? 2 : 0);
				ad.addProperty("url", banner.get("linkUrl").getAsString());
				ads.add(ad);
			}
			e.add("activitys", ads);
			JsonObject cls = new JsonObject();
			cls.add("rows", b.data.array("activityClasses"));
			cls.addProperty("total", b.data.array("activityClasses").size());
			e.add("activityCls", cls);
			e.addProperty("activitytotal", b.data.array("activities").size());

			List<JsonObject> stars = byPopularity(b);
			JsonObject star = new JsonObject();
			if (!stars.isEmpty()) {
				star.addProperty("memberId", stars.get(0).get("memberId").getAsInt());
				star.addProperty("resoures", stars.get(0).get("icon").getAsString());
			}
			e.add("star", star);
			JsonArray members = new JsonArray();
			for (JsonObject m : stars.subList(0, Math.min(rows, stars.size()))) {
				JsonObject row = new JsonObject();
				row.addProperty("id", m.get("memberId").getAsInt());
				row.addProperty("name", m.get("nick").getAsString());
				row.addProperty("icon", m.get("icon").getAsString());
				row.addProperty("popularity", popularity(m));
				members.add(row);
			}
			e.add("members", members);

			JsonArray hot = new JsonArray();
			List<JsonObject> running = new ArrayList<JsonObject>();
			for (JsonObject a : Backend.list(b.data.array("activities"))) {
				if (a.get("state").getAsInt() == 1) {
					running.add(a);
				}
			}
			running.sort(Comparator.comparingInt((JsonObject a) -> a.getAsJsonArray("enrolled").size()).reversed());
			for (JsonObject a : running) {
				JsonObject row = new JsonObject();
				row.addProperty("activityId", a.get("activityId").getAsInt());
				row.addProperty("activityName", a.get("activityName").getAsString());
				row.addProperty("resource", a.get("cover").getAsString());
				row.addProperty("participantCount", a.getAsJsonArray("enrolled").size());
				hot.add(row);
			}
			e.add("hotActivitys", hot);
			e.add("recommendWork", squareWorks(b, recommended(b), page, rows));
			e.add("NewestWorks", squareWorks(b, newest(b), page, rows));
			return Backend.ok(e);
		});

		// "精彩视频": the recommended and the newest works, page by page
		b.on("/recommanded/more/works", r -> {
			JsonObject e = new JsonObject();
			e.add("recommendedworks", squareWorks(b, recommended(b), r.intParam("page", 1), r.intParam("rows", 8)));
			return Backend.ok(e);
		});
		b.on("/recommanded/more/newestwork", r -> {
			JsonObject e = new JsonObject();
			e.add("newestWorks", squareWorks(b, newest(b), r.intParam("page", 1), r.intParam("rows", 8)));
			return Backend.ok(e);
		});

		// the old discover page: its banners and the latest works, page by page
		b.on("/recommanded/index/banners/v50", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement el : b.data.array("banners")) {
				JsonObject banner = el.getAsJsonObject();
				JsonObject row = new JsonObject();
				row.addProperty("url", banner.get("resource").getAsString());
				row.addProperty("action", banner.get("action").getAsString());
				row.addProperty("linkUrl", banner.get("linkUrl").getAsString());
				row.addProperty("refId", banner.get("refId").getAsInt());
				rows.add(row);
			}
			JsonObject e = new JsonObject();
			e.add("rows", rows);
			return Backend.ok(e);
		});
		b.on("/recommanded/index/works/v40", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject w : newest(b)) {
				JsonObject owner = b.data.find("members", "memberId", w.get("memberId").getAsString());
				JsonObject row = new JsonObject();
				row.addProperty("worksId", w.get("worksId").getAsInt());
				row.addProperty("worksName", w.get("worksName").getAsString());
				row.addProperty("cover", w.get("cover").getAsString());
				row.addProperty("memberId", w.get("memberId").getAsInt());
				row.addProperty("nick", owner == null ? "" : owner.get("nick").getAsString());
				row.addProperty("icon", owner == null ? "" : owner.get("icon").getAsString());
				row.addProperty("clickCount", w.get("playCount").getAsInt());
				row.addProperty("praisedCount", w.getAsJsonArray("praise").size());
				rows.add(row);
			}
			JsonObject e = new JsonObject();
			e.add("latest", Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 6)));
			return Backend.ok(e);
		});

		// the app-update check: the newest version of the asking system, "expire" 0 when the app has it
		b.on("/version", r -> {
			JsonObject latest = b.data.root.getAsJsonObject("versions").getAsJsonObject(r.param("os"));
			if (latest == null) {
				return Backend.fail("未知的系统");
			}
			JsonObject e = latest.deepCopy();
			e.addProperty("expire", newer(latest.get("version").getAsString(), r.param("version")) ? "1" : "0");
			return Backend.ok(e);
		});
		// the download of a version named by /version
		b.on("/download", r -> {
			for (java.util.Map.Entry<String, JsonElement> v : b.data.root.getAsJsonObject("versions").entrySet()) {
				if (v.getValue().getAsJsonObject().get("url").getAsString().endsWith(r.path)) {
					return Backend.ok(v.getValue());
				}
			}
			return Backend.fail("没有这个安装包");
		});

		// search: the hot words, and events, organisations and works whose names (a work's also its
		// description) hold the word; each search counts towards the hot words
		b.on("/selfmediaworks/v50/hotsearch", r -> {
			List<JsonObject> words = Backend.list(b.data.array("hotSearches"));
			words.sort(Comparator.comparingInt((JsonObject w) -> w.get("count").getAsInt()).reversed());
			JsonArray record = new JsonArray();
			for (JsonObject w : words.subList(0, Math.min(8, words.size()))) {
				record.add(w.get("keyword").getAsString());
			}
			JsonObject e = new JsonObject();
			e.add("record", record);
			return Backend.ok(e);
		});
		b.on("/recommanded/search/v60", r -> {
			String word = r.param("keyword").trim();
			List<JsonObject> found = new ArrayList<JsonObject>();
			if (!word.isEmpty()) {
				countSearch(b, word);
				for (JsonObject a : Backend.list(b.data.array("activities"))) {
					if (a.get("activityName").getAsString().contains(word)) {
						JsonObject row = new JsonObject();
						row.addProperty("action", 1);
						row.addProperty("activityId", a.get("activityId").getAsInt());
						row.addProperty("activityName", a.get("activityName").getAsString());
						row.addProperty("cover", a.get("cover").getAsString());
						found.add(row);
					}
				}
				for (JsonObject o : Backend.list(b.data.array("organizations"))) {
					if (o.get("organizationName").getAsString().contains(word)) {
						JsonObject row = new JsonObject();
						row.addProperty("action", 2);
						row.addProperty("organizationId", o.get("organizationId").getAsInt());
						row.addProperty("organizationName", o.get("organizationName").getAsString());
						row.addProperty("icon", o.get("cover").getAsString());
						found.add(row);
					}
				}
				for (JsonObject w : newest(b)) {
					if (w.get("worksName").getAsString().contains(word) || w.get("description").getAsString().contains(word)) {
						JsonObject owner = b.data.find("members", "memberId", w.get("memberId").getAsString());
						JsonObject row = new JsonObject();
						row.addProperty("action", 3);
						row.addProperty("workId", w.get("worksId").getAsInt());
						row.addProperty("worksName", w.get("worksName").getAsString());
						row.addProperty("workResource", w.get("cover").getAsString());
						row.addProperty("nick", owner == null ? "" : owner.get("nick").getAsString());
						row.addProperty("icon", owner == null ? "" : owner.get("icon").getAsString());
						row.addProperty("popularity", w.getAsJsonArray("praise").size());
						found.add(row);
					}
				}
			}
			return Backend.ok(Backend.page(found, r.intParam("page", 1), r.intParam("rows", 8)));
		});

		// the old search: works, channels and members whose names hold the word
		b.on("/discover/search", r -> {
			String word = r.param("keyword").trim();
			JsonObject me = b.data.memberByToken(r.param("token"));
			List<JsonObject> works = new ArrayList<JsonObject>();
			List<JsonObject> channels = new ArrayList<JsonObject>();
			List<JsonObject> members = new ArrayList<JsonObject>();
			if (!word.isEmpty()) {
				for (JsonObject w : newest(b)) {
					if (w.get("worksName").getAsString().contains(word)) {
						JsonObject row = new JsonObject();
						row.addProperty("worksId", w.get("worksId").getAsInt());
						row.addProperty("worksName", w.get("worksName").getAsString());
						row.addProperty("cover", w.get("cover").getAsString());
						row.addProperty("publishedDate", w.get("publishedDate").getAsString());
						row.addProperty("clickCount", w.get("playCount").getAsInt());
						works.add(row);
					}
				}
				for (JsonObject c : Backend.list(b.data.array("channels"))) {
					if (c.get("channelName").getAsString().contains(word)) {
						channels.add(channelRow(c, me));
					}
				}
				for (JsonObject m : Backend.list(b.data.array("members"))) {
					if (m.get("nick").getAsString().contains(word)) {
						JsonObject row = new JsonObject();
						row.addProperty("memberId", m.get("memberId").getAsInt());
						row.addProperty("nick", m.get("nick").getAsString());
						row.addProperty("icon", m.get("icon").getAsString());
						row.addProperty("fansCount", m.getAsJsonArray("fans").size());
						row.addProperty("isFans", me != null && contains(m.getAsJsonArray("fans"), me.get("memberId").getAsInt()) ? 1 : 0);
						members.add(row);
					}
				}
			}
			JsonObject e = new JsonObject();
			e.add("works", Backend.page(works, 1, works.size()));
			e.add("channels", Backend.page(channels, 1, channels.size()));
			e.add("members", Backend.page(members, 1, members.size()));
			return Backend.ok(e);
		});
	}

	private static int unread(JsonArray messages, String field, int memberId) {
		int n = 0;
		for (JsonElement el : messages) {
			JsonObject m = el.getAsJsonObject();
			if (m.get(field).getAsInt() == memberId && !m.get("read").getAsBoolean()) {
				n++;
			}
		}
		return n;
	}

	private static boolean contains(JsonArray ids, int id) {
		for (JsonElement el : ids) {
			if (el.getAsInt() == id) {
				return true;
			}
		}
		return false;
	}

	/** A member's popularity, as the stars' rankings keep it. */
	static int popularity(JsonObject member) {
		return member.has("popularity") ? member.get("popularity").getAsInt() : 0;
	}

	private static List<JsonObject> byPopularity(Backend b) {
		List<JsonObject> members = Backend.list(b.data.array("members"));
		members.sort(Comparator.comparingInt(MainApi::popularity).reversed());
		return members;
	}

	/** Works most played first. */
	private static List<JsonObject> recommended(Backend b) {
		List<JsonObject> works = Backend.list(b.data.array("works"));
		works.sort(Comparator.comparingInt((JsonObject w) -> w.get("playCount").getAsInt()).reversed());
		return works;
	}

	/** Works newest first. */
	private static List<JsonObject> newest(Backend b) {
		List<JsonObject> works = Backend.list(b.data.array("works"));
		works.sort(Comparator.comparing((JsonObject w) -> w.get("publishedDate").getAsString()).reversed());
		return works;
	}

	/** One page of works in the square's shape (workId, workResource, playcount, the owner's nick and icon). */
	private static JsonArray squareWorks(Backend b, List<JsonObject> works, int page, int rows) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject w : works) {
			JsonObject owner = b.data.find("members", "memberId", w.get("memberId").getAsString());
			JsonObject row = new JsonObject();
			row.addProperty("workId", w.get("worksId").getAsInt());
			row.addProperty("worksName", w.get("worksName").getAsString());
			row.addProperty("workResource", w.get("cover").getAsString());
			row.addProperty("memberId", w.get("memberId").getAsInt());
			row.addProperty("nick", owner == null ? "" : owner.get("nick").getAsString());
			row.addProperty("icon", owner == null ? "" : owner.get("icon").getAsString());
			row.addProperty("playcount", w.get("playCount").getAsInt());
			row.addProperty("popularity", w.getAsJsonArray("praise").size());
			out.add(row);
		}
		return Backend.page(out, page, rows).getAsJsonArray("rows");
	}

	private static JsonObject channelRow(JsonObject c, JsonObject me) {
		JsonObject row = new JsonObject();
		row.addProperty("channelId", c.get("channelId").getAsInt());
		row.addProperty("channelName", c.get("channelName").getAsString());
		row.addProperty("icon", c.get("icon").getAsString());
		row.addProperty("description", c.get("description").getAsString());
		row.addProperty("subsedCount", c.getAsJsonArray("subs").size());
		row.addProperty("hasSubsed", me != null && contains(c.getAsJsonArray("subs"), me.get("memberId").getAsInt()) ? 1 : 0);
		return row;
	}

	/** Counts a searched word towards the hot words. */
	private static void countSearch(Backend b, String word) {
		JsonObject hot = b.data.find("hotSearches", "keyword", word);
		if (hot == null) {
			hot = new JsonObject();
			hot.addProperty("keyword", word);
			hot.addProperty("count", 0);
			b.data.array("hotSearches").add(hot);
		}
		hot.addProperty("count", hot.get("count").getAsInt() + 1);
	}

	/** Whether version a (e.g. "2.0") is later than version b (e.g. "1.0"), part by part. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
