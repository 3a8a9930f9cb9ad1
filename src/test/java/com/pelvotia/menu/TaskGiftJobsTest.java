/*
 * Drives the supplier task centre, its task detail and prize history, the cash withdrawal form
 * with its history, and the gift-pack bind flow through real activities, following each activity
 * started from the one before. The balance is read from the centre's tv_money view before and
 * after a withdrawal, and a refused or failed withdrawal must leave it unchanged. Failure cases
 * switch on Backend.drop and switch it off again before the balance is re-read. Toasts that follow
 * a request are awaited through waitForToast, while refusals made before any request are read from
 * the latest toast at once.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvotia.menu.task.MPGetCashActivity_;
import com.pelvotia.menu.task.MPTaskCenterActivity;
import com.pelvotia.menu.task.MPTaskCnterDetailActivity_;
import com.pelvotia.menu.task.PrizesHistoryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs 43-45: the gift pack, the task centre with its prizes, withdrawing to Alipay. */
public class TaskGiftJobsTest extends JobTest {

	/**
	 * Gives waitFor a condition that turns true once the latest toast equals text; calling equals
	 * on the expected text keeps a null latest toast, before any toast is shown, from throwing.
	 */
	private static void waitForToast(String text) throws Exception {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 我的 → 任务中心 (shown to suppliers), loaded. */
	private MPTaskCenterActivity openTaskCenter() throws Exception {
		person(R.id.btn_my_task_center);
		MPTaskCenterActivity center = started(root, MPTaskCenterActivity.class);
		// Waits for the list view to get an adapter before returning, so callers read rows and the
		// balance from a loaded screen.
		waitFor("task list", () -> ((ListView) center.findViewById(R.id.list_view)).getAdapter() != null);
		return center;
	}

	/**
	 * Parses the balance text as a whole number, so a text with a decimal point or unit would
	 * throw NumberFormatException.
	 */
	private static int balance(MPTaskCenterActivity center) {
		return Integer.parseInt(((TextView) center.findViewById(R.id.tv_money)).getText().toString());
	}

	@Test
	public void taskCenterShowsBalanceTaskAndPrizeHistory() throws Exception {
		logIn("10001", "小美", "13800000001", 2);
		MPTaskCenterActivity center = openTaskCenter();
		// The seed balance is not pinned, only required not to be negative.
		assertTrue(balance(center) >= 0);
		ListView tasks = (ListView) center.findViewById(R.id.list_view);
		assertEquals("上传奖励", row(tasks, 0, R.id.task_txtName));
		screenshot(center, "task_center");

		// Clicking row 0 with a freshly built row view opens the detail of the first task, whose
		// name and content are then checked.
		tasks.performItemClick(tasks.getAdapter().getView(0, null, tasks), 0, 0);
		MPTaskCnterDetailActivity_ detail = started(center, MPTaskCnterDetailActivity_.class);
		assertEquals("上传奖励", ((TextView) detail.findViewById(R.id.task_detail_txtName)).getText().toString());
		assertEquals(root.getString(R.string.everyday_uploads),
				((TextView) detail.findViewById(R.id.task_detail_content)).getText().toString());
		screenshot(detail, "task_detail");

		// The prize history is opened from the centre, not from the detail screen, so started
		// looks for the activity launched by center.
		click(center, R.id.btn_detail);
		PrizesHistoryActivity prizes = started(center, PrizesHistoryActivity.class);
		ListView wins = (ListView) prizes.findViewById(R.id.prize_listView);
		waitFor("prizes", () -> wins.getAdapter() != null);
		// the seed's wins of user 10001, newest first
		assertEquals(2, wins.getAdapter().getCount());
		// Row 0 must be the newest win.
		assertEquals("2014-06-10", row(wins, 0, R.id.tv_date));
		assertEquals("十日坚持奖", row(wins, 0, R.id.tv_category));
		assertEquals("20元代金券", row(wins, 0, R.id.tv_sum));
		assertEquals("每日上传之星", row(wins, 1, R.id.tv_category));
		screenshot(prizes, "prizes_history");
	}

	@Test
	public void withdrawToAlipayShowsInHistoryAndBalance() throws Exception {
		logIn("10001", "小美", "13800000001", 2);
		MPTaskCenterActivity center = openTaskCenter();
		// Worked example: with a balance of 10, the form shows 10元, the surplus shows 7 after 3 is
		// typed, and the reopened centre must show 7.
		int before = balance(center);
		click(center, R.id.btn_getHis);
		MPGetCashActivity_ cash = started(center, MPGetCashActivity_.class);
		assertEquals(before + "元", ((TextView) cash.findViewById(R.id.get_cash_balance)).getText().toString());
		type(cash, R.id.et_get_cash, "3");
		// The surplus text is updated as the amount is typed, before confirm is pressed.
		assertEquals("可提现余额:" + (before - 3) + "元", ((TextView) cash.findViewById(R.id.tv_surplus_cash)).getText().toString());
		type(cash, R.id.et_confirm_name, "王小美");
		type(cash, R.id.et_appliy_account, "xiaomei@example.com");
		type(cash, R.id.et_confirm_account, "xiaomei@example.com");
		screenshot(cash, "get_cash");
		// Confirm is pressed with the name, the account and a matching confirmation all filled,
		// the three checks the refusal test exercises.
		click(cash, R.id.get_cash_confirm);
		waitForToast("提现申请已提交");

		click(cash, R.id.get_cash_history);
		MPGetCashHistoryActivity_ history = started(cash, MPGetCashHistoryActivity_.class);
		ListView list = (ListView) history.findViewById(R.id.cash_history_lv);
		waitFor("withdrawals", () -> list.getAdapter() != null);
		// The new withdrawal is row 0 and is still in the pending state right after the request.
		assertEquals("提现3元", row(list, 0, R.id.cash_history_item_amount));
		assertEquals("申请中", row(list, 0, R.id.cash_history_item_state));
		screenshot(history, "get_cash_history");

		// The centre is finished and opened anew so the balance comes from a fresh load, not the
		// screen read before the withdrawal.
		center.finish();
		assertEquals(before - 3, balance(openTaskCenter()));
	}

	@Test
	public void withdrawalRefusesMissingNameMismatchAndTooMuch() throws Exception {
		logIn("10001", "小美", "13800000001", 2);
		MPTaskCenterActivity center = openTaskCenter();
		// Kept so the end of the test can show that none of the refused or failed attempts took
		// money.
		int balance = balance(center);
		click(center, R.id.btn_getHis);
		MPGetCashActivity_ cash = started(center, MPGetCashActivity_.class);
		type(cash, R.id.et_get_cash, "1");
		type(cash, R.id.et_appliy_account, "xiaomei@example.com");
		type(cash, R.id.et_confirm_account, "xiaomei@example.com");
		// The name field is still empty here.
		click(cash, R.id.get_cash_confirm);
		assertEquals("请填写您的真实姓名", ShadowToast.getTextOfLatestToast());

		type(cash, R.id.et_confirm_name, "王小美");
		type(cash, R.id.et_confirm_account, "other@example.com");
		click(cash, R.id.get_cash_confirm);
		assertEquals("两次帐号输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		// After the mismatch refusal the loading view must be GONE, so the form is not left
		// looking busy.
		assertEquals(View.GONE, cash.findViewById(R.id.get_cash_loading).getVisibility());

		type(cash, R.id.et_confirm_account, "xiaomei@example.com");
		// One more than the shown balance, e.g. 11 when 10 is shown; this refusal is awaited
		// because it arrives as a later toast.
		type(cash, R.id.et_get_cash, String.valueOf(balance + 1));
		click(cash, R.id.get_cash_confirm);
		waitForToast("提现金额超出可提现余额");
		// the network lost: the request fails with the service's message
		Backend.drop("app-extract");
		type(cash, R.id.et_get_cash, "1");
		click(cash, R.id.get_cash_confirm);
		waitForToast("服务器繁忙,请稍后再试");
		assertEquals(View.GONE, cash.findViewById(R.id.get_cash_loading).getVisibility());
		// Dropping is switched off before the centre is reopened, so the final balance load is not
		// dropped as well.
		Backend.drop(null);
		center.finish();
		assertEquals(balance, balance(openTaskCenter()));
	}

	@Test
	public void giftPackBindsChosenPrizeAndLaunchFindsIt() throws Exception {
		// the device's IMEI, which the bind and the launch's query-and-bind send
		TelephonyManager phone = (TelephonyManager) root.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id and the READ_PHONE_STATE grant are set before the form opens, so the bind
		// and the later launch read this fixed IMEI.
		shadowOf(phone).setDeviceId("860000000000043");
		shadowOf(root.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		person(R.id.btn_new_hand);
		// The form is built through its own ActivityController from the intent root started,
		// rather than through started, so the test can pause and resume it later.
		ActivityController<MPNewHandActivity_> form = Robolectric.buildActivity(MPNewHandActivity_.class,
				shadowOf(root).getNextStartedActivity()).setup();
		MPNewHandActivity_ hand = form.get();
		type(hand, R.id.new_hand_phone, "13900000043");
		type(hand, R.id.new_hand_num, "86003");
		screenshot(hand, "new_hand");
		click(hand, R.id.new_hand_bind);
		MPNewHandConfirmActivity_ confirm = started(hand, MPNewHandConfirmActivity_.class);
		ListView prizes = (ListView) confirm.findViewById(R.id.prizes_list_view);
		// Waits for three laid-out rows, not only an adapter, because the radio in row 1 is
		// reached through getChildAt.
		waitFor("prizes", () -> prizes.getAdapter() != null && prizes.getChildCount() == 3);
		assertEquals("20元代金券", row(prizes, 1, R.id.new_hand_radio_1));
		prizes.getChildAt(1).findViewById(R.id.new_hand_radio_1).performClick();
		idle();
		screenshot(confirm, "new_hand_confirm");
		click(confirm, R.id.new_hand_confirm_btn);
		// The confirm screen finishing is taken as the sign that the bind succeeded.
		waitFor("bound", confirm::isFinishing);

		// The form is paused and resumed before the success view is checked, so what is checked is
		// the state after the resume.
		form.pause().resume();
		idle();
		assertEquals(View.VISIBLE, hand.findViewById(R.id.new_hand_success).getVisibility());
		assertEquals("13900000043", ((TextView) hand.findViewById(R.id.bind_true_phone)).getText().toString());
		assertEquals("86003", ((TextView) hand.findViewById(R.id.bind_true_num)).getText().toString());
		// The bind time is expected as today's date in yyyy.MM.dd form.
		String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
		assertEquals(today, ((TextView) hand.findViewById(R.id.new_hand_time)).getText().toString());
		screenshot(hand, "new_hand_bound");

		// a fresh start on this device finds the binding by its IMEI
		SharedPreferences sp = root.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Clearing userInfo removes the local binding, so isBindHand can only turn true again
		// through the query the new root activity sends.
		sp.edit().clear().commit();
		Robolectric.buildActivity(MPMenuRootActivity.class).setup();
		waitFor("query-and-bind", () -> sp.getBoolean("isBindHand", false));
		assertEquals("13900000043", sp.getString("bind_hand_phone", ""));
		assertEquals("86003", sp.getString("bind_hand_num", ""));
	}

	@Test
	public void giftPackRefusesEmptyCodeBadPhoneWrongCodeAndNoPrize() throws Exception {
		person(R.id.btn_new_hand);
		MPNewHandActivity_ hand = started(root, MPNewHandActivity_.class);
		type(hand, R.id.new_hand_phone, "13900000044");
		// Each refusal up to the phone check comes before any request, so the latest toast is read
		// at once.
		click(hand, R.id.new_hand_bind);
		assertEquals("新手包不能为空", ShadowToast.getTextOfLatestToast());
		// A number starting with 2 is refused as a phone number even with a code filled in.
		type(hand, R.id.new_hand_phone, "23900000044");
		type(hand, R.id.new_hand_num, "12345");
		click(hand, R.id.new_hand_bind);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// The refused binds started no activity.
		assertEquals(null, shadowOf(hand).getNextStartedActivity());

		type(hand, R.id.new_hand_phone, "13900000044");
		click(hand, R.id.new_hand_bind);
		MPNewHandConfirmActivity_ confirm = started(hand, MPNewHandConfirmActivity_.class);
		ListView prizes = (ListView) confirm.findViewById(R.id.prizes_list_view);
		waitFor("prizes", () -> prizes.getChildCount() == 3);
		click(confirm, R.id.new_hand_confirm_btn);
		assertEquals("请选择新手包", ShadowToast.getTextOfLatestToast());
		// Choosing row 0 lets the request go out; its reply refuses the code and the confirm
		// screen stays open.
		prizes.getChildAt(0).findViewById(R.id.new_hand_radio_1).performClick();
		click(confirm, R.id.new_hand_confirm_btn);
		waitForToast("新手包号码不正确");
		assertFalse(confirm.isFinishing());
	}
}
