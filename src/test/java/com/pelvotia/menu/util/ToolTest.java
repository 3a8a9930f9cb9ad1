/*
 * Exercises Tool, ImageLoaderUtil, BounceLoadingView and PullRefreshListViewUtil under
 * Robolectric: manifest and resource lookups, sizes at a fixed screen density, a first pull-up
 * load, price formatting, and a form POST to a local HttpServer. The pull-up test polls the main
 * looper until the util has built its adapter, so it does not assume the adapter exists right
 * after the call returns.
 */
package com.pelvotia.menu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.R;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.interfaces.OnGetDataListener;
import com.pelvotia.menu.view.BounceLoadingView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

	@Test
	public void lookupsReadTheManifestAndResources() {
		Application app = RuntimeEnvironment.getApplication();
		// Meta-data is read from the manifest by key, and an absent key gives null rather than
		// throwing.
		assertEquals("pelvotia", Tool.getAppMata(app, "UMENG_CHANNEL"));
		assertNull(Tool.getAppMata(app, "NO_SUCH_KEY"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The drawable id is found from its resource name.
		assertEquals(R.drawable.distance_show_3, Tool.byNameGetDrawableId(activity, "distance_show_3"));
		// the start report puts these into its form: never null
		assertNotNull(Tool.getImei(app));
		assertNotNull(Tool.getMac(app));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void pixelSizesAreNotScaledAgain() {
		// xhdpi scales dp and sp by 2, so the pixel sizes here are twice their dp or sp values.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the brand logo's 60dp (120px here), less 6px and 2px
		assertEquals(114, ImageLoaderUtil.getShowWidth(activity));
		assertEquals(118, ImageLoaderUtil.getShowHeight(activity));
		// the loading dialog's text of 16sp
		View dialog = LayoutInflater.from(activity).inflate(R.layout.loading_bounce, null);
		BounceLoadingView loading = (BounceLoadingView) dialog.findViewById(R.id.loading_view);
		// 16sp at scale 2 is 32px, with a 0.5 delta for float rounding; the text view is the
		// loading view's second child.
		assertEquals(32f, ((TextView) loading.getChildAt(1)).getTextSize(), 0.5f);
		// one made in code takes its text too
		BounceLoadingView made = new BounceLoadingView(activity);
		made.setText("正在刷新...");
		assertEquals("正在刷新...", ((TextView) made.getChildAt(1)).getText().toString());
	}

	@Test
	public void aFirstPullUpShowsItsBatchOnce() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView lv = new PullToRefreshListView(activity, null);
		final PullRefreshListViewUtil util = new PullRefreshListViewUtil(activity, lv);
		// The listener returns a new two-item list on each call, so an adapter of four items would
		// show the batch was added twice.
		util.setOnGetDataListener(new OnGetDataListener() {
			@Override
			public List getResult() {
				return new ArrayList<String>(Arrays.asList("a", "b"));
			}

			@Override
			public MPBaseAdapter getAdapter(List infos) {
				return new MPBaseAdapter(activity, infos) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						return new TextView(activity);
					}
				};
			}
		});
		util.onPullUpToRefresh(lv);
		long deadline = System.currentTimeMillis() + 20000;
		// Idles the main looper and sleeps 20 ms per round for up to 20 seconds, stopping once
		// getAdapter is set.
		while (util.getAdapter() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The list view must show the util's own adapter, holding the two items of one batch.
		assertSame(util.getAdapter(), lv.getAdapter());
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void pricesDropTrailingZerosOrShowTwoDecimals() {
		// Trailing zeros after the point are dropped, so 12.00 gives 12 and 9.90 gives 9.9; an
		// integer or a non-number text comes back as given, while takeDecimal gives two places,
		// 1/3 rounding to 0.33.
		assertEquals("12", Tool.wipeDecimal("12.00"));
		assertEquals("9.9", Tool.wipeDecimal("9.90"));
		assertEquals("120", Tool.wipeDecimal("120"));
		assertEquals("面议", Tool.wipeDecimal("面议"));
		assertEquals("1.50", Tool.takeDecimal(1.5));
		assertEquals("0.33", Tool.takeDecimal(1 / 3.0));
	}

	@Test
	public void postConnectReturnsTheBodyOfA200ElseNull() throws Exception {
		// Port 0 lets the system pick a free port, read back later through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /echo answers the decoded form with 200, /fail answers 500
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			// The reply is the request method and the decoded body, so one assertion sees both
			// that a POST was sent and how the form was encoded.
			byte[] reply = (exchange.getRequestMethod() + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"))
					.getBytes("UTF-8");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/echo") ? 200 : 500, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// LinkedHashMap keeps insertion order, so the body is city then page.
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("city", "上海");
			params.put("page", "1");
			assertEquals("POST city=上海&page=1", Tool.postConnect(base + "/echo", params));
			// A 500 reply gives null even though it carries a body.
			assertNull(Tool.postConnect(base + "/fail", params));
		} finally {
			server.stop(0);
		}
		// With no server answering at that address, the call returns null instead of throwing.
		assertNull(Tool.postConnect("http://127.0.0.1:1/closed", new LinkedHashMap<String, String>()));
	}
}
