/*
 * Runs a sign-up screen whose register button first checks the account name and both password
 * fields locally, then posts a registration request and shows a loading view. When the server
 * answers with return code 100, getUserInfo fetches the new user's profile by the returned user
 * id. It saves that profile into the userInfo preferences with isLogin set to true, sends a
 * broadcast, returns result 100 to the caller and opens MPBindMobileActivity. Both requests send a
 * single reqmsg parameter built by RequestUrl and unwrap each reply twice: first as
 * LoginResultBeen, then its message result as UserInfoBeen. The loading view stays up across both
 * requests and is hidden when either chain ends.
 */
package com.pelvotia.menu.personceter;

import RenriTix.LoginResultBeen;
import RenriTix.UserInfo;
import RenriTix.UserInfoBeen;

import Static.RequestUrl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.HeldResponseHandler;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class MPRegisterActivity extends SwipeBackActivity {
    /**
     * Overlay shown while requests run; it is assigned in onCreate, so showLoading and goneLoading
     * must not be called before that.
     */
    View loading;
    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume are reported after the superclass call, and they pair with the end
        // and pause reports in onPause under the same page name.
        MobclickAgent.onPageStart("MPRegisterActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MPRegisterActivity");
        MobclickAgent.onPause(this);
    }
    private void goneLoading(){
        loading.setVisibility(View.GONE);
    }
    private void showLoading(){
        loading.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelvotia_register_activity);
        loading = findViewById(R.id.loading);
        ((TextView) findViewById(R.id.tv_navigate_title)).setText("注     册");
        ((Button) findViewById(R.id.btn_back)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The checks run in order and only the first failing one shows a message; the request is
        // sent only when all of them pass.
        findViewById(R.id.btn_resigter_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText et_user_account = ((EditText) findViewById(R.id.et_register_account));
                EditText et_password = ((EditText) findViewById(R.id.et_register_password));
                EditText et_confirm_passwor = ((EditText) findViewById(R.id.et_register_confirm_password));
                // Account names consisting only of digits are rejected
                Pattern pattern = Pattern.compile("[0-9]*");
                // Because the pattern uses *, an empty account name also matches and is rejected
                // here, before the length check.
                if (pattern.matcher(et_user_account.getText().toString()).matches()) {
                    Toast.makeText(getApplication(), "帐户名不能为纯属数字", Toast.LENGTH_SHORT).show();
                } else if (et_user_account.getText().toString().length() <= 3) {
                    // Reached when the name has three or fewer characters, so at least four are
                    // needed: "abc" (length 3) is rejected and "abcd" passes.
                    Toast.makeText(getApplication(), "帐户名不能小于三位", Toast.LENGTH_SHORT).show();
                } else if (et_password.getText().toString().length() < 6) {
                    // Reached when the password is shorter than six characters; the confirmation
                    // field is compared only after this check.
                    Toast.makeText(getApplication(), "密码不能小于六位", Toast.LENGTH_SHORT).show();
                } else if (!et_confirm_passwor.getText().toString().equals(et_password.getText().toString())) {
                    Toast.makeText(getApplication(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                } else {
                    String register_url = null;
                    try {
                        // The confirmation field is passed as the password; by this point it is
                        // known to equal the password field.
                        register_url = new RequestUrl().getRegisterUrl(et_user_account.getText().toString(), et_confirm_passwor.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AsyncHttpClient asyClient = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.put("reqmsg", register_url);
                    // The loading view stays visible until registration fails, the server refuses
                    // it, or the follow-up profile request finishes.
                    showLoading();
                    asyClient.post("https://api.example/1.5/WCFService/getmessage", params, new HeldResponseHandler() {
                        @SuppressLint("ShowToast")
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            Gson gson = new Gson();
                            LoginResultBeen resultBeen = gson.fromJson(content, LoginResultBeen.class);
                            UserInfoBeen userInfo = gson.fromJson(resultBeen.getGetMessageResult().toString(), UserInfoBeen.class);
                            // Return code 100 means success: the new user id is taken from the
                            // first entry of the result list and used to load the full profile, so
                            // the loading view is left showing.
                            if (userInfo.getReturncode() == 100) {
                                try {
                                    getUserInfo(userInfo.getResult().get(0).getUserId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any other return code shows the server's own return message and
                                // ends the chain here.
                                Toast.makeText(getApplicationContext(), userInfo.getReturnmessage(), Toast.LENGTH_SHORT).show();
                                goneLoading();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              String content) {
                            super.onFailure(statusCode, error, content);
                            System.out.println(content);
                            goneLoading();
                        }
                    });
                }
            }
        });

    }
    /**
     * Loads the profile for the given user id and, on return code 100, stores it as the logged-in
     * user and hands off to mobile binding. It throws if RequestUrl cannot build the request,
     * before anything is sent.
     */
    public void getUserInfo(String uuid) throws Exception {
        String userInfo_url =    null;
        userInfo_url = new RequestUrl().getUserInfo(uuid);
        AsyncHttpClient asyClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("reqmsg", userInfo_url);
        asyClient.post("https://api.example/1.5/WCFService/getmessage", params, new HeldResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Gson json = new Gson();
                LoginResultBeen resultObj = json.fromJson(content, LoginResultBeen.class);
                UserInfoBeen userInfo = json.fromJson(resultObj.getGetMessageResult().toString(), UserInfoBeen.class);
                if (userInfo.getReturncode() != 100) {
                    Toast.makeText(getApplication(), userInfo.getReturnmessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Every stored field comes from the first result entry; commit writes
                    // synchronously, so the values are saved before the broadcast goes out.
                    SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                    android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("username", userInfo.getResult().get(0).getUserName());
                    editor.putString("userId", userInfo.getResult().get(0).getUserId());
                    editor.putBoolean("isLogin", true);
                    editor.putString("mobile", userInfo.getResult().get(0).getMobile());
                    editor.putString("userImage",userInfo.getResult().get(0).getUserField().getAvatar180());
                    editor.putString("userSex", userInfo.getResult().get(0).getUserSex());
                    editor.putInt("UserSupplierType", userInfo.getResult().get(0).getUserSupplierType());
                    editor.commit();
                    Intent intentBroad = new Intent();
                    intentBroad.setAction("cn.registe.action.bind");
                    sendBroadcast(intentBroad);
                    // The caller receives result code 100 with reg set to "success" once this
                    // activity finishes.
                    setResult(100, new Intent().putExtra("reg", "success"));
                    Intent intent1 = new Intent(MPRegisterActivity.this, MPBindMobileActivity.class);
                    intent1.putExtra("uuid",userInfo.getResult().get(0).getUserId());
                    startActivity(intent1);
                    // finish follows startActivity so the register screen is removed and going
                    // back from the binding screen does not return to it.
                    finish();
                }
                // Runs on both branches, hiding the loading view that was shown when registration
                // started.
                goneLoading();
            }
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                super.onFailure(statusCode, error, content);
                // Network failures show a generic service message from resources rather than text
                // from the server.
                Toast.makeText(getApplication(),getString(R.string.toast_str_service),Toast.LENGTH_SHORT).show();
                goneLoading();
            }
        });
    }

}
