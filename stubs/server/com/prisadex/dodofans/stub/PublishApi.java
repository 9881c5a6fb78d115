/*
 * Registers Backend handlers for publishing a member's works, all reading and changing the one
 * Data held by the Backend. A client first gets an upload permit from /member/token/temp. It then
 * sends pictures to /upload and videos to /upload, or in pieces to /uploadext; these write the
 * bytes to disk and add records that later calls find by resource, resourceId or vedioId.
 * /selfmediaworks/new opens a draft, /selfmediaworks/part/new adds text, picture or video parts to
 * it, and /selfmediaworks/ready moves it into works with a kind derived from its parts, after
 * which drafts and works can be read, edited or removed together with their parts. Most handlers
 * find the member by the token parameter and act only on rows whose memberId matches, and most new
 * ids are the largest existing id plus one.
 */
package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Endpoints of publishing works, drafts, edits, uploads.
 * Data: tempTokens (upload permits: token, memberId; the member's latest is also its "temptoken"), uploads (a
 * stored picture: id = resourceId, memberId, type, resource = the URL path it is served under, size, file = where
 * its bytes are kept), videos (a video upload that may arrive in pieces: vedioId, memberId, code = the md5 of the
 * whole file, size received, complete, resource, screenshot, file), drafts (a work that /selfmediaworks/new began
 * and /selfmediaworks/ready has not published yet: draftId, worksId and the work's fields; its parts are already in
 * parts), classes (the kinds of works), and works and parts as WorksApi reads them (worksClassId 10046 video,
 * 10047 pictures, 10048 text; a picture part keeps the resourceId of its upload).
 * Uploaded bytes are kept in java.io.tmpdir/dodofans-uploads.
 */
class PublishApi {

	private static final String VIDEO = "10046", PICTURES = "10047", TEXT = "10048";
	/** As many pictures as the publish and edit forms hold. */
	private static final int MAX_PICTURES = 9;

	static void register(final Backend b) {
		final Data d = b.data;

		// an upload permit for the logged-in member
		b.on("/member/token/temp", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			JsonObject permit = new JsonObject();
			permit.addProperty("token", token);
			permit.addProperty("memberId", num(me, "memberId"));
			d.array("tempTokens").add(permit);
			me.addProperty("temptoken", token);
			JsonObject entities = new JsonObject();
			entities.addProperty("token", token);
			return Backend.ok(entities);
		});

		// a whole file: a picture, or with vedio=1 a video
		b.on("/upload", r -> {
			JsonObject me = uploader(d, r.param("temptoken"));
			byte[] bytes = r.files.get("file");
			if (me == null) {
				return Backend.fail("上传凭证无效");
			}
			if (bytes == null || bytes.length == 0) {
				return Backend.fail("没有上传的文件");
			}
			if ("1".equals(r.param("vedio"))) {
				return Backend.ok(videoAnswer(newVideo(d, me, md5(bytes), bytes)));
			}
			if (!isPicture(bytes)) {
				return Backend.fail("只能上传图片");
			}
			int id = d.nextId("uploads");
			JsonObject upload = new JsonObject();
			upload.addProperty("id", id);
			upload.addProperty("resourceId", id);
			upload.addProperty("memberId", num(me, "memberId"));
			upload.addProperty("type", r.intParam("type", 0));
			upload.addProperty("resource", "/upload/" + r.intParam("type", 0) + "/" + num(me, "memberId") + "-" + id + ".jpg");
			upload.addProperty("size", bytes.length);
			upload.addProperty("file", write(new File(folder(), "upload-" + id), bytes, false).getPath());
			d.array("uploads").add(upload);
			JsonObject entities = new JsonObject();
			entities.addProperty("resource", str(upload, "resource"));
			entities.addProperty("resourceId", "" + id);
			return Backend.ok(entities);
		});

		// a video in pieces: code is the md5 of the whole file; resume=1 appends to what arrived before, and the video
		// is complete when the bytes held match the code
		b.on("/uploadext", r -> {
			JsonObject me = uploader(d, r.param("temptoken"));
			byte[] bytes = r.files.get("file");
			String code = r.param("code");
			if (me == null) {
				return Backend.fail("上传凭证无效");
			}
			if (code.isEmpty()) {
				return Backend.fail("缺少文件校验码");
			}
			JsonObject video = video(d, me, code);
			if (video != null && r.intParam("resume", 0) == 1) {
				if (!complete(video)) {
					write(new File(str(video, "file")), bytes == null ? new byte[0] : bytes, true);
				}
			} else if (bytes == null || bytes.length == 0) {
				return Backend.fail("没有上传的文件");
			} else {
				if (video != null) {
					d.array("videos").remove(video);
				}
				video = newVideo(d, me, code, bytes);
			}
			video.addProperty("size", new File(str(video, "file")).length());
			if (!complete(video)) {
				return Backend.fail("视频未上传完整，请继续上传");
			}
			return Backend.ok(videoAnswer(video));
		});

		// how many bytes of the file with this md5 the server holds
		b.on("/query/video/uploaded", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonObject video = video(d, me, r.param("code"));
			if (video == null) {
				return Backend.fail("没有上传记录");
			}
			JsonObject entities = new JsonObject();
			entities.addProperty("size", num(video, "size"));
			return Backend.ok(entities);
		});

		// the kinds of works, with how many works each has
		b.on("/show/classify", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject kind : Backend.list(d.array("classes"))) {
				int works = 0;
				for (JsonObject work : Backend.list(d.array("works"))) {
					works += num(work, "classId") == num(kind, "classId") ? 1 : 0;
				}
				JsonObject row = kind.deepCopy();
				row.addProperty("worksCount", works);
				row.addProperty("volumnCount", 0);
				rows.add(row);
			}
			JsonObject entities = new JsonObject();
			entities.add("classes", Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 100)).get("rows"));
			return Backend.ok(entities);
		});


		// publishing: a new work starts as the member's draft, gets its parts, and is published when ready
		b.on("/selfmediaworks/new", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			String name = r.param("worksName").trim();
			if (me == null) {
				return Backend.fail("请先登录");
			}
			if (name.isEmpty()) {
				return Backend.fail("作品名不能为空");
			}
			if (name.length() > 100) {
				return Backend.fail("作品名不能多于100个字");
			}
			int activityId = r.intParam("activityId", 0);
			if (activityId != 0 && d.find("activities", "activityId", "" + activityId) == null) {
				return Backend.fail("活动不存在");
			}
			int worksId = Math.max(max(d, "works", "worksId"), max(d, "drafts", "worksId")) + 1;
			JsonObject draft = new JsonObject();
			draft.addProperty("draftId", max(d, "drafts", "draftId") + 1);
			draft.addProperty("worksId", worksId);
			draft.addProperty("memberId", num(me, "memberId"));
			draft.addProperty("worksName", name);
			draft.addProperty("description", r.param("description").trim());
			draft.addProperty("cover", r.param("cover"));
			draft.addProperty("activityId", activityId);
			draft.addProperty("classId", r.intParam("classId", 0));
			draft.addProperty("counselor", r.param("counselor").trim());
			draft.addProperty("organization", r.param("organization").trim());
			draft.addProperty("createdDate", now());
			d.array("drafts").add(draft);
			JsonObject entities = new JsonObject();
			entities.addProperty("worksId", worksId);
			entities.addProperty("draftId", num(draft, "draftId"));
			return Backend.ok(entities);
		});
		b.on("/selfmediaworks/part/new", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonObject work = own(d, "drafts", "worksId", r.param("worksId"), me);
			if (work == null) {
				return Backend.fail("作品不存在");
			}
			JsonObject part = new JsonObject();
			int action = r.intParam("action", 0);
			if (action == 1 && r.param("content").trim().isEmpty()) {
				return Backend.fail("内容不能为空");
			} else if (action == 2) {
				JsonObject upload = d.find("uploads", "resource", r.param("resource"));
				if (upload == null || num(upload, "memberId") != num(me, "memberId")) {
					return Backend.fail("图片未上传");
				}
				if (pictures(parts(d, num(work, "worksId"))).size() >= MAX_PICTURES) {
					return Backend.fail("图片作品最多" + MAX_PICTURES + "张");
				}
				part.addProperty("resource", str(upload, "resource"));
				part.addProperty("resourceId", num(upload, "resourceId"));
			} else if (action == 3) {
				JsonObject video = d.find("videos", "vedioId", r.param("vedioId"));
				if (video == null || num(video, "memberId") != num(me, "memberId") || !complete(video)) {
					return Backend.fail("视频未上传完成");
				}
				part.addProperty("resource", str(video, "resource"));
				part.addProperty("cover", str(video, "screenshot"));
				part.addProperty("vedioId", num(video, "vedioId"));
			} else if (action != 1) {
				return Backend.fail("不支持的内容类型");
			}
			part.addProperty("partId", max(d, "parts", "partId") + 1);
			part.addProperty("worksId", num(work, "worksId"));
			part.addProperty("action", action);
			part.addProperty("content", action == 1 ? r.param("content").trim() : "");
			part.addProperty("screenMode", "0");
			part.addProperty("orderIndex", parts(d, num(work, "worksId")).size() + 1);
			for (String field : new String[] { "resource", "cover" }) {
				if (!part.has(field)) {
					part.addProperty(field, "");
				}
			}
			if (!part.has("vedioId")) {
				part.addProperty("vedioId", 0);
			}
			d.array("parts").add(part);
			JsonObject entities = new JsonObject();
			entities.addProperty("partId", num(part, "partId"));
			return Backend.ok(entities);
		});
		b.on("/selfmediaworks/ready", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			JsonObject draft = own(d, "drafts", "worksId", r.id(), me);
			if (draft == null) {
				return Backend.fail("作品不存在");
			}
			List<JsonObject> parts = parts(d, num(draft, "worksId"));
			if (parts.isEmpty()) {
				return Backend.fail("作品还没有内容");
			}
			JsonObject channel = d.find("channels", "memberId", "" + num(me, "memberId"));
			JsonObject work = new JsonObject();
			work.addProperty("worksId", num(draft, "worksId"));
			work.addProperty("memberId", num(me, "memberId"));
			work.addProperty("channelId", channel == null ? 0 : num(channel, "channelId"));
			for (String field : new String[] { "worksName", "description", "counselor", "organization" }) {
				work.addProperty(field, str(draft, field));
			}
			work.addProperty("cover", str(draft, "cover").isEmpty() ? coverOf(parts) : str(draft, "cover"));
			work.addProperty("playCount", 0);
			work.add("praise", new JsonArray());
			work.addProperty("publishedDate", now());
			work.addProperty("activityId", num(draft, "activityId"));
			work.addProperty("visitedCount", 0);
			work.addProperty("forwardedCount", 0);
			setClass(d, work, num(draft, "classId"));
			work.addProperty("worksClassId", worksClass(parts));
			d.array("drafts").remove(draft);
			d.array("works").add(work);
			JsonObject entities = new JsonObject();
			entities.addProperty("worksId", num(work, "worksId"));
			return Backend.ok(entities);
		});

		// a draft reopened, or thrown away with its parts
		b.on("/draft/info", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject draft = own(d, "drafts", "draftId", r.id(), me);
			if (draft == null) {
				return Backend.fail(me == null ? "请先登录" : "草稿不存在");
			}
			List<JsonObject> parts = parts(d, num(draft, "worksId"));
			JsonObject out = new JsonObject();
			for (String field : new String[] { "draftId", "worksId", "worksName", "cover", "activityId", "classId" }) {
				out.add(field, draft.get(field));
			}
			out.addProperty("worksClassId", worksClass(parts));
			out.addProperty("screenMode", parts.isEmpty() ? "0" : str(parts.get(0), "screenMode"));
			out.addProperty("content", text(parts).isEmpty() ? str(draft, "description") : text(parts));
			out.addProperty("photoNum", pictures(parts).size());
			if (PICTURES.equals(worksClass(parts))) {
				out.add("resource", pictureList(pictures(parts)));
			} else {
				JsonObject video = first(parts, 3);
				out.addProperty("resource", video == null ? "" : str(video, "resource"));
				if (str(draft, "cover").isEmpty() && video != null) {
					out.addProperty("cover", str(video, "cover"));
				}
			}
			JsonObject entities = new JsonObject();
			entities.add("draft", out);
			entities.add("member", memberSummary(d, me));
			return Backend.ok(entities);
		});
		b.on("/draft/remove", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject draft = own(d, "drafts", "draftId", r.id(), me);
			if (draft == null) {
				return Backend.fail(me == null ? "请先登录" : "草稿不存在");
			}
			removeParts(d, num(draft, "worksId"));
			d.array("drafts").remove(draft);
			return Backend.ok(new JsonObject());
		});

		// my published works, newest first, found by words of their names
		b.on("/member/selfmedia/works", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			if (me == null) {
				return Backend.fail("请先登录");
			}
			String words = r.param("keywords").trim();
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject work : Backend.list(d.array("works"))) {
				if (num(work, "memberId") == num(me, "memberId") && str(work, "worksName").contains(words)) {
					JsonObject row = new JsonObject();
					row.addProperty("worksId", num(work, "worksId"));
					row.addProperty("worksName", str(work, "worksName"));
					row.addProperty("cover", str(work, "cover"));
					row.addProperty("worksClassId", worksClass(parts(d, num(work, "worksId"))));
					row.addProperty("photoNum", pictures(parts(d, num(work, "worksId"))).size());
					row.addProperty("clickCount", num(work, "visitedCount"));
					row.addProperty("praisedCount", work.has("praise") ? work.getAsJsonArray("praise").size() : 0);
					row.addProperty("forwardedCount", num(work, "forwardedCount"));
					row.addProperty("publishedDate", str(work, "publishedDate"));
					rows.add(row);
				}
			}
			rows.sort((x, y) -> str(y, "publishedDate").compareTo(str(x, "publishedDate")));
			return Backend.ok(Backend.page(rows, r.intParam("page", 1), r.intParam("rows", 8)));
		});

		// removing one of my works with its parts
		b.on("/selfmediaworks/works/remove", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject work = own(d, "works", "worksId", r.id(), me);
			if (work == null) {
				return Backend.fail(me == null ? "请先登录" : "作品不存在");
			}
			removeParts(d, num(work, "worksId"));
			d.array("works").remove(work);
			return Backend.ok(new JsonObject());
		});

		// edits of a published work: what the edit form shows, the whole edit, and the edit of its texts
		b.on("/works/ammend/info", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject work = own(d, "works", "worksId", r.id(), me);
			if (work == null) {
				return Backend.fail(me == null ? "请先登录" : "作品不存在");
			}
			List<JsonObject> parts = parts(d, num(work, "worksId"));
			JsonObject video = first(parts, 3);
			JsonObject out = new JsonObject();
			out.addProperty("worksId", "" + num(work, "worksId"));
			out.addProperty("worksName", str(work, "worksName"));
			out.addProperty("description", str(work, "description"));
			out.addProperty("cover", str(work, "cover"));
			out.addProperty("screenshot", video == null ? "" : str(video, "cover"));
			out.addProperty("activityId", "" + num(work, "activityId"));
			out.addProperty("classId", "" + num(work, "classId"));
			out.addProperty("worksClassId", worksClass(parts));
			out.addProperty("content", text(parts));
			if (PICTURES.equals(worksClass(parts))) {
				out.add("resource", pictureList(pictures(parts)));
			} else {
				out.addProperty("resource", video == null ? "" : str(video, "resource"));
			}
			JsonObject entities = new JsonObject();
			entities.add("works", out);
			return Backend.ok(entities);
		});
		b.on("/works/ammend", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject work = own(d, "works", "worksId", r.id(), me);
			if (work == null) {
				return Backend.fail(me == null ? "请先登录" : "作品不存在");
			}
			String name = r.param("worksName").trim();
			if (name.isEmpty()) {
				return Backend.fail("作品名不能为空");
			}
			int activityId = r.intParam("activityId", 0);
			if (activityId != 0 && d.find("activities", "activityId", "" + activityId) == null) {
				return Backend.fail("活动不存在");
			}
			int worksId = num(work, "worksId");
			List<JsonObject> parts = parts(d, worksId);
			String kind = r.param("worksClassId");
			if (VIDEO.equals(kind) && !r.param("vedioId").isEmpty()) {
				JsonObject video = d.find("videos", "vedioId", r.param("vedioId"));
				JsonObject part = first(parts, 3);
				if (video == null || num(video, "memberId") != num(me, "memberId") || !complete(video) || part == null) {
					return Backend.fail("视频未上传完成");
				}
				part.addProperty("resource", str(video, "resource"));
				part.addProperty("cover", str(video, "screenshot"));
				part.addProperty("vedioId", num(video, "vedioId"));
			} else if (PICTURES.equals(kind) && r.param("resource").trim().isEmpty()) {
				return Backend.fail("请至少上传一张图片");
			} else if (PICTURES.equals(kind)) {
				// the pictures in the order given: ones the work has keep their part, new uploads get one
				List<JsonObject> pictures = new ArrayList<JsonObject>();
				for (String id : r.param("resource").split(",")) {
					JsonObject kept = null;
					for (JsonObject old : pictures(parts)) {
						kept = str(old, "resourceId").equals(id.trim()) || !old.has("resourceId") && "0".equals(id.trim()) ? old : kept;
					}
					JsonObject upload = d.find("uploads", "resourceId", id.trim());
					if (kept == null && (upload == null || num(upload, "memberId") != num(me, "memberId"))) {
						return Backend.fail("图片未上传");
					}
					pictures.add(kept != null ? kept : upload);
				}
				if (pictures.size() > MAX_PICTURES) {
					return Backend.fail("图片作品最多" + MAX_PICTURES + "张");
				}
				for (JsonObject old : pictures(parts)) {
					d.array("parts").remove(old);
				}
				int order = parts(d, worksId).size();
				for (JsonObject picture : pictures) {
					JsonObject part = new JsonObject();
					part.addProperty("partId", max(d, "parts", "partId") + 1);
					part.addProperty("worksId", worksId);
					part.addProperty("action", 2);
					part.addProperty("content", picture.has("partId") ? str(picture, "content") : "");
					part.addProperty("resource", str(picture, "resource"));
					part.addProperty("resourceId", num(picture, "resourceId"));
					part.addProperty("cover", "");
					part.addProperty("screenMode", "0");
					part.addProperty("orderIndex", ++order);
					part.addProperty("vedioId", 0);
					d.array("parts").add(part);
				}
			} else if (TEXT.equals(kind) && first(parts, 1) != null) {
				first(parts, 1).addProperty("content", r.param("content").trim());
			}
			work.addProperty("worksName", name);
			work.addProperty("description", r.param("content").trim());
			work.addProperty("activityId", activityId);
			setClass(d, work, r.intParam("classId", num(work, "classId")));
			if (!r.param("cover").isEmpty()) {
				work.addProperty("cover", r.param("cover"));
			}
			return Backend.ok(new JsonObject());
		});
		b.on("/selfmediaworks/ammend", r -> {
			JsonObject me = d.memberByToken(r.param("token"));
			JsonObject work = own(d, "works", "worksId", r.id(), me);
			if (work == null) {
				return Backend.fail(me == null ? "请先登录" : "作品不存在");
			}
			if (r.param("worksName").trim().isEmpty()) {
				return Backend.fail("作品名不能为空");
			}
			for (String field : new String[] { "worksName", "description", "counselor", "organization" }) {
				work.addProperty(field, r.param(field).trim());
			}
			return Backend.ok(new JsonObject());
		});
	}

	/** The member an upload permit was given to, or null. */
	private static JsonObject uploader(Data d, String temptoken) {
		if (temptoken.isEmpty()) {
			return null;
		}
		JsonObject permit = d.find("tempTokens", "token", temptoken);
		return permit != null ? d.find("members", "memberId", str(permit, "memberId")) : d.find("members", "temptoken", temptoken);
	}

	private static JsonObject video(Data d, JsonObject me, String code) {
		for (JsonObject video : Backend.list(d.array("videos"))) {
			if (num(video, "memberId") == num(me, "memberId") && str(video, "code").equals(code)) {
				return video;
			}
		}
		return null;
	}

	private static JsonObject newVideo(Data d, JsonObject me, String code, byte[] bytes) {
		int id = Math.max(max(d, "videos", "vedioId"), max(d, "parts", "vedioId")) + 1;
		JsonObject video = new JsonObject();
		video.addProperty("vedioId", id);
		video.addProperty("memberId", num(me, "memberId"));
		video.addProperty("code", code);
		video.addProperty("size", bytes.length);
		video.addProperty("resource", "/upload/video/" + id + ".mp4");
		video.addProperty("screenshot", "/upload/video/" + id + ".jpg");
		video.addProperty("file", write(new File(folder(), "video-" + id), bytes, false).getPath());
		d.array("videos").add(video);
		return video;
	}

	/** A video is complete when the bytes held are the file its md5 names. */
	private static boolean complete(JsonObject video) {
		try {
			return md5(readAll(new File(str(video, "file")))).equals(str(video, "code"));
		} catch (IOException e) {
			return false;
		}
	}

	private static JsonObject videoAnswer(JsonObject video) {
		JsonObject entities = new JsonObject();
		entities.addProperty("vedioId", "" + num(video, "vedioId"));
		entities.addProperty("resource", str(video, "resource"));
		entities.addProperty("screenshot", str(video, "screenshot"));
		entities.addProperty("size", num(video, "size"));
		return entities;
	}

	/** PNG, JPEG, GIF, BMP or WebP, by the first bytes. */
	private static boolean isPicture(byte[] b) {
		String head = new String(b, 0, Math.min(b.length, 12), java.nio.charset.StandardCharsets.ISO_8859_1);
		return head.startsWith("\u0089PNG") || head.startsWith("\u00ff\u00d8") || head.startsWith("GIF8")
				|| head.startsWith("BM") || head.startsWith("RIFF") && head.endsWith("WEBP");
	}

	/** The object of the list whose field has the value, when it is the member's. */
	private static JsonObject own(Data d, String list, String field, String value, JsonObject me) {
		JsonObject o = me == null ? null : d.find(list, field, value);
		return o != null && num(o, "memberId") == num(me, "memberId") ? o : null;
	}

	private static List<JsonObject> parts(Data d, int worksId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject part : Backend.list(d.array("parts"))) {
			if (num(part, "worksId") == worksId) {
				out.add(part);
			}
		}
		out.sort((x, y) -> num(x, "orderIndex") - num(y, "orderIndex"));
		return out;
	}

	private static void removeParts(Data d, int worksId) {
		for (JsonObject part : parts(d, worksId)) {
			d.array("parts").remove(part);
		}
	}

	private static JsonObject first(List<JsonObject> parts, int action) {
		for (JsonObject part : parts) {
			if (num(part, "action") == action) {
				return part;
			}
		}
		return null;
	}

	private static List<JsonObject> pictures(List<JsonObject> parts) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject part : parts) {
			if (num(part, "action") == 2) {
				out.add(part);
			}
		}
		return out;
	}

	private static String text(List<JsonObject> parts) {
		JsonObject part = first(parts, 1);
		return part == null ? "" : str(part, "content");
	}

	/** A video work has a video part; a picture work pictures; any other is a text. */
	private static String worksClass(List<JsonObject> parts) {
		return first(parts, 3) != null ? VIDEO : first(parts, 2) != null ? PICTURES : TEXT;
	}

	/** A work's cover when it was given none: its video's screenshot, or its first picture. */
	private static String coverOf(List<JsonObject> parts) {
		JsonObject video = first(parts, 3);
		JsonObject picture = first(parts, 2);
		return video != null ? str(video, "cover") : picture != null ? str(picture, "resource") : "";
	}

	private static JsonObject pictureList(List<JsonObject> pictures) {
		JsonArray rows = new JsonArray();
		for (JsonObject part : pictures) {
			JsonObject row = new JsonObject();
			row.addProperty("resourceId", "" + num(part, "resourceId"));
			row.addProperty("resourceUrl", str(part, "resource"));
			rows.add(row);
		}
		JsonObject o = new JsonObject();
		o.addProperty("total", rows.size());
		o.add("rows", rows);
		return o;
	}

	private static void setClass(Data d, JsonObject work, int classId) {
		JsonObject kind = d.find("classes", "classId", "" + classId);
		work.addProperty("classId", kind == null ? 0 : classId);
		work.addProperty("className", kind == null ? "" : str(kind, "className"));
	}

	/** The member as the draft page shows it: counters summed over the member's works. */
	private static JsonObject memberSummary(Data d, JsonObject me) {
		int visited = 0, shared = 0, praised = 0, favorites = 0;
		for (JsonObject work : Backend.list(d.array("works"))) {
			if (num(work, "memberId") == num(me, "memberId")) {
				visited += num(work, "visitedCount");
				shared += num(work, "forwardedCount");
				praised += work.has("praise") ? work.getAsJsonArray("praise").size() : 0;
			}
		}
		for (JsonObject favorite : Backend.list(d.array("favorites"))) {
			favorites += num(favorite, "memberId") == num(me, "memberId") ? 1 : 0;
		}
		JsonObject out = new JsonObject();
		out.addProperty("memberId", num(me, "memberId"));
		out.addProperty("nick", str(me, "nick"));
		out.addProperty("icon", str(me, "icon"));
		out.addProperty("visitedCount", visited);
		out.addProperty("shareCount", shared);
		out.addProperty("praiseCount", praised);
		out.addProperty("fansCount", me.has("fans") ? me.getAsJsonArray("fans").size() : 0);
		out.addProperty("favoriteCount", favorites);
		out.addProperty("level", 1);
		out.addProperty("levelName", "");
		out.addProperty("integral", 0);
		out.addProperty("hasBindMobile", str(me, "mobile").isEmpty() ? 0 : 1);
		return out;
	}

	private static File folder() {
		File folder = new File(System.getProperty("java.io.tmpdir"), "dodofans-uploads");
		folder.mkdirs();
		return folder;
	}

	private static File write(File file, byte[] bytes, boolean append) {
		try (OutputStream out = new FileOutputStream(file, append)) {
			out.write(bytes);
		} catch (IOException e) {
			throw new IllegalStateException("upload not stored: " + file, e);
		}
		return file;
	}

	private static byte[] readAll(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			byte[] bytes = new byte[(int) file.length()];
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return bytes;
		}
	}

	private static String md5(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02x", x & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int max(Data d, String list, String field) {
		int max = 0;
		for (JsonObject o : Backend.list(d.array(list))) {
			max = Math.max(max, num(o, field));
		}
		return max;
	}

	private static int num(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		if (e == null || e.isJsonNull()) {
			return 0;
		}
		try {
			return e.getAsInt();
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	private static String str(JsonObject o, String field) {
		return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
