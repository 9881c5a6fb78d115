package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Endpoints of training organisations and their pages.
 * <p>
 * "organizations": organizationId, memberId (the owner, 0 for none), organizationName, cover (the head picture),
 * address, phone, description, cityId (an area of "areas" with parentId 0) and areaId (a district of that city, 0
 * when there is none), classId (a kind of /object/transform/1051), lat/lng, pictures [{resourceId, url}],
 * popularity, recommended, isapprove (may sell vouchers), published (others see it only when true) and students
 * [memberIds]. A work that an organisation shows carries its organizationId. Comments on an organisation are
 * "remarks" of type "600".
 */
class TrainingApi {

	static void register(final Backend b) {
		final Data d = b.data;

		// areas: /relation/children/2008/{parentId}, 0 for the cities
		b.on("/relation/children/2008", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject area : Backend.list(d.array("areas"))) {
				if (String.valueOf(num(area, "parentId")).equals(r.id())) {
					JsonObject row = new JsonObject();
					row.addProperty("objId", num(area, "objId"));
					row.addProperty("objName", str(area, "objName"));
					rows.add(row);
				}
			}
			JsonObject entities = new JsonObject();
			entities.add("rows", rows);
			return Backend.ok(entities);
		});

		// the list, by kind (classId), city or district (areaId) and keyword
		b.on("/training/index", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			int classId = r.intParam("classId", 0);
			int areaId = r.intParam("areaId", 0);
			String keyword = r.param("keyword").trim();
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject o : visible(d, me)) {
				if ((classId == 0 || num(o, "classId") == classId)
						&& (areaId == 0 || num(o, "cityId") == areaId || num(o, "areaId") == areaId)
						&& (keyword.isEmpty() || str(o, "organizationName").contains(keyword)
								|| str(o, "description").contains(keyword))) {
					found.add(o);
				}
			}
			Collections.sort(found, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject o) {
					int byRecommended = num(o, "recommended") - num(a, "recommended");
					return byRecommended != 0 ? byRecommended : num(o, "popularity") - num(a, "popularity");
				}
			});
			return Backend.ok(organizationRows(found, null, me, r));
		});

		// the nearest first, from the phone's location; organisations without a place are left out
		b.on("/training/nearby", r -> {
			final double lat;
			final double lng;
			try {
				lat = Double.parseDouble(r.param("latitude"));
				lng = Double.parseDouble(r.param("longitude"));
			} catch (NumberFormatException e) {
				return Backend.fail("无法获取您的位置");
			}
			JsonObject me = d.memberByToken(r.param("token"));
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject o : visible(d, me)) {
				if (dbl(o, "lat") != 0 || dbl(o, "lng") != 0) {
					found.add(o);
				}
			}
			Collections.sort(found, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject o) {
					return Double.compare(distance(lat, lng, a), distance(lat, lng, o));
				}
			});
			List<Double> distances = new ArrayList<Double>();
			for (JsonObject o : found) {
				distances.add(distance(lat, lng, o));
			}
			return Backend.ok(organizationRows(found, distances, me, r));
		});

		// a member applies for an organisation of their own with the SMS code sent to the phone
		b.on("/training/add", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (ownOrganization(d, me) != null) {
				return Backend.fail("您已经申请过机构了");
			}
			String phone = r.param("phone").trim();
			String refused = takeSmsCode(d, phone, r.param("verifyCode"));
			if (refused != null) {
				return Backend.fail(refused);
			}
			JsonObject o = new JsonObject();
			int id = nextId(d.array("organizations"), "organizationId");
			o.addProperty("organizationId", id);
			o.addProperty("memberId", num(me, "memberId"));
			o.addProperty("organizationName", str(me, "nick") + "的机构");
			o.addProperty("cover", "");
			o.addProperty("address", "");
			o.addProperty("cityId", 0);
			o.addProperty("classId", 0);
			o.addProperty("description", "");
			o.addProperty("lat", 0);
			o.addProperty("lng", 0);
			o.addProperty("areaId", 0);
			o.addProperty("phone", phone);
			o.add("pictures", new JsonArray());
			o.addProperty("popularity", 0);
			o.addProperty("recommended", 0);
			o.addProperty("isapprove", 0);
			o.addProperty("published", false);
			o.add("students", new JsonArray());
			d.array("organizations").add(o);
			JsonObject entities = new JsonObject();
			entities.addProperty("organizationId", id);
			return Backend.ok(entities);
		});

		// has the member an organisation (status 1)?
		b.on("/member/query/action/503", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			return status(me != null && ownOrganization(d, me) != null);
		});

		// is this organisation the member's own (status 1)?
		b.on("/training/isOrganization", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject o = d.find("organizations", "organizationId", r.param("organizationId"));
			return status(me != null && o != null && num(o, "memberId") == num(me, "memberId"));
		});

		// an organisation's information: the one named, or else the member's own
		b.on("/training/getOrganizationBase", r -> {
			JsonObject o = organization(d, r);
			if (o == null) {
				return Backend.fail(r.intParam("organizationId", 0) > 0 ? "机构不存在" : "您还没有机构");
			}
			JsonObject rows = new JsonObject();
			rows.addProperty("organizationName", str(o, "organizationName"));
			rows.addProperty("phone", str(o, "phone"));
			rows.addProperty("address", str(o, "address"));
			rows.addProperty("introduction", str(o, "description"));
			rows.addProperty("classId", num(o, "classId"));
			rows.addProperty("className", kindName(d, num(o, "classId")));
			rows.addProperty("areaId1", num(o, "cityId"));
			rows.addProperty("areaName1", areaName(d, num(o, "cityId")));
			rows.addProperty("areaId2", num(o, "areaId"));
			rows.addProperty("areaName2", areaName(d, num(o, "areaId")));
			rows.addProperty("isapprove", num(o, "isapprove"));
			rows.add("cover", o.has("pictures") ? o.get("pictures").deepCopy() : new JsonArray());
			JsonArray students = new JsonArray();
			for (int memberId : ids(o, "students")) {
				JsonObject member = d.find("members", "memberId", String.valueOf(memberId));
				if (member != null) {
					JsonObject student = new JsonObject();
					student.addProperty("memberId", memberId);
					student.addProperty("nick", str(member, "nick"));
					student.addProperty("icon", str(member, "icon"));
					students.add(student);
				}
			}
			rows.add("students", students);
			JsonObject entities = new JsonObject();
			entities.add("rows", rows);
			return Backend.ok(entities);
		});

		// the head of an organisation's page and of its comment list
		b.on("/training/remark/header", r -> {
			JsonObject o = d.find("organizations", "organizationId", r.id());
			if (o == null) {
				return Backend.fail("机构不存在");
			}
			JsonObject entities = new JsonObject();
			entities.addProperty("organizationId", num(o, "organizationId"));
			entities.addProperty("popularity", num(o, "popularity"));
			entities.addProperty("organizationName", str(o, "organizationName"));
			entities.addProperty("icon", str(o, "cover"));
			return Backend.ok(entities);
		});

		// the works an organisation shows (its students' performances)
		b.on("/training/getOrganizationWorks", r -> {
			JsonObject o = organization(d, r);
			if (o == null) {
				return Backend.fail("机构不存在");
			}
			List<JsonObject> works = new ArrayList<JsonObject>();
			for (JsonObject w : Backend.list(d.array("works"))) {
				if (num(w, "organizationId") == num(o, "organizationId")) {
					works.add(w);
				}
			}
			return Backend.ok(workRows(works, r));
		});

		// the works its students publish in their channels: /selfmedia/channel/works/v50/{organizationId}
		b.on("/selfmedia/channel/works/v50", r -> {
			JsonObject o = d.find("organizations", "organizationId", r.id());
			if (o == null) {
				return Backend.fail("机构不存在");
			}
			List<Integer> students = ids(o, "students");
			List<JsonObject> works = new ArrayList<JsonObject>();
			for (JsonObject w : Backend.list(d.array("works"))) {
				if (students.contains(num(w, "memberId"))) {
					works.add(w);
				}
			}
			return Backend.ok(workRows(works, r));
		});

		// a student's page: who they are and their works
		b.on("/training/student/index", r -> {
			JsonObject student = d.find("members", "memberId", r.param("memberId"));
			if (student == null) {
				return Backend.fail("学员不存在");
			}
			JsonObject me = d.memberByToken(r.param("token"));
			int memberId = num(student, "memberId");
			JsonObject base = new JsonObject();
			base.addProperty("nickName", str(student, "nick"));
			base.addProperty("icon", str(student, "icon"));
			base.addProperty("background", str(student, "background"));
			base.addProperty("fansCount", ids(student, "fans").size());
			base.addProperty("popularity", num(student, "popularity"));
			// 1 follows, 0 does not, 2 not logged in (the page then asks to log in)
			base.addProperty("isFocus", me == null ? 2 : ids(me, "idols").contains(memberId) ? 1 : 0);
			List<JsonObject> works = new ArrayList<JsonObject>();
			for (JsonObject w : Backend.list(d.array("works"))) {
				if (num(w, "memberId") == memberId) {
					works.add(w);
				}
			}
			JsonArray selfMediaWorks = new JsonArray();
			for (JsonObject w : page(newestFirst(works, "publishedDate", "worksId"), r)) {
				JsonObject row = new JsonObject();
				row.addProperty("worksId", num(w, "worksId"));
				row.addProperty("worksName", str(w, "worksName"));
				row.addProperty("cover", str(w, "cover"));
				row.addProperty("popularity", ids(w, "praise").size());
				row.addProperty("playCount", num(w, "playCount"));
				row.addProperty("createdDate", str(w, "publishedDate"));
				selfMediaWorks.add(row);
			}
			JsonObject rows = new JsonObject();
			rows.add("base", base);
			rows.add("selfMediaWorks", selfMediaWorks);
			JsonObject entities = new JsonObject();
			entities.add("rows", rows);
			return Backend.ok(entities);
		});

		// one student work: /training/works/{worksId}
		b.on("/training/works", r -> {
			JsonObject w = d.find("works", "worksId", r.id());
			if (w == null) {
				return Backend.fail("作品不存在");
			}
			JsonObject author = d.find("members", "memberId", String.valueOf(num(w, "memberId")));
			JsonObject rows = new JsonObject();
			rows.addProperty("worksName", str(w, "worksName"));
			rows.addProperty("nickName", author == null ? "" : str(author, "nick"));
			rows.addProperty("popularity", ids(w, "praise").size());
			rows.addProperty("playCount", num(w, "playCount"));
			rows.addProperty("createdDate", str(w, "publishedDate"));
			rows.addProperty("description", str(w, "description"));
			rows.addProperty("cover", str(w, "cover"));
			JsonObject entities = new JsonObject();
			entities.add("rows", rows);
			return Backend.ok(entities);
		});

		// the comments on a student work (remarks of type 101, as on any work)
		b.on("/training/worksremark", r -> Backend.ok(remarkPage(d, "101", r.param("worksId"), r)));

		// comments on an organisation
		b.on("/member/remarks/600", r -> Backend.ok(remarkPage(d, "600", r.param("refId"), r)));

		b.on("/member/post/remark/600", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonObject o = d.find("organizations", "organizationId", r.param("refId"));
			if (o == null) {
				return Backend.fail("机构不存在");
			}
			String content = r.param("content").trim();
			if (content.isEmpty()) {
				return Backend.fail("评论不能为空");
			}
			JsonObject entities = new JsonObject();
			for (JsonElement word : d.array("dirtyWords")) {
				if (content.contains(word.getAsString())) {
					entities.addProperty("dirtyWord", 1);
					JsonObject answer = Backend.ok(entities);
					answer.addProperty("message", "评论含有不文明用语，请修改后再发布");
					return answer;
				}
			}
			JsonObject remark = new JsonObject();
			int id = nextId(d.array("remarks"), "remarkId");
			remark.addProperty("remarkId", id);
			remark.addProperty("type", "600");
			remark.addProperty("refId", num(o, "organizationId"));
			remark.addProperty("memberId", num(me, "memberId"));
			remark.addProperty("content", content);
			remark.addProperty("publishedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			remark.addProperty("ischeck", 0);
			remark.add("praise", new JsonArray());
			d.array("remarks").add(remark);
			entities.addProperty("dirtyWord", 0);
			entities.addProperty("remarkId", id);
			return Backend.ok(entities);
		});
	}

	/**
	 * Accepts, once, the SMS code that /verify/code/{mobile} (the account area) last sent to the phone and keeps in
	 * "smsCodes"; otherwise the refusal to show.
	 */
	private static String takeSmsCode(Data d, String mobile, String code) {
		JsonObject sent = d.find("smsCodes", "mobile", mobile);
		if (sent == null) {
			return "请先获取验证码";
		}
		if (!str(sent, "code").equals(code.trim())) {
			return "验证码错误";
		}
		d.array("smsCodes").remove(sent);
		return null;
	}

	private static JsonObject status(boolean yes) {
		JsonObject entities = new JsonObject();
		entities.addProperty("status", yes ? 1 : 0);
		return Backend.ok(entities);
	}

	/** Published organisations, and the member's own even before it is published. */
	private static List<JsonObject> visible(Data d, JsonObject me) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : Backend.list(d.array("organizations"))) {
			boolean published = o.has("published") && o.get("published").getAsBoolean();
			if (published || (me != null && num(o, "memberId") == num(me, "memberId"))) {
				out.add(o);
			}
		}
		return out;
	}

	private static JsonObject ownOrganization(Data d, JsonObject me) {
		return d.find("organizations", "memberId", String.valueOf(num(me, "memberId")));
	}

	/** The organisation the request names (organizationId), or the token's member's own. */
	private static JsonObject organization(Data d, Backend.Request r) {
		if (r.intParam("organizationId", 0) > 0) {
			return d.find("organizations", "organizationId", r.param("organizationId").trim());
		}
		JsonObject me = d.memberByToken(r.param("token"));
		return me == null ? null : ownOrganization(d, me);
	}

	/** {"row": [...], "total": n}: one page of organisations as the lists read them. */
	private static JsonObject organizationRows(List<JsonObject> all, List<Double> distances, JsonObject me,
			Backend.Request r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = 0; i < all.size(); i++) {
			JsonObject o = all.get(i);
			JsonObject row = new JsonObject();
			row.addProperty("organizationId", num(o, "organizationId"));
			row.addProperty("organizationName", str(o, "organizationName"));
			row.addProperty("icon", str(o, "cover"));
			row.addProperty("introduction", str(o, "description"));
			row.addProperty("popularity", num(o, "popularity"));
			row.addProperty("distance", distances == null ? 0 : Math.round(distances.get(i)));
			row.addProperty("isMine", me != null && num(o, "memberId") == num(me, "memberId") ? 1 : 0);
			row.addProperty("isRecommanded", num(o, "recommended"));
			rows.add(row);
		}
		JsonArray page = new JsonArray();
		for (JsonObject row : page(rows, r)) {
			page.add(row);
		}
		JsonObject out = new JsonObject();
		out.add("row", page);
		out.addProperty("total", all.size());
		return out;
	}

	/** {"rows": [{worksId, worksName, cover}], "total": n}, newest first. */
	private static JsonObject workRows(List<JsonObject> works, Backend.Request r) {
		JsonArray rows = new JsonArray();
		for (JsonObject w : page(newestFirst(works, "publishedDate", "worksId"), r)) {
			JsonObject row = new JsonObject();
			row.addProperty("worksId", num(w, "worksId"));
			row.addProperty("worksName", str(w, "worksName"));
			row.addProperty("cover", str(w, "cover"));
			rows.add(row);
		}
		JsonObject out = new JsonObject();
		out.add("rows", rows);
		out.addProperty("total", works.size());
		return out;
	}

	/** {"rows": [...], "total": n}: one page of the remarks of a type on an object, newest first. */
	private static JsonObject remarkPage(Data d, String type, String refId, Backend.Request r) {
		List<JsonObject> remarks = new ArrayList<JsonObject>();
		for (JsonObject remark : Backend.list(d.array("remarks"))) {
			if (type.equals(str(remark, "type")) && String.valueOf(num(remark, "refId")).equals(refId.trim())) {
				remarks.add(remark);
			}
		}
		JsonArray rows = new JsonArray();
		for (JsonObject remark : page(newestFirst(remarks, "publishedDate", "remarkId"), r)) {
			JsonObject member = d.find("members", "memberId", String.valueOf(num(remark, "memberId")));
			JsonObject row = new JsonObject();
			row.addProperty("remarkId", num(remark, "remarkId"));
			row.addProperty("memberId", num(remark, "memberId"));
			row.addProperty("nick", member == null ? "" : str(member, "nick"));
			row.addProperty("icon", member == null ? "" : str(member, "icon"));
			row.addProperty("content", str(remark, "content"));
			row.addProperty("publishedDateString", str(remark, "publishedDate"));
			row.addProperty("ischeck", num(remark, "ischeck"));
			rows.add(row);
		}
		JsonObject out = new JsonObject();
		out.add("rows", rows);
		out.addProperty("total", remarks.size());
		return out;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> list, final String date, final String id) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(list);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject o) {
				int byDate = str(o, date).compareTo(str(a, date));
				return byDate != 0 ? byDate : num(o, id) - num(a, id);
			}
		});
		return sorted;
	}

	/** The page (1-based) of "rows" per page that the request asks for; no "rows" means all of them. */
	private static List<JsonObject> page(List<JsonObject> all, Backend.Request r) {
		int rows = r.intParam("rows", all.size());
		int from = (Math.max(r.intParam("page", 1), 1) - 1) * Math.max(rows, 0);
		return all.subList(Math.min(from, all.size()), Math.min(from + Math.max(rows, 0), all.size()));
	}

	/** Metres between a place and an organisation, along the earth's surface. */
	private static double distance(double lat, double lng, JsonObject o) {
		double lat1 = Math.toRadians(lat);
		double lat2 = Math.toRadians(dbl(o, "lat"));
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(dbl(o, "lng") - lng);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static String kindName(Data d, int classId) {
		JsonObject transform = d.root.getAsJsonObject("transform");
		if (transform != null && transform.has("1051")) {
			for (JsonObject kind : Backend.list(transform.getAsJsonArray("1051"))) {
				if (num(kind, "objId") == classId) {
					return str(kind, "objName");
				}
			}
		}
		return "";
	}

	private static String areaName(Data d, int areaId) {
		JsonObject area = d.find("areas", "objId", String.valueOf(areaId));
		return area == null ? "" : str(area, "objName");
	}

	private static int nextId(JsonArray list, String field) {
		int max = 0;
		for (JsonObject o : Backend.list(list)) {
			max = Math.max(max, num(o, field));
		}
		return max + 1;
	}

	private static List<Integer> ids(JsonObject o, String field) {
		List<Integer> out = new ArrayList<Integer>();
		if (o.has(field) && o.get(field).isJsonArray()) {
			for (JsonElement e : o.getAsJsonArray(field)) {
				out.add(e.getAsInt());
			}
		}
		return out;
	}

	private static int num(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
	}

	private static double dbl(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsDouble() : 0;
	}

	private static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}
}
