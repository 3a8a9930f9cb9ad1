/*
 * Drives the coupon tab and the coupon screens from the menu root: the three coupon lists, their
 * store filters and paging, scanning a QR code, coupon detail, buying and claiming. couponTab,
 * showTab, openCoupon and list find each tab's list through that page's store dropdown, and titles
 * reads coupon titles straight from the adapter items. scan gives CaptureActivity an image file in
 * place of a camera and feeds its answer back to the tab's activity. browse fetches the checkout
 * page over HTTP. In this file pull(true) drags up to load more, the opposite of BrowseJobTest's
 * pull.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.personceter.MPBindMobileActivity;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.zxing.activity.CaptureActivity;

import RenriTix.CouponListInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs 9-13: the coupon tab, scanning a QR code, coupon detail, buying and claiming a coupon. */
public class CouponJobsTest extends JobTest {

	@Test
	public void job9CouponTabsStoreFilterAndPaging() throws Exception {
		// The first tab holds five coupons and the second two. Sets are compared because row order
		// is not what this checks.
		MPCouponListActivity_ tab = couponTab(root);
		assertEquals(set("木棉衣舍100元代金券", "水漾护肤体验券", "步履200元代金券", "小星星50元代金券", "银饰坊80元代金券"), set(titles(list(tab, 0))));
		assertEquals(set("青蔓特卖5折券", "北岸特卖券"), set(titles(list(tab, 1))));
		screenshot(root, "coupon_tab");

		// the store bar: its first button lists the mall coupons, the others one store's coupons
		LinearLayout bar = (LinearLayout) page(tab, 0).findViewById(R.id.coupon_store);
		// The bar's first three buttons read 商场, 配饰 and 女装 in that order, which the clicks below
		// rely on.
		assertEquals("商场 配饰 女装", text(bar, 0) + " " + text(bar, 1) + " " + text(bar, 2));
		// Button 2 (女装) narrows the first tab to one coupon. Button 0 (商场) then shows four,
		// leaving out one of the five.
		bar.getChildAt(2).performClick();
		assertEquals(Arrays.asList("木棉衣舍100元代金券"), titles(list(tab, 0)));
		bar.getChildAt(0).performClick();
		assertEquals(set("木棉衣舍100元代金券", "水漾护肤体验券", "步履200元代金券", "银饰坊80元代金券"), set(titles(list(tab, 0))));
		// the "all" dropdown: 鞋包, then 全部 again
		page(tab, 0).findViewById(R.id.coupon_store_all_tv).performClick();
		// getStoreLv(0) is the first page's dropdown. Its position 4 is 鞋包, and position 0 is 全部,
		// which brings all five back.
		ListView stores = tab.getStoreLv(0);
		assertEquals(View.VISIBLE, stores.getVisibility());
		stores.performItemClick(null, 4, 4);
		assertEquals(Arrays.asList("步履200元代金券"), titles(list(tab, 0)));
		page(tab, 0).findViewById(R.id.coupon_store_all_tv).performClick();
		stores.performItemClick(null, 0, 0);
		assertEquals(5, titles(list(tab, 0)).size());

		// the ended tab pages by ten: pull up appends page 2, then there is no more; pull down reloads page 1
		showTab(tab, 2);
		// The ended tab starts with a full page of ten. A pull up adds the eleventh; the next pull
		// up brings nothing and shows the end toast.
		PullToRefreshListView ended = list(tab, 2);
		assertEquals(10, titles(ended).size());
		pull(ended, true);
		waitFor("page 2", () -> titles(ended).size() == 11);
		assertTrue(titles(ended).contains("木棉衣舍春季券"));
		pull(ended, true);
		waitFor("the end", () -> "(*^__^*) 亲,已经到底拉~".equals(ShadowToast.getTextOfLatestToast()));
		// false drags down, which reloads page 1 and drops the appended row.
		pull(ended, false);
		waitFor("page 1 again", () -> titles(ended).size() == 10);
	}

	@Test
	public void eachTabPagesOnItsOwnAndAFailedPullEnds() throws Exception {
		MPCouponListActivity_ tab = couponTab(root);
		showTab(tab, 2);
		PullToRefreshListView ended = list(tab, 2);
		int first = titles(list(tab, 0)).size();
		// The pull up is sent while the ended tab shows, and the tab switches before its reply is
		// handled.
		pull(ended, true);
		// page 2 joins the tab that asked for it, though the first tab shows when it arrives
		showTab(tab, 0);
		waitFor("page 2", () -> titles(ended).size() == 11);
		// The first tab keeps its size, so page 2 went to the tab that asked for it and not to the
		// one on screen.
		assertEquals(first, titles(list(tab, 0)).size());
		// reloading the first tab leaves the ended tab's paging: its next page is the empty third
		ListAdapter before = list(tab, 0).getAdapter();
		pull(list(tab, 0), false);
		waitFor("tab 0 reloaded", () -> list(tab, 0).getAdapter() != before);
		showTab(tab, 2);
		pull(ended, true);
		waitFor("the end", () -> ShadowToast.showedToast("(*^__^*) 亲,已经到底拉~"));
		// Still eleven: the ended tab's next page was the empty third, so its page number survived
		// the first tab's reload.
		assertEquals(11, titles(ended).size());

		// a pull up, then a pull down, that fail with the network: each ends, so the next pull works
		Backend.drop("ticket-class");
		pull(ended, true);
		// The pull down that follows must succeed, which shows the failed pull up was ended.
		waitFor("load more failed", () -> ShadowToast.showedToast("请求失败"));
		Backend.drop(null);
		pull(ended, false);
		waitFor("page 1 again", () -> titles(ended).size() == 10);
		Backend.drop("ticket-class");
		// The latest toast is still 请求失败 from the failed pull up, so the number of toasts shown is
		// kept to tell a new failure from the old one.
		int toasts = ShadowToast.shownToastCount();
		pull(ended, false);
		waitFor("refresh failed", () -> ShadowToast.shownToastCount() > toasts && "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		Backend.drop(null);
		// Page 2 loads again after the failed reload, so that failure ended its pull too.
		pull(ended, true);
		waitFor("page 2 again", () -> titles(ended).size() == 11);
	}

	@Test
	public void aCityChosenElsewhereReloadsTheTabsFromTheirFirstPage() throws Exception {
		MPCouponListActivity_ tab = couponTab(root);
		// The first tab is paged to its end first, so the new city's list can only appear through
		// a reload from page 1.
		pull(list(tab, 0), true);
		waitFor("the end", () -> ShadowToast.showedToast("(*^__^*) 亲,已经到底拉~"));
		// Pausing and then resuming runs the root's resume path with the city changed in
		// preferences. Both the city text and the city value are written.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(root);
		SharedPreferencesUtil sp = new SharedPreferencesUtil(root);
		sp.putUserCityText("南京");
		sp.putUserCity("南京");
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(root);
		waitFor("南京's coupons", () -> titles(list(tab, 0)).equals(Arrays.asList("木棉衣舍南京100元券")));
	}

	@Test
	public void aStoreChosenFromTheBarIsNotPaged() throws Exception {
		MPCouponListActivity_ tab = couponTab(root);
		LinearLayout bar = (LinearLayout) page(tab, 0).findViewById(R.id.coupon_store);
		bar.getChildAt(2).performClick();
		pull(list(tab, 0), true);
		// Nothing signals that this pull ended, so the test idles for one second of wall time,
		// every 20 ms, before checking that no end toast was ever shown.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
		}
		assertFalse(ShadowToast.showedToast("(*^__^*) 亲,已经到底拉~"));
		assertEquals(Arrays.asList("木棉衣舍100元代金券"), titles(list(tab, 0)));
		// still filtered: the detail is opened by the coupon's id
		list(tab, 0).getRefreshableView().performItemClick(null, 1, 0);
		assertEquals("c0001", shadowOf(root).getNextStartedActivity().getStringExtra("couponId"));
	}

	@Test
	public void job10ScanOpensTheCouponWithItsRebate() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		MPCouponListActivity_ tab = couponTab(root);
		// The scanned deal code carries the coupon id together with h, rebater and rebatestamp.
		// With all of these present, the scan opens the coupon's native detail screen.
		scan(tab, "http://deals.shopsite.example/wap/ticket.aspx?ActivityID=c0005&h=9f2&rebater=r77&rebatestamp=1400000000");
		MPCouponDetailActivity_ detail = started(root, MPCouponDetailActivity_.class);
		waitFor("scanned coupon", () -> "银饰坊80元代金券".equals(text(detail, R.id.coupon_detail_title)));
		click(detail, R.id.coupon_detail_buy);
		MPCouponBuyActivity_ buy = started(detail, MPCouponBuyActivity_.class);
		click(buy, R.id.coupon_buy_go);
		Intent pay = shadowOf(buy).getNextStartedActivity();
		// The rebater and rebatestamp from the scanned code must reach the payment parameters,
		// right after productid and amount.
		assertTrue(pay.getStringExtra("payParams"), pay.getStringExtra("payParams").contains("productid=c0005&amount=1&rebater=r77&rebatestamp=1400000000&"));
	}

	@Test
	public void scanHandsOtherCodesToTheWebTheBrowserOrTheClipboard() throws Exception {
		MPCouponListActivity_ tab = couponTab(root);
		// The same deal code without h and the rebate fields goes to the in-app web view with the
		// URL unchanged.
		scan(tab, "http://deals.shopsite.example/wap/ticket.aspx?ActivityID=c0005");
		Intent web = shadowOf(root).getNextStartedActivity();
		assertEquals(MPWebViewActivity_.class.getName(), web.getComponent().getClassName());
		assertEquals("http://deals.shopsite.example/wap/ticket.aspx?ActivityID=c0005", web.getStringExtra("url"));
		// Any other URL is handed to whatever handles ACTION_VIEW.
		scan(tab, "http://example.org/menu");
		assertEquals(Intent.ACTION_VIEW, shadowOf(root).getNextStartedActivity().getAction());
		// Text that is not a URL shows in a dialog. Its positive button copies the text to the
		// clipboard and shows a toast.
		scan(tab, "会员卡 8866");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("会员卡 8866", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		ClipboardManager clip = (ClipboardManager) root.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("会员卡 8866", clip.getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void job11CouponDetailStockShopsInstructionsAndShare() throws Exception {
		MPCouponDetailActivity_ detail = openCoupon(root, couponTab(root), 0, "银饰坊80元代金券");
		// Stock reads sold over total, and a coupon on sale offers to buy.
		waitFor("stock", () -> "12/80".equals(text(detail, R.id.coupon_detail_count)));
		assertEquals("已售出/总数", text(detail, R.id.coupon_detail_count_text));
		assertEquals("立即购买", text(detail, R.id.coupon_detail_buy));
		ListView shops = (ListView) detail.findViewById(R.id.coupon_detail_shop);
		assertEquals(1, shops.getAdapter().getCount());
		screenshot(detail, "coupon_detail");

		click(detail, R.id.coupon_detail_tv_details);
		MPCouponInstructionActivity_ page = started(detail, MPCouponInstructionActivity_.class);
		// The instruction screen loads a fixed web page for this coupon in its own WebView.
		assertEquals("http://buy.coupons.example/home/ticket/wap-show/tid/5", shadowOf(page.webview.getWebView()).getLastLoadedUrl());
		// the page takes the screen's width below the progress bar
		assertTrue(page.webview.getWebView().getMeasuredWidth() > 0);
		screenshot(page, "coupon_instruction");

		share(detail, R.id.coupon_detail_share);
	}

	@Test
	public void soldOutEndedAndMissingCouponsCannotBeBought() throws Exception {
		MPCouponListActivity_ tab = couponTab(root);
		MPCouponDetailActivity_ soldOut = openCoupon(root, tab, 0, "步履200元代金券");
		// A sold-out coupon labels its button 已售完, and clicking it starts nothing.
		assertEquals("已售完", text(soldOut, R.id.coupon_detail_buy));
		click(soldOut, R.id.coupon_detail_buy);
		assertEquals(null, shadowOf(soldOut).getNextStartedActivity());
		// An ended coupon is found in the third tab and labels its button 已结束.
		MPCouponDetailActivity_ ended = openCoupon(root, tab, 2, "木棉衣舍春季券");
		assertEquals("已结束", text(ended, R.id.coupon_detail_buy));
		// a deal code of a coupon the server doesn't know
		scan(tab, "http://deals.shopsite.example/wap/ticket.aspx?ActivityID=c9999&h=1&rebater=r1&rebatestamp=1");
		// The detail opens for an id the server does not know, then shows the no-coupon dialog.
		// Its cancel button closes both the dialog and the detail.
		MPCouponDetailActivity_ missing = started(root, MPCouponDetailActivity_.class);
		waitFor("no coupon dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog none = ShadowDialog.getLatestDialog();
		none.findViewById(R.id.no_coupon_cancel).performClick();
		assertTrue(missing.isFinishing());
		assertFalse(none.isShowing());
	}

	@Test
	public void job12BuyAPlatformCouponHandsTheOrderToTheWebCheckout() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		MPCouponDetailActivity_ detail = openCoupon(root, couponTab(root), 0, "小星星50元代金券");
		click(detail, R.id.coupon_detail_buy);
		MPCouponBuyActivity_ buy = started(detail, MPCouponBuyActivity_.class);
		assertEquals(View.VISIBLE, buy.findViewById(R.id.coupon_buy_haslogin).getVisibility());
		assertEquals("13800000002", text(buy, R.id.coupon_buy_phone));
		// Starting from one, four clicks reach five and the fifth shows the max toast. Five clicks
		// down return to one, and the last shows the min toast.
		for (int i = 0; i < 5; i++) {
			click(buy, R.id.coupon_buy_add);
		}
		assertEquals("已是最大数量", ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(buy, R.id.coupon_buy_count));
		for (int i = 0; i < 5; i++) {
			click(buy, R.id.coupon_buy_less);
		}
		assertEquals("已是最小数量", ShadowToast.getTextOfLatestToast());
		// One click up makes two, so a sum of 70.0 means a unit price of 35.0.
		click(buy, R.id.coupon_buy_add);
		assertEquals("70.0", text(buy, R.id.coupon_buy_sumPrice));
		screenshot(buy, "coupon_buy");
		click(buy, R.id.coupon_buy_go);
		MPCouponBuyWebActivity_ web = started(buy, MPCouponBuyWebActivity_.class);
		// The checkout WebView's last URL is fetched directly. The page must name the coupon and
		// show a count of 2, 70.0 to pay and the awaiting-payment state.
		String page = browse(shadowOf(web.webview).getLastLoadedUrl());
		assertTrue(page, page.contains("小星星50元代金券") && page.contains("数量:2") && page.contains("应付:¥70.0") && page.contains("等待付款"));
		screenshot(web, "coupon_buy_web");
	}

	@Test
	public void buyingNeedsALoginAndABoundPhone() throws Exception {
		MPCouponListActivity_ tab = couponTab(root);
		MPCouponDetailActivity_ detail = openCoupon(root, tab, 0, "小星星50元代金券");
		click(detail, R.id.coupon_detail_buy);
		MPCouponBuyActivity_ buy = started(detail, MPCouponBuyActivity_.class);
		// Signed out, the buy screen still opens, but it shows the login panel, hides the go
		// button and starts the login screen.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(MPMoblieLoginActivity_.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, buy.findViewById(R.id.coupon_buy_login).getVisibility());
		assertEquals(View.GONE, buy.findViewById(R.id.coupon_buy_go).getVisibility());
		// logged in without a phone: the bind panel, whose button goes to binding
		logIn("10002", "阿杰", "", 1);
		click(detail, R.id.coupon_detail_buy);
		MPCouponBuyActivity_ again = started(detail, MPCouponBuyActivity_.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.coupon_buy_bind).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.coupon_buy_go).getVisibility());
		// The bind button starts MPBindMobileActivity and finishes the buy screen.
		click(again, R.id.coupon_buy_bind_button);
		assertEquals(MPBindMobileActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void job13ClaimAFreeCouponOnce() throws Exception {
		logIn("10001", "小美", "13800000001", 1);
		MPCouponDetailActivity_ detail = openCoupon(root, couponTab(root), 0, "水漾护肤体验券");
		// A free coupon offers to claim instead of buy and counts claims instead of sales. Its buy
		// screen hides the voucher section.
		assertEquals("立即领取", text(detail, R.id.coupon_detail_buy));
		assertEquals("已领取/总数", text(detail, R.id.coupon_detail_count_text));
		click(detail, R.id.coupon_detail_buy);
		MPCouponBuyActivity_ claim = started(detail, MPCouponBuyActivity_.class);
		assertEquals("立即领取", text(claim, R.id.coupon_buy_go));
		assertEquals(View.GONE, claim.findViewById(R.id.coupon_buy_voucher_layout).getVisibility());
		click(claim, R.id.coupon_buy_go);
		// The success toast names the phone the code went to, and a second claim is refused with
		// 您已领取过该券.
		waitFor("claimed", () -> "领取成功,券码已发送到13800000001".equals(ShadowToast.getTextOfLatestToast()));
		click(claim, R.id.coupon_buy_go);
		waitFor("claimed once only", () -> "您已领取过该券".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---- steps shared with OrderJobsTest ----

	/** Switches to the coupon tab and waits for its three lists. */
	static MPCouponListActivity_ couponTab(MPMenuRootActivity root) throws Exception {
		// The tab's fragment is taken from the root after the click. Waiting for all three
		// adapters leaves every list usable for the caller.
		root.findViewById(R.id.mp_coupon).performClick();
		idle();
		MPCouponListActivity_ tab = root.getCouponFragment();
		waitFor("coupon tabs", () -> list(tab, 0).getAdapter() != null && list(tab, 1).getAdapter() != null
				&& list(tab, 2).getAdapter() != null);
		return tab;
	}

	/**
	 * Tab i is the i-th radio button of the tab group: 0 is the first tab and 2 the ended one.
	 */
	static void showTab(MPCouponListActivity tab, int i) {
		((RadioGroup) tab.getView().findViewById(R.id.tab_group)).getChildAt(i).performClick();
		idle();
	}

	/** Opens the coupon with this title from coupon tab i. */
	static MPCouponDetailActivity_ openCoupon(MPMenuRootActivity root, MPCouponListActivity tab, int i, String title) {
		showTab(tab, i);
		// The title is looked up in the adapter, so row is an item index. The click position adds
		// one for the header row.
		int row = titles(list(tab, i)).indexOf(title);
		assertTrue(title, row >= 0);
		list(tab, i).getRefreshableView().performItemClick(null, row + 1, row);
		return started(root, MPCouponDetailActivity_.class);
	}

	/** Scans a QR code of the text from the drawer: CaptureActivity decodes the image and answers. */
	static void scan(MPCouponListActivity tab, String text) throws Exception {
		// The UTF-8 hint lets text with Chinese characters be encoded. Each module becomes one
		// pixel of a 240 by 240 image, black where set.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap png = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				png.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		// The PNG's path is passed on in the scan.image system property, and the same file is
		// overwritten on each scan.
		File file = new File("target/scan.png");
		FileOutputStream out = new FileOutputStream(file);
		png.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.setProperty("scan.image", file.getAbsolutePath());
		Activity host = tab.getActivity();
		// The menu button opens the drawer, and its scan button starts CaptureActivity for a
		// result, which the next lines read back.
		tab.getView().findViewById(R.id.coupon_btn_menu).performClick();
		tab.getView().findViewById(R.id.coupon_menu_btn_scan).performClick();
		idle();
		ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
		// CaptureActivity is built with the request's intent and only created. Its result code and
		// intent are then handed to the host as the scanner's answer.
		CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, request.intent).create().get();
		shadowOf(host).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		idle();
	}

	/** Fetches a page as the checkout's WebView would (it loads none under Robolectric). */
	static String browse(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so a 3xx answer comes back as its Location line for the
		// caller to check.
		c.setInstanceFollowRedirects(false);
		try {
			if (c.getResponseCode() / 100 == 3) {
				return "Location: " + c.getHeaderField("Location");
			}
			// getInputStream throws on an error status, so a failing page fails the test instead
			// of returning a body.
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			c.disconnect();
		}
	}

	/** The first match of the pattern's group 1 in the page. */
	static String find(String page, String regex) {
		// The failure message holds the regex and the whole page, so a miss shows what was
		// searched.
		Matcher m = Pattern.compile(regex).matcher(page);
		assertTrue(regex + " in " + page, m.find());
		return m.group(1);
	}

	/** Drags the list down (refresh) or, at its end, up (more) with the finger. */
	static void pull(PullToRefreshBase<?> view, boolean up) {
		// Only a ListView is scrolled, to its last row for a pull up or to the top for a pull
		// down. It is then measured and laid out at its current size so the scroll takes effect
		// before the touches.
		if (view.getRefreshableView() instanceof ListView) {
			ListView lv = (ListView) view.getRefreshableView();
			lv.setSelection(up ? lv.getCount() - 1 : 0);
			view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
			view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		}
		long t = SystemClock.uptimeMillis();
		// The drag starts at the view's center and moves 400 px, negative for up, through a
		// quarter, a half and the whole of it, then lifts at the end. For example, a height of 800
		// on a pull up goes 400, 300, 200, 0.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = up ? -400 : 400;
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 }, { MotionEvent.ACTION_MOVE, 2 },
				{ MotionEvent.ACTION_MOVE, 4 }, { MotionEvent.ACTION_UP, 4 } }) {
			MotionEvent e = MotionEvent.obtain(t, t + step[1] * 10, step[0], x, y + dy * step[1] / 4, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	static View page(MPCouponListActivity tab, int i) {
		// The store dropdown's grandparent is the page of tab i, so the page is found through
		// getStoreLv.
		return (View) tab.getStoreLv(i).getParent().getParent();
	}

	/** The list of coupon tab i. */
	static PullToRefreshListView list(MPCouponListActivity tab, int i) {
		return (PullToRefreshListView) page(tab, i).findViewById(R.id.coupon_lv);
	}

	/**
	 * Titles come from the adapter's CouponListInfo items and not from row views, so no rows are
	 * built.
	 */
	static List<String> titles(PullToRefreshListView lv) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(((CouponListInfo) a.getItem(i)).getTicket_title());
		}
		return out;
	}

	static String text(LinearLayout bar, int i) {
		return ((TextView) bar.getChildAt(i)).getText().toString();
	}

	/**
	 * Sets compare lists whose order does not matter, and duplicate titles collapse into one.
	 */
	static HashSet<String> set(String... items) {
		return new HashSet<String>(Arrays.asList(items));
	}

	static <T> HashSet<T> set(List<T> items) {
		return new HashSet<T>(items);
	}
}
