/*
 * Shows the user's withdrawal history: once the views are injected, it posts the stored user name
 * and uuid to a server endpoint and lists the reply. The activity registers itself as both the
 * success and the error listener, so control returns to onResponse or onErrorResponse. onResponse
 * parses the JSON into GetCashBeen and binds its result list to the ListView through
 * GetCashHistoryAdapter.
 */
package com.pelvotia.menu;

import RenriTix.GetCashBeen;
import RenriTix.GetCashInfo;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.pelvotia.menu.adapter.GetCashHistoryAdapter;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.pelvotia.menu.view.swipeback.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.get_cash_history)
public class MPGetCashHistoryActivity extends SwipeBackActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    @ViewById
    TextView tv_navigate_title;
    @ViewById(R.id.cash_history_lv)
    ListView lv;

    RequestQueue requestQueue;
    SharedPreferencesUtil sp;

    SwipeBackLayout swipeBack;

    /**
     * Runs after view injection, so the title view and the list already exist. requestQueue and sp
     * must be assigned before executeRequest, because it reads both.
     */
    @AfterViews
    public void init() {
        tv_navigate_title.setText("提现历史");

        requestQueue = VolleyTool.getInstance(this).getmRequestQueue();
        sp = new SharedPreferencesUtil(this);
        executeRequest();
    }

    private void executeRequest() {
        String url = "https://buy.shop.example/api/goods/my-task-extract";
        Map<String, String> map = new HashMap<String, String>();
        map.put("uname", sp.getUserName());
        map.put("uuid", sp.getUUid());
        map.put("page", "");
        // The activity is passed twice, as the success listener and as the error listener. The map
        // is sent as the POST form fields.
        JsonObjectPostRequest request = new JsonObjectPostRequest(url, this, this, map);
        requestQueue.add(request);
    }

    @Click(R.id.btn_navigate_left)
    public void back() {
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On failure only a toast is shown. The list keeps no adapter, so it stays empty.
        Toast.makeText(this, "请求失败", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onResponse(JSONObject json) {
        System.out.println(json);

        // The whole reply is converted back to a string and mapped onto GetCashBeen. Only its
        // result list reaches the adapter.
        GetCashBeen getCashBeen = JsonUtil.StringToObject(json.toString(), GetCashBeen.class);
        List<GetCashInfo> list = getCashBeen.getResult();

        GetCashHistoryAdapter adapter = new GetCashHistoryAdapter(this, list);
        lv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause, so the analytics
        // page start and end are paired.
        MobclickAgent.onPageStart("MPGetCashHistoryActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MPGetCashHistoryActivity");
        MobclickAgent.onPause(this);
    }
}
