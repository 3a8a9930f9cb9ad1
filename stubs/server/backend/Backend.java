// Stand-in for the app's backend, which can't be had: one plain server (JDK com.sun.net.httpserver) for
// every host in stubs/hosts, http on 80 and https on 443. This is its core: serving, routing, forms, JSON.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
	/** A path's handler: returns a JSON reply (JsonElement) or a {@link Raw} page. */
	public interface Api {
		Object handle(Req r) throws Exception;
	}

	/** A reply that isn't JSON: a page, an image or a redirect. */
	public static final class Raw {
		final int status;
		final String type;
		final byte[] body;
		String location;

		public Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Raw html(String title, String body) {
			String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
					+ body + "</body></html>";
			return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		}

		public static Raw redirect(String url) {
			Raw r = new Raw(302, "text/plain", new byte[0]);
			r.location = url;
			return r;
		}
	}

	/** An error reply the app's error branches read: {returncode, returnmessage, total 0, result []}. */
	public static final class Fail extends RuntimeException {
		final int code;

		public Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static final int PAGE_SIZE = 10;
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Map<String, Api> routes = new HashMap<String, Api>();
	static JsonObject seed;
	private static HttpServer http;
	private static HttpsServer https;

	/** Starts the server once per JVM; tests call it first. Robolectric loads test classes once per
	 *  sandbox, so a sandbox's copy hands the call to the JVM's one copy (the system class loader's). */
	public static synchronized void start() throws Exception {
		if (onServer(Backend.class, "start") != null) {
			return;
		}
		if (http != null) {
			return;
		}
		seed = JsonParser.parseReader(new InputStreamReader(
				Backend.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		Startup.install();
		Goods.install();
		Shops.install();
		Coupons.install();
		GroupBuy.install();
		Markets.install();
		Brands.install();
		Orders.install();
		Billing.install();
		Tasks.install();
		Gift.install();
		Promo.install();
		Passport.install();
		Pages.install();
		Messages.install();
		InetAddress lo = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("backend.http.port", 80)), 0);
		https = HttpsServer.create(new InetSocketAddress(lo, Integer.getInteger("backend.https.port", 443)), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", Backend::serve);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			s.start();
		}
		System.out.println("backend: http " + http.getAddress() + ", https " + https.getAddress());
	}

	/** Runs the server alone: {@code mvn -q test-compile exec:java} (see README.md). */
	public static void main(String[] args) throws Exception {
		start();
	}

	/** The key and certificate made at build time (pom: keytool) for the https hosts. */
	private static SSLContext tls() throws Exception {
		String file = System.getProperty("backend.keystore", "target/backend.p12");
		char[] pass = "backend".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pass);
		// Under Robolectric, Conscrypt is the first provider and the JDK's own TLS engine then fails to
		// start (its EC tables), so the server uses Conscrypt where it is installed.
		Provider conscrypt = Security.getProvider("Conscrypt");
		SSLContext ctx = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), null, null);
		ctx.createSSLEngine();
		return ctx;
	}

	/** From a sandbox's copy of a class, calls the static method on the JVM's copy and returns its
	 *  result (or "" for void); returns null when this is the JVM's copy already. */
	static Object onServer(Class<?> c, String method, Object... args) throws Exception {
		Class<?> real;
		try {
			real = Class.forName(c.getName(), true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
		if (real == c) {
			return null;
		}
		for (Method m : real.getDeclaredMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				try {
					Object o = m.invoke(null, args);
					return o == null ? "" : o;
				} catch (java.lang.reflect.InvocationTargetException e) {
					throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
				}
			}
		}
		throw new NoSuchMethodException(method);
	}

	/** Until cleared (null), requests whose path holds this are dropped unanswered, as by a lost network. */
	public static void drop(String path) throws Exception {
		if (onServer(Backend.class, "drop", path) == null) {
			drop = path;
		}
	}

	private static volatile String drop;

	static void on(String path, Api api) {
		routes.put(path, api);
	}

	private static void serve(HttpExchange ex) {
		try {
			Req r = new Req(ex);
			if (drop != null && r.path.contains(drop)) {
				return;
			}
			Api api = routes.get(r.path);
			if (api == null) {
				String best = null;
				for (String k : routes.keySet()) {
					if (k.endsWith("/") && r.path.startsWith(k) && (best == null || k.length() > best.length())) {
						best = k;
					}
				}
				api = best == null ? null : routes.get(best);
			}
			Object out;
			if (api == null) {
				out = new Raw(404, "text/plain", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
			} else {
				synchronized (Backend.class) {
					try {
						out = api.handle(r);
					} catch (Fail f) {
						out = error(f.code, f.getMessage());
					}
				}
			}
			Raw raw = out instanceof Raw ? (Raw) out
					: new Raw(200, "application/json; charset=utf-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
			ex.getResponseHeaders().set("Content-Type", raw.type);
			if (raw.location != null) {
				ex.getResponseHeaders().set("Location", raw.location);
			}
			ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(raw.body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** One request: host, path and the form and query fields, decoded. */
	public static final class Req {
		public final String host;
		public final String path;
		public final Map<String, String> p = new HashMap<String, String>();

		Req(HttpExchange ex) throws Exception {
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceAll(":\\d+$", "");
			path = ex.getRequestURI().getRawPath();
			form(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = ex.getRequestBody()) {
				in.transferTo(body);
			}
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
			// Volley and loopj post UTF-8 forms; AndroidHttp's UrlEncodedFormEntity posts ISO-8859-1.
			String cs = type.contains("charset=") ? type.replaceAll(".*charset=([^;\\s]+).*", "$1") : "UTF-8";
			if (!type.contains("multipart")) {
				form(body.toString("ISO-8859-1"), java.nio.charset.Charset.forName(cs));
			}
			String uname = p.get("uname");
			if (uname != null && uname.contains("%")) {
				// SharedPreferencesUtil.getUserName() is URL-encoded before the form encodes it again
				p.put("uname", decode(uname, StandardCharsets.UTF_8));
			}
		}

		private void form(String s, java.nio.charset.Charset cs) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String k = decode(i < 0 ? pair : pair.substring(0, i), cs);
				if (!k.isEmpty()) {
					p.put(k, i < 0 ? "" : decode(pair.substring(i + 1), cs));
				}
			}
		}

		private static String decode(String s, java.nio.charset.Charset cs) {
			StringBuilder b = new StringBuilder();
			for (char c : s.toCharArray()) {
				// a raw (unescaped) byte of the body or URL is taken as if it were %-escaped
				b.append(c < 0x80 ? String.valueOf(c) : String.format("%%%02X", c & 0xff));
			}
			try {
				return URLDecoder.decode(b.toString(), cs);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		/** The field, or null when it wasn't sent. */
		public String get(String k) {
			return p.get(k);
		}

		/** The field, or "" when it wasn't sent. */
		public String str(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		/** A field the request must carry. */
		public String need(String k) {
			String v = str(k);
			if (v.isEmpty()) {
				throw new Fail(102, "缺少参数" + k);
			}
			return v;
		}

		public int page() {
			try {
				return Math.max(1, Integer.parseInt(str("page")));
			} catch (NumberFormatException e) {
				return 1;
			}
		}

		public String city() {
			String c = str("city");
			return c.isEmpty() ? "sh" : c;
		}

		public double num(String k) {
			try {
				return Double.parseDouble(str(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** The signed-in user named by uuid (or uid), or the error reply "please log in". */
		public JsonObject user() {
			String id = str("uuid").isEmpty() ? str("uid") : str("uuid");
			JsonObject u = Passport.user(id);
			if (u == null) {
				throw new Fail(103, "请先登录");
			}
			return u;
		}

		/** The user's id when the request names a known user, else "". */
		public String uid() {
			String id = str("uuid").isEmpty() ? str("uid") : str("uuid");
			return Passport.user(id) == null ? "" : id;
		}

		/** Distance in metres from the request's lat/lng to an item's, or -1 when either is unknown. */
		public double distance(JsonObject item) {
			double lat = num("lat"), lng = num("lng");
			double ilat = Backend.num(item, "lat"), ilng = Backend.num(item, "lng");
			if (lat == 0 && lng == 0 || ilat == 0 && ilng == 0) {
				return -1;
			}
			double r = Math.PI / 180, a = Math.sin((ilat - lat) * r / 2), b = Math.sin((ilng - lng) * r / 2);
			double h = a * a + Math.cos(lat * r) * Math.cos(ilat * r) * b * b;
			return 2 * 6371000 * Math.asin(Math.sqrt(h));
		}
	}

	// ---- replies ----

	public static JsonObject ok(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("returncode", 100);
		o.addProperty("returnmessage", message);
		return o;
	}

	public static JsonObject error(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("returncode", code);
		o.addProperty("returnmessage", message);
		o.addProperty("total", 0);
		o.add("result", new JsonArray());
		return o;
	}

	/** Success with result = the given page of items and total = the number on that page. */
	public static JsonObject list(List<JsonObject> all, int page) {
		JsonObject o = ok("成功");
		JsonArray a = array(page(all, page));
		o.addProperty("total", a.size());
		o.add("result", a);
		return o;
	}

	public static <T> List<T> page(List<T> all, int page) {
		int from = (page - 1) * PAGE_SIZE;
		if (from >= all.size()) {
			return Collections.emptyList();
		}
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	public static JsonArray array(List<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	// ---- seed data ----

	/** Copies of the seed's records of one kind (callers may change them). */
	public static List<JsonObject> seed(String kind) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : seed.getAsJsonArray(kind)) {
			out.add(e.getAsJsonObject().deepCopy());
		}
		return out;
	}

	/** Copies of the seed's records of one kind for one city. */
	public static List<JsonObject> seed(String kind, String city) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : seed(kind)) {
			if (city == null || !o.has("city") || s(o, "city").equals(city)) {
				out.add(o);
			}
		}
		return out;
	}

	/** A copy of the seed record of one kind whose field key equals id, or null. */
	public static JsonObject find(String kind, String key, String id) {
		for (JsonObject o : seed(kind)) {
			if (s(o, key).equals(id)) {
				return o;
			}
		}
		return null;
	}

	public static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	public static double num(JsonObject o, String k) {
		try {
			return Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Sets a field to the distance in whole metres from the request's position, or to unknown. */
	public static void distance(JsonObject o, Req r, String key, String unknown) {
		double d = r.distance(o);
		o.addProperty(key, d < 0 ? unknown : String.valueOf(Math.round(d)));
	}

	/** The URL of a placeholder image of the given size (served by Pages). */
	public static String img(String name, int w, int h) {
		return "http://buy.shop.example/img/" + name + "_" + w + "x" + h + ".png";
	}
}
