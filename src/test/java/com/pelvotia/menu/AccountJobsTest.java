/*
 * Drives the account screens under Robolectric through JobTest's root activity and helpers. Each
 * outcome is checked both on screen and in the userInfo preferences that sp() reads. Server
 * answers come from the backend test package: Passport supplies the SMS code that was sent, and
 * Backend.drop is used to make a named call fail. Activity results are handed over by hand with
 * receiveResult. Asynchronous answers are awaited with waitFor, while input checks that toast at
 * once are asserted straight after the click.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvotia.menu.dialog.GoodsUploadOptionsDialog;
import com.pelvotia.menu.dialog.GoodsUploadOptionsDialog_;
import com.pelvotia.menu.dialog.UpdateDialog;
import com.pelvotia.menu.personceter.MPBindMobileActivity;
import com.pelvotia.menu.personceter.MPRecommendToFriendsActivity_;
import com.pelvotia.menu.personceter.MPRegisterActivity;
import com.pelvotia.menu.personceter.MPSettingActivity_;
import com.pelvotia.menu.personceter.PelvoTiaAccouctLoginActivity;
import com.pelvotia.menu.task.MPTaskCenterActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Passport;

/** Jobs 34-38, 46-48, 50: logging in, registering, binding a mobile, the person center, settings, logging out. */
public class AccountJobsTest extends JobTest {

	@Test
	public void phoneLoginScreenLogsInTheMobilesAccount() throws Exception {
		// With no login, the coupon entry answers with a login request, and the phone login form
		// must be the next activity started.
		person(R.id.btn_coupon);
		assertEquals("请先登录", toast());
		MPMoblieLoginActivity_ login = started(root, MPMoblieLoginActivity_.class);
		String code = smsCode(login, R.id.login_phone_num, "13800000002", R.id.login_send_code);
		// The sent code with a digit appended is wrong, and it is refused before the right code is
		// tried.
		type(login, R.id.login_phone_code, code + "0");
		click(login, R.id.login_sumbit_ok);
		waitFor("the wrong code refused", () -> "验证码错误".equals(toast()));
		type(login, R.id.login_phone_code, code);
		screenshot(login, "moblie_login");
		click(login, R.id.login_sumbit_ok);
		waitFor("login", login::isFinishing);
		// The login stores the account's user id, and the launcher shows the name after
		// resumeRoot.
		assertEquals("10002", sp().getString("userId", ""));
		resumeRoot();
		assertEquals("阿杰", text(root, R.id.person_username));
	}

	@Test
	public void personCenterPhoneLoginMakesANewAccount() throws Exception {
		person();
		// This uses the login form inside the person tab, with a number that has no account yet.
		String code = smsCode(root, R.id.et_phone_num, "13900000034", R.id.btn_sende_code);
		View loading = root.findViewById(R.id.person_center_loading);
		// a refused code, then a refused login, each put the spinner away
		type(root, R.id.et_phone_code, code + "0");
		click(root, R.id.btn_sumbit_ok);
		waitFor("the wrong code refused", () -> "验证码错误".equals(toast()));
		assertEquals(View.GONE, loading.getVisibility());
		root.getPersonFragment().showLoading();
		// LoginForMobile is called directly with a number other than the one the code went to, to
		// reach the unchecked-mobile refusal.
		root.getPersonFragment().LoginForMobile("13900000035");
		waitFor("the unchecked mobile refused", () -> "请先验证手机".equals(toast()));
		assertEquals(View.GONE, loading.getVisibility());
		type(root, R.id.et_phone_code, code);
		click(root, R.id.btn_sumbit_ok);
		waitFor("login", () -> root.findViewById(R.id.rl_logined_view).getVisibility() == View.VISIBLE);
		assertEquals("mp0034", text(root, R.id.person_username));
		assertEquals("13900000034", sp().getString("mobile", ""));
		assertEquals(View.GONE, root.findViewById(R.id.rl_login_view).getVisibility());
		// Other broadcasts may be sent as well, so every one is scanned for the bind action.
		boolean bind = false;
		for (Intent i : shadowOf(root.getApplication()).getBroadcastIntents()) {
			bind |= "cn.registe.action.bind".equals(i.getAction());
		}
		assertTrue("a new account is announced", bind);
	}

	@Test
	public void accountLoginShowsTheUserInThePersonCenter() throws Exception {
		PelvoTiaAccouctLoginActivity login = accountLogin();
		type(login, R.id.et_user_account, "小美");
		type(login, R.id.et_password, "654321");
		click(login, R.id.btn_account_login);
		waitFor("wrong password refused", () -> "用户名或密码错误".equals(toast()));
		type(login, R.id.et_password, "123456");
		screenshot(login, "pelvotia_login");
		click(login, R.id.btn_account_login);
		waitFor("login", login::isFinishing);
		// Robolectric does not pass activity results on by itself, so the login's result is handed
		// to the launcher here.
		shadowOf(root).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idle();
		assertEquals("小美", text(root, R.id.person_username));
		assertEquals("0", sp().getString("userSex", ""));
		// This account has supplier type 2, and the task-center entry shows for it.
		assertEquals(2, sp().getInt("UserSupplierType", 0));
		assertEquals(View.VISIBLE, root.findViewById(R.id.btn_my_task_center).getVisibility());
	}

	@Test
	public void registerThenBindAPhone() throws Exception {
		PelvoTiaAccouctLoginActivity login = accountLogin();
		click(login, R.id.btn_reg);
		MPRegisterActivity reg = started(login, MPRegisterActivity.class);
		type(reg, R.id.et_register_account, "lucky36");
		type(reg, R.id.et_register_password, "abc123");
		type(reg, R.id.et_register_confirm_password, "abc123");
		screenshot(reg, "pelvotia_register");
		click(reg, R.id.btn_resigter_account);
		waitFor("registered", reg::isFinishing);
		assertEquals("lucky36", sp().getString("username", ""));
		// When the register result reaches the login form, that form finishes too.
		shadowOf(login).receiveResult(reg.getIntent(), shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertTrue("the login form closes", login.isFinishing());
		MPBindMobileActivity bind = started(reg, MPBindMobileActivity.class);
		// The bind form is started by the register activity and receives the new user id as uuid.
		assertEquals(sp().getString("userId", "-"), bind.getIntent().getStringExtra("uuid"));
		type(bind, R.id.et_bind_code, smsCode(bind, R.id.et_bind_mobile, "13900000036", R.id.btn_bind_send));
		screenshot(bind, "pelvotia_register_bind_phone");
		click(bind, R.id.btn_bind_mobile);
		waitFor("bound", bind::isFinishing);
		assertEquals("13900000036", sp().getString("mobile", ""));
	}

	@Test
	public void bindAMobileFromTheLotteryEntry() throws Exception {
		// The account starts with no mobile, so the lottery entry opens the bind form instead of
		// the wheel.
		logIn("10003", "小林同学", "", 1);
		person(R.id.btn_turntable);
		MPBindMobileActivity bind = started(root, MPBindMobileActivity.class);
		// The first number is already bound to another account and is refused; a fresh number then
		// binds.
		type(bind, R.id.et_bind_code, smsCode(bind, R.id.et_bind_mobile, "13800000001", R.id.btn_bind_send));
		click(bind, R.id.btn_bind_mobile);
		waitFor("a taken number refused", () -> "该手机号已被其他账号绑定".equals(toast()));
		type(bind, R.id.et_bind_code, smsCode(bind, R.id.et_bind_mobile, "13900000037", R.id.btn_bind_send));
		click(bind, R.id.btn_bind_mobile);
		waitFor("bound", bind::isFinishing);
		assertEquals("13900000037", sp().getString("mobile", ""));
		// With a mobile bound, the same entry opens the web view on the wheel page, with the user
		// name and a time in the URL.
		click(root, R.id.btn_turntable);
		Intent wheel = shadowOf(root).getNextStartedActivity();
		assertEquals(MPWebViewActivity_.class.getName(), wheel.getComponent().getClassName());
		assertTrue(wheel.getStringExtra("url").startsWith("http://shop.example/active/wheel/?uname=小林同学&time="));
	}

	@Test
	public void loginAndRegisterRefuseBadInput() throws Exception {
		person(R.id.btn_my_publice);
		MPMoblieLoginActivity_ phone = started(root, MPMoblieLoginActivity_.class);
		// These checks toast at once, before any request, so no waitFor is needed.
		type(phone, R.id.login_phone_num, "1380000");
		click(phone, R.id.login_send_code);
		assertEquals("请输入11位的手机号", toast());
		type(phone, R.id.login_phone_num, "13800000002");
		click(phone, R.id.login_sumbit_ok);
		assertEquals("请输入验证码", toast());
		PelvoTiaAccouctLoginActivity login = accountLogin();
		click(login, R.id.btn_account_login);
		assertEquals("请输入账号", toast());
		click(login, R.id.btn_reg);
		MPRegisterActivity reg = started(login, MPRegisterActivity.class);
		// Each row holds the account, the password, the confirmation and the expected toast: an
		// all-digit name, a name under three characters, a password under six, and two passwords
		// that differ.
		String[][] cases = { { "123456", "abc123", "abc123", "帐户名不能为纯属数字" }, { "abc", "abc123", "abc123", "帐户名不能小于三位" },
				{ "abcd", "abc12", "abc12", "密码不能小于六位" }, { "abcd", "abc123", "abc124", "两次密码输入不一致" } };
		for (String[] c : cases) {
			type(reg, R.id.et_register_account, c[0]);
			type(reg, R.id.et_register_password, c[1]);
			type(reg, R.id.et_register_confirm_password, c[2]);
			click(reg, R.id.btn_resigter_account);
			assertEquals(c[3], toast());
		}
		// The password field still holds abc123 from the last row, so only the name and the
		// confirmation change; this name belongs to an existing account.
		type(reg, R.id.et_register_account, "小林同学");
		type(reg, R.id.et_register_confirm_password, "abc123");
		click(reg, R.id.btn_resigter_account);
		waitFor("a taken name refused", () -> "用户名已存在".equals(toast()));
		assertFalse(reg.isFinishing());
		// the user info after a sign-up refused: no login is kept and the form stays
		reg.getUserInfo("99999");
		waitFor("the user info refused", () -> "用户不存在".equals(toast()));
		assertFalse(sp().getBoolean("isLogin", false));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void personCenterShowsTheUserAndOpensEachEntry() throws Exception {
		logIn("10001", "小美", "13800000001", 2);
		person();
		assertEquals("小美", text(root, R.id.person_username));
		assertEquals(View.VISIBLE, root.findViewById(R.id.btn_my_task_center).getVisibility());
		// Each row holds the entry's view, the activity it must start, and an optional extra key
		// with its expected value; the shop row expects a Boolean true.
		Object[][] entries = { { R.id.btn_my_task_center, MPTaskCenterActivity.class, null, null },
				{ R.id.btn_my_publice, MPMyPublishActivity_.class, null, null }, { R.id.btn_cowry, MPMyFavoriteActivity_.class, null, null },
				{ R.id.person_options_news, MPMyMessageActivity_.class, null, null }, { R.id.btn_coupon, MPMyCouponActivity_.class, "is_tuan", "0" },
				{ R.id.btn_group_buy, MPMyCouponActivity_.class, "is_tuan", "1" },
				{ R.id.btn_my_fav_brand, MPBrandListActivity_.class, "myfav_brand", "myfav" },
				{ R.id.btn_my_fav_market, MPMarketListActivity_.class, "myfav_market", "myfav" },
				{ R.id.btn_my_shop, MPShopListActivity_.class, "fav_shop", true }, { R.id.btn_new_hand, MPNewHandActivity_.class, null, null },
				{ R.id.btn_right, MPSettingActivity_.class, null, null }, { R.id.iv_person_pic, MPSettingActivity_.class, null, null } };
		for (Object[] e : entries) {
			person((Integer) e[0]);
			// getNextStartedActivity takes the intent off the queue, so each row sees only its own
			// start.
			Intent i = shadowOf(root).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
			if (e[2] != null) {
				assertEquals(e[3], i.getExtras().get((String) e[2]));
			}
		}
		// The avatar arrives over the network, so it is awaited after all the entries are checked.
		waitFor("the avatar", () -> ((ImageView) root.findViewById(R.id.iv_person_pic)).getDrawable() instanceof BitmapDrawable);
		screenshot(root, "person_center");
	}

	@Test
	public void settingsUploadAnAvatarAndSetTheGender() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		MPSettingActivity_ settings = settings();
		assertEquals("阿杰", text(settings, R.id.tv_user_name));
		click(settings, R.id.rl_pelvotia_setting);
		// The photo options dialog and the photo pick reuse the goods tests' helpers.
		GoodsUploadOptionsDialog_ options = GoodsJobsTest.startedForResult(settings, GoodsUploadOptionsDialog_.class);
		GoodsJobsTest.pickPhoto(options, Color.rgb(40, 160, 90));
		// the options hand the photo back (not on to the goods upload form)
		assertEquals(GoodsUploadOptionsDialog.IMAGE_RESULTCODE, shadowOf(options).getResultCode());
		GoodsJobsTest.answer(settings, options);
		waitFor("the upload", () -> "上传成功".equals(toast()));
		// The stored avatar becomes the uploaded image's URL, with a number the server chose in
		// its name.
		assertTrue(sp().getString("userImage", "").matches("http://buy.shop.example/img/up\\d+.jpg"));
		click(settings, R.id.rl_girl);
		// Gender is stored as 0 for the girl row and as 1 for the boy row.
		waitFor("female", () -> "0".equals(sp().getString("userSex", "")));
		click(settings, R.id.rl_boy);
		waitFor("male", () -> "1".equals(sp().getString("userSex", "")));
		waitFor("the new avatar", () -> ((ImageView) settings.findViewById(R.id.img_person)).getDrawable() instanceof BitmapDrawable);
		screenshot(settings, "pelvotia_person_setting");
		// the network lost: the change is refused with the service's message, the gender kept
		Backend.drop("getmessage");
		click(settings, R.id.rl_girl);
		waitFor("the failure", () -> "服务器繁忙,请稍后再试".equals(toast()));
		// The refused change leaves the stored gender at 1.
		assertEquals("1", sp().getString("userSex", ""));
	}

	@Test
	public void settingsCacheFeedbackUpdateAndAbout() throws Exception {
		MPSettingActivity_ settings = settings();
		assertEquals("当前版本:1.2.0", text(settings, R.id.mp_seting_ver));
		click(settings, R.id.rl_setting_accelerate_check);
		// The cache switch starts on, so one click turns it off.
		assertFalse(sp().getBoolean("is_cache", true));
		assertEquals("已关闭缓存", toast());
		// A file in the picture cache directory on external storage must be gone once the clear is
		// confirmed.
		File cached = new File(Environment.getExternalStorageDirectory(), "pelvotia/cache/a.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		click(settings, R.id.rl_setting_clear_data);
		confirm();
		assertFalse(cached.exists());
		click(settings, R.id.rl_setting_intent_feedback);
		// The feedback screen is checked through a log line that names the settings activity.
		assertTrue(ShadowLog.getLogsForTag("FeedbackAgent").get(0).msg.contains("MPSettingActivity"));
		// an older install than the server's 1.2.0
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 110;
		click(settings, R.id.rl_setting_update);
		assertEquals("正在检查更新...", toast());
		// The check runs asynchronously, and the offer dialog shows the server's version and
		// remark.
		waitFor("the update offer", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		View update = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("v1.2.0", text(update, R.id.pelvotia_update_vercode));
		assertEquals("修复了一些问题。", text(update, R.id.pelvotia_update_remark));
		click(settings, R.id.rl_setting_about_us);
		MPAboutActivity_ about = started(settings, MPAboutActivity_.class);
		// The about page's web text is drawn underlined.
		assertTrue((((TextView) about.findViewById(R.id.about_web_text)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		screenshot(about, "pelvotia_about");
		click(settings, R.id.rl_setting_recommend_friends);
		assertEquals(MPRecommendToFriendsActivity_.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareSettingsLinkAndUnlinkWeibo() throws Exception {
		MPSettingActivity_ settings = settings();
		click(settings, R.id.rl_setting_share_setting);
		MPShareSettingActivity_ share = started(settings, MPShareSettingActivity_.class);
		ToggleButton sina = (ToggleButton) share.findViewById(R.id.share_sina_check);
		ToggleButton tx = (ToggleButton) share.findViewById(R.id.share_tx_check);
		// Both share toggles start off, with no authorization stored.
		assertFalse(sina.isChecked() || tx.isChecked());
		click(share, R.id.share_sina_check);
		assertEquals("授权成功.", toast());
		click(share, R.id.share_tx_check);
		assertTrue(OauthHelper.isAuthenticated(share, SHARE_MEDIA.SINA) && OauthHelper.isAuthenticated(share, SHARE_MEDIA.TENCENT));
		screenshot(share, "share_setting");
		click(share, R.id.share_sina_check);
		// A second tap on the first toggle removes its authorization and unchecks it, while the
		// second toggle stays linked.
		assertFalse(OauthHelper.isAuthenticated(share, SHARE_MEDIA.SINA) || sina.isChecked());
		assertTrue(tx.isChecked());
	}

	@Test
	public void logoutShowsTheLoginInThePersonCenter() throws Exception {
		logIn("10001", "小美", "13800000001", 2);
		MPSettingActivity_ settings = settings();
		click(settings, R.id.btn_setting_logout);
		confirm();
		assertFalse(sp().getBoolean("isLogin", true));
		// The user id is emptied rather than removed, since the "-" default is not returned.
		assertEquals("", sp().getString("userId", "-"));
		assertEquals("亲爱的优选用户，您好", text(settings, R.id.tv_user_name));
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.btn_setting_logout).getVisibility());
		// The settings screen is closed as cancelled by hand, after which the launcher's person
		// tab shows the login view.
		shadowOf(root).receiveResult(settings.getIntent(), Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(View.VISIBLE, root.findViewById(R.id.rl_login_view).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.rl_logined_view).getVisibility());
		screenshot(root, "person_center_logged_out");
	}

	@Test
	public void settingsAskALoggedOutUserToLogIn() throws Exception {
		MPSettingActivity_ settings = settings();
		// Logged out, the gender rows ask for a login in an alert, and the avatar row toasts and
		// opens the phone login form.
		click(settings, R.id.rl_boy);
		assertEquals("么么哒，请登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(settings, R.id.rl_pelvotia_setting);
		assertEquals("请先登录", toast());
		started(settings, MPMoblieLoginActivity_.class);
	}

	// ---- helpers ----

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	SharedPreferences sp() {
		// Mode 0 is MODE_PRIVATE; the app keeps its login data in this userInfo file.
		return root.getSharedPreferences("userInfo", 0);
	}

	/** 我的 → 设置. */
	MPSettingActivity_ settings() {
		person(R.id.btn_right);
		return started(root, MPSettingActivity_.class);
	}

	/** Opens the 我的 tab (MPPersonActivity). */
	void person() {
		// The tab button is clicked directly, and idle then runs the work the click posted before
		// anything is checked.
		root.findViewById(R.id.mp_person_center).performClick();
		idle();
	}

	/** Back on the launcher: it pauses and resumes, so the shown tab reads the preferences again. */
	void resumeRoot() {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(root);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(root);
		idle();
	}

	/** 我的 → 使用MP账号登录. */
	PelvoTiaAccouctLoginActivity accountLogin() {
		person(R.id.btn_use_pelvotia);
		return started(root, PelvoTiaAccouctLoginActivity.class);
	}

	/** Asks for an SMS code to the phone and returns the code the server sent. */
	static String smsCode(Activity a, int phoneId, String phone, int sendId) throws Exception {
		type(a, phoneId, phone);
		// Toasts are reset first, so the wait matches this send's toast and not an earlier one.
		ShadowToast.reset();
		click(a, sendId);
		waitFor("the SMS code", () -> "验证码已下发到您手机".equals(toast()));
		// The code is read from the test backend, not from the screen.
		return Passport.lastSmsCode();
	}

	/** The positive button of the alert dialog shown last. */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// getLatestDialog returns the most recent dialog of any kind, so the cast requires that an
		// AlertDialog was shown last.
		idle();
	}
}
