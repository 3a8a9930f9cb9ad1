/*
 * Lets a signed-in user ask to withdraw task bonus money. It shows the balance carried in by the
 * task center, recomputes the remaining amount as the user types, validates the name and payment
 * account fields and posts the withdrawal request. AndroidAnnotations processes the class: it
 * injects the @ViewById fields, calls init after the layout is set and routes the @Click methods,
 * and other screens start the generated MPGetCashActivity_. The balance is not kept in a field but
 * is read again from the Intent's task extra each time it is needed.
 */
package com.pelvotia.menu.task;

import RenriTix.TaskListBeen;
import RenriTix.UploadBeen;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.MPGetCashHistoryActivity_;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.HeldResponseHandler;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.task_get_cash_activity)
public class MPGetCashActivity extends SwipeBackActivity {

    @ViewById(R.id.get_cash_balance)    //余额
    TextView cash_balance;
    @ViewById
    EditText et_appliy_account;    //支付宝账号
    @ViewById
    EditText et_confirm_account;
    @ViewById
    EditText et_confirm_name;    //真实姓名
    @ViewById
    EditText et_get_cash;    //提款金额
    @ViewById
    TextView tv_navigate_title;

    @ViewById
    View get_cash_loading;

    @ViewById(R.id.tv_surplus_cash)
    TextView surplus;


    @AfterViews
    public void init() {

        tv_navigate_title.setText("提现申请");
        // The watcher runs after each edit of the amount field and rewrites the remaining-balance
        // label.
        et_get_cash.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty amount shows the full balance as remaining. Otherwise both the balance
                // and the typed amount are parsed as whole numbers, so a balance of 20 with 5
                // typed shows 15 followed by 元.
                if (s.toString().equalsIgnoreCase("")) {
                    surplus.setText(getString(R.string.txt_surplus_cash_text) + getCashBalance() + "元");
                } else {
                    int i = Integer.parseInt(getCashBalance()) - Integer.parseInt(s.toString());
                    surplus.setText(getString(R.string.txt_surplus_cash_text) + i + "元");
                }
            }


        });

        setViewData();
    }


    private void setViewData() {
        // The balance is shown with the 元 suffix, so getBalance returns text that includes it
        // rather than a bare number.
        cash_balance.setText(getCashBalance() + "元");
    }

    private String getCashBalance() {
        return getTask().getMyBonus();
    }


    private TaskListBeen getTask() {

        // The task extra is the TaskListBeen that MPTaskCenterActivity puts under the key task
        // when it opens this screen.
        return (TaskListBeen) getIntent().getSerializableExtra("task");
    }


    /**
     * 提交申请
     */
    @Click(R.id.get_cash_confirm)
    public void confirmApply() {
        // Checks run in this order: name, account, confirmation, then login state. Only the first
        // failing check is reported.
        if (getRealName() != null && getRealName().length() >= 1) {

            if (getAliPay() != null && getAliPay().length() >= 1) {

                // The account and its confirmation are compared ignoring case.
                if (getAliPayConfirm() != null && getAliPayConfirm().length() >= 1 && getAliPay().equalsIgnoreCase(getAliPayConfirm())) {

                    // Login state comes from SharedPreferencesUtil, and the request goes out only
                    // when it reports a login.
                    if (new SharedPreferencesUtil(getApplicationContext()).getIsLogin()) {
                        AsyncHttpClient httpClient = new AsyncHttpClient();
                        RequestParams params = new RequestParams();    //uname,uuid,money;realName,paypal,repaypal,type

                        params.put("uname", new SharedPreferencesUtil(getApplicationContext()).getUserName());
                        params.put("uuid", new SharedPreferencesUtil(getApplicationContext()).getUUid());
                        // money is sent as the raw text of the amount field.
                        params.put("money", getCash());
                        params.put("realName", getRealName());
                        params.put("paypal", getAliPay());
                        params.put("repaypal", getAliPayConfirm());
                        // The payment type is fixed to the literal alipay.
                        params.put("type", "alipay");
                        // The loading view is hidden again in both onSuccess and onFailure.
                        get_cash_loading.setVisibility(View.VISIBLE);

                        L.i("" + params);

                        httpClient.post("https://shop.example/api/goods/app-extract", params, new HeldResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, String content) {

                                // Any HTTP success is treated as handled, and the server's
                                // returnmessage is shown whether it reports acceptance or refusal.
                                super.onSuccess(statusCode, content);
                                Gson gson = new Gson();
                                UploadBeen result = gson.fromJson(content, UploadBeen.class);
                                Toast.makeText(getApplicationContext(), result.getReturnmessage(), Toast.LENGTH_LONG).show();
                                System.out.println(content);
                                get_cash_loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(int statusCode, Throwable error, String content) {

                                Gson gson = new Gson();
                                UploadBeen result = null;
                                try {
                                    // A failure reply may carry an error body in the same shape,
                                    // so it is parsed when possible; a parse error just leaves
                                    // result null.
                                    result = gson.fromJson(content, UploadBeen.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                get_cash_loading.setVisibility(View.GONE);
                                // no body (network error) or an error page: the service's general message
                                Toast.makeText(getApplicationContext(), result != null ? result.getReturnmessage() : getString(R.string.toast_str_service), Toast.LENGTH_LONG).show();
                                super.onFailure(statusCode, error, content);

                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_LONG).show();
                    }

                } else {

                    // This branch is reached when the confirmation is empty or differs from the
                    // account. The account is already known to be non-empty, so an empty
                    // confirmation also differs and gets the mismatch message.
                    if (getAliPay().equalsIgnoreCase(getAliPayConfirm())) {
                        Toast.makeText(getApplicationContext(), "请填写您的支付宝帐号", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "两次帐号输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(getApplicationContext(), "请填写您的支付宝帐号", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), "请填写您的真实姓名", Toast.LENGTH_SHORT).show();
        }
    }

    public String getAliPayConfirm() {
        return et_confirm_account.getText().toString();
    }

    public String getAliPay() {
        return et_appliy_account.getText().toString();
    }

    public String getRealName() {
        return et_confirm_name.getText().toString();
    }

    public String getCash() {
        return et_get_cash.getText().toString();
    }

    /**
     * getBalance and getSurplus return the labels' displayed text, including the prefix and the 元
     * suffix where these were set.
     */
    public String getBalance() {
        return cash_balance.getText().toString();
    }

    public String getSurplus() {
        return surplus.getText().toString();
    }

    /**
     * 获得提现记录
     */
    @Click(R.id.get_cash_history)
    public void getCashHistory() {
        // The history screen is the generated MPGetCashHistoryActivity_ and receives no extras.
        Intent intent = new Intent(this, MPGetCashHistoryActivity_.class);
        startActivity(intent);
    }

    @Click(R.id.btn_back)
    public void finishActivity() {
        this.finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported with the same name so that the two can be paired.
        MobclickAgent.onPageStart("MPGetCashActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MPGetCashActivity");
        MobclickAgent.onPause(this);
    }
}
