/*
 * Lets the user pick one gift package from a server-supplied list and bind it to the mobile number
 * and captcha passed in the launching intent. Once the views exist, init builds the loading dialog
 * and fetches the prize list; tapping a row stores its id in PrizesType, and the confirm click
 * needs that id before it sends the bind request. A bind reply with code 100 marks the package as
 * taken and starts an award query. Only a 100 from that query finishes the activity and saves the
 * captcha, phone and a seconds timestamp. The loading dialog is shown while requests run and
 * dismissed on every outcome.
 */
package com.pelvotia.menu;

import RenriTix.NewHand;
import RenriTix.NewHandBeen;
import RenriTix.PrizesResult;

import Static.DES;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvotia.menu.adapter.PrizesListAdapter;
import com.pelvotia.menu.util.DialogUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 新手包确认界面
 */
@EActivity(R.layout.new_hand_confirm_activity)
public class MPNewHandConfirmActivity extends MPBaseActivity{

	@ViewById(R.id.prizes_list_view)
	ListView prizeView;
	
	@ViewById(R.id.new_hand_radio_1)
	RadioButton radioCoupon;
	
	/**
	 * Id of the chosen prize; it stays empty until a list row is tapped, and sendBind refuses to
	 * submit while it is empty.
	 */
	private String PrizesType = "";
	
	private String flag = "1";
	
	//绑定手机dialog
	private Dialog bindDialog;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPNewHandConfirmActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPNewHandConfirmActivity");
		MobclickAgent.onPause(this);
	}
	
	@AfterViews
	public void init(){
		setActivityTitle("新手包");
		// The dialog must exist before any request path can call showDialog or hideDialog.
		initDialog();
		getNewHandDataSource();
	}

	/**
	 * TODO 获取奖品来源
	 */
	private void getNewHandDataSource() {
		executeRequest("http://buy.shop.example/api/gift/get-gift", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				//JSON解析
				PrizesResult result = JsonUtil.StringToObject(response.toString(), PrizesResult.class);
				
				PrizesListAdapter adapter = new PrizesListAdapter(getApplicationContext(), result.getResult());
				prizeView.setAdapter(adapter);
				adapter.setCallBack(new PrizesListAdapter.ICallBack() {
					
					@Override
					public void postExec(int position) {
						// Indexes the same result list that was handed to the adapter, so the
						// stored id belongs to the row the user tapped.
						PrizesType = result.getResult().get(position).getId();
					}
				});
			}
		});
	}
	
	/**
	 * TODO 提交按钮
	 */
	@Click(R.id.new_hand_confirm_btn)
	public void sendBind(){
		if(!PrizesType.isEmpty() && PrizesType!=""){
			// Only an error listener is supplied here; the bind reply is expected in this
			// activity's onResponse override, which hands it to getBindResult.
			executeRequest("http://buy.shop.example/api/gift/bind-version-two", new HandErrorListener(), getBindParams());
			// The dialog stays up until the error listener or newHand dismisses it.
			showDialog();
		}else{
			toast("请选择新手包");
		}
	}
	
	private void initDialog() {
		View view = Tool.loadLayout(this, R.layout.loading_progress);
		TextView tvDesc = (TextView) view.findViewById(R.id.loading_text);
		bindDialog = DialogUtil.newDialog(this, view, 0.8, 0.4);
	}

	
	/**
	 * Shared by the bind and award requests, so any network failure hides the dialog and shows a
	 * short failure toast.
	 */
	class HandErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			hideDialog();
			Toast.makeText(MPNewHandConfirmActivity.this, "请求失败",
					Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	public void onResponse(JSONObject response) {
		getBindResult(response.toString());
	}
	
	private void getBindResult(String json){
		NewHand newHand = JsonUtil.StringToObject(json, NewHand.class);
		newHand(newHand.getReturncode(), newHand.getReturnmessage());
	}
	
	/**
	 * Tries NewHand first and falls back to NewHandBeen when that parse throws; a failure in the
	 * fallback propagates to the caller.
	 */
	private int getReturnCode(String json){
		int returncode;
		try {
			NewHand newHand = JsonUtil.StringToObject(json.toString(), NewHand.class);
			returncode = newHand.getReturncode();
		} catch (Exception e) {
			NewHandBeen newHand = JsonUtil.StringToObject(json.toString(), NewHandBeen.class);
			returncode = newHand.getReturncode();
		}
		return returncode;
	}
	
	@SuppressWarnings("unused")
	private String getReturnmessage(String json){
		String returnmessage;
		try {
			NewHand newHand = JsonUtil.StringToObject(json.toString(), NewHand.class);
			returnmessage = newHand.getReturnmessage();
		} catch (Exception e) {
			NewHandBeen newHand = JsonUtil.StringToObject(json.toString(), NewHandBeen.class);
			returnmessage = newHand.getReturnmessage();
		}
		return returnmessage;
	}
	

	private void newHand(int returncode, String returnmessage) {
		// The server message is shown whatever the return code is.
		Toast.makeText(this, returnmessage, Toast.LENGTH_LONG).show();
		if (returncode == 100) {
			getSp().putNewHand(true);
			executeRequest("http://buy.shop.example/api/gift/query-award", new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					System.out.println("获取奖励" + response);
					if(getReturnCode(response.toString()) == 100){
						// The captcha, mobile and award time are saved only when the award query
						// also returns 100.
						finish();
						getSp().putNewHandNum(getCaptcha());
						getSp().putNewHandPhone(getMobile());
						// Stored in whole seconds, e.g. 5999 ms / 1000 gives 5.
						getSp().putNewHandTime(String.valueOf(System.currentTimeMillis()/1000));
						Toast.makeText(MPNewHandConfirmActivity.this, "绑定成功~", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(MPNewHandConfirmActivity.this, "绑定失败~", Toast.LENGTH_SHORT).show();
					}
					hideDialog();
				}
			}, new HandErrorListener(), getGetAwardParams());
		} else {
			// For any bind code other than 100 the screen stays open, so the user can submit
			// again.
			hideDialog();
		}
	}
	
	private HashMap<String, String> getGetAwardParams(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("captcha", getCaptcha());
		return map;
	}

	private HashMap<String, String> getBindParams() {
		// The same seconds value feeds both the ssid and the "time" parameter, so the two always
		// match.
		long currentTime = System.currentTimeMillis()/1000;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", getMobile());
		map.put("captcha", getCaptcha());
		map.put("ip", Tool.getIpAddress());
		map.put("type", PrizesType);
		map.put("ssid", getSsid(currentTime));
		map.put("time", currentTime + "");
		String imei = Tool.getImei(this);
		map.put("imei", imei);
		return map;
	}

	// DES-encrypted signature of the timestamp and shared key; empty on failure
	private String getSsid(long time) {
		String key = "YOUR_SSID_KEY";
		String ssid = "";
		try {
			// Spaces are removed from the encrypted text before it is sent.
			ssid = DES.encryptDES("time=" + time + "&key=" + key, "YOUR_DES_KEY")
					.replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ssid;
	}
	
	private String getMobile(){
		// Returns null if the launching intent carries no "mobile" extra.
		return getIntent().getStringExtra("mobile");
	}
	
	private String getCaptcha(){
		return getIntent().getStringExtra("captcha");
	}
	
	private void hideDialog() {
		bindDialog.dismiss();
	}

	private void showDialog() {
		bindDialog.show();
	}

}
