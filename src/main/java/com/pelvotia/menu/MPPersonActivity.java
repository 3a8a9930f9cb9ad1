/*
 * Shows the personal center: a phone-number login form when signed out, and the user's name,
 * avatar and shortcut buttons when signed in. onActivityCreated binds views and listeners, then
 * picks the signed-in or signed-out layout from the login flag kept in sp. Phone login is a chain
 * of three requests: send a code, verify it, then call LoginForMobile. LoginForMobile stores the
 * profile through putUserInfo and refreshes the view with setUserInfoView. Pages started for a
 * result use request code 0 for account login and 2 for settings, and onActivityResult redraws the
 * header from what comes back. onResume redraws the same state each time the fragment returns.
 */
package com.pelvotia.menu;

import RenriTix.Common;
import RenriTix.LoginResultBeen;
import RenriTix.MobileLoginBeen;
import RenriTix.MobileResultBeen;
import RenriTix.ResultBeen;
import RenriTix.UserDetailInfo;
import RenriTix.UserInfoBeen;

import Static.DES;
import Static.RequestUrl;
import Static.SyncImageLoader;
import Static.SyncImageLoader.OnImageLoadListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.business.ActivityBusiness;
import com.pelvotia.menu.personceter.MPBindMobileActivity;
import com.pelvotia.menu.personceter.MPSettingActivity_;
import com.pelvotia.menu.personceter.PelvoTiaAccouctLoginActivity;
import com.pelvotia.menu.task.MPTaskCenterActivity;
import com.pelvotia.menu.util.HeldResponseHandler;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class MPPersonActivity extends Fragment implements OnClickListener {
	
	/**
	 * Android recreates fragments through a public no-argument constructor, so state is not passed
	 * in here.
	 */
	public MPPersonActivity() {
	}

	/**
	 * Shown only while signed in, swapped with rl_login_view by noLogin and setUserInfoView.
	 */
	View logined_layout; // 已经登陆后
	View logined_user;
	/**
	 * Header whose background setViewUserSex picks from the stored sex.
	 */
	View person_login_layout;
	View options_news;
	View options_news_hand;
	
	TextView person_username;
	ImageView iv_person_pic;
	/**
	 * Created in onActivityCreated, so it is null before that callback runs; every listener and
	 * jumpMPActivity read the login state through it.
	 */
	SharedPreferencesUtil sp;
	Drawable dr_imgPerson;
	
	/**
	 * Loading indicator made visible before each network request and hidden again in its success
	 * or failure callback.
	 */
	View viewProgress;
	
	/**
	 * Avatar loader, always called with key 0 and imageLoadListener.
	 */
	SyncImageLoader syncImageLoader;

	private UserInfoBeen userInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.person_center_activity, container, false);
	}
	
	/**
	 * Builds the signed lottery wheel URL for the current user.
	 * @return the URL, or an empty string on failure
	 */
	public String getUrl(){
		// Result has the form base?uname=..&time=..&ssid=..; for example, user u1 at time 1000
		// gives urlStr "uname=u1&time=1000", and ssid is DES.encryptDES of that string plus the
		// key parameter, with spaces removed.
		String url = "";
		try{
			String key  = "CHANGEME"; //加密key
			String urlParam = "http://shop.example/active/wheel/";
			// Seconds, not milliseconds, go into both the query and the signed string.
			long time = System.currentTimeMillis()/1000;
			String uname = sp.getUserNameDecoder();
			String urlStr = "uname=" + uname + "&time=" + time;
			String sign = urlStr + "&key=YOUR_SIGN_SALT";
			// Spaces are stripped from the encrypted text before it is placed in the query string.
			String ssid = DES.encryptDES(sign, key).replace(" ", "");
			url =  urlParam + "?" + urlStr + "&ssid=" + ssid;
		}catch( Exception e){
			// On any failure url stays empty, and the caller still opens the web view with it.
			e.printStackTrace();
		}
		
		return url;
	}

	@Override
	public void onClick(View v) {
		// Shortcut buttons registered with this fragment as listener; all but the new-hand page
		// pass through the login check in jumpMPActivity.
		switch (v.getId()) {
		case R.id.btn_new_hand:
			Intent i_new_hand = new Intent(getActivity(), MPNewHandActivity_.class);
			startActivity(i_new_hand);
			break;
		case R.id.person_options_news:
			jumpMPActivity(MPMyMessageActivity_.class);
			break;
		case R.id.btn_coupon:
			// The coupon and group-buy buttons open the same page and differ only in the is_tuan
			// extra, "0" or "1".
			jumpMPActivity(MPMyCouponActivity_.class, "is_tuan", "0");
			break;
		case R.id.btn_group_buy:
			jumpMPActivity(MPMyCouponActivity_.class, "is_tuan", "1");
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come first: the listeners wired below and setUserInfoView all read sp.
		sp = new SharedPreferencesUtil(getActivity());
		
		logined_layout = getView().findViewById(R.id.rl_logined_view);
		logined_user = getView().findViewById(R.id.person_logined_user);
		
		person_username = (TextView) getView().findViewById(R.id.person_username);
		
		iv_person_pic = (ImageView) getView().findViewById(R.id.iv_person_pic);
		
		options_news = getView().findViewById(R.id.person_options_news);
		options_news_hand = getView().findViewById(R.id.btn_new_hand);
		options_news_hand.setOnClickListener(this);

		person_login_layout = getView().findViewById(R.id.person_login_layout);

		options_news.setOnClickListener(this);
		getView().findViewById(R.id.btn_group_buy).setOnClickListener(this);
		getView().findViewById(R.id.btn_coupon).setOnClickListener(this);
		// Avatar opens the settings page
		iv_person_pic.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), MPSettingActivity_.class);
				// Request code 2 makes onActivityResult re-check the login flag when settings
				// closes, since the user may have logged out there.
				startActivityForResult(i, 2);
			}
		});
		syncImageLoader = new SyncImageLoader();
		initImageLoadListener();
		
		// Lottery wheel: requires login and a bound mobile number
		getActivity().findViewById(R.id.btn_turntable).setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(View v) {
						try{
							boolean isLogin = ActivityBusiness.isLogin(getActivity());
							// When not logged in the click does nothing; unlike jumpMPActivity, no
							// login page is opened.
							if(isLogin){
								// A user with no stored phone number is sent to bind one first,
								// with the stored uuid passed along.
								if(sp.getPhoneNum() == null || sp.getPhoneNum().equals("")){
									Intent i = new Intent(getActivity(), MPBindMobileActivity.class);
									i.putExtra("uuid", sp.getUUid());
									startActivity(i);
								}else{
									String url = getUrl();
									Intent i = new Intent(getActivity(), MPWebViewActivity_.class);
									i.putExtra("url", url);
									startActivity(i);
								}
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						
					}
				});
		
		Button btnRight = (Button)getView().findViewById(R.id.btn_right);
		
		viewProgress = getView().findViewById(R.id.person_center_loading);
		
		btnRight.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), MPSettingActivity_.class);
				startActivityForResult(i, 2);
			}		
		});
		// Needs the fragment view already attached to the activity, because it finds buttons
		// through the activity.
		ButtonOnclickEvent(getActivity());
		// Chooses the initial layout from the saved login flag, so a returning user skips the
		// login form.
		if (sp.getIsLogin()) {
			setUserInfoView(sp.getUserNameDecoder(), sp.getPhoneNum(),sp.getUserImage());
		}else {
			noLogin();
		}
	}
	
	private void initImageLoadListener(){
		// A new listener replaces the field on each call; onResume calls this again before loading
		// the avatar.
		imageLoadListener = new OnImageLoadListener(){
			@SuppressLint("NewApi")
			@Override
			public void onImageLoad(Integer t, Drawable drawable) {
				iv_person_pic.setImageDrawable(drawable);
			}
			@Override
			public void onError(Integer t) {
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
			}
			
		};
	}
	
	private void noLogin() {
		getActivity().findViewById(R.id.rl_login_view).setVisibility(View.VISIBLE);
		logined_layout.setVisibility(View.GONE);
	}

	/**
	 * Reached only after the code check succeeds. It posts the phone-login request with a
	 * 60-second timeout and reads a two-level reply: MobileLoginBeen whose PostMessageResult holds
	 * a JSON string parsed again into MobileResultBeen.
	 */
	public void LoginForMobile(String mobile) {
		try {
			RequestUrl requestUrl = new RequestUrl();
			String mobile_login_url = requestUrl.getNewLoginForPhone(mobile);

			AsyncHttpClient asyClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("reqmsg", mobile_login_url);
			asyClient.setTimeout(60 * 1000);
			asyClient.post("https://passport.example/wcfservice/postmessage", params,
					new HeldResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Gson json = new Gson();
							MobileLoginBeen loginBeen = json.fromJson(content,
									MobileLoginBeen.class);
							MobileResultBeen resultBee = json.fromJson(
									loginBeen.getPostMessageResult().toString(),
									MobileResultBeen.class);
							int returnCode = resultBee.getReturncode();
							// 100 is the only return code treated as success; any other code shows
							// the server message and stops.
							if (returnCode != 100) {
								Toast.makeText(getActivity(),
										resultBee.getReturnmessage(),
										Toast.LENGTH_SHORT).show();
								goneLoading();
							} else {
								// Stores the profile and switches to the signed-in view before the
								// new-register check.
								putUserInfo(resultBee);
								// Newly registered users get the bind broadcast
								if(resultBee.getResult().get(0).getIsNewRegister().equals("1")){
									Intent intentBroad = new Intent();
									intentBroad.setAction("cn.registe.action.bind");
									getActivity().sendBroadcast(intentBroad);
								}
								goneLoading();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							super.onFailure(statusCode, error, content);
							// Hides the indicator with INVISIBLE here, while goneLoading uses
							// GONE.
							viewProgress.setVisibility(View.INVISIBLE);
							Toast.makeText(getActivity(),
									getString(R.string.toast_str_service),
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void putUserInfo(MobileResultBeen userInfo) {
		// Both the username and the profile fields are taken from the first entry of the result
		// list.
		UserDetailInfo udi = userInfo.getResult().get(0).getUserDetailInfo();
		// This local sp shadows the field of the same name and is used only for its
		// SharedPreferences.
		SharedPreferencesUtil sp = new SharedPreferencesUtil(getActivity());
		SharedPreferences preferences = sp.getSp();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("username", userInfo.getResult().get(0).getUserName());
		editor.putString("userId", userInfo.getResult().get(0).getUserID());
		editor.putInt("UserSupplierType", udi.getUserSupplierType());
		editor.putBoolean("isLogin", true);
		editor.putString("mobile", udi.getMobile());
		editor.putString("userImage", udi.getUserField().getAvatar180());

		// commit writes synchronously, so the values are saved before setUserInfoView runs, which
		// reads the displayed name back through sp.
		editor.commit();
		setUserInfoView(userInfo.getResult().get(0).getUserName(),
				udi.getMobile(), udi.getUserField().getAvatar180());
	}

	public void goneLoading() {
		viewProgress.setVisibility(View.GONE);
	}

	public void showLoading() {
		viewProgress.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Wires up the buttons of the person center.
	 */
	public void ButtonOnclickEvent(final Activity container) {
		
		// Each shortcut goes through jumpMPActivity and therefore needs login, except the shop
		// list below, which starts its activity directly.
		container.findViewById(R.id.btn_my_task_center).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpMPActivity(MPTaskCenterActivity.class);
					}
				});
		
		container.findViewById(R.id.btn_my_publice).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpMPActivity(MPMyPublishActivity_.class);
					}
				});

		container.findViewById(R.id.btn_cowry).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpMPActivity(MPMyFavoriteActivity_.class);
					}
				});

		container.findViewById(R.id.btn_my_shop).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								MPShopListActivity_.class);
						intent.putExtra("fav_shop", true);
						startActivity(intent);
					}
				});

		container.findViewById(R.id.btn_my_fav_brand).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpMPActivity(MPBrandListActivity_.class,
								"myfav_brand", "myfav");
					}
				});

		container.findViewById(R.id.btn_my_fav_market).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpMPActivity(MPMarketListActivity_.class,
								"myfav_market", "myfav");
					}
				});

		
		// Request a verification code for the entered phone number
		container.findViewById(R.id.btn_sende_code).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// If building the request throws, url stays null and the request is still
						// posted.
						String url = null;
						try {
							String et_phone = ((EditText) getView().findViewById(
										R.id.et_phone_num)).getText().toString();
							// An empty phone field stops here with a toast, before the loading
							// indicator is shown.
							if (et_phone == null || et_phone.length() <= 0) {
								Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast_str_phone), Toast.LENGTH_SHORT).show();
								return;
							}
							url = new RequestUrl().getSendCode(((EditText) getView().findViewById(R.id.et_phone_num)).getText().toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Shown only once the phone check has passed; each result path below shows
						// a toast.
						viewProgress.setVisibility(View.VISIBLE);
						AsyncHttpClient asyClient = new AsyncHttpClient();
						RequestParams params = new RequestParams();
						params.put("reqmsg", url);
						asyClient.post("https://open.example/1.5/WCFService/getmessage", params,
								new HeldResponseHandler() {

									@SuppressLint("ShowToast")
									public void onSuccess(int returnCode,String jsonObjStr) {
										try {
											Gson gson = new Gson();
											// Normal replies are two-level: LoginResultBeen's
											// GetMessageResult is itself a JSON string parsed into
											// ResultBeen.
											LoginResultBeen result = gson.fromJson(jsonObjStr.toString(),LoginResultBeen.class);
											ResultBeen resultBee = gson.fromJson(result.getGetMessageResult().toString(),ResultBeen.class);

											if (resultBee.getReturncode() != 100) {
												Toast.makeText(
														getActivity(),
														resultBee.getReturnmessage(),
														Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(getActivity(), "验证码已下发到您手机",
														Toast.LENGTH_SHORT).show();
											}
											goneLoading();
											super.onSuccess(returnCode, jsonObjStr);
										} catch (Exception e) {
											try{
												// When the two-level parse throws, the body is read
												// once more as a flat Common object, and only a code
												// other than 100 produces a toast.
												Common common = JsonUtil.StringToObject(jsonObjStr, Common.class);
												if( common.getReturncode() != 100 ){
													Toast.makeText(getActivity(), common.getReturnmessage(), Toast.LENGTH_SHORT).show();
												}
											}catch(Exception e1){
												// Reached when the body fits neither shape.
												Toast.makeText(getActivity(), "出错了", Toast.LENGTH_SHORT).show();
											}
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable error,
											String content) {
										Toast.makeText(
												getActivity(),
												getString(R.string.toast_str_service),
												Toast.LENGTH_SHORT).show();
										goneLoading();
										super.onFailure(statusCode, headers, error, content);
									}

								});
					}
				});

		
		// Verify the code, then log in with the phone number
		container.findViewById(R.id.btn_sumbit_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Read at click time, and final so the success callback can pass the same
						// number to LoginForMobile.
						final String phoneNo = ((EditText) getActivity()
								.findViewById(R.id.et_phone_num)).getText()
								.toString();
						if (phoneNo == null || phoneNo.length() <= 0) {
							Toast.makeText(getActivity(),
									getString(R.string.toast_str_phone),
									Toast.LENGTH_SHORT).show();
							return;
						}
						String authCode_str = ((EditText) getActivity()
								.findViewById(R.id.et_phone_code)).getText()
								.toString();
						// Both the phone number and the code must be non-empty before the
						// verification request is sent.
						if (authCode_str == null || authCode_str.length() <= 0) {
							Toast.makeText(getActivity(),
									getString(R.string.toast_str_captcha),
									Toast.LENGTH_SHORT).show();
							return;
						}

						viewProgress.setVisibility(View.VISIBLE);
						String auth_url = null;
						try {
							auth_url = new RequestUrl().getAuthCode(authCode_str,phoneNo);
						} catch (Exception e) {
							e.printStackTrace();
						}

						AsyncHttpClient asyClient = new AsyncHttpClient();
						RequestParams params = new RequestParams();
						params.put("reqmsg", auth_url.toString());
						// Verification uses a 15-second timeout, against 60 seconds for the later
						// login request.
						asyClient.setTimeout(15 * 1000);
						asyClient.post("https://open.example/1.5/WCFService/getmessage", params,
								new HeldResponseHandler() {
									@Override
									public void onSuccess(int statusCode,
											String content) {
										super.onSuccess(statusCode, content);
										Gson gson = new Gson();
										LoginResultBeen result = gson
												.fromJson(content.toString(),
														LoginResultBeen.class);
										ResultBeen resultBee = gson.fromJson(
												result.getGetMessageResult()
														.toString(),
												ResultBeen.class);

										if (resultBee.getReturncode() != 100) {
											Toast.makeText(
													getActivity(),
													resultBee.getReturnmessage(),
													Toast.LENGTH_SHORT).show();
											goneLoading();
										} else {
											// Only a successful verification (code 100) moves on
											// to the actual phone login, which hides the indicator
											// when it finishes.
											LoginForMobile(phoneNo);
										}
									}

									@Override
									public void onFailure(int statusCode,
											Throwable error, String content) {
										super.onFailure(statusCode, error,
												content);
										viewProgress.setVisibility(View.GONE);
										Toast.makeText(
												getActivity(),
												getString(R.string.toast_str_service),
												Toast.LENGTH_SHORT).show();
									}
								});
					}
				});

		container.findViewById(R.id.btn_use_pelvotia).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								PelvoTiaAccouctLoginActivity.class);
						// Request code 0; the login page returns userName, mobile and imgUrl
						// extras that onActivityResult reads.
						startActivityForResult(intent, 0);

					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 comes from the account-login page and 2 from the settings page (avatar or right
		// button); any other code is ignored.
		switch (requestCode) {
		case 0: {
			// A result without data, such as a cancelled login, leaves the view as it is.
			if (data != null && !"".equals(data)) {
				Bundle bundle = data.getExtras();
				String userName = bundle.getString("userName");
				String mobile = bundle.getString("mobile");
				String imgUrl = bundle.getString("imgUrl");
				setUserInfoView(userName, mobile, imgUrl);
			}
			break;
		}

		case 2: {
			// Returning from the settings page
			if (sp.getIsLogin()) {
				getActivity().findViewById(R.id.rl_login_view).setVisibility(View.GONE);
				logined_layout.setVisibility(View.VISIBLE);
				syncImageLoader.loadImage(0, sp.getUserImage(), imageLoadListener);
			} else {
				noLogin();
			}
			break;
		}

		default:
			break;
		}
	}
	/**
	 * Opens the given activity, or the login page if not logged in.
	 */
	private void jumpMPActivity(Class clazz){
		// A null key means no extra is added.
		jumpMPActivity(clazz,null,null);
	}
	
	private void jumpMPActivity(Class clazz,String key,String value){
		// Signed-out users get a toast and the mobile login page instead of the target page.
		if (!sp.getIsLogin()) {
			Toast.makeText(getActivity(), "请先登录",Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(getActivity(), MPMoblieLoginActivity_.class);
			startActivity(intent);
			return;
		}
		Intent intent = new Intent(getActivity(), clazz);
		if (key != null ){
			intent.putExtra(key, value);
		}
		startActivity(intent);
	}
	
	/**
	 * Shows the logged-in view.
	 * @param userName
	 * @param mobile
	 * @param imageUrl
	 */
	void setUserInfoView(String userName,String mobile,String imageUrl){

		getActivity().findViewById(R.id.rl_login_view).setVisibility(View.GONE);
		logined_layout.setVisibility(View.VISIBLE);
		// The name shown is read from sp, so the stored username is what appears.
		person_username.setText(sp.getUserNameDecoder());
		setViewUserSex();
		this.isGoneTask();
		// Loaded asynchronously; the listener sets the image or shows a failure toast.
		syncImageLoader.loadImage(0, imageUrl, imageLoadListener);
	}

	// The task center is shown only to user type 2
	private void isGoneTask(){
		// The task center button and its divider line show only for user type 2 and are hidden for
		// every other type.
		if( sp.getUserType() == 2){
			getActivity().findViewById(R.id.btn_my_task_center).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.btn_my_task_center_line).setVisibility(View.VISIBLE);
		}else{
			getActivity().findViewById(R.id.btn_my_task_center).setVisibility(View.GONE);
			getActivity().findViewById(R.id.btn_my_task_center_line).setVisibility(View.GONE);
		}
	}
	/**
	 * Sets the header background by the user's sex.
	 */
	private void setViewUserSex() {
		// "1" picks the boy background; any other stored value picks the girl background.
		if (sp.getUserSex().equals("1")) {
			person_login_layout.setBackgroundResource(R.drawable.login_bg_boy_bg);
		} else {
			person_login_layout.setBackgroundResource(R.drawable.login_bg_girl_bg);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPPersonActivity");
		// Refreshes the signed-in header each time the fragment resumes, picking up changes made
		// on other pages; the signed-out layout is left untouched.
		if( sp != null && sp.getIsLogin()){
			getActivity().findViewById(R.id.rl_login_view).setVisibility(View.GONE);
			logined_layout.setVisibility(View.VISIBLE);
			this.setViewUserSex();
			this.isGoneTask();
			person_username.setText(sp.getUserNameDecoder());
			initImageLoadListener();
			syncImageLoader.loadImage(0, sp.getUserImage(), imageLoadListener);
		}
	}
	
	/**
	 * Assigned by initImageLoadListener; it must be set before any loadImage call that uses it.
	 */
	private SyncImageLoader.OnImageLoadListener imageLoadListener;

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page period started by onPageStart in onResume under the same page
		// name.
		MobclickAgent.onPageEnd("MPPersonActivity"); 
	}
}
