/*
 * Stands for the app's own backend: the API host named by com.valnobex.Interface.Data.TestIp and the hosts of its
 * images, web pages and video files. A test-only replacement on 127.0.0.1 (port from the "valnobex.host" setting),
 * with its books, videos, news and pages in stubs/server/data/catalog.json and placeholder media beside it.
 * Accounts, sessions, collections, cart, orders and feedback live in memory while the test JVM runs.
 * Licence checks stay: authorization cards are refused, no order is ever paid, and paid videos need a book that
 * only a test's own call (grantBook) makes owned.
 */
package com.valnobex.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class BackendServer implements HttpHandler {
	/** The running copy registers its hooks here: every Robolectric sandbox loads this class anew, the JVM's properties are shared. */
	private static final String KEY = "valnobex.server";
	private static final File DATA = new File(System.getProperty("user.dir"), "stubs/server/data");
	/** Routes that answer only a signed-in user. */
	private static final Set<String> SIGNED_IN = Set.of("/video/addCollect", "/video/collectVideoList", "/video/deleteCollect",
			"/user/addCartcar", "/user/deleteCartcar", "/user/cartcarList", "/system/buyBooks", "/system/checkorderAndAlikey");
	private static volatile int pace;

	// ------------------------------------------------------------------ start and test hooks

	/** Starts the server once per JVM; returns at once when it (or another sandbox's copy) already runs. */
	public static void ensureStarted() {
		if (System.getProperties().get(KEY) != null) {
			return;
		}
		String host = host();
		int port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
		RuntimeException[] failure = new RuntimeException[1];
		// HttpServer's own threads inherit the daemon flag of the thread that starts it
		Thread starter = new Thread(() -> {
			try {
				BackendServer s = new BackendServer();
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
				server.createContext("/", s);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "backend-server");
					t.setDaemon(true);
					return t;
				}));
				server.start();
				System.getProperties().put(KEY, (Function<Object[], Object>) s::control);
			} catch (BindException e) {
				// the port is taken: another class loader's copy serves it
			} catch (Exception e) {
				failure[0] = new IllegalStateException("backend replacement did not start", e);
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/** A test's own purchase: the user of this phone owns the book from now on. */
	public static void grantBook(String phone, int catalogId) {
		call("grant", phone, catalogId);
	}

	/** The feedback received, each as the JSON text of what the app sent. */
	public static List<String> feedbacks() {
		return call("feedbacks");
	}

	public static int praiseCount(int videoId) {
		return BackendServer.<Integer>call("praise", videoId);
	}

	/** Order codes of the user of this phone, newest first, each followed by ":0" (unpaid) or ":1" (paid). */
	public static List<String> orders(String phone) {
		return call("orders", phone);
	}

	public static List<Integer> cart(String phone) {
		return call("cart", phone);
	}

	public static List<Integer> collections(String phone) {
		return call("collections", phone);
	}

	/** A test's own purge order: caches of this kind ("image", "video", "word") saved before the time are stale. */
	public static void purge(String kind, long time) {
		call("purge", kind, time);
	}

	/** A test's own slow line: each 8 KB of a video file waits this long (0: full speed), so a download can be paused midway. */
	public static void paceMedia(int millis) {
		call("pace", millis);
	}

	/** Size of the avatar the user of this phone uploaded (0: none). */
	public static int avatarBytes(String phone) {
		return BackendServer.<Integer>call("avatar", phone);
	}

	/** The SMS code last sent to this phone (what its owner reads on the phone), or null. */
	public static String lastSmsCode(String phone) {
		return call("sms", phone);
	}

	@SuppressWarnings("unchecked")
	private static <T> T call(Object... args) {
		ensureStarted();
		Object hooks = System.getProperties().get(KEY);
		if (hooks == null) {
			throw new IllegalStateException("port of " + host() + " is taken by something else");
		}
		return (T) ((Function<Object[], Object>) hooks).apply(args);
	}

	private synchronized Object control(Object[] a) {
		switch ((String) a[0]) {
		case "grant":
			user(a[1]).owned.add((Integer) a[2]);
			return null;
		case "purge":
			data.purge.put((String) a[1], (Long) a[2]);
			return null;
		case "pace":
			pace = (Integer) a[1];
			return null;
		case "feedbacks":
			return new ArrayList<>(feedback);
		case "praise":
			return video((Integer) a[1]).praiseNum;
		case "orders":
			User u = user(a[1]);
			return orders.stream().filter(o -> o.userId == u.id).map(o -> o.code + ":" + o.status).collect(Collectors.toList());
		case "cart":
			return new ArrayList<>(user(a[1]).cart.keySet());
		case "collections":
			return new ArrayList<>(user(a[1]).collect.keySet());
		case "sms":
			return smsCodes.values().stream().filter(c -> c.phone.equals(a[1])).max(Comparator.comparingLong(c -> c.time))
					.map(c -> c.code).orElse(null);
		default:
			byte[] avatar = user(a[1]).avatar;
			return avatar == null ? 0 : avatar.length;
		}
	}

	private User user(Object phone) {
		User u = byPhone.get(phone);
		if (u == null) {
			throw new IllegalArgumentException("no user with phone " + phone);
		}
		return u;
	}

	static String host() {
		return System.getProperty("valnobex.host", "127.0.0.1:18080");
	}

	static String url(String path) {
		return "http://" + host() + path;
	}

	// ------------------------------------------------------------------ data and state

	static class Book {
		int catalogId, price;
		String catalogName, image, content;
	}

	static class Video {
		int videoId, catalogId, price, pid, programLength, clicksNum, praiseNum, collectNum;
		String title, ptitle, remark, content, thinkIt, smallLink, image, media, createdTime;
		List<String> pages = new ArrayList<>();
	}

	static class Banner {
		String title, image;
		int newsId;
	}

	static class News {
		int id, newsType, viewCount;
		long createTime;
		String title, activeType, remark, content, image;
	}

	static class Page {
		String title, text;
	}

	static class Catalog {
		JsonObject version;
		Map<String, Long> purge;
		List<Book> books;
		List<Video> videos;
		List<Banner> banners;
		Map<String, Map<String, String>> promo;
		List<News> news;
		Map<String, Page> pages;
	}

	static class User {
		int id;
		String phone, password, nickName, sessionId, globalId;
		byte[] avatar;
		int avatarVersion;
		final Set<Integer> owned = new LinkedHashSet<>();
		final LinkedHashMap<Integer, Integer> collect = new LinkedHashMap<>(); // videoId -> collectId
		final LinkedHashMap<Integer, Integer> cart = new LinkedHashMap<>(); // catalogId -> cartcarId
	}

	static class Order {
		int id, userId, amount, status;
		String code, created, userName;
		List<Integer> catalogIds;
	}

	static class SmsCode {
		String phone, code;
		long time;
	}

	private final Catalog data;
	private final Map<Integer, User> users = new HashMap<>();
	private final Map<String, User> byPhone = new HashMap<>();
	private final Map<String, SmsCode> smsCodes = new HashMap<>();
	private final List<Order> orders = new ArrayList<>();
	private final List<String> feedback = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private final byte[] linkSecret = new byte[16];
	private final String privateKey, publicKey;
	private int nextUserId = 1001, nextId = 1;

	private BackendServer() throws Exception {
		try (Reader in = new InputStreamReader(new FileInputStream(new File(DATA, "catalog.json")), UTF_8)) {
			data = new Gson().fromJson(in, Catalog.class);
		}
		random.nextBytes(linkSecret);
		// the order-signing key handed to the app: it only signs order text for the Alipay stand-in
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024, random);
		KeyPair pair = gen.generateKeyPair();
		privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
		publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
	}

	private Book book(int id) {
		return data.books.stream().filter(b -> b.catalogId == id).findFirst().orElse(null);
	}

	private Video video(int id) {
		return data.videos.stream().filter(v -> v.videoId == id).findFirst().orElse(null);
	}

	private static boolean gk(int catalogId) {
		return catalogId >= 40;
	}

	// ------------------------------------------------------------------ requests

	/** One request: its parameters merged from the query, a form body, a JSON body, and JSON held in a form field. */
	private final class Req {
		final HttpExchange x;
		final Map<String, String> p = new HashMap<>();
		final byte[] body;

		Req(HttpExchange x) throws IOException {
			this.x = x;
			body = x.getRequestBody().readAllBytes();
			form(x.getRequestURI().getRawQuery());
			String text;
			try {
				text = UTF_8.newDecoder().decode(ByteBuffer.wrap(body)).toString().trim();
			} catch (CharacterCodingException e) {
				return; // raw image bytes
			}
			if (text.startsWith("{")) {
				json(text, false);
			} else if (text.chars().allMatch(c -> c >= 0x20 || c == '\r' || c == '\n' || c == '\t')) {
				form(text);
			}
		}

		private void form(String q) {
			if (q == null) {
				return;
			}
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				if (pair.isEmpty() || eq == 0) {
					continue;
				}
				try {
					String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
					String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
					if (k.endsWith("List") && p.containsKey(k)) {
						v = p.get(k) + "," + v; // a list sent as repeated fields
					}
					p.put(k, v);
					if (v.startsWith("{")) {
						json(v, true); // e.g. json={...} or orderCodeInfo={...}
					}
				} catch (IllegalArgumentException e) {
					// not a form pair
				}
			}
		}

		private void json(String text, boolean keep) {
			try {
				merge(JsonParser.parseString(text).getAsJsonObject(), keep);
			} catch (RuntimeException e) {
				// not JSON
			}
		}

		private void merge(JsonObject o, boolean keep) {
			for (Map.Entry<String, JsonElement> e : o.entrySet()) {
				JsonElement v = e.getValue();
				if (v.isJsonNull() || keep && p.containsKey(e.getKey())) {
					continue;
				}
				p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
				if (v.isJsonObject()) {
					merge(v.getAsJsonObject(), true);
				}
			}
		}

		/** A parameter, or null when absent, empty or "null". */
		String s(String k) {
			String v = p.get(k);
			return v == null || v.trim().isEmpty() || v.trim().equals("null") ? null : v.trim();
		}

		int i(String k, int def) {
			try {
				return (int) Double.parseDouble(s(k));
			} catch (RuntimeException e) {
				return def;
			}
		}

		/** The runs of the pattern in a list parameter: "[30,31]", ["30"], "30,31" or repeated fields. */
		List<String> tokens(String k, String regex) {
			List<String> found = new ArrayList<>();
			Matcher m = Pattern.compile(regex).matcher(String.valueOf(s(k)));
			while (m.find()) {
				found.add(m.group());
			}
			return found;
		}

		List<Integer> ids(String k) {
			return tokens(k, "\\d+").stream().map(Integer::valueOf).collect(Collectors.toList());
		}

		String header(String k) {
			return x.getRequestHeaders().getFirst(k);
		}

		/** The user named by the userId parameter or header; null for a guest (absent, "-1", unknown). */
		User user() {
			String id = s("userId") != null ? s("userId") : header("userId");
			try {
				return id == null ? null : users.get(Integer.valueOf(id.trim()));
			} catch (NumberFormatException e) {
				return null;
			}
		}

		/** phone and password from "Authorization: Basic base64(phone:password)". */
		String[] basic() {
			String a = header("Authorization") != null ? header("Authorization") : s("Authorization");
			if (a == null) {
				return null;
			}
			a = a.trim().replaceFirst("(?i)^Basic", "").replaceAll("\\s", "");
			try {
				String t = new String(Base64.getMimeDecoder().decode(a), UTF_8);
				int c = t.indexOf(':');
				return c <= 0 ? null : new String[] {t.substring(0, c), t.substring(c + 1)};
			} catch (IllegalArgumentException e) {
				return null;
			}
		}

		/** searchWord, repaired when the app sent UTF-8 bytes re-read as ISO-8859-1 before encoding them. */
		String searchWord() {
			String w = s("searchWord");
			if (w == null || !w.chars().allMatch(c -> c <= 0xFF) || w.chars().allMatch(c -> c < 0x80)) {
				return w;
			}
			try {
				return UTF_8.newDecoder().decode(ByteBuffer.wrap(w.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1))).toString();
			} catch (CharacterCodingException e) {
				return w;
			}
		}
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			Req r = new Req(x);
			if (path.startsWith("/img/")) {
				String name = path.substring(5);
				file(x, name.matches(".+\\.(png|jpg)") ? data(name) : null);
			} else if (path.startsWith("/media/")) {
				media(r, path);
			} else if (path.startsWith("/shiwan/")) {
				// image-and-text pages: .../newImage/{catalogId}/{videoId}_{page}.jpg
				Matcher m = Pattern.compile("/(\\d+)_(\\d+)\\.jpg$").matcher(path);
				boolean found = m.find();
				Video v = found ? video(Integer.parseInt(m.group(1))) : null;
				int n = found ? Integer.parseInt(m.group(2)) : 0;
				file(x, v != null && n >= 1 && n <= v.pages.size() ? data(v.pages.get(n - 1)) : null);
			} else if (path.startsWith("/avatar/")) {
				byte[] b;
				synchronized (this) {
					Matcher m = Pattern.compile("\\d+").matcher(path);
					User u = m.find() ? users.get(Integer.valueOf(m.group())) : null;
					b = u == null ? null : u.avatar;
				}
				send(x, b == null ? 404 : 200, "image/jpeg", b == null ? new byte[0] : b);
			} else {
				String reply;
				synchronized (this) {
					reply = route(r, path);
				}
				if (reply == null) {
					send(x, 404, "text/plain; charset=UTF-8", ("no route " + path).getBytes(UTF_8));
				} else {
					x.getResponseHeaders().set("Cache-Control", "no-cache");
					send(x, 200, (reply.startsWith("<") ? "text/html" : "application/json") + "; charset=UTF-8", reply.getBytes(UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
		} finally {
			x.close();
		}
	}

	private String route(Req r, String path) {
		User u = r.user();
		String sid = r.s("s_id") != null ? r.s("s_id") : r.s("sessionId");
		if (u != null && sid != null && !sid.equals(u.sessionId)) {
			return env(1021, "该账号已在其他设备上登录", null);
		}
		if (u == null && SIGNED_IN.contains(path)) {
			return env(500, "请先登录", null);
		}
		switch (path) {
		// accounts
		case "/user/authCode":
			return authCode(r);
		case "/user/register":
			return register(r);
		case "/user/login":
			return login(r);
		case "/user/updatePassWord":
			return resetPassword(r);
		case "/user/logout":
			if (u == null) {
				return env(500, "用户不存在", null);
			}
			u.sessionId = null;
			return env(200, "退出成功", null);
		case "/user/avatar":
			return avatar(r, u);
		// catalogue
		case "/system/banner":
			JsonArray banners = new JsonArray();
			for (Banner b : data.banners) {
				banners.add(obj("title", b.title, "imgSrc", url("/img/" + b.image), "accessPath", url("/newsPage?id=" + b.newsId)));
			}
			return ok(obj("list", banners));
		case "/video/hotPointVideoList":
		case "/video/hotPointGKVideoList":
			boolean hotGk = path.contains("GK");
			return ok(page(videos(v -> gk(v.catalogId) == hotGk, Comparator.comparingInt((Video v) -> -v.clicksNum), u), r, 10));
		case "/video/twohome":
		case "/video/zlzxhome":
			return ok(obj("keyList", subjects(path.contains("zlzx"), u)));
		case "/system/selectlistBook":
		case "/system/selectGKlistBook":
			boolean listGk = path.contains("GK");
			return ok(classes(data.books.stream().filter(b -> gk(b.catalogId) == listGk).map(b -> b.catalogId).collect(Collectors.toList()), null));
		case "/video/videoList":
		case "/video/videoGKList":
		case "/video/videoListAll":
			return ok(page(search(r, path, u), r, 10));
		case "/video/guessLike":
			return ok(page(guessLike(u), r, 10));
		case "/mediaSrcByList": // one-key download: every video the user may play
			return u == null ? env(500, "用户不存在", null) : ok(page(videos(x -> permitted(x, u), null, u), r, Integer.MAX_VALUE));
		case "/video/relatedVideos":
			Video of = video(r.i("videoId", 0));
			return ok(page(videos(v -> of != null && v.catalogId == of.catalogId && v != of, null, u), r, 10));
		case "/newsListByAjaxforApp":
			int type = r.i("newsType", 1);
			JsonArray news = new JsonArray();
			data.news.stream().filter(n -> n.newsType == type).sorted(Comparator.comparingLong((News n) -> -n.createTime))
					.forEach(n -> news.add(news(n)));
			return ok(news);
		// videos
		case "/video/details":
			Video v = video(r.i("videoId", 0));
			if (v == null) {
				return env(101, "视频不存在", null);
			}
			v.clicksNum++;
			JsonArray imgs = new JsonArray();
			for (int i = 0; i < v.pages.size(); i++) {
				imgs.add(obj("displayOrder", i + 1, "imgSrc", url("/img/" + v.pages.get(i)), "videoId", v.videoId));
			}
			return ok(obj("videoBean", videoBean(v, u), "imgList", imgs));
		case "/video/praise":
			Video liked = video(r.i("videoId", 0));
			if (liked == null) {
				return env(101, "视频不存在", null);
			}
			liked.praiseNum++;
			return ok(obj("videoId", String.valueOf(liked.videoId), "praiseNum", String.valueOf(liked.praiseNum)));
		// collections
		case "/video/addCollect":
			Video c = video(r.i("videoId", 0));
			if (c == null) {
				return env(500, "视频不存在", null);
			}
			if (!u.collect.containsKey(c.videoId)) {
				u.collect.put(c.videoId, nextId++);
				c.collectNum++;
			}
			return env(200, "收藏成功", null);
		case "/video/collectVideoList":
			List<JsonObject> collected = new ArrayList<>();
			new ArrayList<>(u.collect.keySet()).forEach(id -> collected.add(0, videoBean(video(id), u)));
			return ok(page(collected, r, 10));
		case "/video/deleteCollect":
			Collection<Integer> gone = "null".equals(String.valueOf(r.p.get("videoIdList")).trim())
					? new ArrayList<>(u.collect.keySet()) : r.ids("videoIdList"); // the text null: all of them
			for (Integer id : gone) {
				if (u.collect.remove(id) != null) {
					video(id).collectNum--;
				}
			}
			return env(200, "取消收藏成功", null);
		// cart, books, orders
		case "/user/addCartcar":
			return addCart(r, u);
		case "/user/deleteCartcar":
			r.ids("catalogIdList").forEach(u.cart::remove);
			return env(200, "成功", null);
		case "/user/cartcarList":
			List<JsonObject> cart = new ArrayList<>();
			classes(u.cart.keySet(), u).forEach(e -> cart.add(e.getAsJsonObject()));
			return ok(page(cart, r, Integer.MAX_VALUE));
		case "/user/unBuyBook":
		case "/user/unBuyGKBook":
			boolean unGk = path.contains("GK");
			return ok(classes(data.books.stream().filter(b -> gk(b.catalogId) == unGk && (u == null || !u.owned.contains(b.catalogId)))
					.map(b -> b.catalogId).collect(Collectors.toList()), null));
		case "/user/myBook":
			return ok(classes(u == null ? List.of() : u.owned, null));
		case "/system/buyBooks":
			return buyBooks(r, u);
		case "/system/selectOrderByUserId":
			JsonArray list = new JsonArray();
			for (int i = orders.size() - 1; i >= 0; i--) {
				if (u != null && orders.get(i).userId == u.id) {
					list.add(orderInfo(orders.get(i)));
				}
			}
			return ok(list);
		case "/user/deleteOrder":
			List<String> codes = r.tokens("orderCodeList", "[A-Za-z0-9]+");
			List<String> deleted = new ArrayList<>();
			orders.removeIf(o -> u != null && o.userId == u.id && o.status == 0 && codes.contains(o.code) && deleted.add(o.code));
			if (deleted.isEmpty()) {
				return env(500, "没有可删除的订单", null);
			}
			JsonArray done = new JsonArray();
			deleted.forEach(done::add);
			return ok(obj("orderCodeList", done));
		case "/system/checkorderAndAlikey":
			for (int id : r.ids("catalogIdList")) {
				if (u.owned.contains(id)) {
					return env(560, "您已购买过此书", null);
				}
			}
			JsonObject check = obj("code", 200, "message", "成功", "date", obj("alikey", privateKey, "message", "订单可以支付"));
			return check.toString();
		// system
		case "/video/updateTime":
			long time = 0;
			try {
				time = Long.parseLong(r.s("time"));
			} catch (RuntimeException e) {
				// no time: nothing to purge
			}
			JsonObject purge = new JsonObject();
			for (String k : new String[] {"image", "video", "word"}) {
				purge.addProperty(k, data.purge.getOrDefault(k, 0L) > time ? "1" : "0");
			}
			return obj("code", 200, "message", "成功", "date", purge).toString();
		case "/system/version":
			String mine = r.header("Version") != null ? r.header("Version") : r.s("version");
			String latest = data.version.get("version").getAsString();
			if (mine == null || compareVersions(latest, mine) <= 0) {
				return env(500, "已是最新版本", null);
			}
			JsonObject up = data.version.deepCopy();
			up.addProperty("url", url(up.get("url").getAsString()));
			return env(200, "有新版本", up);
		case "/system/feedback":
			JsonObject fb = new JsonObject();
			for (String k : new String[] {"problemId", "suggestion", "contactWay", "userId"}) {
				fb.addProperty(k, r.s(k));
			}
			if (r.s("problemId") == null && r.s("suggestion") == null) {
				return env(500, "请填写反馈内容", null);
			}
			feedback.add(fb.toString());
			return env(200, "反馈成功", null);
		case "/system/checkCode":
		case "/system/authorizationCode":
			// the authorization card is a licence check: refused
			return env(500, "授权码无效", null);
		// web pages
		case "/newsPage":
			News n = data.news.stream().filter(e -> e.id == r.i("id", 0)).findFirst().orElse(null);
			if (n == null) {
				return null;
			}
			n.viewCount++;
			return html(n.title, "<p>" + esc(day(n.createTime)) + "</p><img src=\"" + url("/img/" + n.image) + "\"><p>" + esc(n.content) + "</p>");
		case "/twoPersonnel/appservices":
			return doc("appservices");
		case "/system/copyright":
			return doc("copyright");
		case "/downloadApp":
			return doc("downloadApp");
		case "/goVideoH5":
		case "/goVideoH5PicContent":
			Video shared = video(r.i("videoId", 0));
			return shared == null ? null : html(shared.title, "<img src=\"" + url("/img/" + shared.image) + "\"><p>" + esc(shared.remark) + "</p>");
		default:
			break;
		}
		if (path.startsWith("/video/catalogDetail")) {
			Matcher m = Pattern.compile("(\\d+)$").matcher(path);
			Book b = book(m.find() ? Integer.parseInt(m.group(1)) : r.i("catalogId", 0));
			return b == null ? env(101, "图书不存在", null) : ok(bookBean(b));
		}
		if (path.toLowerCase().startsWith("/system/fragmentimage")) {
			String type = r.s("type") != null ? r.s("type") : path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> promo = data.promo.get(type);
			// no envelope: the bare bean
			return promo == null ? null : obj("picName", promo.get("picName"), "picUrl", url("/img/" + promo.get("image"))).toString();
		}
		return null;
	}

	// ------------------------------------------------------------------ accounts

	private String authCode(Req r) {
		String phone = r.s("mobilePhone");
		String dest = r.s("destination");
		if (phone == null) {
			return env(501, "请输入手机号", null);
		}
		String sign = r.s("signKey");
		if (sign != null && !sign.equalsIgnoreCase(md5("SIGN_KEY_PLACEHOLDER" + phone))) {
			return env(501, "签名错误", null);
		}
		if ("0".equals(dest) && byPhone.containsKey(phone)) {
			return env(501, "该手机号已注册", null);
		}
		if ("1".equals(dest) && !byPhone.containsKey(phone)) {
			return env(501, "该手机号未注册", null);
		}
		SmsCode c = new SmsCode();
		c.phone = phone;
		c.code = String.format("%06d", random.nextInt(1000000));
		c.time = System.currentTimeMillis();
		String authId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		smsCodes.put(authId, c);
		// no SMS on loopback: the code travels in the reply, as the app expects
		return ok(obj("mobilePhone", phone, "authId", authId, "authCode", c.code, "difMinute", "5"));
	}

	/** Checks and uses up an SMS code issued to this phone within five minutes. */
	private boolean useCode(Req r, String phone) {
		String authId = r.s("authId");
		SmsCode c = authId == null ? null : smsCodes.get(authId);
		if (c == null || !c.phone.equals(phone) || !c.code.equals(r.s("authCode")) || System.currentTimeMillis() - c.time > 5 * 60_000) {
			return false;
		}
		smsCodes.remove(authId);
		return true;
	}

	private String register(Req r) {
		String[] pw = r.basic();
		if (pw == null || pw[1].isEmpty()) {
			return env(500, "请输入手机号和密码", null);
		}
		if (byPhone.containsKey(pw[0])) {
			return env(500, "该手机号已注册", null);
		}
		if (!useCode(r, pw[0])) {
			return env(500, "验证码错误或已过期", null);
		}
		User u = new User();
		u.id = nextUserId++;
		u.phone = pw[0];
		u.password = pw[1];
		u.nickName = "用户" + pw[0].substring(Math.max(0, pw[0].length() - 4));
		u.globalId = "G" + u.id;
		users.put(u.id, u);
		byPhone.put(u.phone, u);
		u.sessionId = newSession();
		return env(200, "注册成功", person(u));
	}

	private String login(Req r) {
		String[] pw = r.basic();
		User u = pw == null ? null : byPhone.get(pw[0]);
		if (u == null || !u.password.equals(pw[1])) {
			return env(500, "手机号或密码错误", null);
		}
		u.sessionId = newSession(); // a later login replaces the earlier session (1021 for it)
		return env(200, "登录成功", person(u));
	}

	private String resetPassword(Req r) {
		String[] pw = r.basic();
		User u = pw == null ? null : byPhone.get(pw[0]);
		if (u == null || pw[1].isEmpty()) {
			return env(500, "该手机号未注册", null);
		}
		if (!useCode(r, u.phone)) {
			return env(500, "验证码错误或已过期", null);
		}
		u.password = pw[1];
		return env(200, "成功", null);
	}

	private String avatar(Req r, User u) {
		if (u == null) {
			return env(101, "用户不存在", null);
		}
		byte[] image = r.body;
		String type = String.valueOf(r.header("Content-Type"));
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (m.find()) { // multipart: the first part's content
			String s = new String(image, java.nio.charset.StandardCharsets.ISO_8859_1);
			int from = s.indexOf("\r\n\r\n") + 4;
			int to = s.indexOf("\r\n--" + m.group(1), from);
			image = from < 4 || to < 0 ? new byte[0] : s.substring(from, to).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		}
		if (image.length == 0) {
			return env(502, "上传头像失败", null);
		}
		u.avatar = image;
		u.avatarVersion++;
		return env(200, "成功", person(u));
	}

	private String newSession() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private JsonObject person(User u) {
		String avatar = u.avatar == null ? url("/img/avatar.png") : url("/avatar/" + u.id + ".jpg?v=" + u.avatarVersion);
		long unpaid = orders.stream().filter(o -> o.userId == u.id && o.status == 0).count();
		return obj("userId", String.valueOf(u.id), "nickName", u.nickName, "realName", "", "sex", "", "avatarPath", avatar,
				"mobilePhone", u.phone, "sessionId", u.sessionId, "globalId", u.globalId, "isOnline", "1",
				"orderNum", unpaid, "cartcarCount", u.cart.size());
	}

	// ------------------------------------------------------------------ catalogue

	private boolean permitted(Video v, User u) {
		return v.price == 0 || u != null && u.owned.contains(v.catalogId);
	}

	private JsonObject videoBean(Video v, User u) {
		Book b = book(v.catalogId);
		boolean may = permitted(v, u);
		Integer collectId = u == null ? null : u.collect.get(v.videoId);
		String media = !may ? "" : v.price == 0 ? url("/media/" + v.videoId + ".mp4")
				: url("/media/" + v.videoId + ".mp4?u=" + u.id + "&k=" + linkKey(v.videoId, u.id));
		return obj("videoId", v.videoId, "catalogId", v.catalogId, "catalogName", b.catalogName, "catalogPrice", b.price,
				"title", v.title, "remark", v.remark, "content", v.content, "thinkIt", v.thinkIt, "smallLink", v.smallLink,
				"imgSrc", url("/img/" + v.image), "mediaSrc", media, "createdTime", v.createdTime, "price", v.price,
				"permission", may ? 1 : 0, "isCollect", collectId == null ? 0 : 1, "collectId", collectId == null ? 0 : collectId,
				"collectNum", v.collectNum, "praiseNum", v.praiseNum, "clicksNum", v.clicksNum, "programLength", v.programLength,
				"pid", v.pid, "ptitle", v.ptitle, "userId", u == null ? -1 : u.id);
	}

	private List<JsonObject> videos(Predicate<Video> which, Comparator<Video> order, User u) {
		return data.videos.stream().filter(which).sorted(order == null ? Comparator.comparingInt((Video v) -> 0) : order)
				.map(v -> videoBean(v, u)).collect(Collectors.toList());
	}

	private List<JsonObject> search(Req r, String path, User u) {
		int catalogId = r.i("catalogId", -1);
		String word = r.searchWord();
		return videos(v -> (catalogId >= 0 ? v.catalogId == catalogId : path.endsWith("All") || gk(v.catalogId) == path.contains("GK"))
				&& (word == null || (v.title + " " + book(v.catalogId).catalogName + " " + v.remark).contains(word)), null, u);
	}

	/** Videos the user has not collected: first those of the books the user owns or collects from, then the most praised. */
	private List<JsonObject> guessLike(User u) {
		Set<Integer> liked = new LinkedHashSet<>();
		if (u != null) {
			liked.addAll(u.owned);
			u.collect.keySet().forEach(id -> liked.add(video(id).catalogId));
		}
		return videos(v -> u == null || !u.collect.containsKey(v.videoId),
				Comparator.comparingInt((Video v) -> liked.contains(v.catalogId) ? 0 : 1).thenComparingInt(v -> -v.praiseNum), u);
	}

	private JsonArray subjects(boolean gkBooks, User u) {
		JsonArray keys = new JsonArray();
		for (Book b : data.books) {
			if (gk(b.catalogId) == gkBooks) {
				JsonArray items = new JsonArray();
				videos(v -> v.catalogId == b.catalogId, null, u).forEach(items::add);
				keys.add(obj("id", keys.size() + 1, "bookName", b.catalogName, "catalogId", b.catalogId,
						"isOpen", u != null && u.owned.contains(b.catalogId) ? "1" : "0", "displayOrder", keys.size() + 1,
						"price", b.price, "catalogList", items));
			}
		}
		return keys;
	}

	/** ClassBean rows (catalogId, title, price as text, absolute imagePath); with a cart's user, its cartcarId. */
	private JsonArray classes(Collection<Integer> catalogIds, User cartOf) {
		JsonArray list = new JsonArray();
		for (int id : catalogIds) {
			Book b = book(id);
			if (b != null) {
				JsonObject o = obj("catalogId", String.valueOf(id), "catalogName", b.catalogName, "title", b.catalogName,
						"price", String.valueOf(b.price), "imagePath", url("/img/" + b.image));
				if (cartOf != null) {
					o.addProperty("cartcarId", String.valueOf(cartOf.cart.get(id)));
				}
				list.add(o);
			}
		}
		return list;
	}

	private JsonObject bookBean(Book b) {
		int clicks = 0, collects = 0, praises = 0, count = 0;
		for (Video v : data.videos) {
			if (v.catalogId == b.catalogId) {
				clicks += v.clicksNum;
				collects += v.collectNum;
				praises += v.praiseNum;
				count++;
			}
		}
		// imagePath is relative here: the app puts its resource host in front
		return obj("catalogId", b.catalogId, "catalogName", b.catalogName, "catalogPrice", b.price, "clicksNum", clicks,
				"collectNum", collects, "praiseNum", praises, "videoNum", count, "content", b.content, "imagePath", "/img/" + b.image);
	}

	private JsonObject news(News n) {
		return obj("id", n.id, "title", n.title, "activeType", n.activeType, "remark", n.remark, "content", n.content,
				"imgsrc", url("/img/" + n.image), "imgiconSrc", url("/img/" + n.image), "showAddress", url("/newsPage?id=" + n.id),
				"createTime", n.createTime, "createTimeString", day(n.createTime), "viewCount", n.viewCount,
				"isAppDiscover", "1", "isAppIndex", n.newsType == 1 ? "1" : "0");
	}

	// ------------------------------------------------------------------ cart and orders

	private String addCart(Req r, User u) {
		StringBuilder inCart = new StringBuilder(), bought = new StringBuilder();
		int added = 0;
		for (int id : r.ids("catalogIdList")) {
			Book b = book(id);
			if (b == null) {
				continue;
			}
			if (u.owned.contains(id)) {
				bought.append("《").append(b.catalogName).append("》已购买");
			} else if (u.cart.containsKey(id)) {
				inCart.append("《").append(b.catalogName).append("》已在购物车中");
			} else {
				u.cart.put(id, nextId++);
				added++;
			}
		}
		if (added == 0) {
			return env(500, inCart.length() + bought.length() > 0 ? inCart + bought.toString() : "没有可添加的图书", null);
		}
		return env(200, "成功", obj("isCarMsg", "", "unCarMsg", inCart.toString(), "isBuyMsg", bought.toString()));
	}

	private String buyBooks(Req r, User u) {
		List<Integer> ids = r.ids("catalogIdList").stream().distinct().filter(id -> book(id) != null && !u.owned.contains(id))
				.collect(Collectors.toList());
		if (ids.isEmpty()) {
			return env(500, "您已购买过此书", null);
		}
		Order o = new Order();
		o.id = nextId++;
		o.userId = u.id;
		o.catalogIds = ids;
		o.amount = ids.stream().mapToInt(id -> book(id).price).sum();
		o.created = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		o.code = "A" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", o.id);
		o.userName = r.s("userName") != null ? r.s("userName") : u.nickName;
		orders.add(o);
		ids.forEach(u.cart::remove);
		return ok(obj("orderCode", o.code, "amount", o.amount, "info", items(o).toString(), "catalogId", ids.get(0),
				"userId", u.id, "userName", o.userName, "globalId", u.globalId, "systemName", "", "partner", "",
				"ali_public_key", publicKey, "sign_type", "RSA", "private_key", privateKey));
	}

	private JsonArray items(Order o) {
		JsonArray a = new JsonArray();
		for (int id : o.catalogIds) {
			Book b = book(id);
			a.add(obj("catalogId", id, "catalogName", b.catalogName, "price", String.valueOf(b.price), "imagePath", "/img/" + b.image));
		}
		return a;
	}

	private JsonObject orderInfo(Order o) {
		return obj("id", o.id, "orderCode", o.code, "amount", String.valueOf(o.amount), "status", o.status, "payType", 1,
				"createdTime", o.created, "userId", String.valueOf(o.userId), "systemName", "", "userName", o.userName,
				"info", items(o).toString(), "private_key", privateKey);
	}

	// ------------------------------------------------------------------ files

	private static File data(String name) {
		return name.matches("[A-Za-z0-9_.-]+") ? new File(DATA, name) : null;
	}

	/** A video file: free ones for anyone, paid ones only through a link made for a user who owns the book. */
	private void media(Req r, String path) throws IOException {
		Matcher m = Pattern.compile("/media/(\\d+)\\.mp4$").matcher(path);
		File f = null;
		synchronized (this) {
			Video v = m.find() ? video(Integer.parseInt(m.group(1))) : null;
			if (v != null) {
				User u = users.get(r.i("u", 0));
				boolean may = v.price == 0 || permitted(v, u) && linkKey(v.videoId, u.id).equals(r.s("k"));
				if (!may) {
					send(r.x, 403, "text/plain; charset=UTF-8", "没有观看权限".getBytes(UTF_8));
					return;
				}
				f = data(v.media);
			}
		}
		file(r.x, f);
	}

	private String linkKey(int videoId, int userId) {
		try {
			MessageDigest d = MessageDigest.getInstance("SHA-256");
			d.update(linkSecret);
			return HexFormat.of().formatHex(d.digest((videoId + ":" + userId).getBytes(UTF_8)), 0, 12);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Serves a file with Range support (streaming and resumed downloads: 206 + Content-Range). */
	private static void file(HttpExchange x, File f) throws IOException {
		if (f == null || !f.isFile()) {
			send(x, 404, "text/plain; charset=UTF-8", "not found".getBytes(UTF_8));
			return;
		}
		long len = f.length(), from = 0, to = len - 1;
		Headers h = x.getResponseHeaders();
		String name = f.getName();
		h.set("Content-Type", name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
		h.set("Accept-Ranges", "bytes");
		String range = x.getRequestHeaders().getFirst("Range");
		Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
		boolean partial = m.find() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
		if (partial) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, len - Long.parseLong(m.group(2)));
			} else {
				from = Long.parseLong(m.group(1));
				if (!m.group(2).isEmpty()) {
					to = Math.min(to, Long.parseLong(m.group(2)));
				}
			}
			if (from >= len || from > to) {
				h.set("Content-Range", "bytes */" + len);
				send(x, 416, "text/plain", new byte[0]);
				return;
			}
			h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		}
		long n = to - from + 1;
		if ("HEAD".equals(x.getRequestMethod())) {
			h.set("Content-Length", String.valueOf(n));
			x.sendResponseHeaders(partial ? 206 : 200, -1);
			return;
		}
		x.sendResponseHeaders(partial ? 206 : 200, n);
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = x.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[8192];
			while (n > 0) {
				int k = in.read(buf, 0, (int) Math.min(buf.length, n));
				if (k < 0) {
					break;
				}
				out.write(buf, 0, k);
				n -= k;
				if (pace > 0 && name.endsWith(".mp4")) {
					try {
						Thread.sleep(pace);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(x.getRequestMethod());
		x.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			try (OutputStream out = x.getResponseBody()) {
				out.write(body);
			}
		}
	}

	// ------------------------------------------------------------------ replies

	/** The app's envelope: code, message, and "date" holding JSON text (or null). */
	private static String env(int code, String message, JsonElement date) {
		JsonObject o = obj("code", code, "message", message);
		o.add("date", date == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(date.toString()));
		return o.toString();
	}

	private static String ok(JsonElement date) {
		return env(200, "成功", date);
	}

	/** A paging wrapper; pageIndex starts at 1 and is echoed. */
	private static JsonObject page(List<JsonObject> all, Req r, int defaultSize) {
		int index = Math.max(1, r.i("pageIndex", 1));
		int size = r.i("pageSize", defaultSize);
		size = size <= 0 ? defaultSize : size;
		int from = (int) Math.min(all.size(), (long) (index - 1) * size);
		int to = (int) Math.min(all.size(), (long) from + size);
		JsonArray list = new JsonArray();
		all.subList(from, to).forEach(list::add);
		return obj("startPos", from, "endPos", Math.max(from, to - 1), "pageIndex", index, "pageSize", size == Integer.MAX_VALUE ? all.size() : size,
				"totalCount", all.size(), "totalPages", all.isEmpty() ? 0 : (int) ((all.size() + (long) size - 1) / size), "list", list);
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) kv[i], (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty((String) kv[i], (Number) v);
			} else {
				o.addProperty((String) kv[i], v == null ? null : v.toString());
			}
		}
		return o;
	}

	private String doc(String name) {
		Page p = data.pages.get(name);
		return html(p.title, "<p>" + esc(p.text) + "</p>");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	private static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Dotted versions compared part by part as numbers ("1.10" after "1.9"). */
	private static int compareVersions(String a, String b) {
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static int num(String s) {
		String d = s.replaceAll("\\D.*", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}
}
