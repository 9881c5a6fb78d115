package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Endpoints of my channel and of subscriptions: creating and setting up my channel (name, kind, icon,
 * cover), my channel's page, my works with search and removal, the kinds of channels and the channels of a kind,
 * my subscriptions and the works new in them, and the works of a kind or a channel.
 *
 * Data: channels {channelId, memberId, channelName, description, classId = its kind, icon, cover, evaluation,
 * visitedCount, createdDate, subs = subscribers' member ids}; transform."1044" the kinds of channels {classId,
 * className, icon}; works as WorksApi and PublishApi keep them (a work is in its member's channel; isProcessed 0
 * while its video is still being transcoded, absent when done). Subscribing and unsubscribing are StarsApi's
 * /member/action/403 and /member/unaction/403, which keep channels[].subs. A member's visits are the shared
 * "history" {memberId, worksId, visitDate} (MeApi.viewed): a channel's last visit is the newest visit of one of its
 * works, and its works published after that are "updated"; channels of works I viewed that I don't subscribe to
 * are my subscription history. Pictures are the member's own uploads (PublishApi's /upload, "uploads").
 */
class ChannelApi {

	static void register(final Backend b) {
		final Data d = b.data;

		// the kinds a channel can be filed under
		b.on("/object/transform/1044", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject kind : kinds(d)) {
				JsonObject row = new JsonObject();
				row.addProperty("classId", num(kind, "classId"));
				row.addProperty("className", str(kind, "className"));
				rows.add(row);
			}
			JsonObject entities = new JsonObject();
			entities.add("rows", rows);
			return Backend.ok(entities);
		});

		// my channel's set-up, blank while I have none
		b.on("/selfmedia/getting", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonObject channel = mine(d, me);
			JsonObject entities = new JsonObject();
			entities.addProperty("channelName", str(channel, "channelName"));
			entities.addProperty("description", str(channel, "description"));
			entities.addProperty("classId", num(channel, "classId"));
			entities.addProperty("className", str(kind(d, num(channel, "classId")), "className"));
			entities.addProperty("icon", str(channel, "icon"));
			entities.addProperty("cover", str(channel, "cover"));
			return Backend.ok(entities);
		});

		// creating my channel, or changing its set-up; my works that are in no channel join a new one
		b.on("/selfmedia/create", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			String name = r.param("mediaName").trim();
			if (name.isEmpty()) {
				return Backend.fail("频道名称不能为空");
			}
			JsonObject channel = mine(d, me);
			JsonObject same = d.find("channels", "channelName", name);
			if (same != null && same != channel) {
				return Backend.fail("频道名称已被使用");
			}
			if (kind(d, r.intParam("classId", 0)) == null) {
				return Backend.fail("请选择频道类别");
			}
			for (String field : new String[] { "icon", "cover" }) {
				String picture = r.param(field);
				if (!picture.isEmpty() && !picture.equals(str(channel, field)) && !uploadedBy(d, me, picture)) {
					return Backend.fail("图片未上传");
				}
			}
			if (channel == null) {
				channel = new JsonObject();
				channel.addProperty("channelId", max(d, "channels", "channelId") + 1);
				channel.addProperty("memberId", num(me, "memberId"));
				channel.addProperty("evaluation", 0);
				channel.addProperty("visitedCount", 0);
				channel.addProperty("createdDate", now());
				channel.add("subs", new JsonArray());
				d.array("channels").add(channel);
				for (JsonObject work : Backend.list(d.array("works"))) {
					if (num(work, "memberId") == num(me, "memberId") && num(work, "channelId") == 0) {
						work.addProperty("channelId", num(channel, "channelId"));
					}
				}
			}
			channel.addProperty("channelName", name);
			channel.addProperty("description", r.param("description").trim());
			channel.addProperty("classId", r.intParam("classId", 0));
			channel.addProperty("icon", r.param("icon"));
			channel.addProperty("cover", r.param("cover"));
			JsonObject entities = new JsonObject();
			entities.addProperty("channelId", num(channel, "channelId"));
			return Backend.ok(entities);
		});

		// my channel's page: its counters and its works, newest first
		b.on("/selfmedia/mine", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject channel = mine(d, me);
			if (channel == null) {
				return Backend.fail(me == null ? "请先登录" : "您还没有创建频道");
			}
			List<JsonObject> works = works(d, "channelId", num(channel, "channelId"));
			JsonObject basic = new JsonObject();
			basic.addProperty("channelName", str(channel, "channelName"));
			basic.addProperty("icon", str(channel, "icon"));
			basic.addProperty("cover", str(channel, "cover"));
			basic.addProperty("visitedCount", num(channel, "visitedCount"));
			basic.addProperty("worksCount", works.size());
			basic.addProperty("subsedCount", channel.getAsJsonArray("subs").size());
			basic.addProperty("evaluation", "" + num(channel, "evaluation"));
			JsonObject entities = new JsonObject();
			entities.add("basic", basic);
			entities.add("works", Backend.page(rows(works), 1, works.size()));
			return Backend.ok(entities);
		});

		// my channel in brief: name, icon and its place among all channels by subscribers
		b.on("/selfmedia/mychannel", r -> myChannel(d, r));
		b.on("/mine/selfmedia", r -> myChannel(d, r));

		// my works whose names hold the words: the channel page's search, and the manage list's (paged)
		b.on("/mine/search", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			List<JsonObject> found = rows(named(works(d, "memberId", num(me, "memberId")), r.param("keyword")));
			return Backend.ok(Backend.page(found, 1, found.size()));
		});
		b.on("/mine/search/v60", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			return published(named(works(d, "memberId", num(me, "memberId")), r.param("keyword")), r);
		});

		// my published works with their state, and whether a work is ready to be watched
		b.on("/selfmedia/published/works/V50", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			return published(works(d, "memberId", num(me, "memberId")), r);
		});
		b.on("/selfmedia/isprocessed", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject work = d.find("works", "worksId", r.param("workId"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (work == null) {
				return Backend.fail("作品不存在");
			}
			JsonObject entities = new JsonObject();
			entities.addProperty("isProcessed", processed(work));
			return Backend.ok(entities);
		});

		// removing several of my works at once (worksid: ids joined by commas), with their parts
		b.on("/selfmediaworks/works/removev50", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			List<JsonObject> works = new ArrayList<JsonObject>();
			for (String id : r.param("worksid").split(",")) {
				JsonObject work = d.find("works", "worksId", id.trim());
				if (!id.trim().isEmpty() && (work == null || num(work, "memberId") != num(me, "memberId"))) {
					return Backend.fail("作品不存在");
				}
				if (work != null) {
					works.add(work);
				}
			}
			if (works.isEmpty()) {
				return Backend.fail("请选择要删除的作品");
			}
			for (JsonObject work : works) {
				for (JsonObject part : Backend.list(d.array("parts"))) {
					if (num(part, "worksId") == num(work, "worksId")) {
						d.array("parts").remove(part);
					}
				}
				d.array("works").remove(work);
			}
			return Backend.ok(new JsonObject());
		});

		// the kinds with how many channels each has, and whether I subscribe to one of them
		b.on("/object/transform/member/1044", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject kind : kinds(d)) {
				List<JsonObject> channels = channels(d, num(kind, "classId"));
				int subsed = 0;
				for (JsonObject channel : channels) {
					subsed = me != null && subscribes(channel, me) ? 1 : subsed;
				}
				JsonObject row = new JsonObject();
				row.addProperty("classId", num(kind, "classId"));
				row.addProperty("className", str(kind, "className"));
				row.addProperty("icon", str(kind, "icon"));
				row.addProperty("channel", "" + channels.size());
				row.addProperty("hasSubsed", me == null ? -1 : subsed);
				rows.add(row);
			}
			return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 8)));
		});

		// the channels of a kind, most subscribed first, and those of them with a cover to show on top
		b.on("/selfmedia/channel", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject channel : channels(d, parse(r.id()))) {
				rows.add(recommendedRow(channel, me));
			}
			JsonObject entities = new JsonObject();
			entities.add("channels", Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 8)));
			return Backend.ok(entities);
		});
		// recommended channels, of a kind or (no kind) of all kinds: the most subscribed first
		b.on("/selfmedia/recommended", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonArray rows = new JsonArray();
			for (JsonObject channel : r.id().isEmpty() ? channels(d, -1) : channels(d, parse(r.id()))) {
				rows.add(recommendedRow(channel, me));
			}
			JsonObject entities = new JsonObject();
			entities.add("rows", rows);
			return Backend.ok(entities);
		});

		// my subscriptions, and the channels I visited without subscribing, last visited first
		b.on("/selfmedia/mysubs", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonArray subs = new JsonArray();
			for (JsonObject channel : Backend.list(d.array("channels"))) {
				if (subscribes(channel, me)) {
					subs.add(subRow(channel));
				}
			}
			List<JsonObject> visits = Backend.list(d.array("history"));
			visits.sort((x, y) -> str(y, "visitDate").compareTo(str(x, "visitDate")));
			JsonArray history = new JsonArray();
			List<JsonObject> seen = new ArrayList<JsonObject>();
			for (JsonObject visit : visits) {
				JsonObject work = d.find("works", "worksId", str(visit, "worksId"));
				JsonObject channel = work == null ? null : d.find("channels", "channelId", str(work, "channelId"));
				if (num(visit, "memberId") == num(me, "memberId") && channel != null && !seen.contains(channel)
						&& !subscribes(channel, me) && num(channel, "memberId") != num(me, "memberId")) {
					seen.add(channel);
					history.add(subRow(channel));
				}
			}
			JsonObject entities = new JsonObject();
			entities.add("subs", rowsOf(subs));
			entities.add("history", rowsOf(history));
			return Backend.ok(entities);
		});

		// works of my subscriptions published after my last visit of their channel, newest first
		b.on("/selfmedia/mysubs/updated", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			List<JsonObject> updated = new ArrayList<JsonObject>();
			for (JsonObject channel : Backend.list(d.array("channels"))) {
				if (subscribes(channel, me)) {
					String visited = lastVisit(d, me, channel);
					for (JsonObject work : works(d, "channelId", num(channel, "channelId"))) {
						if (str(work, "publishedDate").compareTo(visited) > 0) {
							updated.add(work);
						}
					}
				}
			}
			updated.sort((x, y) -> str(y, "publishedDate").compareTo(str(x, "publishedDate")));
			JsonArray rows = new JsonArray();
			for (JsonObject work : updated) {
				JsonObject channel = d.find("channels", "channelId", str(work, "channelId"));
				JsonObject row = workRow(work);
				row.addProperty("channelId", num(channel, "channelId"));
				row.addProperty("channelName", str(channel, "channelName"));
				row.addProperty("channelIcon", str(channel, "icon"));
				rows.add(row);
			}
			JsonObject entities = new JsonObject();
			entities.add("works", rowsOf(rows));
			return Backend.ok(entities);
		});

		// the works of a kind's channels, newest first, with the kind's icon
		b.on("/nav/works/classify", r -> {
			JsonObject kind = kind(d, parse(r.id()));
			if (kind == null) {
				return Backend.fail("分类不存在");
			}
			List<JsonObject> works = new ArrayList<JsonObject>();
			for (JsonObject channel : channels(d, num(kind, "classId"))) {
				works.addAll(works(d, "channelId", num(channel, "channelId")));
			}
			works.sort((x, y) -> str(y, "publishedDate").compareTo(str(x, "publishedDate")));
			JsonObject entities = Backend.page(rows(works), r.intParam("page", 1), r.intParam("rows", 8));
			entities.addProperty("icon", str(kind, "icon"));
			return Backend.ok(entities);
		});

		// a channel's works it recommends: the most praised first, then the most visited
		b.on("/recommanded/channel", r -> {
			JsonObject channel = d.find("channels", "channelId", r.id());
			if (channel == null) {
				return Backend.fail("频道不存在");
			}
			List<JsonObject> works = works(d, "channelId", num(channel, "channelId"));
			works.sort((x, y) -> count(x, "praise") != count(y, "praise") ? count(y, "praise") - count(x, "praise")
					: num(y, "visitedCount") - num(x, "visitedCount"));
			JsonObject entities = Backend.page(rows(works), r.intParam("page", 1), r.intParam("rows", 8));
			entities.addProperty("icon", str(channel, "icon"));
			return Backend.ok(entities);
		});
	}

	private static Object myChannel(Data d, Backend.Request r) {
		JsonObject me = d.memberByToken(r.param("token"));
		JsonObject channel = mine(d, me);
		if (channel == null) {
			return Backend.fail(me == null ? "请先登录" : "您还没有创建频道");
		}
		List<JsonObject> all = Backend.list(d.array("channels"));
		all.sort((x, y) -> x.getAsJsonArray("subs").size() != y.getAsJsonArray("subs").size()
				? y.getAsJsonArray("subs").size() - x.getAsJsonArray("subs").size() : num(x, "channelId") - num(y, "channelId"));
		JsonObject info = new JsonObject();
		info.addProperty("channelId", "" + num(channel, "channelId"));
		info.addProperty("channelName", str(channel, "channelName"));
		info.addProperty("channelIcon", str(channel, "icon"));
		info.addProperty("ranking", all.indexOf(channel) + 1);
		JsonObject entities = new JsonObject();
		entities.add("info", info);
		return Backend.ok(entities);
	}

	/** A page of works as the manage lists read them (PublishWorkResult). */
	private static Object published(List<JsonObject> works, Backend.Request r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject work : works) {
			JsonObject row = new JsonObject();
			row.addProperty("worksId", num(work, "worksId"));
			row.addProperty("worksName", str(work, "worksName"));
			row.addProperty("cover", str(work, "cover"));
			row.addProperty("popularityCount", count(work, "praise"));
			row.addProperty("clickCount", num(work, "playCount"));
			row.addProperty("createdDate", str(work, "publishedDate"));
			row.addProperty("hasProcessed", processed(work));
			rows.add(row);
		}
		return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 8)));
	}

	private static int processed(JsonObject work) {
		return work.has("isProcessed") ? num(work, "isProcessed") : 1;
	}

	private static JsonObject mine(Data d, JsonObject me) {
		return me == null ? null : d.find("channels", "memberId", str(me, "memberId"));
	}

	private static List<JsonObject> kinds(Data d) {
		JsonObject transform = d.root.getAsJsonObject("transform");
		return transform != null && transform.has("1044") ? Backend.list(transform.getAsJsonArray("1044"))
				: new ArrayList<JsonObject>();
	}

	private static JsonObject kind(Data d, int classId) {
		for (JsonObject kind : kinds(d)) {
			if (num(kind, "classId") == classId) {
				return kind;
			}
		}
		return null;
	}

	/** The channels of a kind (all for -1), the most subscribed first. */
	private static List<JsonObject> channels(Data d, int classId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject channel : Backend.list(d.array("channels"))) {
			if (classId == -1 || num(channel, "classId") == classId) {
				out.add(channel);
			}
		}
		out.sort((x, y) -> y.getAsJsonArray("subs").size() - x.getAsJsonArray("subs").size());
		return out;
	}

	/** The works whose field has the value, newest first. */
	private static List<JsonObject> works(Data d, String field, int value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject work : Backend.list(d.array("works"))) {
			if (num(work, field) == value) {
				out.add(work);
			}
		}
		out.sort((x, y) -> str(y, "publishedDate").compareTo(str(x, "publishedDate")));
		return out;
	}

	private static List<JsonObject> named(List<JsonObject> works, String words) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject work : works) {
			if (str(work, "worksName").contains(words.trim())) {
				out.add(work);
			}
		}
		return out;
	}

	private static JsonObject workRow(JsonObject work) {
		JsonObject row = new JsonObject();
		row.addProperty("worksId", num(work, "worksId"));
		row.addProperty("worksName", str(work, "worksName"));
		row.addProperty("cover", str(work, "cover"));
		row.addProperty("visitedCount", num(work, "visitedCount"));
		row.addProperty("updatedDate", str(work, "publishedDate"));
		return row;
	}

	private static List<JsonObject> rows(List<JsonObject> works) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject work : works) {
			out.add(workRow(work));
		}
		return out;
	}

	private static JsonObject channelRow(JsonObject channel) {
		JsonObject row = new JsonObject();
		row.addProperty("channelId", num(channel, "channelId"));
		row.addProperty("channelName", str(channel, "channelName"));
		row.addProperty("description", str(channel, "description"));
		row.addProperty("icon", str(channel, "icon"));
		return row;
	}

	private static JsonObject recommendedRow(JsonObject channel, JsonObject me) {
		JsonObject row = channelRow(channel);
		row.addProperty("cover", str(channel, "cover"));
		row.addProperty("subsedCount", channel.getAsJsonArray("subs").size());
		row.addProperty("hasSubsed", me == null ? -1 : subscribes(channel, me) ? 1 : 0);
		return row;
	}

	private static JsonObject subRow(JsonObject channel) {
		JsonObject row = channelRow(channel);
		row.addProperty("subsCount", channel.getAsJsonArray("subs").size());
		return row;
	}

	private static JsonObject rowsOf(JsonArray rows) {
		JsonObject o = new JsonObject();
		o.addProperty("total", rows.size());
		o.add("rows", rows);
		return o;
	}

	/** The newest visit of the member to a work of the channel, or "" when none. */
	private static String lastVisit(Data d, JsonObject me, JsonObject channel) {
		String last = "";
		for (JsonObject visit : Backend.list(d.array("history"))) {
			JsonObject work = d.find("works", "worksId", str(visit, "worksId"));
			if (num(visit, "memberId") == num(me, "memberId") && work != null
					&& num(work, "channelId") == num(channel, "channelId") && str(visit, "visitDate").compareTo(last) > 0) {
				last = str(visit, "visitDate");
			}
		}
		return last;
	}

	private static boolean subscribes(JsonObject channel, JsonObject me) {
		for (JsonElement id : channel.getAsJsonArray("subs")) {
			if (id.getAsInt() == num(me, "memberId")) {
				return true;
			}
		}
		return false;
	}

	private static boolean uploadedBy(Data d, JsonObject me, String resource) {
		JsonObject upload = d.find("uploads", "resource", resource);
		return upload != null && num(upload, "memberId") == num(me, "memberId");
	}

	private static int parse(String id) {
		try {
			return Integer.parseInt(id.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int max(Data d, String list, String field) {
		int max = 0;
		for (JsonObject o : Backend.list(d.array(list))) {
			max = Math.max(max, num(o, field));
		}
		return max;
	}

	private static int count(JsonObject o, String list) {
		return o.has(list) ? o.getAsJsonArray(list).size() : 0;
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
