/*
 * Hosts the app's four main screens as fragments switched from a bottom radio group, and at
 * startup fires several network and update calls. onCreate reports a device launch, asks the gift
 * service whether this device has a new-user binding and caches the answer through
 * SharedPreferencesUtil, then builds the fragments and shows one. A broadcast receiver, alive from
 * onCreate to onDestroy, posts a signed user record whenever the bind action arrives. Launch, sign
 * and the older first-start report all send the same device fields plus an ssid made by
 * DES-encrypting the request second with a sign key.
 */
package com.pelvotia.menu;

import RenriTix.NewHand;
import RenriTix.NewHandBeen;
import RenriTix.NewHandInfo;

import Static.DES;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.util.AndroidHttp;
import com.pelvotia.menu.util.HeldResponseHandler;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.PelvotiaUpdate;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.image.VolleyTool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MPMenuRootActivity extends FragmentActivity {
	
	
	/**
	 * Static, so every instance shares it; it is set in onCreate and must be set before
	 * addFragmentStack runs.
	 */
	private static FragmentManager fMgr;
	/**
	 * The fragment now visible; addFragmentStack hides it before showing another, and it starts as
	 * a blank Fragment that is never added.
	 */
	private Fragment mContent;
	
	private MPScanCorwyActivity_ scanCowryFragment;
	private MPHomePageActivity_ homePageFragment;
	private MPCouponListActivity_ couponFragment;
	private MPPersonActivity personFragment;
	private RadioGroup radioGroup;
	
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; zero until the first
	 * press.
	 */
	private long mExitTime;
	private MyBroadcastReciver broadcastReciver;
	
	View bottomList;
	private SharedPreferencesUtil spUntil;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_root_activity);
		
		umengPush();//推送service
		start();
		// spUntil and requestQueue must exist before requestQueryBind, whose request uses the
		// queue and whose callback writes through spUntil.
		spUntil = new SharedPreferencesUtil(getApplicationContext());
		requestQueue = VolleyTool.getInstance(this).getmRequestQueue();
		PelvotiaUpdate.update(this);
		xiaomiUpdate();
		requestQueryBind();
		
		//注册广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.registe.action.bind");
		broadcastReciver = new MyBroadcastReciver();
		registerReceiver(broadcastReciver, intentFilter);
		//完成注册广播接收器
		fMgr = getSupportFragmentManager();
		//fragment初始化
		initFragment();
		//注册底部按钮点击事件
		dealBottomButtonsClickEvent();
		
		((RadioButton)findViewById(R.id.mp_home_page)).setChecked(true);
		// If the setChecked above changed the selection, the listener has already shown
		// scanCowryFragment, so this call finds mContent equal to it and commits an empty
		// transaction.
		addFragmentStack(scanCowryFragment);
		bottomList = findViewById(R.id.bottomList);
	}
	
	/**
	 * Enables Umeng push and logs the registration id only when one is returned.
	 */
	private void umengPush(){
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		String device_token = UmengRegistrar.getRegistrationId(this);
		if(device_token != null){
			L.i(device_token);
		}
	}
	
	
	/**
	 * Any exception while building the request, such as from Tool or DES, is caught and logged, so
	 * a failed launch report never stops onCreate.
	 */
	private void start(){
		try {
		String url = "https://report.shopapp.example/api/record/start";
		// Seconds, not milliseconds: 1234567 ms becomes 1234, and that same value goes both into
		// the time field and inside the encrypted ssid.
		long time = System.currentTimeMillis()/1000;
		Map<String,String> params = new HashMap<String, String>();
		params.put("devicename", Build.MODEL);
		params.put("mac", Tool.getMac(this));
		String imei = Tool.getImei(this);
		L.i("该机器IMEI-----"+imei);
		params.put("imei", imei);
		params.put("time", String.valueOf(time));
		String ssid =  DES.encryptDES(
				"time="
						+ String.valueOf(time)
						+ "&key=YOUR_SIGN_KEY",
				"YOUR_DES_KEY");
		// Spaces are stripped from the DES output before it is sent as a form value.
		ssid = ssid.replace(" ", "");
		params.put("ssid", ssid);
		AndroidHttp.postRequest(url, params, new AndroidHttp.OnResponseListener() {
			
			@Override
			public void onResponse(String json) {
				L.i("启动APP-----"+json);
			}
			
			@Override
			public void onError(int requestCode, String error) {
				L.e("启动APP-----"+requestCode+"    "+error);
			}
		});
		
		} catch (Exception e) {
			L.e("统计失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the Xiaomi update check only when the UMENG_CHANNEL manifest value is exactly "xiaomi";
	 * a null value skips it.
	 */
	private void xiaomiUpdate(){
		String channel = Tool.getAppMata(this, "UMENG_CHANNEL");
		if(channel != null && channel.equals("xiaomi")){
			XiaomiUpdateAgent.update(this);
		}
	}
	
	private void umengUpdate(){
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		umengStatistic();//友盟统计
	}
	
	/**
	 * Posts the device IMEI to the gift service and records in preferences whether this device is
	 * a bound new user.
	 */
	private void requestQueryBind(){
		String url = "https://buy.shopapp.example/api/gift/query-and-bind";
		
		Map<String,String> map = new HashMap<String, String>();
		String imei = Tool.getImei(this);
		map.put("imei", imei);
		
		JsonObjectPostRequest request = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject json) {
				System.out.println(json);
				// The full NewHandBeen parse is tried first; if it or queryBind throws, the reply
				// is parsed as NewHand and only its return code is used.
				try {
					NewHandBeen newHandBeen = JsonUtil.StringToObject(json.toString(), NewHandBeen.class);
					queryBind(newHandBeen.getReturncode(), newHandBeen);
				} catch (Exception e) {
					NewHand newHand = JsonUtil.StringToObject(json.toString(), NewHand.class);
					queryBind(newHand.getReturncode(),null);
				}
			}

			// Code 100 marks a new user and clears the show flag; any other code only sets the
			// new-hand flag false and leaves earlier details in place.
			private void queryBind(int returncode, NewHandBeen newHandBeen) {
				if(!(returncode==100)){
					spUntil.putNewHand(false);
					return;
				}
				spUntil.putNewHand(true);
				spUntil.putShowNewHand(false);
				// With a non-null bean only the first result entry is stored.
				if(!(newHandBeen == null)){
					NewHandInfo handInfo = newHandBeen.getResult().get(0);
					spUntil.putNewHandNum(handInfo.getCaptcha());//新用户注册验证码
					spUntil.putNewHandPhone(handInfo.getMobile());//新用户绑定手机号码
					spUntil.putNewHandTime(handInfo.getCreated());//新用户绑定时间
					
				}
			}

		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(MPMenuRootActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		}, map);
		
		requestQueue.add(request);
	}
	
	
	/**
	 * Unlike start, this version builds params but posts with null params, and uses
	 * AsyncHttpClient rather than AndroidHttp.
	 */
	@Deprecated
	private void initFirstStart(){
		try {
			long time = System.currentTimeMillis()/1000;
			AsyncHttpClient asyClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("devicename", Build.MODEL);
			params.put("mac", Tool.getMac(MPMenuRootActivity.this.getApplicationContext()));
			String imei = Tool.getImei(this);
			System.out.println("该机器IMEI-----"+imei);
			params.put("imei", imei);
			params.put("time", String.valueOf(time));
			String ssid =  DES.encryptDES(
					"time="
							+ String.valueOf(time)
							+ "&key=YOUR_SIGN_KEY",
					"YOUR_DES_KEY");
			ssid = ssid.replace(" ", "");
			params.put("ssid", ssid);
			System.out.println(params);
			asyClient.post("https://report.shopapp.example/api/record/start", null, new HeldResponseHandler(){

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					if(content!=null){
						L.i("initFirstStart---"+content);
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					super.onFailure(statusCode, error, content);
					L.i("initFirstStart---"+ statusCode+" onFailure");
				}
			});
			
		} catch (Exception e) {
			L.i("统计失败");
			e.printStackTrace();
		}
	}
	
	//友盟统计
	private void umengStatistic(){
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}
	
	/**
	 * All four fragments are created once here and reused; later switches only hide and show them.
	 */
	private void initFragment(){
		scanCowryFragment = new MPScanCorwyActivity_();
		homePageFragment = new MPHomePageActivity_();
		couponFragment = new MPCouponListActivity_();
		personFragment = new MPPersonActivity();
		
		mContent = new Fragment();
	}
	
	/**
	 * 底部按钮点击事件处理
	 */
	private void dealBottomButtonsClickEvent(){
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// Each radio id maps to a fixed fragment as written: mp_scan shows homePageFragment and
		// mp_home_page shows scanCowryFragment, and any unmatched id falls through to
		// personFragment.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.mp_scan){
					addFragmentStack(homePageFragment);
				}else if(checkedId == R.id.mp_home_page){
					addFragmentStack(scanCowryFragment);
				}else if(checkedId == R.id.mp_coupon){
					addFragmentStack(couponFragment);
				}else{
					addFragmentStack(personFragment);
				}
			}
		});
		
	}
	
	/**
	 * Hides the current fragment and either adds the target to fragmentRoot on its first use or
	 * shows it again, so each fragment keeps its state between switches.
	 */
	public void addFragmentStack(Fragment fragment){
		
		FragmentTransaction ft = fMgr.beginTransaction();
		
		// Selecting the already visible fragment changes nothing, but the transaction is still
		// committed.
		if(mContent!=fragment){
            if(!fragment.isAdded()){  // 先判断是否被add过
                 ft.hide(mContent).add(R.id.fragmentRoot, fragment); // 隐藏当前的fragment，add下一个到Activity中
            }else{
                ft.hide(mContent).show(fragment); // 隐藏当前的fragment，显示下一个
            }
            mContent = fragment;

        }
		
		ft.commit();
	}

	/**
	 * Back needs two presses within 1500 ms to quit: a press at 10000 ms shows the toast, one at
	 * 10800 ms (gap 800) exits, and one at 12000 ms (gap 2000) shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - mExitTime > 1500) {
				Toast.makeText(MPMenuRootActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {
				// finish alone would leave the process alive; System.exit then ends it, so
				// onDestroy may not get to run.
				finish();
				System.exit(0);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.i("---------------退出程序---------------");
		// Undoes the registration made in onCreate; the null check covers the case where onCreate
		// threw before creating the receiver.
		if(broadcastReciver != null){
			unregisterReceiver(broadcastReciver);
		}
	}
	
	public MPScanCorwyActivity_ getScanCowryFragment() {
		return scanCowryFragment;
	}

	public void setScanCowryFragment(MPScanCorwyActivity_ scanCowryFragment) {
		this.scanCowryFragment = scanCowryFragment;
	}

	public MPHomePageActivity_ getHomePageFragment() {
		return homePageFragment;
	}

	public void setHomePageFragment(MPHomePageActivity_ homePageFragment) {
		this.homePageFragment = homePageFragment;
	}

	public MPCouponListActivity_ getCouponFragment() {
		return couponFragment;
	}

	public void setCouponFragment(MPCouponListActivity_ couponFragment) {
		this.couponFragment = couponFragment;
	}

	public MPPersonActivity getPersonFragment() {
		return personFragment;
	}

	public void setPersonFragment(MPPersonActivity personFragment) {
		this.personFragment = personFragment;
	}

	public RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public void setRadioGroup(RadioGroup radioGroup) {
		this.radioGroup = radioGroup;
	}
	
	/**
	 * Listens only for the bind action registered in onCreate, and any exception from registerBind
	 * is caught and printed so onReceive never throws.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("cn.registe.action.bind")){
				intent.getStringExtra("author");
				try {
					registerBind();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Adds the stored user name, uuid and city to the usual device fields and ssid, so it
		 * depends on spUntil already being created.
		 */
		private void registerBind() throws Exception{
			AsyncHttpClient asyClient = new AsyncHttpClient();
			long time = System.currentTimeMillis()/1000;
			RequestParams params = new RequestParams();
			params.put("devicename", Build.MODEL);
			params.put("mac", Tool.getMac(MPMenuRootActivity.this.getApplicationContext()));
			params.put("imei", Tool.getImei(MPMenuRootActivity.this.getApplicationContext()));
			params.put("time", String.valueOf(time));
			params.put("uname", spUntil.getUserName());
			params.put("uuid", spUntil.getUUid());
			params.put("city", spUntil.getUserCity());
			String ssid =  DES.encryptDES(
					"time="
							+ String.valueOf(time)
							+ "&key=YOUR_SIGN_KEY",
					"YOUR_DES_KEY");
			ssid = ssid.replace(" ", "");
			params.put("ssid", ssid);
			// The response handler only passes success on to its superclass; failures get no
			// handling here.
			asyClient.post("https://report.shopapp.example/api/record/sign",params, new HeldResponseHandler(){

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
				}
				
			});
		}
		
	}
	
}
