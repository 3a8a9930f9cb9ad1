/*
 * Sends JsonObjectPostRequests through the app's shared Volley queue to a local HttpServer and
 * checks what arrives at each end. The server records each request's method and form body in
 * requests, and for /json it echoes the decoded form back inside a JSON object. post() adds one
 * request, pumps the main looper until a listener has put a response or an error into replies, and
 * returns it. requests keeps growing through a test, so its indexes count the posts made so far.
 */
package com.android.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvotia.menu.util.image.VolleyTool;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonObjectPostRequestTest {
	private HttpServer server;
	private final List<String> requests = new ArrayList<String>();
	private final List<Object> replies = new ArrayList<Object>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back later from getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /json answers {"returncode":100,"form":{...the decoded form...}}; /text answers plain text
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			String form = body.toString("UTF-8");
			requests.add(exchange.getRequestMethod() + " " + form);
			String reply;
			if (exchange.getRequestURI().getPath().equals("/json")) {
				JSONObject decoded = new JSONObject();
				try {
					// An empty body is treated as having no pairs, because splitting it would give
					// one empty string.
					for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
						// A limit of 2 keeps any '=' that falls inside a value. Both halves are
						// URL-decoded, so multibyte text arrives intact.
						String[] kv = pair.split("=", 2);
						decoded.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
					}
					reply = new JSONObject().put("returncode", 100).put("form", decoded).toString();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} else {
				reply = "<html>not json</html>";
			}
			byte[] bytes = reply.getBytes("UTF-8");
			// The JSON content type is sent for /text too, so the parse error that test expects
			// comes from the body alone.
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Object post(String path, Map<String, String> params) throws Exception {
		replies.clear();
		// VolleyTool's queue is a process-wide singleton, built on its first use with the
		// Robolectric application.
		RequestQueue queue = VolleyTool.getInstance(RuntimeEnvironment.getApplication()).getmRequestQueue();
		queue.add(new JsonObjectPostRequest("http://127.0.0.1:" + server.getAddress().getPort() + path,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						replies.add(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						replies.add(error);
					}
				}, params));
		// Volley delivers results to the main thread, and under Robolectric those deliveries run
		// only when the main looper is idled. The loop therefore idles it every 20 ms for up to 10
		// s.
		long deadline = System.currentTimeMillis() + 10000;
		while (replies.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Exactly one reply is expected: either the JSON or a VolleyError.
		assertEquals(1, replies.size());
		return replies.get(0);
	}

	@Test
	public void postsItsParamsAsAFormAndDeliversTheJsonReply() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", "张三");
		params.put("page", "2");
		JSONObject reply = (JSONObject) post("/json", params);
		// The form travels in the body of a POST, not in the URL.
		assertTrue(requests.get(0).startsWith("POST "));
		assertEquals(100, reply.getInt("returncode"));
		assertEquals("张三", reply.getJSONObject("form").getString("uname"));
		assertEquals("2", reply.getJSONObject("form").getString("page"));
		// Only the two given parameters were sent.
		assertEquals(2, reply.getJSONObject("form").length());

		// MPBaseActivity posts with null params: an empty form
		reply = (JSONObject) post("/json", null);
		// Index 1 is the second post of this test, and nothing follows the method because the body
		// is empty.
		assertEquals("POST ", requests.get(1));
		assertEquals(0, reply.getJSONObject("form").length());
	}

	@Test
	public void aReplyThatIsNotJsonReachesTheErrorListener() throws Exception {
		// The server's HTML body cannot be read as a JSONObject, so the error listener receives a
		// ParseError.
		assertTrue(post("/text", new HashMap<String, String>()) instanceof ParseError);
	}
}
