/*
 * Shows the task center for a signed-in user. It reads the account from the userInfo preferences
 * written at login and requests the first page of task data. On a return code of 100 it shows the
 * bonus, wires the detail and withdrawal buttons and fills the task list. The TaskListBeen from
 * that reply flows onward: it is serialized into the withdrawal screen and split into bundle
 * values for the task detail screen. Without a stored login the screen shows a toast and closes at
 * once.
 */
package com.pelvotia.menu.task;

import RenriTix.ResultObjBeen;
import RenriTix.TaskListBeen;

import Static.RequestUrl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.HeldResponseHandler;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

public class MPTaskCenterActivity extends SwipeBackActivity {
    /**
     * Private userInfo preferences, the same file the login screen writes.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Loading view, hidden by both response handlers.
     */
    View viewprogress;

    int[] imageIds = new int[]{
            R.drawable.img_task01,
    };

    String[] taskName = {"上传奖励"};

    String[] taskDesc = {"上传每件商品并且通过审核，将获取0.5元奖励"};

    String[] prizes = {"奖励：0.5元现金"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_listview_activity);
        viewprogress = findViewById(R.id.task_center_loading);
        ((TextView) findViewById(R.id.tv_navigate_title)).setText("任务中心");
        ((Button) findViewById(R.id.btn_right)).setVisibility(View.INVISIBLE);
        ((Button) findViewById(R.id.btn_back))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        sharedPreferences = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        // isLogin defaults to false, so a device that has never signed in takes the else branch
        // and the screen closes.
        if (sharedPreferences.getBoolean("isLogin", false)) {
            // The server's uuid parameter takes the value stored under userId.
            final String uuid = sharedPreferences.getString(
                    "userId", "");
            String userName = sharedPreferences.getString("username",
                    "");
            AsyncHttpClient AsyClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("uuid", uuid);
            params.put("uname", userName);
            // Only page 1 is requested, and no further pages are fetched here.
            params.put("page", Integer.valueOf(1));
            AsyClient.post(new RequestUrl().getTaskListUrl(),
                    params, new HeldResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            // Hidden before parsing, so it disappears for any successful HTTP
                            // reply, including one with a return code other than 100.
                            viewprogress.setVisibility(View.INVISIBLE);
                            System.out.println(content);
                            Gson gson = new Gson();
                            // result is final so that the withdrawal button's click handler can
                            // still use it after onSuccess returns.
                            final ResultObjBeen result = gson.fromJson(
                                    content.toString(), ResultObjBeen.class);
                            // The buttons and the list are wired only for return code 100. On any
                            // other code they keep no handlers and no adapter is set.
                            if (result.getReturncode() == 100) {
                                Button btn_detail = (Button) findViewById(R.id.btn_detail);
                                btn_detail
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                                Intent intent = new Intent(
                                                        MPTaskCenterActivity.this,
                                                        PrizesHistoryActivity.class);
                                                startActivity(intent);
                                            }
                                        });

                                Button btn_getHis = (Button) findViewById(R.id.btn_getHis);
                                btn_getHis
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(
                                                        MPTaskCenterActivity.this,
                                                        MPGetCashActivity_.class);
                                                // The whole TaskListBeen goes over as a Serializable
                                                // extra, and MPGetCashActivity reads its balance
                                                // from getMyBonus.
                                                intent.putExtra("task", result.getResult());
                                                startActivity(intent);

                                            }
                                        });

                                ((TextView) findViewById(R.id.tv_money))
                                        .setText(result.getResult()
                                                .getMyBonus());
                                SetListViewKeyOfValue(result.getResult());

                            }
                            super.onSuccess(statusCode, content);
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error, String content) {
                            // A failed request only hides the loading view, and the screen stays
                            // open with no data.
                            viewprogress.setVisibility(View.INVISIBLE);
                            super.onFailure(statusCode, error, content);


                        }
                    });
        } else {
            Toast.makeText(MPTaskCenterActivity.this, "请先登录", Toast.LENGTH_SHORT)
                    .show();
            finish();

        }
    }

    /**
     * Sets the adapter and makes each row open the task detail screen.
     */
    public void SetListViewKeyOfValue(final TaskListBeen object) {
        MyAdapter simple = new MyAdapter(this, object);
        ListView list = (ListView) findViewById(R.id.list_view);
        list.setAdapter(simple);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MPTaskCenterActivity.this, MPTaskCnterDetailActivity_.class);
                Bundle bundle = new Bundle();
                // position selects the text and images in MPTaskCnterDetailActivity, and the
                // upload counters travel alongside it as strings.
                bundle.putInt("position", position);
                bundle.putString("myDibaiUploads", object.getMyDibaiUploads().toString());
                bundle.putString("maxDibaiuploads", object.getMaxDibaiuploads());
                bundle.putString("myTenDay", object.getMyTenDay());
                bundle.putString("myEveryDayUploads", object.getMyEveryDayUploads());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MPTaskCenterActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MPTaskCenterActivity");
        MobclickAgent.onPause(this);
    }
}
