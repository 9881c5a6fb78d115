/*
 * Registers the account endpoints on the Backend, and each handler reads and changes the shared
 * in-memory data. It uses the members, smsCodes, imgCodes and feedbacks arrays and the
 * configurePages and objectList objects. Backend.handle runs each handler while holding the lock
 * on data, so a handler's checks and the changes that follow happen together. An SMS code or
 * picture code works only once: it is removed when it is accepted. loggedIn stores a new token on
 * the member, and Backend answers HTTP 403 to any token that no member still holds. Passwords are
 * stored in lower case, and the login check ignores case.
 */
package com.prisadex.dodofans.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Endpoints of log in, register, reset the password, bind a phone, settings.
 * The SMS gateway is a stand-in: a code "sent" to a phone is kept in smsCodes and printed on the console, and only
 * that code is accepted for that phone. Picture codes are kept per picture path in imgCodes (the picture itself is a
 * placeholder, so the code is printed on the console too).
 */
class AccountApi {

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(final Backend b) {
		// 登录: mobile + md5(password)
		b.on("/member/login/v50", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject member = b.data.find("members", "mobile", r.param("mobile").trim());
				if (member == null) {
					return Backend.fail("手机号未注册");
				}
				if (!text(member, "password").equalsIgnoreCase(r.param("password"))) {
					return Backend.fail("密码错误");
				}
				return loggedIn(member);
			}
		});
		// 注册: mobile, md5(password), verifyCode
		b.on("/member/register", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				String mobile = r.param("mobile").trim();
				if (!isMobile(mobile)) {
					return Backend.fail("手机号码不正确");
				}
				if (b.data.find("members", "mobile", mobile) != null) {
					return Backend.fail("手机号码已注册");
				}
				if (r.param("password").isEmpty()) {
					return Backend.fail("密码不能为空");
				}
				String refused = takeSmsCode(b, mobile, r.param("verifyCode"));
				if (refused != null) {
					return Backend.fail(refused);
				}
				JsonObject member = new JsonObject();
				member.addProperty("memberId", nextMemberId(b));
				member.addProperty("mobile", mobile);
				member.addProperty("username", mobile);
				member.addProperty("password", r.param("password").toLowerCase());
				member.addProperty("nick", "用户" + mobile.substring(7));
				member.addProperty("icon", "");
				member.addProperty("selfSignature", "");
				member.addProperty("token", "");
				member.add("fans", new JsonArray());
				member.add("idols", new JsonArray());
				b.data.array("members").add(member);
				return loggedIn(member);
			}
		});
		// 手机号是否已注册: 1 已注册 0 未注册
		b.on("/query/register/status", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject status = new JsonObject();
				status.addProperty("hasRegistered", b.data.find("members", "mobile", r.id().trim()) != null ? 1 : 0);
				return Backend.ok(status);
			}
		});
		// 图片验证码: a new picture path with its code
		b.on("/member/imgverification", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject picture = new JsonObject();
				String path = "/upload/verification/" + UUID.randomUUID().toString().replace("-", "") + ".png";
				String code = digits(4);
				picture.addProperty("path", path);
				picture.addProperty("code", code);
				b.data.array("imgCodes").add(picture);
				System.out.println("[backend stand-in] picture code of " + path + ": " + code);
				JsonObject entities = new JsonObject();
				entities.addProperty("path", path);
				return Backend.ok(entities);
			}
		});
		// 检查图片验证码 (path, code), one use
		b.on("/verify/code/verify", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject picture = b.data.find("imgCodes", "path", r.param("path"));
				if (picture == null) {
					return Backend.fail("图片验证码已失效,请点击图片刷新");
				}
				if (!text(picture, "code").equalsIgnoreCase(r.param("code").trim())) {
					return Backend.fail("图片验证码错误");
				}
				b.data.array("imgCodes").remove(picture);
				return Backend.ok(new JsonObject());
			}
		});
		// 发送短信验证码 to /verify/code/{mobile}
		b.on("/verify/code", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				String mobile = r.id().trim();
				if (!isMobile(mobile)) {
					return Backend.fail("手机号码不正确");
				}
				JsonObject sent = b.data.find("smsCodes", "mobile", mobile);
				if (sent == null) {
					sent = new JsonObject();
					sent.addProperty("mobile", mobile);
					b.data.array("smsCodes").add(sent);
				}
				sent.addProperty("code", digits(6));
				sent.addProperty("type", r.param("type"));
				System.out.println("[backend stand-in] SMS code for " + mobile + ": " + text(sent, "code"));
				return Backend.ok(new JsonObject());
			}
		});
		// 重置密码 /reset/password/{mobile}: verifyCode, md5(password)
		b.on("/reset/password", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				String mobile = r.id().trim();
				JsonObject member = b.data.find("members", "mobile", mobile);
				if (member == null) {
					return Backend.fail("手机号未注册");
				}
				if (r.param("password").isEmpty()) {
					return Backend.fail("密码不能为空");
				}
				String refused = takeSmsCode(b, mobile, r.param("verifyCode"));
				if (refused != null) {
					return Backend.fail(refused);
				}
				member.addProperty("password", r.param("password").toLowerCase());
				member.addProperty("token", "");
				return Backend.ok(new JsonObject());
			}
		});
		// 绑定手机号: token, mobile, verifyCode
		b.on("/member/bind", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject member = b.data.memberByToken(r.param("token"));
				if (member == null) {
					return Backend.fail("请先登录");
				}
				String mobile = r.param("mobile").trim();
				if (!isMobile(mobile)) {
					return Backend.fail("手机号码不正确");
				}
				JsonObject owner = b.data.find("members", "mobile", mobile);
				if (owner != null && owner != member) {
					return Backend.fail("该手机号已绑定其他账号");
				}
				String refused = takeSmsCode(b, mobile, r.param("verifyCode"));
				if (refused != null) {
					return Backend.fail(refused);
				}
				member.addProperty("mobile", mobile);
				return Backend.ok(new JsonObject());
			}
		});
		// 安全退出: the token stops working
		b.on("/exit", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject member = b.data.memberByToken(r.param("token"));
				if (member == null) {
					return Backend.fail("登录已失效");
				}
				member.addProperty("token", "");
				return Backend.ok(new JsonObject());
			}
		});
		// 关于 (3), 会员协议 (4), 隐私政策 (5): {"content": text} from configurePages
		for (final String page : new String[] { "3", "4", "5" }) {
			b.on("/configure/" + page, new Backend.Endpoint() {
				@Override
				public Object answer(Backend.Request r) {
					JsonObject pages = b.data.root.getAsJsonObject("configurePages");
					if (pages == null || !pages.has(page)) {
						return Backend.fail("暂无内容");
					}
					JsonObject entities = new JsonObject();
					entities.addProperty("content", pages.get(page).getAsString());
					return Backend.ok(entities);
				}
			});
		}
		// 问题反馈的分类
		b.on("/object/list/1021", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject lists = b.data.root.getAsJsonObject("objectList");
				JsonObject entities = new JsonObject();
				entities.add("rows", lists != null && lists.has("1021") ? lists.getAsJsonArray("1021") : new JsonArray());
				return Backend.ok(entities);
			}
		});
		// 问题反馈: classId, title, content, contact, token
		b.on("/feedback", new Backend.Endpoint() {
			@Override
			public Object answer(Backend.Request r) {
				JsonObject member = b.data.memberByToken(r.param("token"));
				if (member == null) {
					return Backend.fail("请先登录");
				}
				if (r.param("content").trim().isEmpty()) {
					return Backend.fail("反馈内容不能为空");
				}
				JsonObject feedback = new JsonObject();
				feedback.addProperty("id", b.data.nextId("feedbacks"));
				feedback.addProperty("memberId", member.get("memberId").getAsInt());
				feedback.addProperty("classId", r.intParam("classId", 0));
				feedback.addProperty("title", r.param("title"));
				feedback.addProperty("content", r.param("content"));
				feedback.addProperty("contact", r.param("contact"));
				b.data.array("feedbacks").add(feedback);
				return Backend.ok(new JsonObject());
			}
		});
	}

	/** A new login token for the member, answered as {"member": {...}} with the fields the login screens read. */
	private static JsonObject loggedIn(JsonObject member) {
		member.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		JsonObject out = new JsonObject();
		out.addProperty("memberId", member.get("memberId").getAsInt());
		out.addProperty("nick", text(member, "nick"));
		out.addProperty("username", member.has("username") ? text(member, "username") : text(member, "mobile"));
		out.addProperty("mobile", text(member, "mobile"));
		out.addProperty("gender", text(member, "gender"));
		out.addProperty("grade", text(member, "grade"));
		out.addProperty("icon", text(member, "icon"));
		out.addProperty("selfSignature", text(member, "selfSignature"));
		out.addProperty("token", text(member, "token"));
		JsonObject entities = new JsonObject();
		entities.add("member", out);
		return Backend.ok(entities);
	}

	/** Accepts the code last sent to the phone once; otherwise the refusal to show. */
	private static String takeSmsCode(Backend b, String mobile, String code) {
		JsonObject sent = b.data.find("smsCodes", "mobile", mobile);
		if (sent == null) {
			return "请先获取验证码";
		}
		if (!text(sent, "code").equals(code.trim())) {
			return "验证码错误";
		}
		b.data.array("smsCodes").remove(sent);
		return null;
	}

	private static int nextMemberId(Backend b) {
		int max = 0;
		for (JsonElement e : b.data.array("members")) {
			max = Math.max(max, e.getAsJsonObject().get("memberId").getAsInt());
		}
		return max + 1;
	}

	private static boolean isMobile(String mobile) {
		return mobile.matches("1\\d{10}");
	}

	private static String digits(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			s.append(RANDOM.nextInt(10));
		}
		return s.toString();
	}

	private static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}
}
