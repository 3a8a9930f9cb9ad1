/*
 * Calls the app's JsonUtil and AndroidHttp request helpers against Backend, started before each
 * test, and checks what reaches their handler or listener. Replies are stored in an
 * AtomicReference by a main-looper Handler or a listener, and await polls that reference while
 * idling the main looper so queued messages are delivered. One test makes requests fail with
 * Backend.drop and checks that the handler is still told; the others read live replies, including
 * a like that changes what a later goods view reports.
 */
package com.pelvotia.menu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import RenriTix.DetailBeen;
import backend.Backend;

/** The app's own request code (AndroidHttp, JsonUtil) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendRequestTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	/**
	 * Polls for up to 20 seconds, idling the main looper each round so messages posted to
	 * main-looper Handlers run, and returns null if nothing arrived in time.
	 */
	private static String await(AtomicReference<String> reply) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (reply.get() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return reply.get();
	}

	/** JsonUtil.postGetJson as MPGoodsDetailActivity calls it; returns the reply body. */
	private static String post(String url, RequestParams params) throws InterruptedException {
		final AtomicReference<String> reply = new AtomicReference<String>();
		// The handler stores the body found under BUNDLE_JSON; await is what lets handleMessage
		// run on the main looper.
		JsonUtil.postGetJson(url, params, 1, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply.set(msg.getData().getString(JsonUtil.BUNDLE_JSON));
			}
		});
		return await(reply);
	}

	@Test
	public void aLostRequestIsToldToTheHandler() throws Exception {
		// JsonUtil's three requests as its callers make them; the reply never comes.
		final List<String> told = new ArrayList<String>();
		final AtomicReference<String> all = new AtomicReference<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Each call is recorded as what, arg1 and the BUNDLE_POSITION int; after the
				// third, the sorted list is published, so the check does not depend on which
				// request fails first.
				told.add(msg.what + " " + msg.arg1 + " " + msg.getData().getInt(JsonUtil.BUNDLE_POSITION));
				if (told.size() == 3) {
					Collections.sort(told);
					all.set(told.toString());
				}
			}
		};
		// Dropping every path under /api/goods/ makes all three requests fail.
		Backend.drop("/api/goods/");
		try {
			JsonUtil.postGetJson("http://buy.shop.example/api/goods/good-detail", new RequestParams(), handler, 4);
			JsonUtil.postGetJson("http://buy.shop.example/api/goods/like", new RequestParams(), 2, handler);
			JsonUtil.getGetJson("http://buy.shop.example/api/goods/good-detail", new RequestParams(), handler, 5);
			// Traced: the first call passes position 4 and gives -1 0 4, the third passes 5 and
			// gives -1 0 5, and the like call passes 2 ahead of the handler, which arrives as arg1
			// in -1 2 0; as strings they sort in that order.
			assertEquals("[-1 0 4, -1 0 5, -1 2 0]", await(all));
		} finally {
			// Runs even when the assertion fails.
			Backend.drop(null);
		}
	}

	@Test
	public void couponTabListsTheCitysCouponsOverHttps() throws Exception {
		// MPCouponListActivity.couponRequest: tab 1 of Nanjing
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("lat", "0.0");
		map.put("lng", "0.0");
		map.put("class", "1");
		map.put("city", "nj");
		final AtomicReference<String> reply = new AtomicReference<String>();
		AndroidHttp.postRequest("https://buy.shop.example/api/goods/ticket-class", map, new AndroidHttp.OnResponseListener() {
			@Override
			public void onError(int responseCode, String response) {
				// A marked text instead of JSON makes the reading below fail at once rather than
				// leaving await to time out.
				reply.set("error " + responseCode + " " + response);
			}

			@Override
			public void onResponse(String response) {
				reply.set(response);
			}
		});
		JsonObject been = JsonParser.parseString(await(reply)).getAsJsonObject();
		assertEquals(100, been.get("returncode").getAsInt());
		JsonArray result = been.getAsJsonArray("result");
		assertEquals(1, been.get("total").getAsInt());
		assertEquals("木棉衣舍南京100元券", result.get(0).getAsJsonObject().get("ticket_title").getAsString());
		assertEquals(5, been.getAsJsonArray("store").size());
	}

	@Test
	public void aLikeIsReadBackByTheGoodsView() throws Exception {
		String view = "http://buy.shop.example/api/goods/good-view";
		RequestParams params = new RequestParams();
		params.put("good_id", "5");
		params.put("uuid", "10002");
		// The name is URL-encoded before it is put into the params, as the like request below does
		// too.
		params.put("uname", URLEncoder.encode("阿杰", "UTF-8"));
		params.put("city", "sh");
		// The view is read before and after the like with the same params, so the like is the only
		// change between the two reads.
		DetailBeen before = (DetailBeen) JsonUtil.StringToObject(post(view, params), DetailBeen.class);
		assertFalse(before.getResult().isIs_like());

		// MPGoodsDetailActivity.onCheckedChanged: like
		RequestParams like = new RequestParams();
		like.put("uuid", "10002");
		like.put("uname", URLEncoder.encode("阿杰", "UTF-8"));
		like.put("gid", "5");
		like.put("ip", "10.0.2.15");
		like.put("city", "sh");
		JsonObject liked = JsonParser.parseString(post("http://buy.shop.example/api/goods/like", like)).getAsJsonObject();
		assertEquals(100, liked.get("returncode").getAsInt());

		DetailBeen after = (DetailBeen) JsonUtil.StringToObject(post(view, params), DetailBeen.class);
		assertTrue(after.getResult().isIs_like());
		// concerned_number is a numeric string; a count of 12 before must read 13 after.
		assertEquals(Integer.parseInt(before.getResult().getConcerned_number()) + 1,
				Integer.parseInt(after.getResult().getConcerned_number()));
	}
}
