/*
 * Signs a user in with an account and password, stores the returned profile in the private
 * userInfo preferences and passes a few profile fields back to the screen that started it. The
 * login button validates both fields, shows the loading view and posts one request whose reqmsg
 * value is built from the credentials. The asynchronous handler then either toasts the server's
 * message or writes the profile, sets the result and finishes. The register button opens the
 * registration screen for result, and onActivityResult closes this screen too when registration
 * reports success. Other screens, such as the task center, read the isLogin, userId and username
 * keys written here.
 */
package com.pelvotia.menu.personceter;

import RenriTix.LoginResultBeen;
import RenriTix.UserInfoBeen;

import Static.RequestUrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.HeldResponseHandler;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class PelvoTiaAccouctLoginActivity extends SwipeBackActivity {

    /**
     * Loading overlay. It is looked up only inside the login click handler, so it stays null until
     * that button is first tapped, and goneLoading and showLoading rely on that having happened.
     */
    View viewProgress;


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the same name in onResume and onPause, so the two
        // strings must stay equal for the page to be paired.
        MobclickAgent.onPageStart("PelvoTiaAccouctLoginActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PelvoTiaAccouctLoginActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 101 is the request code the register button uses below. A result code of 100 with a reg
        // extra of success means a new account is ready, so the login screen closes as well
        // instead of staying on the stack.
        if (requestCode == 101 && resultCode == 100) {
            if (data.getStringExtra("reg").equals("success")) {
                finish();
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pelvotia_login_activity);

        ((Button) findViewById(R.id.btn_back)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btn_back))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }

                });
        Button btn_reg = (Button) findViewById(R.id.btn_reg);
        btn_reg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(PelvoTiaAccouctLoginActivity.this,
                        MPRegisterActivity.class);
                // Started for result so that the registration outcome comes back through
                // onActivityResult with request code 101.
                startActivityForResult(intent, 101);
            }
        });

        findViewById(R.id.btn_account_login).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        viewProgress = findViewById(R.id.mpaccount_login_loading);
                        // The keyboard is hidden for both fields, since either one may hold focus
                        // when the button is tapped.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(findViewById(R.id.et_user_account).getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(findViewById(R.id.et_password).getWindowToken(), 0);

                        String str_account = ((EditText) findViewById(R.id.et_user_account)).getText().toString();
                        String str_password = ((EditText) findViewById(R.id.et_password)).getText().toString();
                        // The account is checked before the password, so when both are empty only
                        // the account prompt is shown. An empty field gives an empty string, so
                        // the length test is what catches it.
                        if (str_account != null && str_account.length() > 0) {
                            if (str_password != null && str_password.length() > 0) {
                                // Shown before the request goes out, and hidden again through
                                // goneLoading in both onSuccess and onFailure.
                                viewProgress.setVisibility(View.VISIBLE);
                                String url = null;

                                // Building the request message may throw; in that case the trace
                                // is printed and url is left null.
                                try {
                                    url = new RequestUrl().getLoginUrl(
                                            str_account,
                                            str_password);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AsyncHttpClient asyClient = new AsyncHttpClient();

                                final RequestParams params = new RequestParams();
                                // The whole credential message travels as the single form field
                                // reqmsg of a POST.
                                params.put("reqmsg", url);
                                asyClient.post("https://api.example/1.5/WCFService/getmessage", params,
                                        new HeldResponseHandler() {

                                            @Override
                                            public void onSuccess(int statusCode, String content) {

                                                Gson json = new Gson();
                                                // The reply is nested: the outer object's
                                                // getMessageResult value is itself JSON, so it is
                                                // turned back into a string and parsed a second time
                                                // as UserInfoBeen.
                                                LoginResultBeen resultObj = json
                                                        .fromJson(content,
                                                                LoginResultBeen.class);
                                                UserInfoBeen userInfo = json
                                                        .fromJson((resultObj
                                                                        .getGetMessageResult().toString()),
                                                                UserInfoBeen.class);
                                                // A return code of 100 means success. Any other code
                                                // shows the server's returnmessage and leaves the
                                                // screen open so the user can try again.
                                                if (userInfo.getReturncode() != 100) {
                                                    Toast.makeText(getApplicationContext(), userInfo.getReturnmessage(), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    SharedPreferences sharedPreferences = PelvoTiaAccouctLoginActivity.this
                                                            .getSharedPreferences("userInfo",
                                                                    Activity.MODE_PRIVATE);
                                                    SharedPreferences.Editor edit = sharedPreferences
                                                            .edit();
                                                    // Only the first entry of the result list is used as
                                                    // the signed-in user.
                                                    edit.putString(
                                                            "username",
                                                            userInfo.getResult()
                                                                    .get(0)
                                                                    .getUserName());
                                                    edit.putString("userId", userInfo.getResult().get(0).getUserId());
                                                    // MPTaskCenterActivity checks this isLogin flag
                                                    // before it loads tasks.
                                                    edit.putBoolean("isLogin", true);
                                                    edit.putString("mobile", userInfo.getResult().get(0).getMobile());
                                                    edit.putString("userImage", userInfo.getResult().get(0).getUserField().getAvatar180());
                                                    edit.putString("userSex", userInfo.getResult().get(0).getUserSex());
                                                    edit.putInt("UserSupplierType", userInfo.getResult().get(0).getUserSupplierType());
                                                    // commit writes the preferences synchronously, so
                                                    // they are already stored when the previous screen
                                                    // resumes.
                                                    edit.commit();

                                                    Intent intent = new Intent();
                                                    Bundle bundle = new Bundle();
                                                    // The caller gets the avatar, mobile and name as
                                                    // extras, the same values that were just stored in
                                                    // preferences.
                                                    bundle.putString("imgUrl", userInfo.getResult().get(0)
                                                            .getUserField().getAvatar180());
                                                    bundle.putString("mobile", userInfo.getResult().get(0).getMobile());
                                                    bundle.putString("userName", userInfo.getResult().get(0).getUserName());

                                                    intent.putExtras(bundle);
                                                    // The result code is 0, the platform's
                                                    // RESULT_CANCELED value, so a caller must look at
                                                    // the extras rather than at the code to know that a
                                                    // login happened.
                                                    PelvoTiaAccouctLoginActivity.this.setResult(
                                                            0, intent);
                                                    finish();
                                                }
                                                // finish does not leave this method, so the loading
                                                // view is hidden on both the success and the error
                                                // branch.
                                                goneLoading();
                                                super.onSuccess(statusCode, content);

                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                                                // The view is set invisible here and then made gone
                                                // by goneLoading, so it ends up GONE.
                                                viewProgress.setVisibility(View.INVISIBLE);
                                                Toast.makeText(PelvoTiaAccouctLoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                                                goneLoading();
                                                super.onFailure(statusCode, headers, error, content);
                                            }
                                        });

                            } else {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.toast_str_password),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.toast_str_account), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * Both helpers act on viewProgress, so the login button must have been tapped first to set the
     * field.
     */
    public void goneLoading() {
        viewProgress.setVisibility(View.GONE);
    }

    public void showLoading() {
        viewProgress.setVisibility(View.VISIBLE);
    }
}
