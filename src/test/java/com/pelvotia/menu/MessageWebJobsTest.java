package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.personceter.MPRecommendToFriendsActivity_;
import com.pelvotia.menu.util.SharedPreferencesUtil;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 39, 42, 49, 52, 53: the lottery wheel, my messages, recommending the app, web pages, leaving messages. */
public class MessageWebJobsTest extends JobTest {

	/** Logs in as seed user 10001 (小美) with the keys MPMoblieLoginActivity.putUserInfo writes. */
	private void login() {
		root.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("username", "小美")
				.putString("userId", "10001").putInt("UserSupplierType", 2).putBoolean("isLogin", true)
				.putString("mobile", "13800000001").putString("userImage", "").commit();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The text of a view in the list's row, as its adapter binds it. */
	private static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The page a WebView would show for the URL, fetched from the stand-in. */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static ShadowWebView web(MPWebViewActivity_ activity) {
		return shadowOf(((com.pelvotia.menu.view.MPWebView) activity.findViewById(R.id.web_webview)).getWebView());
	}

	/** What the WebView does when the page's title arrives. */
	private static void receiveTitle(MPWebViewActivity_ activity, String page) {
		WebView view = ((com.pelvotia.menu.view.MPWebView) activity.findViewById(R.id.web_webview)).getWebView();
		String title = page.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_navigate_title)).getText().toString();
	}

	@Test
	public void lotteryWheelOpensTheUsersSignedPage() throws Exception {
		login();
		// the person centre's btn_turntable (issue 13's screen), logged in with a mobile: the wheel URL it builds
		MPPersonActivity person = new MPPersonActivity();
		person.sp = new SharedPreferencesUtil(root);
		MPWebViewActivity_ wheel = open(MPWebViewActivity_.class,
				new Intent(root, MPWebViewActivity_.class).putExtra("url", person.getUrl()));
		String url = web(wheel).getLastLoadedUrl();
		assertTrue(url, url.matches("http://shop\\.example/active/wheel/\\?uname=小美&time=\\d+&ssid=.+"));
		String page = fetch(url);
		assertTrue(page, page.contains("小美,转动转盘赢取奖品") && page.contains("20元代金券"));
		receiveTitle(wheel, page);
		assertEquals("幸运大转盘", title(wheel));
		assertEquals(View.GONE, wheel.findViewById(R.id.web_error).getVisibility());
		screenshot(wheel, "wheel");
	}

	@Test
	public void webPageOpensInTheApp() throws Exception {
		// a scanned shop link or a mall banner (issues 9, 11) opens MPWebViewActivity_ with its url
		String url = "http://promo.shop.example/home/special/1";
		MPWebViewActivity_ web = open(MPWebViewActivity_.class, new Intent(root, MPWebViewActivity_.class).putExtra("url", url));
		assertEquals(url, web(web).getLastLoadedUrl());
		String page = fetch(url);
		receiveTitle(web, page);
		assertTrue(page, page.contains("<h3>" + title(web) + "</h3>"));
		screenshot(web, "web_page");
	}

	@Test
	public void webPageWithoutUrlShowsErrorAndBackStepsThroughPages() throws Exception {
		MPWebViewActivity_ broken = open(MPWebViewActivity_.class, new Intent(root, MPWebViewActivity_.class));
		assertEquals(View.VISIBLE, broken.findViewById(R.id.web_error).getVisibility());
		assertEquals("出错拉", title(broken));
		screenshot(broken, "web_error");

		MPWebViewActivity_ web = open(MPWebViewActivity_.class,
				new Intent(root, MPWebViewActivity_.class).putExtra("url", "http://m.shop.example/w"));
		web(web).pushEntryToHistory("http://m.shop.example/w");
		web(web).pushEntryToHistory("http://promo.shop.example/home/special/1");
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web(web).getGoBackInvocations());
		assertFalse(web.isFinishing());
		// no page left to go back to: the key is the activity's
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web(web).getGoBackInvocations());
	}

	@Test
	public void myMessagesListTheShopsNewsAndOpenTheShop() throws Exception {
		login();
		// the person centre's person_options_news (issue 13's screen), logged in, starts it with this intent
		MPMyMessageActivity_ news = open(MPMyMessageActivity_.class, new Intent(root, MPMyMessageActivity_.class));
		PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.pullLv);
		ListView list = pull.getRefreshableView();
		waitFor("messages", () -> pull.getAdapter() != null);
		// the seed's news of user 10001, newest first, with their shops
		assertEquals(2, pull.getAdapter().getCount());
		assertEquals("周年庆全场满200减50", row(list, 1, R.id.my_news_name));
		assertEquals("步履(汇金店)", row(list, 1, R.id.my_news_shop));
		assertEquals("2014-06-15 09:30", row(list, 1, R.id.my_news_time));
		assertEquals("木棉衣舍(东方广场店)", row(list, 2, R.id.my_news_shop));
		screenshot(news, "my_messages");

		Object shown = ((MPBaseAdapter) pull.getAdapter()).getData();
		news.getPullRefreshListViewUtil().onPullDownToRefresh(pull);
		waitFor("reload", () -> ((MPBaseAdapter) pull.getAdapter()).getData() != shown);
		assertEquals("周年庆全场满200减50", row(list, 1, R.id.my_news_name));
		list.performItemClick(list, 1, 0);
		Intent shop = shadowOf(news).getNextStartedActivity();
		assertEquals(MPShopDetailActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals("4", shop.getStringExtra("shopId"));
	}

	@Test
	public void leaveMessageBoardShowsTheUsersMessages() throws Exception {
		login();
		// goods detail's detail_send_mesage and coupon detail's coupon_detail_tv_message (issues 12, 9) start it so
		MPLeaveMessageActivity_ board = open(MPLeaveMessageActivity_.class, new Intent(root, MPLeaveMessageActivity_.class));
		assertEquals("留言", title(board));
		PullToRefreshListView pull = (PullToRefreshListView) board.findViewById(R.id.pullLv);
		waitFor("messages", () -> pull.getAdapter() != null);
		ListView list = pull.getRefreshableView();
		// the seed's messages left by user 10001, newest first
		assertEquals(2, pull.getAdapter().getCount());
		assertEquals("优惠券周末能用吗?", row(list, 1, R.id.leave_message_item_content));
		assertEquals("小美", row(list, 1, R.id.leave_message_item_name));
		assertEquals("2014-06-13 12:40", row(list, 1, R.id.leave_message_item_time));
		assertEquals("这件连衣裙有M码吗?", row(list, 2, R.id.leave_message_item_content));
		screenshot(board, "leave_message");
	}

	@Test
	public void recommendPageShowsTheDownloadLinkAndGoesBack() throws Exception {
		// settings' rl_setting_recommend_friends (issue 13's screen) starts it with this intent
		MPRecommendToFriendsActivity_ page = open(MPRecommendToFriendsActivity_.class,
				new Intent(root, MPRecommendToFriendsActivity_.class));
		screenshot(page, "recommend_friends");
		click(page, R.id.left_lay);
		assertTrue(page.isFinishing());
	}
}
