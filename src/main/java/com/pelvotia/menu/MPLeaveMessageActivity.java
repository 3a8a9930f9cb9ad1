/*
 * Shows the messages left on one item, passed in as the "itemId" intent extra, in a
 * pull-to-refresh list, and lets the user post a new message. init loads a page through
 * executeRequest, whose JSON arrives in onResponse and then goes to setadapter. The base class can
 * also call getResult and getAdapter, which use the same URL, parameters and adapter field. The
 * right title-bar button opens a text dialog, and a successful post triggers a pull-down refresh
 * so the new message appears.
 */
package com.pelvotia.menu;

import RenriTix.LeaveMessageBeen;
import RenriTix.LeaveMessageInfo;

import Static.RequestUrl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.LeaveMessageAdapter;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.leave_message_activity)
public class MPLeaveMessageActivity extends MPPullRefreshListActivity{

	@ViewById
	Button btn_right;
	
	@ViewById(R.id.pullLv)
	PullToRefreshListView lv;
	
	@ViewById(R.id.content_layout)
	View main;
	
	/**
	 * Holds the latest page of messages parsed in onResponse, which setadapter hands to the
	 * adapter.
	 */
	private List<LeaveMessageInfo> data;
	private LeaveMessageAdapter adapter;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPLeaveMessageActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPLeaveMessageActivity");
	}
	/**
	 * The divider is set and the list is registered with the base class before the first request,
	 * so the response has a list to bind to.
	 */
	@AfterViews
	public void init(){
		initListView();
		setListView(lv);
		initView();
		executeRequest(getRequestUrl(), getRequestParams());
	}
	
	private void initListView(){
		lv.setDividerDrawable(getResources().getDrawable(R.drawable.placeholder_transparent));
	}
	
	private void initView(){
		hideLoading();
		setActivityTitle("留言");
		// The cast requires the button's parent to be a LinearLayout. The 20dp right margin is
		// converted to pixels for the current screen density.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_right.getLayoutParams();
		params.setMargins(0, 0, Tool.dipToPx(this, 20), 0);
		btn_right.setLayoutParams(params);
		setButtonRightBg(R.drawable.leave_message_add);
		main.setBackgroundResource(R.drawable.leave_message_bg_shape);
	}
	
	private String getRequestUrl(){
		return new RequestUrl().getLeaveMessageUrl();
	}
	
	private Map<String, String> getRequestParams(){
		Map<String , String> params = new HashMap<String, String>();
		params.put("uname", getSp().getUserName());
		params.put("uuid", getSp().getUUid());
		params.put("item_id", getIntent().getStringExtra("itemId"));
		// The page number is read from the base class when the map is built, so the same builder
		// serves the first load and every later page.
		params.put("page", getPageNum()+"");
		return params;
	}
	@Override
	public void onResponse(JSONObject response) {
		// Parses the whole response into LeaveMessageBeen, and its result list replaces data.
		LeaveMessageBeen been = JsonUtil.StringToObject(response.toString(), LeaveMessageBeen.class);
		data = been.getResult();
		setadapter();
	}
	/**
	 * The first response creates and binds the adapter. Later responses hand their list to the one
	 * already bound and ask the base class to refresh it.
	 */
	private void setadapter(){
		if(adapter == null){
			adapter = new LeaveMessageAdapter(this, data);
			refreshListView(adapter);
		}else{
			adapter.setData(data);
			refreshListView();
		}
		hideLoading();
	}
	@Override
	public List<LeaveMessageInfo> getResult() {
		List<LeaveMessageInfo> result;
		// Tool.postConnect returns the body as a string. A null return means there was no reply,
		// and null is then passed back as the result.
		String response = Tool.postConnect(getRequestUrl(), getRequestParams());
		if(response == null){
			result = null;
		}else{
			LeaveMessageBeen been = JsonUtil.StringToObject(response.toString(), LeaveMessageBeen.class);
			try {
				// Pauses the calling thread for one second before the parsed list is returned.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			result = been.getResult();
		}
		return result;
	}
	@SuppressWarnings("unchecked")
	@Override
	public MPBaseAdapter getAdapter(List result) {
		// Only the first call builds an adapter from result. Later calls return the existing
		// adapter and ignore the list passed in.
		if(adapter == null){
			adapter = new LeaveMessageAdapter(this, result);
		}
		return adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Click(R.id.btn_right)
	public void addLeaveMessage(){
		// The dialog has only a send button, so closing it any other way drops the typed text.
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this).setTitle("留言").setView(input)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The text is trimmed, so input made only of spaces counts as empty.
				sendLeaveMessage(input.getText().toString().trim());
			}
		}).show();
	}
	
	/** Posts the text on this screen's item; on success the list reloads from page 1. */
	private void sendLeaveMessage(String content){
		// Empty text shows a prompt toast and sends nothing.
		if(content.length() == 0){
			toast("请输入留言内容");
			return;
		}
		Map<String , String> params = new HashMap<String, String>();
		params.put("uname", getSp().getUserName());
		params.put("uuid", getSp().getUUid());
		params.put("item_id", getIntent().getStringExtra("itemId"));
		params.put("content", content);
		executeRequest(new RequestUrl().getAddLeaveMessageUrl(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// A returncode of 100 counts as success. Any other code shows the server's
				// returnmessage as a toast.
				if(response.optInt("returncode") == 100){
					lvUtil.onPullDownToRefresh(lv);
				}else{
					toast(response.optString("returnmessage"));
				}
			}
		}, params);
	}
}
