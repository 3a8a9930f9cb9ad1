/*
 * Drives the app's screens under Robolectric to check the lottery wheel, a web page opened in the
 * app, my messages, the leave-a-message board, sharing a coupon and the recommend page. Each test
 * reaches its screen from the root activity and then asserts on the intent that was started, on
 * the views, or on the WebView's shadow. The shadow WebView records the URLs it is asked to load
 * but shows no page. So fetch downloads the page the recorded URL points at, and receiveTitle
 * hands that page's title to the activity's WebChromeClient as a real load would. Tests that need
 * a signed-in user call logIn before navigating, because before logIn the same buttons lead to the
 * login screen instead.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.personceter.MPRecommendToFriendsActivity_;
import com.pelvotia.menu.personceter.MPSettingActivity_;
import com.pelvotia.menu.wxapi.WXEntryActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 39, 42, 49, 51-53: the lottery wheel, my messages, recommending the app, sharing, web pages, leaving messages. */
public class MessageWebJobsTest extends JobTest {

	/** The page a WebView would show for the URL, fetched from the stand-in. */
	private static String fetch(String url) throws Exception {
		// URI.toASCIIString percent-encodes the non-ASCII characters of the query, such as the
		// user name in the wheel URL, before URL opens the connection. The stream is closed by
		// try-with-resources, and the whole body is decoded as UTF-8.
		try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static ShadowWebView web(MPWebViewActivity_ activity) {
		// MPWebView wraps a platform WebView. The shadow is taken of the inner one from
		// getWebView, because that is the view whose loaded URLs, history and clients the tests
		// read.
		return shadowOf(((com.pelvotia.menu.view.MPWebView) activity.findViewById(R.id.web_webview)).getWebView());
	}

	/** What the WebView does when the page's title arrives. */
	private static void receiveTitle(MPWebViewActivity_ activity, String page) {
		WebView view = ((com.pelvotia.menu.view.MPWebView) activity.findViewById(R.id.web_webview)).getWebView();
		// The DOTALL pattern replaces the whole page with the text between the title tags. For a
		// page holding <title>幸运大转盘</title> it yields 幸运大转盘. A page with no title tag does not
		// match, so the whole page is passed on unchanged.
		String title = page.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
		// The activity's own WebChromeClient is called here, so the tests can then expect the
		// title in the navigation bar that title() reads.
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_navigate_title)).getText().toString();
	}

	@Test
	public void lotteryWheelOpensTheUsersSignedPage() throws Exception {
		// Before logIn, the wheel button starts the mobile login screen rather than the wheel.
		person(R.id.btn_turntable);
		assertEquals(MPMoblieLoginActivity_.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
		logIn("10001", "小美", "13800000001", 2);
		person(R.id.btn_turntable);
		MPWebViewActivity_ wheel = started(root, MPWebViewActivity_.class);
		String url = web(wheel).getLastLoadedUrl();
		// Only the shape of time and ssid is matched, digits and any non-empty text, because their
		// values are not fixed by the test.
		assertTrue(url, url.matches("http://shop\\.example/active/wheel/\\?uname=小美&time=\\d+&ssid=.+"));
		String page = fetch(url);
		assertTrue(page, page.contains("小美,转动转盘赢取奖品") && page.contains("20元代金券"));
		receiveTitle(wheel, page);
		assertEquals("幸运大转盘", title(wheel));
		// After the title arrives, the error view stays hidden. Compare the test without a URL,
		// where it is shown.
		assertEquals(View.GONE, wheel.findViewById(R.id.web_error).getVisibility());
		screenshot(wheel, "wheel");
	}

	@Test
	public void webPageOpensInTheApp() throws Exception {
		// a scanned link of the deals site opens in the app
		String url = "http://deals.shopsite.example/wap/ticket.aspx?ActivityID=c0005";
		// The link reaches the WebView through the coupon tab's scan entry, not through an intent
		// built by the test.
		CouponJobsTest.scan(CouponJobsTest.couponTab(root), url);
		MPWebViewActivity_ web = started(root, MPWebViewActivity_.class);
		assertEquals(url, web(web).getLastLoadedUrl());
		receiveTitle(web, fetch(url));
		assertEquals("银饰坊80元代金券", title(web));
		screenshot(web, "web_page");
		// back steps through the pages visited
		web(web).pushEntryToHistory(url);
		web(web).pushEntryToHistory("http://promo.shop.example/home/special/1");
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web(web).getGoBackInvocations());
		assertFalse(web.isFinishing());
		// no page left to go back to: the key is the activity's
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The count still being 1 after the second press shows this press was not passed to the
		// WebView.
		assertEquals(1, web(web).getGoBackInvocations());
	}

	@Test
	public void webPageWithoutUrlShowsAnError() throws Exception {
		// The intent carries no URL extra, so the activity has nothing to load. It shows its error
		// view and the error title instead.
		MPWebViewActivity_ broken = Robolectric.buildActivity(MPWebViewActivity_.class, new Intent(root, MPWebViewActivity_.class))
				.setup().get();
		assertEquals(View.VISIBLE, broken.findViewById(R.id.web_error).getVisibility());
		assertEquals("出错拉", title(broken));
		screenshot(broken, "web_error");
	}

	@Test
	public void myMessagesListTheShopsNewsAndOpenTheShop() throws Exception {
		logIn("10001", "小美", "13800000001", 2);
		person(R.id.person_options_news);
		MPMyMessageActivity_ news = started(root, MPMyMessageActivity_.class);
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

		// The adapter's data object is kept so the reload can be detected by identity. The refresh
		// counts as done once getData returns a different object, even though the rows read the
		// same.
		Object shown = ((MPBaseAdapter) pull.getAdapter()).getData();
		news.getPullRefreshListViewUtil().onPullDownToRefresh(pull);
		waitFor("reload", () -> ((MPBaseAdapter) pull.getAdapter()).getData() != shown);
		assertEquals("周年庆全场满200减50", row(list, 1, R.id.my_news_name));
		// Positions here start at 1, as in row(list, 1, ...), so 1 is the newest message. Its shop
		// has id 4.
		list.performItemClick(list, 1, 0);
		Intent shop = shadowOf(news).getNextStartedActivity();
		assertEquals(MPShopDetailActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals("4", shop.getStringExtra("shopId"));
	}

	@Test
	public void leaveAMessageOnAGoodsWhichHeadsItsBoardOnly() throws Exception {
		logIn("10001", "小美", "13800000001", 2);
		MPGoodsDetailActivity_ goods = GoodsJobsTest.detail(root, "女装", "碎花连衣裙");
		click(goods, R.id.detail_send_mesage);
		MPLeaveMessageActivity_ board = started(goods, MPLeaveMessageActivity_.class);
		assertEquals("留言", title(board));
		ListView list = messages(board, 2);
		// the seed's messages on this goods, newest first, each with its writer
		assertEquals("店里还有现货吗?", row(list, 1, R.id.leave_message_item_content));
		assertEquals("阿杰", row(list, 1, R.id.leave_message_item_name));
		assertEquals("2014-06-12 08:05", row(list, 1, R.id.leave_message_item_time));
		assertEquals("这件连衣裙有M码吗?", row(list, 2, R.id.leave_message_item_content));

		// The first confirm is made with the input empty. It is refused with a toast and adds
		// nothing. The second time, text is typed into the dialog's EditText before confirming.
		click(board, R.id.btn_right);
		AccountJobsTest.confirm();
		assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
		click(board, R.id.btn_right);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("有L码吗?");
		AccountJobsTest.confirm();
		// The count reaching 3, the two seed messages plus the new one, marks the post as done.
		// The new message is then shown first.
		waitFor("the new message", () -> ((PullToRefreshListView) board.findViewById(R.id.pullLv)).getAdapter().getCount() == 3);
		assertEquals("有L码吗?", row(list, 1, R.id.leave_message_item_content));
		assertEquals("小美", row(list, 1, R.id.leave_message_item_name));
		screenshot(board, "leave_message");

		// another item's board: the coupon's own message, not the new one
		MPCouponDetailActivity_ coupon = CouponJobsTest.openCoupon(root, CouponJobsTest.couponTab(root), 0, "银饰坊80元代金券");
		// This board lists a single message. Messages are kept per item, so the one just left on
		// the goods does not show here.
		click(coupon, R.id.coupon_detail_tv_message);
		ListView other = messages(started(coupon, MPLeaveMessageActivity_.class), 1);
		assertEquals("优惠券周末能用吗?", row(other, 1, R.id.leave_message_item_content));
	}

	/** The board's list once its first page shows the given number of messages. */
	private static ListView messages(MPLeaveMessageActivity_ board, int count) throws Exception {
		PullToRefreshListView pull = (PullToRefreshListView) board.findViewById(R.id.pullLv);
		waitFor("messages", () -> pull.getAdapter() != null);
		assertEquals(count, pull.getAdapter().getCount());
		return pull.getRefreshableView();
	}

	@Test
	public void shareACouponToWeChatWhichAnswersAndItsLinkShowsTheCoupon() throws Exception {
		MPCouponDetailActivity_ detail = CouponJobsTest.openCoupon(root, CouponJobsTest.couponTab(root), 0, "银饰坊80元代金券");
		click(detail, R.id.coupon_detail_share);
		ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The share item is picked by its label, so the test does not depend on where the board
		// places it.
		board.clickOnItem(java.util.Arrays.asList(board.getItems()).indexOf("微信"));
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Intent answer = shadowOf(detail).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Started with the answer intent, WXEntryActivity is already finishing right after create.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());

		// the text the coupon detail set for the share, and the page its link opens
		SocializeEntity[] shared = new SocializeEntity[1];
		// shared[0] is read straight after this call, so the listener's onComplete must have run
		// by the time directShare returns. The service is looked up by the app's package name, so
		// the entity carries the content set for the coupon just shared.
		UMServiceFactory.getUMSocialService(root.getPackageName()).directShare(detail, SHARE_MEDIA.SMS,
				new SocializeListeners.SnsPostListener() {
					public void onStart() {
					}

					public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
						shared[0] = entity;
					}
				});
		String text = shared[0].shareContent;
		assertTrue(text, text.contains("银饰坊80元代金券"));
		assertTrue(fetch(text.substring(text.indexOf("http://"))).contains("<h3>银饰坊80元代金券</h3>"));
	}

	@Test
	public void recommendPageShowsTheDownloadLinkAndGoesBack() throws Exception {
		// btn_right on the person page opens the settings screen.
		person(R.id.btn_right);
		MPSettingActivity_ settings = started(root, MPSettingActivity_.class);
		click(settings, R.id.rl_setting_recommend_friends);
		MPRecommendToFriendsActivity_ page = started(settings, MPRecommendToFriendsActivity_.class);
		screenshot(page, "recommend_friends");
		// left_lay is the navigation bar's back area, and tapping it finishes the page.
		click(page, R.id.left_lay);
		assertTrue(page.isFinishing());
	}
}
