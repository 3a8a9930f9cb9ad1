package com.pelvotia.menu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.pelvotia.menu.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

	@Test
	public void lookupsReadTheManifestAndResources() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("pelvotia", Tool.getAppMata(app, "UMENG_CHANNEL"));
		assertNull(Tool.getAppMata(app, "NO_SUCH_KEY"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(R.drawable.distance_show_3, Tool.byNameGetDrawableId(activity, "distance_show_3"));
		// the start report puts these into its form: never null
		assertNotNull(Tool.getImei(app));
		assertNotNull(Tool.getMac(app));
	}

	@Test
	public void pricesDropTrailingZerosOrShowTwoDecimals() {
		assertEquals("12", Tool.wipeDecimal("12.00"));
		assertEquals("9.9", Tool.wipeDecimal("9.90"));
		assertEquals("120", Tool.wipeDecimal("120"));
		assertEquals("面议", Tool.wipeDecimal("面议"));
		assertEquals("1.50", Tool.takeDecimal(1.5));
		assertEquals("0.33", Tool.takeDecimal(1 / 3.0));
	}

	@Test
	public void postConnectReturnsTheBodyOfA200ElseNull() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /echo answers the decoded form with 200, /fail answers 500
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			byte[] reply = (exchange.getRequestMethod() + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"))
					.getBytes("UTF-8");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/echo") ? 200 : 500, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("city", "上海");
			params.put("page", "1");
			assertEquals("POST city=上海&page=1", Tool.postConnect(base + "/echo", params));
			assertNull(Tool.postConnect(base + "/fail", params));
		} finally {
			server.stop(0);
		}
		assertNull(Tool.postConnect("http://127.0.0.1:1/closed", new LinkedHashMap<String, String>()));
	}
}
