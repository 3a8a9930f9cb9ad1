/*
 * Drives a password-free phone login: the user asks for an SMS verification code, submits it, and
 * on success a second request logs the phone in and stores the account data. Each request is a
 * Volley form POST that carries a RequestUrl message under the reqmsg key. An inner listener class
 * answers each request, parses the JSON reply and treats return code 100 as success. Verifying the
 * code and logging in are chained, so LoginJsonListener only calls LoginForMobile after the code
 * is accepted. One loading dialog is shared across these steps, and the send button's tag and text
 * track the code-sending state.
 */
package com.pelvotia.menu;

import RenriTix.LoginResultBeen;
import RenriTix.MobileLoginBeen;
import RenriTix.MobileResultBeen;
import RenriTix.ResultBeen;
import RenriTix.UserDetailInfo;

import Static.RequestUrl;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.pelvotia.menu.personceter.PelvoTiaAccouctLoginActivity;
import com.pelvotia.menu.util.DialogUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 功能描述
 * 手机无密码登录界面
 */
@EActivity(value = R.layout.moblie_login)
public class MPMoblieLoginActivity extends SwipeBackActivity {

	@ViewById
	Button btn_back;
	@ViewById
	Button btn_right;
	@ViewById
	TextView tv_navigate_title;
	@ViewById(value = R.id.login_phone_num)
	EditText phone;
	@ViewById(value = R.id.login_phone_code)
	EditText code;

	@ViewById(value = R.id.login_send_code)
	Button send;

	@ViewById(value = R.id.login_sumbit_ok)
	Button sumbit;

	/**
	 * Shared Volley queue, set in init; every request method adds to it, so no click handler may
	 * run before init.
	 */
	private RequestQueue requestQueue;

	/**
	 * Built once in initDialog and reused; requestLogin and LoginForMobile show it, and the
	 * listeners or busyToast dismiss it.
	 */
	private Dialog loginDialog;
	
	public static final int COUPON_BUY_RESULT_CODE = 0xC9;

	/**
	 * Form field name under which every request sends the message string built by RequestUrl.
	 */
	public final String PARAMS_REQMSG = "reqmsg";

	@AfterViews
	public void init() {
		// Runs after the annotated views are injected, so the view fields are non-null here; the
		// queue is fetched before the dialog and title are set up.
		requestQueue = getRequestQueue();
		this.btn_right.setVisibility(View.INVISIBLE);
		this.btn_back.setVisibility(View.VISIBLE);
		initDialog();
		initActivityTitle();
	}

	private void initDialog() {
		View v = Tool.loadLayout(this, R.layout.loading_progress);
		TextView tv = (TextView) v.findViewById(R.id.loading_text);
		tv.setText("正在登录...");
		loginDialog = DialogUtil.newDialog(this, v, 0.8, 0.4);
	}

	private void hideDialog() {
		loginDialog.dismiss();
	}

	private void showDialog() {
		loginDialog.show();
	}
	
	private void initActivityTitle(){
		this.tv_navigate_title.setText("登录");
		this.btn_back.setVisibility(View.VISIBLE);
		this.btn_right.setVisibility(View.INVISIBLE);
	}

	/**
	 * 功能描述
	 * 跳转到正常用Mplife用户登录方式
	 */
	@Click(R.id.login_mplifer_num)
	public void toUsePelvotia() {
		// Switches to the account-and-password login screen and finishes this one, so back does
		// not return here.
		Intent intent = new Intent(this, PelvoTiaAccouctLoginActivity.class);
		this.startActivity(intent);
		this.finish();
	}
	
	/**
	 * 功能描述
	 * 发送验证码
	 */
	@Click(R.id.login_send_code)
	public void sendCode() {
		boolean isCorrect;
		int num;
		// The tag holds a send-state flag: an unset tag counts as 1, 0 refuses sending with a
		// failure toast, and any other value lets a new code request go out after the phone check.
		if (send.getTag() == null) {
			num = 1;
		} else {
			num = (Integer) send.getTag();
		}
		if (num == 0) {
			Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "正在发送,请稍候...", Toast.LENGTH_SHORT).show();
			String ed_phone = getPhone();
			// phoneIsCorrect shows its own toast when the check fails, so nothing more is done
			// here when it returns false.
			isCorrect = phoneIsCorrect(ed_phone);
			if (isCorrect) {
				requestCode(ed_phone);
			}
		}
	}

	/**
	 * 功能描述
	 * 获取电话号码
	 * @return 电话号码
	 */
	private String getPhone() {
		return phone.getText().toString();
	}
	
	/**
	 * 功能描述
	 * 提交登录
	 */
	@Click(R.id.login_sumbit_ok)
	public void sumbitLogin() {
		String ed_phone = getPhone();
		boolean isCorrect = phoneIsCorrect(ed_phone);
		if (isCorrect) {
			requestLogin(ed_phone);
		}
	}

	/**
	 * 功能描述
	 * 申请登录（验证验证码）
	 * @param ed_phone 电话
	 */
	private void requestLogin(String ed_phone) {
		String ed_code = code.getText().toString();
		// An empty code stops here with a toast; the phone was already checked by sumbitLogin.
		if(ed_code != null && ed_code.length() > 0){
			try {
				RequestUrl req = new RequestUrl();
				// The message carries both the code and the phone; the reply goes to
				// LoginJsonListener, which starts the real login only when the code is accepted.
				String params = req.getAuthCode(ed_code, ed_phone);
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put(PARAMS_REQMSG, params);
				String url = "https://api.example/1.5/WCFService/getmessage";
				LoginJsonListener listener = new LoginJsonListener();
				JsonObjectPostRequest objRequest = new JsonObjectPostRequest(url, listener, listener, paramsMap);
				requestQueue.add(objRequest);
				// Shown after queuing; the dialog stays up through LoginForMobile on success and
				// is dismissed on a rejected code or a network error.
				showDialog();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, getString(R.string.toast_str_captcha), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 功能描述
	 * 请求发送验证码
	 * @param userName 电话
	 */
	private void requestCode(String userName) {
		try {
			RequestUrl req = new RequestUrl();
			String params = req.getSendCode(userName);
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(PARAMS_REQMSG, params);
			String url = "https://api.example/1.5/WCFService/getmessage";
			CodeJsonListener listener = new CodeJsonListener();
			JsonObjectPostRequest objRequest = new JsonObjectPostRequest(url,
					listener, listener, paramsMap);
			requestQueue.add(objRequest);
			// The button text marks the pending request; CodeJsonListener restores it on both
			// success and error.
			send.setText("正在发送验证码...");
			send.setTag(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the SMS code reply. The body wraps a getMessage result string that is parsed a
	 * second time into ResultBeen, and any return code other than 100 shows the server's own
	 * message.
	 */
	class CodeJsonListener implements Response.Listener<JSONObject>, Response.ErrorListener {

		/**
		 * 发送成功(先进行响应码判断)
		 */
		@Override
		public void onResponse(JSONObject response) {
			String jsonStr = response.toString();
			LoginResultBeen loginResult = JsonUtil.StringToObject(jsonStr, LoginResultBeen.class);
			System.out.println(loginResult.getGetMessageResult());
			ResultBeen result = JsonUtil.StringToObject(loginResult.getGetMessageResult().toString(), ResultBeen.class);
			if(result.getReturncode() != 100){
				Toast.makeText(MPMoblieLoginActivity.this, result.getReturnmessage(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(MPMoblieLoginActivity.this, "验证码已下发到您手机", Toast.LENGTH_SHORT).show();
			}
			send.setText("发送验证码");
			// Sets the tag to 1 so another code can be requested.
			send.setTag(1);
			hideDialog();
		}
		
		/**
		 * 发送失败，改为可再次发送
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
			// busyToast also dismisses the dialog; the tag is left as it was, so sending stays
			// allowed.
			busyToast();
			send.setText("发送验证码");
		}
	}
	
	/**
	 * 登录响应
	 */
	class LoginJsonListener implements Response.Listener<JSONObject>, Response.ErrorListener {
		@Override
		public void onResponse(JSONObject response) {
			String jsonStr = response.toString();
			LoginResultBeen loginResult = JsonUtil.StringToObject(jsonStr, LoginResultBeen.class);
			ResultBeen result = JsonUtil.StringToObject(loginResult.getGetMessageResult().toString(), ResultBeen.class);
			if(result.getReturncode() != 100){
				Toast.makeText(MPMoblieLoginActivity.this, result.getReturnmessage(), Toast.LENGTH_SHORT).show();
				hideDialog();
			}else{
				LoginForMobile();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			busyToast();
		}
	}
	
	/**
	 * 手机号码验证是否合理
	 * @param ed_phone 电话
	 * @return 是否合理
	 */
	public boolean phoneIsCorrect(String ed_phone){
		// Checks only presence and a minimum length: null or empty text shows the phone prompt, 10
		// characters shows the 11-digit toast, and any text of 11 or more characters returns true.
		boolean isCorrect = false;
		if(ed_phone != null && ed_phone.length() > 0){
			if(ed_phone.length() < 11){
				Toast.makeText(this, "请输入11位的手机号", Toast.LENGTH_SHORT).show();
			}else{
				isCorrect = true;
			}
		}else{
			Toast.makeText(this, getString(R.string.toast_str_phone), Toast.LENGTH_SHORT).show();
		}
		return isCorrect;
	}
	

	/**
	 * 手机无密码登录
	 */
	private void LoginForMobile() {
		try {
			RequestUrl req = new RequestUrl();
			// Reads the phone from the field again instead of reusing the checked value, so the
			// field's current text is what gets logged in.
			String params = req.getNewLoginForPhone(getPhone());
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(PARAMS_REQMSG, params);
			// Login goes to the passport endpoint, unlike the two getmessage calls, and its reply
			// uses a postMessage wrapper.
			String url = "https://passport.example/wcfservice/postmessage";
			MobileLoginListener listener = new MobileLoginListener();
			JsonObjectPostRequest objRequest = new JsonObjectPostRequest(url, listener, listener, paramsMap);
			requestQueue.add(objRequest);
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 登录后将用户的一些信息进行保存
	 * @param resultBee 登录结果
	 */
	private void putUserInfo(MobileResultBeen resultBee){
		// Every stored field comes from the first entry of the result, so the server reply must
		// hold at least one entry.
		UserDetailInfo info =  resultBee.getResult().get(0).getUserDetailInfo();
		SharedPreferencesUtil util = new SharedPreferencesUtil(this);
		SharedPreferences sp = util.getSp();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", resultBee.getResult().get(0).getUserName());
		editor.putString("userId", resultBee.getResult().get(0).getUserID());
		editor.putInt("UserSupplierType", info.getUserSupplierType());
		// isLogin marks the session as logged in for code that reads these preferences.
		editor.putBoolean("isLogin", true);
		editor.putString("mobile", info.getMobile());
		editor.putString("userImage", info.getUserField().getAvatar180());
		// commit writes synchronously, so the values are stored before the activity is finished.
		editor.commit();
	}
	
	/**
	 * 登录返回信息进行保存和前台响应
	 */
	class MobileLoginListener implements Response.Listener<JSONObject>, Response.ErrorListener {
		@Override
		public void onResponse(JSONObject response) {
			String jsonStr = response.toString();
			MobileLoginBeen bee = JsonUtil.StringToObject(jsonStr, MobileLoginBeen.class);
			MobileResultBeen resultBee = JsonUtil.StringToObject(bee.getPostMessageResult().toString(), MobileResultBeen.class);
			if(resultBee.getReturncode() != 100){
				Toast.makeText(MPMoblieLoginActivity.this, resultBee.getReturnmessage(), Toast.LENGTH_SHORT).show();
			}else{
				putUserInfo(resultBee);
				// For a first-time account (flag "1"), a broadcast with this action lets a
				// registered receiver react to the new registration before this screen closes.
				if(resultBee.getResult().get(0).getIsNewRegister().equals("1")){
					Intent intentBroad = new Intent();  
					//设置Action
					intentBroad.setAction("cn.registe.action.bind");  
					//发送此广播,通过BroadcastReceiver来接受广播
					sendBroadcast(intentBroad);
				}
				finishActivity();
			}
			// Dismissed on both branches; on success the activity is already finishing.
			hideDialog();
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			busyToast();
		}
	}
	
	/**
	 * Shared network-error path for all three listeners: shows the service-busy message and
	 * dismisses the loading dialog.
	 */
	private void busyToast() {
		Toast.makeText(this, getString(R.string.toast_str_service), Toast.LENGTH_SHORT).show();
		hideDialog();
	}
	
	/**
	 * 功能描述
	 * 获取请求对列
	 * @return 请求对列
	 */
	public RequestQueue getRequestQueue() {
		// Takes the queue from the VolleyTool singleton, so requests from here go onto one shared
		// queue.
		return VolleyTool.getInstance(this).getmRequestQueue();
	}
	
	/**
	 * 返回键结束当前activity
	 */
	@Click(R.id.btn_back)
	public void finishActivity(){
		// Also called by MobileLoginListener after a successful login, not only from the back
		// button.
		this.finish();
	}
	
	public void onResume(){
		super.onResume();
		// Page start and end are paired in onResume and onPause under the same name, so Umeng
		// records the time spent on this screen.
		MobclickAgent.onPageStart("MPMoblieLoginActivity");
		MobclickAgent.onResume(this);
	}
	
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("MPMoblieLoginActivity");
		MobclickAgent.onPause(this);
	}
}
