package com.brametec.useek.server;

// Stands in for the app's backend, which can't be had: a small HTTP server with its state in
// memory, at the paths of api.ApiUrls. This file is the plumbing (requests, envelope, the DES data
// field, files, web pages); Accounts, Tasks, Groups, Skills and Rewards answer the API, Store keeps
// the state.

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.brametec.useek.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UseekServer {

	/** The DES keys the app's call sites name (DESKeySpec takes the first 8 bytes). */
	static final String[] DES_KEYS = { "YOUR_DES_KEY", "YOUR_KEY", "CHANGEME", "XXXXXXXX" };
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public interface Handler {
		Map<String, Object> handle(Req r) throws Exception;
	}

	/** A refused request, answered in the error envelope. */
	public static class Fail extends Exception {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request: its form fields, files, own base URL and the caller (by the uid field). */
	public static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		String base;
		Map<String, Object> me;

		String p(String key) {
			String v = p.get(key);
			return v == null ? "" : v.trim();
		}

		boolean has(String key) {
			return p(key).length() > 0;
		}

		int i(String key) {
			try {
				return (int) Double.parseDouble(p(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		double d(String key) {
			try {
				return Double.parseDouble(p(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		Map<String, Object> me() throws Fail {
			if (me == null) {
				throw new Fail(1003, "请先登录");
			}
			return me;
		}
	}

	final Store store = new Store();
	final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final HttpServer http;

	private UseekServer(int port) throws IOException {
		new Accounts(store).routes(routes);
		new Tasks(store).routes(routes);
		new Rewards(store).routes(routes);
		new Groups(store).routes(routes);
		new Skills(store).routes(routes);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts a server on the port (0: a free one). */
	public static UseekServer start(int port) throws IOException {
		return new UseekServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent to the mobile for the biz: what its owner reads on the phone. */
	public String sentCode(String mobile, String biz) {
		synchronized (store) {
			return store.codes.get(mobile + "|" + biz);
		}
	}

	/** Names a newer app version in the config, with its APK (a small file) to download. */
	public void offerUpdate(String version) {
		synchronized (store) {
			store.latestVersion = version;
			store.files.put(Store.APK, ("useek " + version).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Names an in-app (OTA) update in the config; its APK comes from the same download URL. */
	public void offerOtaUpdate(String version) {
		synchronized (store) {
			store.otaVersion = version;
			store.files.put(Store.APK, ("useek " + version).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Sets the banners the home feed serves, each {biz, biz id, title} (biz id "" for none). */
	public void setBanners(String[]... banners) {
		synchronized (store) {
			store.banners = java.util.Arrays.asList(banners);
		}
	}

	/** The reports kept (biz, biz_id, uid): no endpoint reads them back. */
	public List<Map<String, Object>> reports() {
		synchronized (store) {
			return new java.util.ArrayList<Map<String, Object>>(store.reports);
		}
	}

	/** Standalone: on the port of the app's default host setting, or the one given. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(ApiUrls.HOST).getPort();
		UseekServer server = start(port);
		System.out.println("Useek server at http://127.0.0.1:" + server.port() + "/");
	}

	// Envelope: every reader's keys at once (code/msg/data, errno/error, status/message/result,
	// error_code/error_info).
	static Map<String, Object> ok(Object data) {
		return ok(data, "ok");
	}

	static Map<String, Object> ok(Object data, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		Object d = data == null ? new java.util.ArrayList<Object>() : data;
		m.put("code", 0);
		m.put("msg", msg);
		m.put("data", d);
		m.put("errno", 0);
		m.put("error", msg);
		m.put("status", 1);
		m.put("message", msg);
		m.put("error_code", 200);
		m.put("error_info", d);
		return m;
	}

	static Map<String, Object> fail(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", msg);
		m.put("errno", code);
		m.put("error", msg);
		m.put("status", 0);
		m.put("message", msg);
		m.put("error_code", code);
		m.put("error_info", msg);
		return m;
	}

	/** The data field: Base64 of DES/ECB/PKCS5 of JSON, under whichever of the app's keys fits. */
	static Object decrypt(String data) throws Fail {
		for (String key : DES_KEYS) {
			try {
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
						.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
				String json = new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)),
						StandardCharsets.UTF_8).trim();
				if (json.startsWith("{") || json.startsWith("[")) {
					return GSON.fromJson(json, Object.class);
				}
			} catch (Exception wrongKey) {
				// try the next key
			}
		}
		throw new Fail(1001, "数据错误");
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		try {
			Req r = read(ex);
			synchronized (store) {
				r.me = store.users.get(r.p("uid"));
				if (path.startsWith(ApiUrls.API)) {
					Handler h = routes.get(path.substring(ApiUrls.API.length()));
					Map<String, Object> answer;
					try {
						answer = h == null ? fail(404, "no such api") : h.handle(r);
					} catch (Fail f) {
						answer = fail(f.code, f.getMessage());
					}
					send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
				} else if (path.startsWith(ApiUrls.FILES)) {
					byte[] file = store.files.get(path.substring(ApiUrls.FILES.length()));
					send(ex, file == null ? 404 : 200, Store.contentType(path), file == null ? new byte[0] : file);
				} else {
					String html = Pages.page(store, path, r);
					send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
							(html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Query and form fields (urlencoded or multipart) and uploaded files. */
	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
		form(r, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		if (type.startsWith("multipart/") && b > 0) {
			multipart(r, body, type.substring(b + 9).replace("\"", ""));
		} else {
			form(r, new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	private static void form(Req r, String text) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				r.p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void multipart(Req r, byte[] body, String boundary) {
		// ISO-8859-1 keeps one char per byte, so file bytes come back unchanged.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (name == null) {
				continue;
			}
			if (fileName != null) {
				r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
				r.fileNames.put(name, fileName);
			} else {
				r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int start = i + key.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}

	/** Lists of the app's JSON params (e.g. photo) as parsed values. */
	static List<?> jsonList(String json) {
		try {
			Object value = GSON.fromJson(json, Object.class);
			return value instanceof List ? (List<?>) value : null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
