package com.prisadex.dodofans.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own backend, which can't be had: one in-process HTTP server (and HTTPS on 443 for
 * the api host names, with a key the build makes) that answers every host name of the app (stubs/hosts points them all at this machine) by path, from data kept in memory
 * and seeded from stubs/data.json. Each area of the app registers its endpoints in its own class.
 */
public class Backend {

	/** One endpoint: answers a request with the JSON object to send, or with a String of HTML for a web page. */
	public interface Endpoint {
		Object answer(Request request);
	}

	/** A parsed request: the path, the part of the path after the endpoint's prefix, and the form fields. */
	public static class Request {
		public final String path;
		public final String rest;
		public final Map<String, String> params;
		public final Map<String, byte[]> files;

		Request(String path, String rest, Map<String, String> params, Map<String, byte[]> files) {
			this.path = path;
			this.rest = rest;
			this.params = params;
			this.files = files;
		}

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		/** The first path segment after the prefix, e.g. "12" for /activity/detail/12. */
		public String id() {
			String r = rest.startsWith("/") ? rest.substring(1) : rest;
			int slash = r.indexOf('/');
			return slash < 0 ? r : r.substring(0, slash);
		}
	}

	public static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static Backend running;

	public final Data data;
	private final TreeMap<String, Endpoint> endpoints = new TreeMap<String, Endpoint>();
	private HttpServer server;
	/** The paths that got a token or a password over plain HTTP instead of TLS. */
	public final List<String> cleartext = new CopyOnWriteArrayList<String>();

	private Backend(Data data) {
		this.data = data;
		StartApi.register(this);
		AccountApi.register(this);
		MainApi.register(this);
		WorksApi.register(this);
		PublishApi.register(this);
		EventsApi.register(this);
		PayApi.register(this);
		SuperBabyApi.register(this);
		TrainingApi.register(this);
		OrgEditApi.register(this);
		StarsApi.register(this);
		ChannelApi.register(this);
		MeApi.register(this);
		MessagesApi.register(this);
	}

	/** Starts the server once per JVM, on the address that the hosts file gives the app's host names. */
	public static synchronized Backend start() {
		if (running != null) {
			return running;
		}
		try {
			Backend backend = new Backend(Data.load(new File(System.getProperty("dodofans.data", "stubs/data.json"))));
			backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address()), 80), 50);
			backend.server.createContext("/", backend::handle);
			backend.server.setExecutor(Executors.newCachedThreadPool());
			backend.server.start();
			String keystore = System.getProperty("backend.keystore");
			if (keystore != null && new File(keystore).isFile()) {
				HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(address()), 443), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(tls(keystore)));
				https.createContext("/", backend::handle);
				https.setExecutor(Executors.newCachedThreadPool());
				https.start();
			}
			running = backend;
			return backend;
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException("backend stand-in could not start", e);
		}
	}

	/** TLS for the https host names, with the key the build made (target/backend-tls.p12). */
	private static SSLContext tls(String keystore) throws IOException, GeneralSecurityException {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(keystore);
		keys.load(in, "changeit".toCharArray());
		in.close();
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	/** The address of the first host name in the hosts file that is not localhost (127.0.0.1 by default). */
	static String address() throws IOException {
		String hosts = System.getProperty("jdk.net.hosts.file");
		if (hosts != null) {
			for (String line : Files.readAllLines(new File(hosts).toPath())) {
				String[] parts = line.trim().split("\\s+");
				if (parts.length > 1 && !parts[0].startsWith("#") && !"localhost".equals(parts[1])) {
					return parts[0];
				}
			}
		}
		return "127.0.0.1";
	}

	/** Registers an endpoint for a path and everything below it; the longest matching prefix wins. */
	public void on(String prefix, Endpoint endpoint) {
		endpoints.put(prefix, endpoint);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
				send(exchange, 200, "image/png", Images.placeholder(path));
				return;
			}
			Map.Entry<String, Endpoint> match = null;
			for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
				if ((path.equals(e.getKey()) || path.startsWith(e.getKey().endsWith("/") ? e.getKey() : e.getKey() + "/"))
						&& (match == null || e.getKey().length() > match.getKey().length())) {
					match = e;
				}
			}
			if (match == null) {
				send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
			parseQuery(exchange.getRequestURI().getRawQuery(), params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				Multipart.parse(body, type, params, files);
			} else if (type != null && type.contains("json") && body.length > 0) {
				JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
				if (json.isJsonObject()) {
					for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
						params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
					}
				}
			} else {
				parseQuery(new String(body, StandardCharsets.UTF_8), params);
			}
			if (!(exchange instanceof HttpsExchange) && (params.containsKey("token") || params.containsKey("temptoken") || params.containsKey("password"))) {
				cleartext.add(path);
			}
			Object answer;
			synchronized (data) {
				// A token that no member holds any more was replaced by a login elsewhere: HTTP 403.
				String token = params.get("token");
				if (token != null && !token.isEmpty() && data.memberByToken(token) == null) {
					send(exchange, 403, "text/plain", "token replaced".getBytes(StandardCharsets.UTF_8));
					return;
				}
				answer = match.getValue().answer(new Request(path, path.substring(match.getKey().length()), params, files));
			}
			if (answer instanceof String) {
				send(exchange, 200, "text/html;charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parseQuery(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The app's usual answer: {"success":"0","message":...,"entities":...}. */
	public static JsonObject ok(Object entities) {
		JsonObject o = new JsonObject();
		o.addProperty("success", "0");
		o.addProperty("message", "成功");
		o.add("entities", entities instanceof JsonElement ? (JsonElement) entities : GSON.toJsonTree(entities));
		return o;
	}

	/** A refusal the app shows as a message: success "1". */
	public static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("success", "1");
		o.addProperty("message", message);
		return o;
	}

	/** {"rows":[...], "total":n} of one page (1-based) of the list. */
	public static JsonObject page(List<JsonObject> all, int page, int rows) {
		JsonArray out = new JsonArray();
		int from = Math.max(0, (Math.max(page, 1) - 1) * rows);
		for (int i = from; i < all.size() && i < from + rows; i++) {
			out.add(all.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("rows", out);
		o.addProperty("total", all.size());
		return o;
	}

	public static List<JsonObject> list(JsonArray array) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : array) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}
}
