/*
 * Exercises buying coupons through the web checkout and managing the resulting orders: paying, the
 * bank hand-offs, the my orders tabs, cancelling, refunds, buying again, and the order detail with
 * its codes. An order is made by walking from a coupon's detail to the checkout WebView and
 * fetching its loaded URL with browse. Billing.pay then marks that order paid on the server side,
 * so the app sees the change only on its next request. The static steps at the bottom are shared
 * with other tests. checkout and order build orders, myOrders and detail open the lists, row, view
 * and label find an order by its number, confirm answers the ask-first dialogs, and answer injects
 * a reply into a pending Volley request. Tab 0 of my orders holds unfinished orders and tab 1
 * finished ones.
 */
package com.pelvotia.menu;

import static com.pelvotia.menu.CouponJobsTest.browse;
import static com.pelvotia.menu.CouponJobsTest.couponTab;
import static com.pelvotia.menu.CouponJobsTest.find;
import static com.pelvotia.menu.CouponJobsTest.openCoupon;
import static com.pelvotia.menu.CouponJobsTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.chinamworld.electronicpayment.IRemoteClientService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.MyCouponDetailCodeAdapter;
import com.pelvotia.menu.util.image.VolleyTool;

import RenriTix.MyVoucherListInfo;
import RenriTix.MyVoucherVCodeInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Billing;

/** Jobs 14-17: the web checkout, my orders, an order's actions and the order detail. */
public class OrderJobsTest extends JobTest {

	@Test
	public void job14PaidCheckoutShowsTheSuccessPage() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		MPCouponBuyWebActivity_ web = checkout(root, 0, "木棉衣舍100元代金券", 1);
		String page = browse(shadowOf(web.webview).getLastLoadedUrl());
		// The order number is scraped from the checkout page with the 订单号 pattern.
		String no = find(page, "订单号:(\\d+)");
		assertTrue(page, page.contains("等待付款") && page.contains("中国银行支付"));
		Billing.pay(no);
		// the checkout of a paid order goes on to the success page the WebView watches for
		String success = browse("http://deals.shopsite.example/wap/pay/payorder.aspx?orderno=" + no);
		// For a paid order, the checkout URL answers with a redirect line rather than a page. The
		// text after "Location: " is the success URL.
		assertEquals("Location: http://pay.shop.example/wap/pay/paysuccess.aspx?orderno=" + no, success);
		// Calling the activity's WebViewClient with that URL is what brings up the success dialog;
		// nothing is loaded.
		shadowOf(web.webview).getWebViewClient().onPageStarted(web.webview, success.substring("Location: ".length()), null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("恭喜您,购买成功", shadowOf(done).getMessage());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the dialog finishes the checkout activity.
		assertTrue(web.isFinishing());
	}

	@Test
	public void bankHandOffsLeaveTheOrderUnpaid() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		MPCouponBuyWebActivity_ web = checkout(root, 0, "木棉衣舍100元代金券", 1);
		String url = shadowOf(web.webview).getLastLoadedUrl();
		String page = browse(url);
		String no = find(page, "订单号:(\\d+)");
		// CITIC: the page's body goes to CyberPay, which answers "02" (not paid)
		String citic = new URL(new URL(url), find(page, "href=\"([^\"]*app_citic[^\"]*)\"")).toString();
		WebViewClient client = shadowOf(web.webview).getWebViewClient();
		// a page of another host gets no answer from the bridge
		client.onPageStarted(web.webview, "http://m.shop.example/wap/index.html", null);
		bridge(web).eciticBank(browse(citic));
		idle();
		assertFalse(web.isFinishing());
		// Once onPageFinished reports the app_citic URL, the same call shows the loading layout,
		// then the failure toast, and finishes.
		client.onPageFinished(web.webview, citic);
		assertEquals(View.VISIBLE, web.findViewById(R.id.loading_layout).getVisibility());
		bridge(web).eciticBank(browse(citic));
		idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(web.isFinishing());

		// BOC: without the bank's app nothing starts; once it is installed, coming back pays through it
		ActivityController<MPCouponBuyWebActivity_> again = Robolectric.buildActivity(MPCouponBuyWebActivity_.class, web.getIntent()).setup();
		String boc = new URL(new URL(url), find(page, "href=\"([^\"]*app_boc[^\"]*)\"")).toString();
		shadowOf(again.get().webview).getWebViewClient().onPageFinished(again.get().webview, boc);
		bridge(again.get()).chinaBank(browse(boc));
		idle();
		// Before the bank's app exists, chinaBank starts nothing and the activity stays open.
		assertFalse(again.get().isFinishing());
		installBank();
		// Pausing and resuming after installBank makes the activity go through the bank's service
		// and finish.
		again.pause().resume();
		idle();
		assertTrue(again.get().isFinishing());
		// Neither hand-off pays the order: its checkout page still reads 等待付款.
		assertTrue(browse("http://deals.shopsite.example/wap/pay/payorder.aspx?orderno=" + no).contains("等待付款"));
	}

	@Test
	public void job15MyOrdersInUnfinishedAndFinishedTabs() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		String unpaid = order(root, 1, "北岸特卖券", 1);
		String paid = order(root, 1, "青蔓特卖5折券", 1);
		Billing.pay(paid);
		MPMyCouponActivity_ orders = myOrders(root);
		assertEquals("继续支付", label(orders, 0, unpaid, R.id.my_order_state_top));
		assertEquals("取消订单", label(orders, 0, unpaid, R.id.my_order_state_bottom));
		// The top label is 可兑换, two spaces, then the number of codes left to redeem.
		assertEquals("可兑换  1", label(orders, 0, paid, R.id.my_order_state_top));
		// An unpaid order is not yet finished, so it has no row in tab 1.
		assertEquals(-1, row(orders, 1, unpaid));
		screenshot(orders, "my_orders");
		// paid meanwhile: pulling the list down shows it
		Billing.pay(unpaid);
		pull(list(orders, 0), false);
		// The list re-reads the server only on the pull-down, so the waitFor polls until the
		// unpaid order's label changes.
		waitFor("refreshed", () -> "可兑换  1".equals(label(orders, 0, unpaid, R.id.my_order_state_top)));
	}

	@Test
	public void job16ContinuePayingCancelBuyAgainAndRefund() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		String unpaid = order(root, 1, "北岸特卖券", 1);
		String paid = order(root, 0, "小星星50元代金券", 1);
		Billing.pay(paid);
		MPMyCouponActivity_ orders = myOrders(root);
		view(orders, 0, unpaid, R.id.my_order_state_top).performClick();
		// Continuing to pay starts the checkout from root, not from the orders activity. Its
		// payUrl is the payorder page for that order number.
		waitFor("checkout again", () -> shadowOf(root).peekNextStartedActivity() != null);
		assertEquals("http://deals.shopsite.example/wap/pay/payorder.aspx?orderno=" + unpaid,
				shadowOf(root).getNextStartedActivity().getStringExtra("payUrl"));

		confirm(orders, view(orders, 0, unpaid, R.id.my_order_state_bottom), "是否取消订单？", "订单已取消");
		// A cancelled order moves to tab 1, labelled 已取消. Its bottom action becomes buy again,
		// which opens coupon c0007.
		waitFor("cancelled", () -> row(orders, 1, unpaid) >= 0);
		assertEquals("已取消", label(orders, 1, unpaid, R.id.my_order_state_top));
		view(orders, 1, unpaid, R.id.my_order_state_bottom).performClick();
		Intent again = shadowOf(root).getNextStartedActivity();
		assertEquals(MPCouponDetailActivity_.class.getName(), again.getComponent().getClassName());
		assertEquals("c0007", again.getStringExtra("couponId"));

		confirm(orders, view(orders, 0, paid, R.id.my_order_state_bottom), "是否申请退款？", "退款申请已提交");
		// A refunded order also moves to tab 1, labelled 已退款.
		waitFor("refunded", () -> row(orders, 1, paid) >= 0);
		assertEquals("已退款", label(orders, 1, paid, R.id.my_order_state_top));
	}

	@Test
	public void aStaleOrderIsReloadedInsteadOfPaid() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		String no = order(root, 1, "北岸特卖券", 1);
		MPMyCouponActivity_ orders = myOrders(root);
		// cancelled from its detail page while the list still offers to pay it
		MPMyCouponDetailActivity_ detail = detail(orders, no);
		assertEquals("取消订单", text(detail, R.id.my_coupon_detail_refresh));
		click(detail, R.id.my_coupon_detail_refresh);
		waitFor("cancelled", () -> ShadowToast.showedToast("订单已取消"));
		// The list still shows the cancelled order as payable. Tapping pay gets the 不需要支付 answer,
		// reloads the list so the order moves to tab 1, and starts no checkout.
		view(orders, 0, no, R.id.my_order_state_top).performClick();
		waitFor("no payment", () -> ShadowToast.showedToast("该订单不需要支付"));
		waitFor("reloaded", () -> row(orders, 1, no) >= 0);
		assertEquals(null, shadowOf(root).getNextStartedActivity());
	}

	@Test
	public void job17OrderDetailCodesQrAndRefresh() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		String no = order(root, 0, "小星星50元代金券", 2);
		Billing.pay(no);
		MPMyCouponDetailActivity_ detail = detail(myOrders(root), no);
		assertEquals("小星星50元代金券", text(detail, R.id.my_coupon_detail_title));
		assertEquals("¥70.00", text(detail, R.id.my_coupon_detail_payMoney));
		assertEquals("2", text(detail, R.id.my_coupon_detail_available));
		ListView codes = (ListView) detail.findViewById(R.id.my_coupon_detail_vcode);
		assertEquals(2, codes.getAdapter().getCount());
		View code = codes.getChildAt(0);
		// Each code is the order number followed by a two-digit suffix, 01 for the first code.
		assertEquals(no + "01", ((TextView) code.findViewById(R.id.my_coupon_detail_code_content)).getText().toString());
		code.findViewById(R.id.my_coupon_detail_code_layout).performClick();
		assertEquals(View.VISIBLE, code.findViewById(R.id.my_coupon_detail_code_image_layout).getVisibility());
		View qr = code.findViewById(R.id.my_coupon_detail_code_big_image);
		waitFor("QR image", () -> ((ImageView) qr).getDrawable() instanceof BitmapDrawable);
		// A long press saves the QR image. The toast carries the saved path after its prefix, and
		// that path must be an existing file.
		qr.performLongClick();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片已保存到:"));
		assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到:".length())).isFile());
		detail.detail_sv.scrollTo(0, detail.findViewById(R.id.my_coupon_detail_vcode_layout).getTop());
		screenshot(detail, "order_detail");

		// a refund from here refreshes the order: its codes are refunded and only a refresh is left
		confirm(detail, detail.findViewById(R.id.my_coupon_detail_custom), "是否申请退款？", "退款申请已提交");
		waitFor("refreshed", () -> "申请退款".equals(text(detail, R.id.my_coupon_detail_state)));
		assertEquals(View.GONE, detail.findViewById(R.id.my_coupon_detail_custom).getVisibility());
		assertEquals("刷新", text(detail, R.id.my_coupon_detail_refresh));
		assertEquals(MPMyCouponDetailActivity.RESULTCODE, shadowOf(detail).getResultCode());

		// signed in with another phone, the codes are hidden
		logIn("10002", "阿杰", "13900000009", 1);
		MPMyCouponDetailActivity_ other = Robolectric.buildActivity(MPMyCouponDetailActivity_.class, detail.getIntent()).setup().get();
		assertEquals(View.GONE, other.findViewById(R.id.my_coupon_detail_vcode_layout).getVisibility());
		assertEquals("请使用手机号码13800000002进行登录方可查看,点击更换", text(other, R.id.my_coupon_detail_notSame));
	}

	@Test
	public void failedOrderRequestsCloseTheirDialogs() throws Exception {
		logIn("10001", "小美", "13800000001", 1);
		String first = order(root, 1, "北岸特卖券", 1);
		String second = order(root, 1, "青蔓特卖5折券", 1);
		MPMyCouponActivity_ orders = myOrders(root);
		// cancelled, but the list's reload is lost: its 正在刷新 dialog closes
		Backend.drop("my-coupon");
		confirm(orders, view(orders, 0, first, R.id.my_order_state_bottom), "是否取消订单？", "订单已取消");
		Dialog refreshing = ShadowDialog.getLatestDialog();
		waitFor("reload failed, dialog closed", () -> !refreshing.isShowing());
		// the order request itself lost: its loading dialog closes
		Backend.drop("order-manage");
		view(orders, 0, second, R.id.my_order_state_top).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitFor("request failed, dialog closed", () -> !loading.isShowing());
		// answered in the backend's common error form (result []), which the order reply can't be read from
		view(orders, 0, second, R.id.my_order_state_top).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		// The reply is handed to the dropped request. Its empty result array cannot be read as an
		// order, so the error toast shows and the dialog closes.
		answer("order-manage", "{\"returncode\":101,\"returnmessage\":\"该订单不能取消\",\"total\":0,\"result\":[]}");
		assertEquals("出错了", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isShowing());
	}

	@Test
	public void aPaidOrderDetailOffersARefreshNotACancel() throws Exception {
		logIn("10001", "小美", "13800000001", 1);
		String no = order(root, 1, "北岸特卖券", 1);
		MPMyCouponDetailActivity_ detail = detail(myOrders(root), no);
		assertEquals("取消订单", text(detail, R.id.my_coupon_detail_refresh));
		// paid meanwhile: continuing to pay needs no payment and reloads the detail
		Billing.pay(no);
		// The order was paid after the detail loaded. The continue-to-pay action gets a no-payment
		// answer, and the reloaded detail offers 申请退款 and 刷新.
		click(detail, R.id.my_coupon_detail_custom);
		waitFor("reloaded", () -> "申请退款".equals(text(detail, R.id.my_coupon_detail_custom)));
		assertEquals("刷新", text(detail, R.id.my_coupon_detail_refresh));
	}

	@Test
	public void aRecycledCodeRowShowsOnlyItsOwnCode() throws Exception {
		String qr = "http://buy.shop.example/img/qr1_200x200.png";
		// The code() arguments are source, status and image. As the comments below take them,
		// status 1 is used, 0 unused and 2 refunded; only some of the codes carry a QR image.
		MyCouponDetailCodeAdapter codes = new MyCouponDetailCodeAdapter(root, Arrays.asList(code(1, 1, null), code(1, 0, null),
				code(2, 0, qr), code(2, 2, qr), code(2, 0, null)), new MyVoucherListInfo());
		ListView parent = new ListView(root);
		// The row is made once and passed back as convertView for every later position. Each
		// getView must therefore undo what the previous code set on it.
		View row = codes.getView(0, null, parent);
		TextView text = (TextView) row.findViewById(R.id.my_coupon_detail_code_content);
		View thumb = row.findViewById(R.id.my_coupon_detail_code_image), big = row.findViewById(R.id.my_coupon_detail_code_image_layout);
		assertTrue((text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// an unused code in the used one's row
		codes.getView(1, row, parent);
		assertEquals(0, text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals(View.GONE, row.findViewById(R.id.my_coupon_detail_code_use).getVisibility());
		// a QR code with its image: a tap enlarges it; a refunded one in its row: no thumbnail, a tap shows nothing
		codes.getView(2, row, parent);
		row.findViewById(R.id.my_coupon_detail_code_layout).performClick();
		assertEquals(View.VISIBLE, big.getVisibility());
		codes.getView(3, row, parent);
		row.findViewById(R.id.my_coupon_detail_code_layout).performClick();
		assertEquals(View.GONE, thumb.getVisibility());
		assertEquals(View.GONE, big.getVisibility());
		// a code without an image in the row of one with an image: no thumbnail, no tap
		codes.getView(2, row, parent);
		codes.getView(4, row, parent);
		assertEquals(View.GONE, thumb.getVisibility());
		assertFalse(row.findViewById(R.id.my_coupon_detail_code_layout).hasOnClickListeners());
	}

	// ---- steps ----

	static MyVoucherVCodeInfo code(int source, int status, String image) {
		MyVoucherVCodeInfo code = new MyVoucherVCodeInfo();
		code.setSource(source);
		code.setVCodeStatus(status);
		// The code text is a fixed prefix plus the status digit, the same for VCode and MMSCode,
		// so codes with equal status show the same text.
		code.setVCode("1234567890" + status);
		code.setMMSCode("1234567890" + status);
		code.setMMSUrl(image);
		return code;
	}

	/** Hands the app's request in flight to this path (lost with Backend.drop) the reply, as the server would, and ends it. */
	static void answer(String path, String json) throws Exception {
		RequestQueue queue = VolleyTool.getInstance(RuntimeEnvironment.getApplication()).getmRequestQueue();
		Request<?>[] found = new Request<?>[1];
		// cancelAll with a filter is used only to walk the queue. The filter keeps the last
		// request whose URL contains the path and returns false, so nothing is cancelled. If no
		// request matches, found[0] stays null and the invoke below fails.
		queue.cancelAll(r -> {
			if (r.getUrl().contains(path)) {
				found[0] = r;
			}
			return false;
		});
		// deliverResponse is protected on Request, so it is called by reflection. That runs the
		// app's own listener with the JSON as if the server had sent it.
		Method deliver = Request.class.getDeclaredMethod("deliverResponse", Object.class);
		deliver.setAccessible(true);
		deliver.invoke(found[0], new JSONObject(json));
		// ended: its own reply (a timeout, as the path is dropped) is not delivered, in this test or the next
		found[0].cancel();
	}

	/** From the coupon tab: a coupon's detail, buy the amount, and the web checkout it opens. */
	static MPCouponBuyWebActivity_ checkout(MPMenuRootActivity root, int tab, String title, int amount) throws Exception {
		MPCouponDetailActivity_ detail = openCoupon(root, couponTab(root), tab, title);
		click(detail, R.id.coupon_detail_buy);
		MPCouponBuyActivity_ buy = started(detail, MPCouponBuyActivity_.class);
		((TextView) buy.findViewById(R.id.coupon_buy_count)).setText(String.valueOf(amount));
		click(buy, R.id.coupon_buy_go);
		return started(buy, MPCouponBuyWebActivity_.class);
	}

	/** Buys through the app; the checkout page (fetched as its WebView would) makes the unpaid order. */
	static String order(MPMenuRootActivity root, int tab, String title, int amount) throws Exception {
		MPCouponBuyWebActivity_ web = checkout(root, tab, title, amount);
		return find(browse(shadowOf(web.webview).getLastLoadedUrl()), "订单号:(\\d+)");
	}

	/** My orders from the coupon tab's drawer. */
	static MPMyCouponActivity_ myOrders(MPMenuRootActivity root) throws Exception {
		MPCouponListActivity_ tab = couponTab(root);
		// Opens the coupon tab's drawer menu, then its my-coupon entry.
		tab.getView().findViewById(R.id.coupon_btn_menu).performClick();
		tab.getView().findViewById(R.id.coupon_menu_btn_mycoupon).performClick();
		MPMyCouponActivity_ orders = started(root, MPMyCouponActivity_.class);
		waitFor("my orders", () -> list(orders, 0).getAdapter() != null);
		return orders;
	}

	static MPMyCouponDetailActivity_ detail(MPMyCouponActivity_ orders, String no) {
		int i = row(orders, 0, no);
		// The list position is i + 1, one past the refresh list's header, with i as the row id.
		list(orders, 0).getRefreshableView().performItemClick(null, i + 1, i);
		return started(orders, MPMyCouponDetailActivity_.class);
	}

	/** Taps an order action that asks first, confirms it and waits for the server's answer. */
	static void confirm(Activity host, View action, String question, String answer) throws Exception {
		action.performClick();
		// idle lets the question dialog show before it is read. my_order_define is its confirm
		// button.
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) dialog.findViewById(R.id.my_order_dialog_tv)).getText().toString());
		dialog.findViewById(R.id.my_order_define).performClick();
		waitFor(answer, () -> ShadowToast.showedToast(answer));
	}

	static PullToRefreshListView list(MPMyCouponActivity orders, int tab) {
		return orders.pages.get(tab).getLv().getListView();
	}

	/** The order's row in tab 0 (unfinished) or 1 (finished), or -1. */
	static int row(MPMyCouponActivity orders, int tab, String no) {
		ListAdapter a = list(orders, tab).getAdapter();
		// A null adapter gives -1, the same as no match.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (((MyVoucherListInfo) a.getItem(i)).getOrderNo().equals(no)) {
				return i;
			}
		}
		return -1;
	}

	/** A view of the order's row, as the list makes it. */
	static View view(MPMyCouponActivity orders, int tab, String no, int id) {
		PullToRefreshListView lv = list(orders, tab);
		int i = row(orders, tab, no);
		assertTrue(no + " in tab " + tab, i >= 0);
		// The view is made afresh with no convertView, so clicking it runs the listeners the
		// adapter sets for that order without the row being on screen.
		return lv.getAdapter().getView(i, null, lv.getRefreshableView()).findViewById(id);
	}

	static String label(MPMyCouponActivity orders, int tab, String no, int id) {
		return ((TextView) view(orders, tab, no, id)).getText().toString();
	}

	static MPCouponBuyWebActivity.MyJavascriptInterface bridge(MPCouponBuyWebActivity web) {
		// Returns the JavaScript interface the checkout registered under the name js, which the
		// page's bank links call.
		return (MPCouponBuyWebActivity.MyJavascriptInterface) shadowOf(web.webview).getJavascriptInterface("js");
	}

	/** Installs a Bank of China app: a service for the payment action, bound in this process. */
	static void installBank() throws Exception {
		ComponentName bank = new ComponentName("com.chinamworld.bocmbci", "com.chinamworld.bocmbci.PayService");
		// Registers a service for SERVICE_ACTION with the shadow package manager. Binding that
		// action to the bank's package is then answered with a local Binder.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(bank);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(bank,
				new IntentFilter(MPCouponBuyWebActivity.SERVICE_ACTION));
		Binder binder = new Binder();
		// attachInterface makes queryLocalInterface return the BankService for this descriptor, so
		// the app gets it in-process without IPC.
		binder.attachInterface(new BankService(), IRemoteClientService.class.getName());
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(MPCouponBuyWebActivity.SERVICE_ACTION).setPackage(bank.getPackageName()), bank, binder);
	}

	static class BankService implements IRemoteClientService, IInterface {
		@Override
		public IBinder asBinder() {
			// Returns null; the binder above carries the service, and the test needs no binder
			// from it.
			return null;
		}
	}
}
