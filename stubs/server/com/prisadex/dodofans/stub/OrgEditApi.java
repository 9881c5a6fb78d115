package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Endpoints of editing an organisation. Every edit acts on the organisation that the token's member owns
 * ("organizations" as TrainingApi keeps them: the app's "cover" list is the organisation's pictures, its
 * "introduction" the description, its areaId a city or a district of "areas"). Pictures are uploads of the owner
 * (PublishApi's "uploads"); an organisation's videos are works with its organizationId whose video part holds an
 * upload of PublishApi's "videos"; vouchers are PayApi's "vouchers" (values from objectList 1060); comments are
 * "remarks" of type "600".
 */
class OrgEditApi {

	/** As many pictures as an organisation's page shows (PublicWayTwo.num in the app). */
	private static final int MAX_PICTURES = 3;

	static void register(final Backend b) {
		final Data d = b.data;

		// the basic information (name, phone, address, description, city or district, kind, place), or the pictures
		// ("cover": resourceIds); only the fields sent change
		b.on("/training/edit", r -> {
			JsonObject o = own(d, r);
			if (o == null) {
				return refused(d, r);
			}
			JsonArray pictures = null;
			if (r.params.containsKey("cover")) {
				pictures = pictures(d, o, r.param("cover"));
				if (pictures == null) {
					return Backend.fail("图片未上传");
				}
				if (pictures.size() == 0) {
					return Backend.fail("请最少选择一张图片！");
				}
				if (pictures.size() > MAX_PICTURES) {
					return Backend.fail("机构照片最多" + MAX_PICTURES + "张");
				}
			}
			for (String field : new String[] { "organizationName", "phone", "address" }) {
				if (r.params.containsKey(field) && r.param(field).trim().isEmpty()) {
					return Backend.fail("机构名称、电话和地址不能为空");
				}
			}
			JsonObject area = null;
			if (r.params.containsKey("areaId")) {
				area = d.find("areas", "objId", r.param("areaId").trim());
				if (area == null) {
					return Backend.fail("请选择机构所在的城市");
				}
			}
			if (r.params.containsKey("classId") && kind(d, r.intParam("classId", 0)) == null) {
				return Backend.fail("请选择种类！");
			}
			if (pictures != null) {
				o.add("pictures", pictures);
			}
			for (String field : new String[] { "organizationName", "phone", "address" }) {
				if (r.params.containsKey(field)) {
					o.addProperty(field, r.param(field).trim());
				}
			}
			if (r.params.containsKey("introduction")) {
				o.addProperty("description", r.param("introduction").trim());
			}
			if (area != null) {
				boolean city = num(area, "parentId") == 0;
				o.addProperty("cityId", city ? num(area, "objId") : num(area, "parentId"));
				o.addProperty("areaId", city ? 0 : num(area, "objId"));
			}
			if (r.params.containsKey("classId")) {
				o.addProperty("classId", r.intParam("classId", 0));
			}
			try {
				double lat = Double.parseDouble(r.param("latitude"));
				double lng = Double.parseDouble(r.param("longitude"));
				o.addProperty("lat", lat);
				o.addProperty("lng", lng);
			} catch (NumberFormatException e) {
				// no place sent: it stays where it was
			}
			return Backend.ok(new JsonObject());
		});

		// the organisation's pictures chosen in the album
		b.on("/training/edit/resources", r -> {
			JsonObject o = own(d, r);
			if (o == null) {
				return refused(d, r);
			}
			JsonArray pictures = pictures(d, o, r.param("resourceIds"));
			if (pictures == null) {
				return Backend.fail("图片未上传");
			}
			if (pictures.size() == 0 || pictures.size() > MAX_PICTURES) {
				return Backend.fail("请选择1到" + MAX_PICTURES + "张图片");
			}
			o.add("pictures", pictures);
			return Backend.ok(new JsonObject());
		});

		// published (status 1): others find the organisation and its page only then
		b.on("/training/ispublish", r -> {
			JsonObject o = own(d, r);
			return o == null ? refused(d, r) : status(published(o));
		});
		// publishing switches it on and off; it goes public only with its basic information complete
		b.on("/training/publish", r -> {
			JsonObject o = own(d, r);
			if (o == null) {
				return refused(d, r);
			}
			if (!published(o) && (str(o, "organizationName").isEmpty() || str(o, "phone").isEmpty()
					|| str(o, "address").isEmpty() || num(o, "cityId") == 0 || num(o, "classId") == 0)) {
				return Backend.fail("请先完善机构的基本信息再发布");
			}
			o.addProperty("published", !published(o));
			return status(published(o));
		});

		// a video of the organisation: the owner's complete video upload becomes a work that carries the organisation
		b.on("/training/video", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject o = own(d, r);
			if (o == null) {
				return refused(d, r);
			}
			JsonObject video = d.find("videos", "vedioId", r.param("videoId").trim());
			if (video == null || num(video, "memberId") != num(me, "memberId") || !complete(video)) {
				return Backend.fail("视频未上传完成");
			}
			String name = r.param("worksName").trim();
			if (name.isEmpty() || name.length() > 100) {
				return Backend.fail("作品名不能为空，且不能多于100个字");
			}
			int worksId = Math.max(max(d, "works", "worksId"), max(d, "drafts", "worksId")) + 1;
			JsonObject channel = d.find("channels", "memberId", "" + num(me, "memberId"));
			JsonObject work = new JsonObject();
			work.addProperty("worksId", worksId);
			work.addProperty("memberId", num(me, "memberId"));
			work.addProperty("channelId", channel == null ? 0 : num(channel, "channelId"));
			work.addProperty("worksName", name);
			for (String field : new String[] { "description", "counselor", "organization" }) {
				work.addProperty(field, r.param(field).trim());
			}
			work.addProperty("cover", str(video, "screenshot"));
			work.addProperty("playCount", 0);
			work.add("praise", new JsonArray());
			work.addProperty("publishedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			work.addProperty("activityId", 0);
			work.addProperty("visitedCount", 0);
			work.addProperty("forwardedCount", 0);
			work.addProperty("classId", 0);
			work.addProperty("className", "");
			work.addProperty("worksClassId", "10046");
			work.addProperty("organizationId", num(o, "organizationId"));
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
			d.array("works").add(work);
			d.array("parts").add(part);
			JsonObject entities = new JsonObject();
			entities.addProperty("worksId", worksId);
			return Backend.ok(entities);
		});

		// the values a voucher may have
		b.on("/object/list/1060", r -> {
			JsonObject entities = new JsonObject();
			entities.add("rows", d.root.getAsJsonObject("objectList").getAsJsonArray("1060"));
			return Backend.ok(entities);
		});

		// the organisation's vouchers, the expired ones too (isPast 1 while on sale, 0 after its end date)
		b.on("/vochers/get", r -> {
			JsonObject o = own(d, r);
			if (o == null) {
				return refused(d, r);
			}
			JsonArray rows = new JsonArray();
			for (JsonObject v : vouchers(d, o)) {
				JsonObject row = new JsonObject();
				for (String field : new String[] { "vouchersId", "value", "price", "startTime", "endTime", "scope",
						"useRules", "useTime" }) {
					row.add(field, v.get(field));
				}
				row.addProperty("isPast", str(v, "endTime").compareTo(today()) < 0 ? 0 : 1);
				rows.add(row);
			}
			JsonObject entities = new JsonObject();
			entities.add("rows", rows);
			return Backend.ok(entities);
		});

		// a new voucher on sale: an approved organisation, a value of the list, a price up to the value, dates from today
		b.on("/vochers/add", r -> {
			JsonObject o = own(d, r);
			if (o == null) {
				return refused(d, r);
			}
			if (num(o, "isapprove") != 1) {
				return Backend.fail("机构通过认证后才能发放代金券");
			}
			int value = r.intParam("value", 0);
			boolean listed = false;
			for (JsonElement e : d.root.getAsJsonObject("objectList").getAsJsonArray("1060")) {
				listed |= str(e.getAsJsonObject(), "className").equals(String.valueOf(value));
			}
			if (!listed) {
				return Backend.fail("请选择代金券价值");
			}
			int price = r.intParam("price", 0);
			if (price <= 0 || price > value) {
				return Backend.fail("售价须大于0且不能大于代金券价值");
			}
			String start = date(r.param("startTime"));
			String end = date(r.param("endTime"));
			if (start == null || end == null || start.compareTo(today()) < 0 || start.compareTo(end) > 0) {
				return Backend.fail("使用时间须从今天起，且开始不晚于结束");
			}
			for (String field : new String[] { "scope", "useTime", "useRules" }) {
				if (r.param(field).trim().isEmpty()) {
					return Backend.fail("请填写使用范围、使用时间和使用规则");
				}
			}
			JsonObject v = new JsonObject();
			v.addProperty("vouchersId", max(d, "vouchers", "vouchersId") + 1);
			v.addProperty("organizationId", num(o, "organizationId"));
			v.addProperty("value", value);
			v.addProperty("price", price);
			v.addProperty("buyNotes", r.param("buyNotes").trim());
			v.addProperty("scope", r.param("scope").trim());
			v.addProperty("startTime", start);
			v.addProperty("endTime", end);
			v.addProperty("useTime", r.param("useTime").trim());
			v.addProperty("useRules", r.param("useRules").trim());
			d.array("vouchers").add(v);
			JsonObject entities = new JsonObject();
			entities.addProperty("vouchersId", num(v, "vouchersId"));
			return Backend.ok(entities);
		});

		// a voucher taken off sale with its unsold codes; one whose codes members hold stays
		b.on("/vochers/remove", r -> {
			JsonObject o = own(d, r);
			if (o == null) {
				return info(refused(d, r));
			}
			JsonObject v = d.find("vouchers", "vouchersId", r.param("vouchersId").trim());
			if (v == null || num(v, "organizationId") != num(o, "organizationId")) {
				return info(Backend.fail("代金券不存在"));
			}
			List<JsonObject> unsold = new ArrayList<JsonObject>();
			for (JsonObject code : Backend.list(d.array("cdkeys"))) {
				if (num(code, "vouchersId") == num(v, "vouchersId")) {
					if (num(code, "memberId") != 0) {
						return info(Backend.fail("已有会员持有该代金券，不能删除"));
					}
					unsold.add(code);
				}
			}
			for (JsonObject code : unsold) {
				d.array("cdkeys").remove(code);
			}
			d.array("vouchers").remove(v);
			return Backend.ok(new JsonObject());
		});

		// a comment on the organisation, deleted by its owner: /training/delete/remark/{remarkId}
		b.on("/training/delete/remark", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonObject remark = d.find("remarks", "remarkId", r.id());
			if (remark == null || !"600".equals(str(remark, "type"))) {
				return Backend.fail("评论不存在");
			}
			JsonObject o = d.find("organizations", "organizationId", str(remark, "refId"));
			if (o == null || num(o, "memberId") != num(me, "memberId")) {
				return Backend.fail("只有机构的主人才能删除评论");
			}
			d.array("remarks").remove(remark);
			return Backend.ok(new JsonObject());
		});
	}

	/** The organisation the token's member owns, or null. */
	private static JsonObject own(Data d, Backend.Request r) {
		JsonObject me = d.memberByToken(r.param("token"));
		return me == null ? null : d.find("organizations", "memberId", "" + num(me, "memberId"));
	}

	/** Why there is no organisation to edit. */
	private static JsonObject refused(Data d, Backend.Request r) {
		return Backend.fail(d.memberByToken(r.param("token")) == null ? "请先登录" : "您还没有机构");
	}

	/** Some of the voucher screen's refusals are read under "info". */
	private static JsonObject info(JsonObject answer) {
		answer.addProperty("info", str(answer, "message"));
		return answer;
	}

	/**
	 * The pictures the resourceIds name, in their order: ones the organisation has keep their place, others must be
	 * the owner's uploads; null when one is neither.
	 */
	private static JsonArray pictures(Data d, JsonObject o, String resourceIds) {
		JsonArray out = new JsonArray();
		for (String id : resourceIds.split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			JsonObject picture = null;
			for (JsonObject old : Backend.list(o.has("pictures") ? o.getAsJsonArray("pictures") : new JsonArray())) {
				picture = str(old, "resourceId").equals(id.trim()) ? old : picture;
			}
			JsonObject upload = d.find("uploads", "resourceId", id.trim());
			if (picture == null && upload != null && num(upload, "memberId") == num(o, "memberId")) {
				picture = new JsonObject();
				picture.addProperty("resourceId", num(upload, "resourceId"));
				picture.addProperty("url", str(upload, "resource"));
			}
			if (picture == null) {
				return null;
			}
			out.add(picture.deepCopy());
		}
		return out;
	}

	private static JsonObject kind(Data d, int classId) {
		for (JsonObject kind : Backend.list(d.root.getAsJsonObject("transform").getAsJsonArray("1051"))) {
			if (num(kind, "objId") == classId) {
				return kind;
			}
		}
		return null;
	}

	private static List<JsonObject> vouchers(Data d, JsonObject o) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject v : Backend.list(d.array("vouchers"))) {
			if (num(v, "organizationId") == num(o, "organizationId")) {
				out.add(v);
			}
		}
		return out;
	}

	private static boolean published(JsonObject o) {
		return o.has("published") && o.get("published").getAsBoolean();
	}

	private static JsonObject status(boolean yes) {
		JsonObject entities = new JsonObject();
		entities.addProperty("status", yes ? 1 : 0);
		return Backend.ok(entities);
	}

	/** A video upload is complete when the bytes held are the file its md5 ("code") names. */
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

	/** yyyy-MM-dd of a date the app wrote, or null. */
	private static String date(String text) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			return format.format(format.parse(text.trim()));
		} catch (ParseException e) {
			return null;
		}
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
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
}
