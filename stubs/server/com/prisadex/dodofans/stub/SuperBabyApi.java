package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Endpoints of the super-baby contest, the event with activityId 428.
 * <p>
 * "contestants": contestantId, memberId, code (the entry number), babyName, gender ("1" boy, "0" girl), birthday,
 * phone, classId (a kind of "classes", the contest's groups), areaId (a city of "areas", the contest's zones),
 * organization (the tutoring organisation, free text), enrollDate. An enrolment also puts the member in the event's
 * "enrolled". A contest work is a work of "works" with isSuperBabyWorks 1 and activityId 428, and a video part in
 * "parts"; its votes are the "votes" that WorksApi stores (/member/dailyaction/2), and a contestant's votes are the
 * votes of their contest works. The ranking of a group orders its contestants by votes, the earlier enrolment first
 * on equal votes. Whether a phone other than the member's own needs the SMS code is the setting
 * "v40.superbaby.enroll.verify.mobile" of "configure" (the code is the one AccountApi's /verify/code sent).
 */
class SuperBabyApi {

	static final String CONTEST = "428";

	static void register(final Backend b) {
		final Data d = b.data;

		// the contest's groups (the kinds of works), zones (the cities) and tutoring organisations
		b.on("/object/transform/1048", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject kind : Backend.list(d.array("classes"))) {
				JsonObject row = new JsonObject();
				row.addProperty("classId", num(kind, "classId"));
				row.addProperty("className", str(kind, "className"));
				row.addProperty("url", str(kind, "icon"));
				rows.add(row);
			}
			return rows(rows);
		});
		b.on("/object/transform/1049", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject area : Backend.list(d.array("areas"))) {
				if (num(area, "parentId") == 0) {
					JsonObject row = new JsonObject();
					row.addProperty("areaId", num(area, "objId"));
					row.addProperty("areaName", str(area, "objName"));
					rows.add(row);
				}
			}
			return rows(rows);
		});
		b.on("/object/transform/1050", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject o : Backend.list(d.array("organizations"))) {
				if (o.has("published") && o.get("published").getAsBoolean()) {
					JsonObject row = new JsonObject();
					row.addProperty("objId", num(o, "organizationId"));
					row.addProperty("objName", str(o, "organizationName"));
					rows.add(row);
				}
			}
			return rows(rows);
		});

		// has the member enrolled (status 1)?
		b.on("/member/query/action/112", r -> {
			JsonObject entities = new JsonObject();
			entities.addProperty("status", contestant(d, d.memberByToken(r.param("token"))) != null ? 1 : 0);
			return Backend.ok(entities);
		});

		// enrolment: the baby, the group and zone, the phone (an SMS code when it is not the member's own and the setting
		// asks for one)
		b.on("/superbaby/enroll", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			String phone = r.param("phone").trim();
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (finished(d)) {
				return Backend.fail("比赛已结束，不能报名");
			}
			if (contestant(d, me) != null) {
				return Backend.fail("您已报名，不能重复报名");
			}
			if (r.param("babyName").trim().isEmpty()) {
				return Backend.fail("姓名不能为空");
			}
			if (!r.param("gender").matches("[01]")) {
				return Backend.fail("请选择性别");
			}
			if (!r.param("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
				return Backend.fail("出生日期不能为空");
			}
			if (d.find("classes", "classId", r.param("classId")) == null) {
				return Backend.fail("请选择上传类别");
			}
			if (zone(d, r.param("areaId")) == null) {
				return Backend.fail("请选择赛区");
			}
			if (!phone.matches("1\\d{10}")) {
				return Backend.fail("请正确填写您的手机号码");
			}
			if (verifiesPhone(d) && !phone.equals(str(me, "mobile"))) {
				JsonObject sent = d.find("smsCodes", "mobile", phone);
				if (sent == null || !str(sent, "code").equals(r.param("verifyCode").trim())) {
					return Backend.fail(sent == null ? "请先获取验证码" : "验证码错误");
				}
				d.array("smsCodes").remove(sent);
			}
			int id = max(d, "contestants", "contestantId") + 1;
			JsonObject c = new JsonObject();
			c.addProperty("contestantId", id);
			c.addProperty("memberId", num(me, "memberId"));
			c.addProperty("code", String.format("SB%04d", id));
			c.addProperty("babyName", r.param("babyName").trim());
			c.addProperty("gender", r.param("gender"));
			c.addProperty("birthday", r.param("birthday"));
			c.addProperty("phone", phone);
			c.addProperty("classId", r.intParam("classId", 0));
			c.addProperty("areaId", r.intParam("areaId", 0));
			c.addProperty("organization", r.param("organization").trim());
			c.addProperty("enrollDate", now());
			d.array("contestants").add(c);
			JsonObject contest = d.find("activities", "activityId", CONTEST);
			if (contest != null) {
				contest.getAsJsonArray("enrolled").add(num(me, "memberId"));
			}
			JsonObject entities = new JsonObject();
			entities.addProperty("code", str(c, "code"));
			return Backend.ok(entities);
		});

		// what the upload form takes over from the enrolment
		b.on("/superbaby/enroll/info", r -> {
			JsonObject c = contestant(d, d.memberByToken(r.param("token")));
			if (c == null) {
				return Backend.fail("您还没有报名超级宝贝");
			}
			JsonObject entities = new JsonObject();
			entities.addProperty("classId", "" + num(c, "classId"));
			entities.addProperty("areaId", "" + num(c, "areaId"));
			entities.addProperty("organization", str(c, "organization"));
			entities.addProperty("code", str(c, "code"));
			return Backend.ok(entities);
		});

		// a contestant's video work: the video uploaded whole through /uploadext (PublishApi's "videos")
		b.on("/superbaby/works/new", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			String name = r.param("worksName").trim();
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (contestant(d, me) == null) {
				return Backend.fail("请先报名超级宝贝");
			}
			if (finished(d)) {
				return Backend.fail("比赛已结束，不能上传作品");
			}
			if (name.isEmpty()) {
				return Backend.fail("作品名不能为空！");
			}
			JsonObject kind = d.find("classes", "classId", r.param("worksClsId"));
			if (kind == null) {
				return Backend.fail("请选择上传类别");
			}
			if (zone(d, r.param("areaId")) == null) {
				return Backend.fail("请选择赛区");
			}
			JsonObject video = d.find("videos", "vedioId", r.param("vedioId"));
			if (video == null || num(video, "memberId") != num(me, "memberId") || !complete(video)) {
				return Backend.fail("视频未上传完成");
			}
			int worksId = Math.max(max(d, "works", "worksId"), max(d, "drafts", "worksId")) + 1;
			JsonObject channel = d.find("channels", "memberId", "" + num(me, "memberId"));
			JsonObject work = new JsonObject();
			work.addProperty("worksId", worksId);
			work.addProperty("memberId", num(me, "memberId"));
			work.addProperty("channelId", channel == null ? 0 : num(channel, "channelId"));
			work.addProperty("worksName", name);
			work.addProperty("description", "");
			work.addProperty("cover", str(video, "screenshot"));
			work.addProperty("playCount", 0);
			work.add("praise", new JsonArray());
			work.addProperty("publishedDate", now());
			work.addProperty("activityId", Integer.parseInt(CONTEST));
			work.addProperty("visitedCount", 0);
			work.addProperty("forwardedCount", 0);
			work.addProperty("classId", num(kind, "classId"));
			work.addProperty("className", str(kind, "className"));
			work.addProperty("areaId", r.intParam("areaId", 0));
			work.addProperty("counselor", r.param("counselor").trim());
			work.addProperty("organization", r.param("organization").trim());
			work.addProperty("worksClassId", "10046");
			work.addProperty("isSuperBabyWorks", 1);
			d.array("works").add(work);
			JsonObject part = new JsonObject();
			part.addProperty("partId", max(d, "parts", "partId") + 1);
			part.addProperty("worksId", worksId);
			part.addProperty("action", 3);
			part.addProperty("content", "");
			part.addProperty("resource", str(video, "resource"));
			part.addProperty("cover", str(video, "screenshot"));
			part.addProperty("screenMode", "0");
			part.addProperty("orderIndex", 1);
			part.addProperty("vedioId", num(video, "vedioId"));
			d.array("parts").add(part);
			JsonObject entities = new JsonObject();
			entities.addProperty("worksId", "" + worksId);
			return Backend.ok(entities);
		});

		// the hot works: the contest's works of a group (0: all), most votes first, then the newest
		b.on("/superbaby/works/list", r -> {
			List<JsonObject> works = works(d, 0, r.id().isEmpty() ? "0" : r.id());
			works.sort((x, y) -> votes(d, y) != votes(d, x) ? votes(d, y) - votes(d, x)
					: str(y, "publishedDate").compareTo(str(x, "publishedDate")));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject w : works) {
				JsonObject owner = member(d, num(w, "memberId"));
				JsonObject row = new JsonObject();
				row.addProperty("worksId", num(w, "worksId"));
				row.addProperty("memberId", num(w, "memberId"));
				row.addProperty("worksName", str(w, "worksName"));
				row.addProperty("nick", str(owner, "nick"));
				row.addProperty("cover", str(w, "cover"));
				row.addProperty("icon", str(owner, "icon"));
				row.addProperty("clickCount", num(w, "playCount"));
				row.addProperty("votedCount", votes(d, w));
				rows.add(row);
			}
			return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 6)));
		});

		// the ranking of a group (0: all), and where the asking member stands in it
		b.on("/superbaby/popularity", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			List<JsonObject> ranking = new ArrayList<JsonObject>();
			for (JsonObject c : Backend.list(d.array("contestants"))) {
				if (r.id().equals("0") || r.id().equals("" + num(c, "classId"))) {
					ranking.add(c);
				}
			}
			ranking.sort((x, y) -> votesOf(d, y) != votesOf(d, x) ? votesOf(d, y) - votesOf(d, x)
					: num(x, "contestantId") - num(y, "contestantId"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			JsonObject mine = null;
			for (JsonObject c : ranking) {
				JsonObject member = member(d, num(c, "memberId"));
				List<JsonObject> works = works(d, num(c, "memberId"), "0");
				works.sort((x, y) -> votes(d, y) - votes(d, x));
				JsonArray names = new JsonArray();
				for (JsonObject w : works) {
					JsonObject name = new JsonObject();
					name.addProperty("worksName", str(w, "worksName"));
					names.add(name);
				}
				JsonObject row = new JsonObject();
				row.addProperty("memberId", num(c, "memberId"));
				row.addProperty("nick", str(member, "nick"));
				row.addProperty("icon", str(member, "icon"));
				row.addProperty("rank", rows.size() + 1);
				row.addProperty("votedCount", votesOf(d, c));
				JsonObject list = new JsonObject();
				list.add("rows", names);
				row.add("works", list);
				rows.add(row);
				if (me != null && num(c, "memberId") == num(me, "memberId")) {
					mine = row;
				}
			}
			JsonObject entities = Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 6));
			if (mine != null) {
				entities.add("member", mine);
			}
			return Backend.ok(entities);
		});

		// a contestant's page: the head, then the works, newest first
		b.on("/superbaby/member/index", r -> {
			JsonObject member = d.find("members", "memberId", r.id());
			JsonObject c = contestant(d, member);
			if (c == null) {
				return Backend.fail("该用户没有参加超级宝贝");
			}
			JsonObject me = d.memberByToken(r.param("token"));
			int plays = 0;
			for (JsonObject w : works(d, num(c, "memberId"), "0")) {
				plays += num(w, "playCount");
			}
			JsonObject entities = new JsonObject();
			entities.addProperty("nick", str(member, "nick"));
			entities.addProperty("icon", str(member, "icon"));
			entities.addProperty("code", str(c, "code"));
			entities.addProperty("clickCount", plays);
			entities.addProperty("votedCount", votesOf(d, c));
			entities.addProperty("isMyself", me != null && num(me, "memberId") == num(c, "memberId") ? 1 : 0);
			// 1 following, 0 not; 2 when nobody is logged in (the page then asks to log in)
			entities.addProperty("isActed", me == null ? 2 : has(me, "idols", num(c, "memberId")) ? 1 : 0);
			return Backend.ok(entities);
		});
		b.on("/superbaby/member/index/works", r -> {
			JsonObject c = contestant(d, d.find("members", "memberId", r.id()));
			if (c == null) {
				return Backend.fail("该用户没有参加超级宝贝");
			}
			List<JsonObject> works = works(d, num(c, "memberId"), "0");
			works.sort((x, y) -> str(y, "publishedDate").compareTo(str(x, "publishedDate")));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject w : works) {
				JsonObject video = d.find("parts", "worksId", "" + num(w, "worksId"));
				JsonObject row = new JsonObject();
				row.addProperty("worksId", num(w, "worksId"));
				row.addProperty("worksName", str(w, "worksName"));
				row.addProperty("cover", str(w, "cover"));
				row.addProperty("resource", video == null ? "" : str(video, "resource"));
				row.addProperty("createdDate", str(w, "publishedDate"));
				row.addProperty("clickCount", num(w, "playCount"));
				row.addProperty("votedCount", votes(d, w));
				rows.add(row);
			}
			return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 8)));
		});

		// a contestant takes one of their works out of the contest: the work, its parts and its votes go
		b.on("/superbaby/works/delete", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject work = d.find("works", "worksId", r.id());
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (work == null || num(work, "isSuperBabyWorks") != 1 || num(work, "memberId") != num(me, "memberId")) {
				return Backend.fail("作品不存在");
			}
			d.array("works").remove(work);
			for (String list : new String[] { "parts", "votes" }) {
				for (JsonObject o : Backend.list(d.array(list))) {
					if (num(o, "worksId") == num(work, "worksId")) {
						d.array(list).remove(o);
					}
				}
			}
			return Backend.ok(new JsonObject());
		});
	}

	private static JsonObject rows(JsonArray rows) {
		JsonObject entities = new JsonObject();
		entities.add("rows", rows);
		return Backend.ok(entities);
	}

	/** The member's enrolment, or null. */
	private static JsonObject contestant(Data d, JsonObject member) {
		return member == null ? null : d.find("contestants", "memberId", "" + num(member, "memberId"));
	}

	/** A zone of the contest: a city of "areas". */
	private static JsonObject zone(Data d, String areaId) {
		JsonObject area = d.find("areas", "objId", areaId.trim());
		return area != null && num(area, "parentId") == 0 ? area : null;
	}

	private static boolean finished(Data d) {
		JsonObject contest = d.find("activities", "activityId", CONTEST);
		return contest != null && EventsApi.FINISHED.equals(EventsApi.status(contest));
	}

	private static boolean verifiesPhone(Data d) {
		JsonObject settings = d.root.getAsJsonObject("configure");
		return settings != null && num(settings, "v40.superbaby.enroll.verify.mobile") == 1;
	}

	/** The contest works of a member (0: of every contestant) in a group (0: all). */
	private static List<JsonObject> works(Data d, int memberId, String classId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject w : Backend.list(d.array("works"))) {
			if (num(w, "isSuperBabyWorks") == 1 && (memberId == 0 ? contestant(d, member(d, num(w, "memberId"))) != null
					: num(w, "memberId") == memberId) && ("0".equals(classId) || classId.equals("" + num(w, "classId")))) {
				out.add(w);
			}
		}
		return out;
	}

	private static int votes(Data d, JsonObject work) {
		int n = 0;
		for (JsonObject vote : Backend.list(d.array("votes"))) {
			n += num(vote, "worksId") == num(work, "worksId") ? 1 : 0;
		}
		return n;
	}

	private static int votesOf(Data d, JsonObject contestant) {
		int n = 0;
		for (JsonObject w : works(d, num(contestant, "memberId"), "0")) {
			n += votes(d, w);
		}
		return n;
	}

	/** A video is complete when the bytes held are the file its md5 names. */
	private static boolean complete(JsonObject video) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(str(video, "file")).toPath()))) {
				hex.append(String.format("%02x", x & 0xff));
			}
			return hex.toString().equals(str(video, "code"));
		} catch (IOException | NoSuchAlgorithmException e) {
			return false;
		}
	}

	private static JsonObject member(Data d, int memberId) {
		JsonObject member = d.find("members", "memberId", "" + memberId);
		return member == null ? new JsonObject() : member;
	}

	private static boolean has(JsonObject o, String list, int value) {
		if (o.has(list)) {
			for (com.google.gson.JsonElement e : o.getAsJsonArray(list)) {
				if (e.getAsInt() == value) {
					return true;
				}
			}
		}
		return false;
	}

	private static int max(Data d, String list, String field) {
		int max = 0;
		for (JsonObject o : Backend.list(d.array(list))) {
			max = Math.max(max, num(o, field));
		}
		return max;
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
