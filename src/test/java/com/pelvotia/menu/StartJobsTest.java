/*
 * Tests launching the root shell: the device and sign-up reports, the IMEI gift query, the tab
 * bar, the update offer and the back-to-exit warning, the offer of a located city, choosing a city
 * by hand, and the hub's banner and tiles. relaunch builds a fresh MPMenuRootActivity and stores
 * it in the shared root field. The helpers hub and banner then read views from that activity's hub
 * fragment. A located city is passed in through system properties set by locate, and clearLocation
 * clears them after every test. The static layout, frame and screenshot helpers run the main
 * looper and draw windows for other tests as well.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import RenriTix.Head;

import com.pelvotia.menu.adapter.ViewFlowImageAdapter;
import com.pelvotia.menu.dialog.MPSelectCityDialog;
import com.pelvotia.menu.dialog.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.taptwo.android.widget.ViewFlow;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Startup;

/** Jobs 1-5: launch, locating and choosing the city, the hub's banner and tiles. */
public class StartJobsTest extends JobTest {

	@After
	public void clearLocation() {
		// The properties belong to the whole JVM, so a city left over from one test would be
		// located again by the next test's launch.
		System.clearProperty("location.city");
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
	}

	@Test
	public void launchOpensTheHubAndTheTabsAndReportsTheDevice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The permission and the device id have to be in place before relaunch, because the launch
		// reads the IMEI for its start report and its gift query.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000008");
		relaunch();
		waitFor("the sh banner", () -> banner().size() == 2);
		assertEquals(Arrays.asList("木棉衣舍100元代金券", "夏日特卖会"), banner());
		assertTrue(((RadioButton) root.findViewById(R.id.mp_home_page)).isChecked());
		assertTrue(root.getScanCowryFragment().isVisible());
		// The pattern [^}]* keeps the IMEI match inside the same JSON object as "kind":"start". A
		// matching IMEI in another report does not count.
		waitFor("the start report", () -> Startup.reports().matches(".*\\{\"kind\":\"start\",[^}]*\"imei\":\"860000000000008\".*"));
		// The gift query by IMEI: this device has bound no gift pack.
		SharedPreferences sp = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		waitFor("the gift query", () -> sp.contains("isBindHand"));
		// Waiting until the key exists comes first; reading it with a default of true then proves
		// that false is the value that was stored.
		assertFalse(sp.getBoolean("isBindHand", true));
		waitFor("the banner image", () -> AppStart.bannerShown(root));
		layout();
		screenshot(root, "hub");

		// The goods, coupon and person tabs open their screens; the hub tab shows the hub again.
		root.findViewById(R.id.mp_scan).performClick();
		idle();
		assertTrue(root.getHomePageFragment().isVisible());
		assertFalse(root.getScanCowryFragment().isVisible());
		root.findViewById(R.id.mp_coupon).performClick();
		idle();
		assertTrue(root.getCouponFragment().isVisible());
		assertFalse(root.getHomePageFragment().isVisible());
		root.findViewById(R.id.mp_person_center).performClick();
		idle();
		assertTrue(root.getPersonFragment().isVisible());
		assertFalse(root.getCouponFragment().isVisible());
		root.findViewById(R.id.mp_home_page).performClick();
		idle();
		assertTrue(root.getScanCowryFragment().isVisible());
		assertFalse(root.getPersonFragment().isVisible());

		// A new user registered: the receiver reports the sign-up.
		logIn("10002", "阿杰", "13800000002", 1);
		root.sendBroadcast(new Intent("cn.registe.action.bind"));
		idle();
		// This pattern also fixes the order of the fields in the report. The IMEI has to be
		// followed, within one object, by uname, uuid and city, with city ending that object.
		waitFor("the sign report", () -> Startup.reports().matches(
				".*\\{\"kind\":\"sign\",[^}]*\"imei\":\"860000000000008\",[^}]*\"uname\":\"阿杰\",\"uuid\":\"10002\",\"city\":\"sh\"}.*"));
	}

	@Test
	public void anOlderVersionIsOfferedTheUpdateAndBackOnceOnlyWarns() throws Exception {
		// The installed build (120) is the server's newest (1.2.0): no dialog.
		assertNull(ShadowDialog.getLatestDialog());
		// An older build (1.1.0, code 110) of the same channel is offered 1.2.0.
		PackageInfo info = shadowOf(root.getPackageManager()).getInternalMutablePackageInfo(root.getPackageName());
		// Both the int and the long version code are set, so whichever of them the app reads gives
		// 110.
		info.versionCode = 110;
		info.setLongVersionCode(110);
		relaunch();
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("v1.2.0", ((TextView) update.findViewById(R.id.pelvotia_update_vercode)).getText().toString());
		assertEquals("修复了一些问题。", ((TextView) update.findViewById(R.id.pelvotia_update_remark)).getText().toString());
		screenshot(update, "update_dialog");
		update.findViewById(R.id.pelvotia_update_update).performClick();
		// Choosing update starts a view intent for the download page instead of downloading inside
		// the app.
		Intent download = shadowOf(root).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://m.shop.example/w", download.getDataString());
		update.findViewById(R.id.pelvotia_update_ignore).performClick();
		assertFalse(update.isShowing());

		// Back once warns and stays; a second back after the 1.5 s window warns again (a second back
		// inside it calls System.exit, which would end the test JVM).
		root.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(root.isFinishing());
		// The toast is reset so the next assertion sees a toast shown by the second back press,
		// not the first one still stored.
		ShadowToast.reset();
		// 1600 ms is longer than the 1.5 s window, so the second press counts as a new first
		// press.
		Thread.sleep(1600);
		root.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(root.isFinishing());
	}

	@Test
	public void theLocatedCityIsOfferedAndTakenForTheBanner() throws Exception {
		locate("南京市", "32.0603", "118.7969");
		relaunch();
		waitFor("the city dialog", () -> ShadowDialog.getLatestDialog() instanceof MPSelectCityDialog);
		Dialog offer = ShadowDialog.getLatestDialog();
		// The located "南京市" is offered without its trailing 市, which is the form the app's city
		// names take.
		assertEquals("南京", ((TextView) offer.findViewById(R.id.select_city_dialog_city)).getText().toString());
		SharedPreferences sp = root.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		assertEquals("32.0603", sp.getString("lat", null));
		assertEquals("118.7969", sp.getString("lng", null));
		screenshot(offer, "select_city_dialog");
		offer.findViewById(R.id.select_city_dialog_define).performClick();
		idle();
		assertFalse(offer.isShowing());
		assertEquals("南京∨", ((Button) hub(R.id.btn_back)).getText().toString());
		waitFor("the nj banner", () -> banner().equals(Arrays.asList("木棉衣舍南京100元券")));
	}

	@Test
	public void onlyAServedCityIsOfferedAndNotAgainOnceRefused() throws Exception {
		// 北京 is not one of the app's cities: no offer.
		locate("北京市", "39.9042", "116.4074");
		relaunch();
		waitFor("the banner", () -> banner().size() == 2);
		assertNull(ShadowDialog.getLatestDialog());
		// 宁波 is offered; "不再提示" keeps the chosen city and offers no more.
		locate("宁波市", "29.8683", "121.5440");
		relaunch();
		waitFor("the city dialog", () -> ShadowDialog.getLatestDialog() instanceof MPSelectCityDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.select_city_dialog_cancel).performClick();
		// Resetting the dialogs makes sure the null check below is about the next launch, not the
		// dialog that was just refused.
		ShadowDialog.reset();
		relaunch();
		waitFor("the banner", () -> banner().size() == 2);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("上海∨", ((Button) hub(R.id.btn_back)).getText().toString());
	}

	@Test
	public void aChosenCityReloadsTheBannerAndTheGoodsFeed() throws Exception {
		// The controller is kept so the test can pause and resume this shell itself around the
		// city choice.
		ActivityController<MPMenuRootActivity> shell = relaunch();
		waitFor("the sh banner", () -> banner().size() == 2);
		// Going to the goods tab and back first gives the feed a screen before the city changes,
		// so the check at the end sees a reload and not a first load.
		root.findViewById(R.id.mp_scan).performClick();
		idle();
		root.findViewById(R.id.mp_home_page).performClick();
		idle();
		hub(R.id.btn_back).performClick();
		// Pausing the shell before the choice means shell.resume() below runs the resume path that
		// reloads for the new city.
		shell.pause();
		MPSelectCityActivity_ select = started(root, MPSelectCityActivity_.class);
		layout();
		assertEquals("上海", ((TextView) select.findViewById(R.id.select_city_location)).getText().toString());
		screenshot(select, "select_city");
		GridView cities = (GridView) select.findViewById(R.id.select_city_gv);
		// Position 2 of the city grid is 宁波, as the button text checked below confirms.
		cities.performItemClick(cities.getChildAt(2), 2, 2);
		assertTrue(select.isFinishing());
		shell.resume();
		idle();
		assertEquals("宁波∨", ((Button) hub(R.id.btn_back)).getText().toString());
		waitFor("the nb banner", () -> banner().equals(Arrays.asList("水漾宁波体验券")));
		// The feed reloaded for 宁波 on its resume too: its first tab holds 宁波's goods.
		root.findViewById(R.id.mp_scan).performClick();
		layout();
		MPHomePageActivity feed = root.getHomePageFragment();
		waitFor("the nb feed", () -> GoodsFeedJobTest.names(feed).containsAll(Arrays.asList("条纹T恤", "香薰蜡烛", "防晒乳")));
		// 儿童运动鞋 must be gone, which shows the old goods were replaced and not just added to.
		assertFalse(GoodsFeedJobTest.names(feed).contains("儿童运动鞋"));
	}

	@Test
	public void theBannerOpensItsCouponOrItsPage() throws Exception {
		waitFor("the sh banner", () -> banner().size() == 2);
		View banner = hub(R.id.viewflow);
		((ViewFlow) banner).getSelectedView().performClick();
		MPCouponDetailActivity_ coupon = started(root, MPCouponDetailActivity_.class);
		assertEquals("c0001", coupon.getIntent().getStringExtra("couponId"));
		waitFor("the coupon", () -> "木棉衣舍100元代金券".equals(text(coupon, R.id.coupon_detail_title)));
		screenshot(coupon, "banner_coupon");
		// After 3 s the banner flows on to the special's page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		((ViewFlow) banner).getSelectedView().performClick();
		MPCouponInstructionActivity_ page = started(root, MPCouponInstructionActivity_.class);
		assertEquals("http://promo.shop.example/home/special/1", shadowOf(page.webview.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void theTilesOpenTheirScreens() throws Exception {
		int[] tiles = { R.id.rl_scan_special, R.id.rl_scan_brand, R.id.rl_scan_shop, R.id.rl_scan_sale, R.id.rl_scan_nearly };
		Class<?>[] screens = { MPPromoActivity_.class, MPBrandTypeActivity_.class, MPMarketMainActivity_.class,
				MPGroupBuyHomeActivity_.class, MPNearbyActivity_.class };
		for (int i = 0; i < tiles.length; i++) {
			hub(tiles[i]).performClick();
			// getNextStartedActivity takes each intent off the queue, so every tile is checked
			// against the activity it started itself.
			assertEquals(screens[i].getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
		}
		// The coupon tile switches to the coupon tab.
		hub(R.id.rl_scan_coupon).performClick();
		idle();
		assertTrue(((RadioButton) root.findViewById(R.id.mp_coupon)).isChecked());
		assertTrue(root.getCouponFragment().isVisible());
	}

	private ActivityController<MPMenuRootActivity> relaunch() {
		ActivityController<MPMenuRootActivity> shell = Robolectric.buildActivity(MPMenuRootActivity.class).setup();
		// Helpers such as hub and banner read from root, so it must point at the new activity
		// before any of them runs.
		root = shell.get();
		idle();
		return shell;
	}

	private static void locate(String city, String lat, String lng) {
		System.setProperty("location.city", city);
		System.setProperty("location.latitude", lat);
		System.setProperty("location.longitude", lng);
	}

	private View hub(int id) {
		// Tile and banner ids are looked up in the hub fragment's own view.
		return root.getScanCowryFragment().getView().findViewById(id);
	}

	/** The titles of the banner's slides. */
	private List<String> banner() {
		List<String> titles = new ArrayList<String>();
		ViewFlowImageAdapter adapter = (ViewFlowImageAdapter) ((ViewFlow) hub(R.id.viewflow)).getAdapter();
		// Before the banner has loaded this gives an empty list, so conditions such as size() == 2
		// can be polled safely.
		if (adapter != null) {
			for (Head h : adapter.getmHead()) {
				titles.add(h.getTitle());
			}
		}
		return titles;
	}

	/** Lets a layout pass run (it waits for the next frame). */
	static void layout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Lets the next frame come: layout, and a draw that moves scrolling views on. */
	static void frame(Activity activity) {
		layout();
		// The 700 ms idle lets delayed scrolling work run before the draw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		View decor = activity.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
	}

	/** Draws a dialog's window into target/screens/{name}.png. */
	static void screenshot(Dialog dialog, String name) throws Exception {
		layout();
		View decor = dialog.getWindow().getDecorView();
		// Each side is at least 1 px, because a bitmap cannot be created with a width or height of
		// zero, for instance when the dialog has not been laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			// PNG is lossless, so the quality value 100 does not change the image.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
