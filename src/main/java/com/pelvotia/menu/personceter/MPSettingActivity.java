/*
 * Drives the personal settings screen: it shows the user's name, avatar and sex from
 * SharedPreferencesUtil, and offers logout, sex change, avatar upload, cache toggling and links to
 * other screens. Views are injected, and then init runs once to create shareUtil and the feedback
 * agent and to draw the header, so every click handler depends on that having happened first. Sex
 * changes and avatar uploads post a reqmsg built by RequestUrl to the same service endpoint. Each
 * reply is parsed twice with Gson, first as LoginResultBeen and then its GetMessageResult as the
 * specific bean, and a returncode of 100 counts as success. Successful replies write into the
 * "userInfo" preferences, while logout blanks those fields and redraws the header.
 */
package com.pelvotia.menu.personceter;

import LanraTix.CouponListDB;
import LanraTix.MyCouponDB;

import RenriTix.LoginResultBeen;
import RenriTix.UploadBeen;
import RenriTix.UserInfoBeen;

import Static.RequestUrl;
import Static.Static;
import Static.SyncImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.MPAboutActivity_;
import com.pelvotia.menu.MPMoblieLoginActivity_;
import com.pelvotia.menu.MPShareSettingActivity_;
import com.pelvotia.menu.R;
import com.pelvotia.menu.dialog.GoodsUploadOptionsDialog_;
import com.pelvotia.menu.util.DbUtil;
import com.pelvotia.menu.util.HeldResponseHandler;
import com.pelvotia.menu.util.PelvotiaUpdate;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pelvotia_person_setting)
public class MPSettingActivity extends SwipeBackActivity implements CompoundButton.OnCheckedChangeListener {
	@ViewById
	TextView tv_user_name, mp_seting_ver;
	/**
	 * Reflects the cache flag; its check state is restored in init before this activity starts
	 * listening to it.
	 */
	@ViewById(R.id.rl_setting_accelerate_check)
	ToggleButton accelerate;
	@ViewById
	View rl_setting_update, rl_setting_header, setting_loading;
	@ViewById
	Button btn_setting_back;
	@ViewById(R.id.btn_setting_logout)
	Button btnLogout;
	@ViewById
	ImageView img_person;
	@ViewById
	RadioButton rb_sex_boy, rb_sex_girl;
	@ViewById
	LinearLayout ll_view_bg;
	@ViewById
	ScrollView setting_sv;

	/**
	 * Created in init, so every handler that reads login state or user data must run after init.
	 */
	private SharedPreferencesUtil shareUtil;

	private String gender;// 性别0：女 1：男

	FeedbackAgent agent;

	/**
	 * One loader is shared by the header drawing and the upload success path, so both calls
	 * deliver into img_person through the same listener.
	 */
	private SyncImageLoader syncImageLoader = new SyncImageLoader();
	/**
	 * Assigned only in the logged-in branch of initPicAndNickName; the upload path reuses it,
	 * which works because uploading is reachable only while logged in.
	 */
	private SyncImageLoader.OnImageLoadListener imageLoadListener;

	/**
	 * Page and duration analytics are paired: start and resume here, end and pause in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPSettingActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPSettingActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化意见反馈
	 */
	private void initFeedbackAgent(){
		// Created once in init; jumpFeedback calls into this instance, so it must exist before
		// that click can arrive.
		agent = new FeedbackAgent(this);
		agent.sync();
	}

	@Click(R.id.btn_setting_back)
	public void back(){
		finish();
	}

	/**
	 * 进入反馈页面
	 */
	@Click(R.id.rl_setting_intent_feedback)
	public void jumpFeedback(){
		agent.startFeedbackActivity();
	}

	/**
	 * 版本更新
	 */
	@Click(R.id.rl_setting_update)
	public void update(){
		Toast.makeText(MPSettingActivity.this, "正在检查更新...", Toast.LENGTH_SHORT).show();
		// The toast is shown first because the update check runs on its own and may report nothing
		// back right away.
		PelvotiaUpdate.update(this);
	}
	/**
	 * 进入关于页面
	 */
	@Click(R.id.rl_setting_about_us)
	public void about(){
		Intent intent=new Intent(MPSettingActivity.this,MPAboutActivity_.class);
		startActivity(intent);
	}

	/*分享设置*/
	@Click(R.id.rl_setting_share_setting)
	public void shareSetting(){
		Intent intent =new Intent(MPSettingActivity.this,MPShareSettingActivity_.class);
		startActivity(intent);
	}

	/*上传头像*/
	@Click(R.id.rl_pelvotia_setting)
	void Onclick_UploadImg(){

		// Logged-out users are sent to the mobile login screen instead of the picker.
		if(!shareUtil.getIsLogin()){
			Toast.makeText(MPSettingActivity.this,"请先登录",Toast.LENGTH_SHORT).show();
			Intent login_again = new Intent(MPSettingActivity.this,MPMoblieLoginActivity_.class);
			startActivity(login_again);
		}else {
			Intent intent = new Intent(MPSettingActivity.this, GoodsUploadOptionsDialog_.class);
			intent.putExtra("isGoodsPage",false);
			// Request code 0 is the one onActivityResult handles; the picker is expected to return
			// the chosen file path in the "pic" extra.
			startActivityForResult(intent, 0);
		}
	}

	/*清除缓存*/
	@Click(R.id.rl_setting_clear_data)
	void Onclick_Clear(){
		Dialog alert = new AlertDialog.Builder(MPSettingActivity.this).setTitle("清除缓存").setMessage("确定清除所有已缓存数据么")
				      .setPositiveButton("确定", new Dialog.OnClickListener() {
			         public void onClick(DialogInterface dialog,int which) {
				        // Only the app's cache folder on external storage is removed, recursively,
				        // and only after the user confirms; the negative button just closes the
				        // dialog.
				        File file = new File(Environment.getExternalStorageDirectory()+"/pelvotia/cache/");
				        Static.RecursionDeleteFile(file);
			            }
		      }).setNegativeButton("取消",
				      new Dialog.OnClickListener() {
                         public void onClick(DialogInterface dialog,int which) {
                        	 
					      }
					}).create();
			alert.show();
	}
	/*分享好友*/
	@Click(R.id.rl_setting_recommend_friends)
	void ShareFriends(){
		Intent intent = new Intent(MPSettingActivity.this,MPRecommendToFriendsActivity_.class);
		startActivity(intent);
	}
	/*登出*/
	@Click(R.id.btn_setting_logout)
	void Logout(){
		Dialog alertDialog = new AlertDialog.Builder(MPSettingActivity.this).
				setTitle("退出登录").
				setMessage("你确定退出该帐号？").
				setPositiveButton("确定", new DialogInterface.OnClickListener()       
        		{  
            		@Override  
       				public void onClick(DialogInterface dialog, int which)  
        			{
						// Logout overwrites the stored user fields with blanks and sets isLogin to
						// false, keeping the keys present rather than removing them.
						SharedPreferences sharedPreferences = MPSettingActivity.this.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						editor.putString("username","");
						editor.putString("userId", "");
						editor.putString("mobile","");
						editor.putInt("UserSupplierType",5);
						editor.putBoolean("isLogin", false);
						editor.putString("userImage","");
						editor.commit();
						// A failure to clear the coupon table is only printed, so the logout still
						// finishes and the header is still redrawn.
						try {
                            DbUtil.clear(MPSettingActivity.this, MyCouponDB.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
						// Redraws the header from the preferences that were just committed, which
						// hides the logout button and restores the default name and avatar.
						initPicAndNickName();

        			}  
        		}).
        		setNegativeButton("取消",new DialogInterface.OnClickListener() {  
       			 @Override  
       			 public void onClick(DialogInterface dialog, int which) {
              
    			}   
			}).create();
        alertDialog.show();   
		}
		/*设置男性*/
		@Click(R.id.rl_boy)
		void SetSexToBoy(){
			// When logged out, the positive button closes this screen instead of opening login,
			// and no request is sent.
			if(!shareUtil.getIsLogin()){
				Dialog alertDialog = new AlertDialog.Builder(this).
						setMessage("么么哒，请登录").
						setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								MPSettingActivity.this.finish();
							}
						}).
						setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();
				alertDialog.show();
			}else{
				// The colours switch at once, before the server replies; a failed reply shows a
				// toast but does not revert them.
				rb_sex_boy.setBackgroundResource(R.drawable.sex_boy_down);
				rb_sex_girl.setBackgroundResource(R.drawable.sex_girl_normal);
				rl_setting_header.setBackgroundResource(R.drawable.login_bg_boy_bg);
				ll_view_bg.setBackgroundColor(getResources().getColor(R.color.login_sex_color_boy));
				setting_sv.setBackgroundColor(getResources().getColor(R.color.login_sex_color_boy));
			gender="1";
			// The Chinese label is passed, not "1"; modiftyUserSex maps it back to a stored code
			// when the reply succeeds.
			modiftyUserSex("男");
			}
		}
	/*设置女性*/
		@Click(R.id.rl_girl)
		void SetSexToGirl(){
			if(!shareUtil.getIsLogin()){
				Dialog alertDialog = new AlertDialog.Builder(this).
						setMessage("么么哒，请登录").
						setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								MPSettingActivity.this.finish();
							}
						}).
						setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();
				alertDialog.show();
			}else{
				rb_sex_boy.setBackgroundResource(R.drawable.sex_boy_normal);
				rb_sex_girl.setBackgroundResource(R.drawable.sex_girl_down);
				rl_setting_header.setBackgroundResource(R.drawable.login_bg_girl_bg);
				ll_view_bg.setBackgroundColor(getResources().getColor(R.color.login_sex_color_girl));
				setting_sv.setBackgroundColor(getResources().getColor(R.color.login_sex_color_girl));
			gender="0";
			modiftyUserSex("女");
			}
		}
	/*修改性别*/
	void modiftyUserSex(String gender){
		AsyncHttpClient httpClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		try {
			// Only the sex argument and a trailing "0" are filled in; the two empty strings leave
			// the other profile values blank in this request.
			params.put("reqmsg", new RequestUrl().getModiftyUserInfo(shareUtil.getUserName(),shareUtil.getUUid(),"","",gender,"0"));
			httpClient.post("https://api.example/1.5/WCFService/getmessage", params, new HeldResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					String sex;
					// This reads the method's parameter, which shadows the field of the same name,
					// so the mapping follows the label that was sent.
					if(gender.equals("男")){
					    sex = "1";
                    }else{
                        sex = "0";
                    }
					Gson json=new Gson();
					LoginResultBeen loginBeen=json.fromJson(content, LoginResultBeen.class);
					// The service wraps its payload: GetMessageResult is turned back into text and
					// parsed a second time as the result bean.
					UploadBeen result=json.fromJson(loginBeen.getGetMessageResult().toString(), UploadBeen.class);
					if(result.getReturncode()==100)
					{
						Toast.makeText(MPSettingActivity.this.getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        SharedPreferences sharedPreferences = MPSettingActivity.this.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                        Editor editor = sharedPreferences.edit();

                        editor.putString("userSex", sex);
                        editor.commit();
					}else{
						Toast.makeText(MPSettingActivity.this.getApplicationContext(), result.getReturnmessage(), Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					super.onFailure(statusCode, error, content);
					// The body is parsed inside try because on a network error it may be missing
					// or not the service's format; then a generic string resource is shown
					// instead.
					Gson json=new Gson();
					try {
						LoginResultBeen loginBeen=json.fromJson(content, LoginResultBeen.class);
						UploadBeen result=json.fromJson(loginBeen.getGetMessageResult().toString(), UploadBeen.class);
						Toast.makeText(MPSettingActivity.this.getApplicationContext(), result.getReturnmessage(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						// no body (network error) or not the service's reply
						Toast.makeText(MPSettingActivity.this.getApplicationContext(), getString(R.string.toast_str_service), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
			@AfterViews
	        void init() {
				// Must come first; everything below reads user state through shareUtil.
				shareUtil = new SharedPreferencesUtil(this);

				mp_seting_ver.setText("当前版本:" + Tool.getVersionName(this));
				// The stored state is set before the listener is attached, so restoring it does
				// not fire onCheckedChanged and wipe the coupon caches.
				accelerate.setChecked(shareUtil.getIsCache());
				accelerate.setOnCheckedChangeListener(this);
				initFeedbackAgent();
				initPicAndNickName();
			}

		/**
		 * Draws the header from stored user data; it runs at start-up and again after logout.
		 */
		private void initPicAndNickName(){
			// The logged-out branch does not reset the sex colours, so they stay as last drawn.
			if(!shareUtil.getIsLogin()){
				btnLogout.setVisibility(View.INVISIBLE);
				tv_user_name.setText("亲爱的优选用户，您好");
				img_person.setImageResource(R.drawable.user_header_default);
			}else {
					// Any stored value other than "1", including an empty one, selects the girl
					// styling.
					if(shareUtil.getUserSex().equals("1")){
					rb_sex_boy.setBackgroundResource(R.drawable.sex_boy_down);
					rb_sex_girl.setBackgroundResource(R.drawable.sex_girl_normal);
					rl_setting_header.setBackgroundResource(R.drawable.login_bg_boy_bg);
					ll_view_bg.setBackgroundColor(getResources().getColor(R.color.login_sex_color_boy));
					setting_sv.setBackgroundColor(getResources().getColor(R.color.login_sex_color_boy));
					} else {
					rb_sex_boy.setBackgroundResource(R.drawable.sex_boy_normal);
					rb_sex_girl.setBackgroundResource(R.drawable.sex_girl_down);
					rl_setting_header.setBackgroundResource(R.drawable.login_bg_girl_bg);
					ll_view_bg.setBackgroundColor(getResources().getColor(R.color.login_sex_color_girl));
						setting_sv.setBackgroundColor(getResources().getColor(R.color.login_sex_color_girl));
					}

        	tv_user_name.setText(shareUtil.getUserNameDecoder());

			// Built here so that both the initial load and a later avatar upload deliver into
			// img_person; load errors print the id and show a toast.
			imageLoadListener = new SyncImageLoader.OnImageLoadListener()
			{
				@Override
				@SuppressLint("NewApi")
				public void onImageLoad(Integer t, Drawable drawable)
				{
					img_person.setImageDrawable(drawable);
				}

				@Override
				public void onError(Integer t)
				{
					System.out.println(t);
					Toast.makeText(getApplicationContext(),
							"加载失败", Toast.LENGTH_SHORT).show();
				}
			};
        	// Id 0 is passed through untouched to the listener callbacks.
        	syncImageLoader.loadImage(0, shareUtil.getUserImage(),imageLoadListener);
			}

		}
		@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data){
	        // A cancelled picker returns null data, so nothing is uploaded.
	        if(data == null || "".equals(data)){
	            return ;
	        }
	        switch(requestCode){
	            case 0:
                    // The spinner is hidden in both onSuccess and onFailure.
                    setting_loading.setVisibility(View.VISIBLE);
                    String path = data.getStringExtra("pic");
	                Bitmap bitmap = BitmapFactory.decodeFile(path);
	                RequestParams params = new RequestParams();
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG quality 10 on the 0–100 scale keeps the Base64 text small enough to
                        // send inside the reqmsg form field.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
                        String str_image = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT).toString();
                        baos.close();
                        String param = new RequestUrl().getUploadPicUrl(shareUtil.getUserName(), shareUtil.getUUid(), str_image);
                        params.put("reqmsg", param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AsyncHttpClient httpClient = new AsyncHttpClient();
                    // The timeout is 60 * 1000 = 60000 ms, which allows for the large image
                    // payload.
                    httpClient.setTimeout(60*1000);
                    httpClient.post(
                            "https://api.example/1.5/WCFService/getmessage",
                            params, new HeldResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    setting_loading.setVisibility(View.INVISIBLE);
                                    super.onSuccess(statusCode, content);
                                    Gson json = new Gson();
                                    LoginResultBeen resultObj = json.fromJson(content, LoginResultBeen.class);
                                    UserInfoBeen userInfo = json.fromJson(
                                            resultObj.getGetMessageResult().toString(),
                                            UserInfoBeen.class);
                                    int returncode = userInfo.getReturncode();
                                    if (returncode == 100) {

                                        Toast.makeText(MPSettingActivity.this.getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
										// The first result entry carries the refreshed profile;
										// its avatar180 address is loaded into the header and also
										// saved under userImage.
										syncImageLoader.
												loadImage(0,userInfo.getResult().get(0).getUserField().getAvatar180(),imageLoadListener);
										SharedPreferences sharedPreferences = MPSettingActivity.this.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
										Editor editor = sharedPreferences.edit();
										editor.putString("username", URLDecoder.decode(userInfo.getResult().get(0).getUserName()));
										editor.putString("userId", userInfo.getResult().get(0).getUserId());
										editor.putInt("UserSupplierType", userInfo.getResult().get(0).getUserSupplierType());
										editor.putBoolean("isLogin", true);
										// Mobile is only written when the reply has a non-empty
										// value, so a missing one keeps the number already stored.
										String mobile = userInfo.getResult().get(0).getMobile();
										if(null!=mobile&&!mobile.equals("")) {
											editor.putString("mobile", userInfo.getResult().get(0).getMobile());
										}
										editor.putString("userImage", userInfo.getResult().get(0).getUserField().getAvatar180());
										// userSex is refreshed from the server here, so the next
										// initPicAndNickName draws the matching colours.
										editor.putString("userSex", userInfo.getResult().get(0).getUserSex());
										editor.commit();
                                    } else{
                                        Toast.makeText(MPSettingActivity.this.getApplicationContext(),
                                                userInfo.getReturnmessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Throwable error, String content) {
                                    super.onFailure(statusCode, error, content);
                                    setting_loading.setVisibility(View.INVISIBLE);
                                    Toast.makeText(MPSettingActivity.this.getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;

	            default:
	                break;
	        }
	    }


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		Resources res = getResources();
		// Turning caching on only sets the flag; turning it off also empties the coupon tables
		// first, so cached coupons are gone by the time the flag is false.
		if(isChecked){	//开启缓存
			shareUtil.putIsCache(true);
			Toast toastOpen = Toast.makeText(this,
					res.getString(R.string.setting_cache_open),
					Toast.LENGTH_LONG);
			toastOpen.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toastOpen.show();
		}else{
			clearDataCache();
			shareUtil.putIsCache(false);
			Toast.makeText(this, 
					res.getString(R.string.setting_cache_close),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 清除优惠券和我的优惠券的缓存
	 */
	private void clearDataCache(){
		// Each table is cleared in turn; if the first throws, the second is skipped and the error
		// is only printed.
		try {
			DbUtil.clear(this, CouponListDB.class);
			DbUtil.clear(this,MyCouponDB.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
