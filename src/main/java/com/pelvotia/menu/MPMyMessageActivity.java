/*
 * Shows the signed-in user's messages in a pull-to-refresh list and opens a shop detail screen
 * when one is tapped. After the views are injected, init registers the list with the
 * MPPullRefreshListActivity base and posts a first request built from the stored user name, uuid
 * and current page. onResponse parses that reply into MyNewsBeen and shows its result through
 * setadapter. The getResult and getAdapter overrides reuse the same URL, parameters and adapter
 * field, so every path shares one MyMessageAdapter.
 */
package com.pelvotia.menu;

import RenriTix.MyNewsBeen;
import RenriTix.MyNewsInfo;

import Static.RequestUrl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.adapter.MyMessageAdapter;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.universal_pull_listview)
public class MPMyMessageActivity extends MPPullRefreshListActivity{

	@ViewById(R.id.pullLv)
	PullToRefreshListView lv;
	/**
	 * Shared by setadapter and getAdapter: whichever runs first creates it, and later calls reuse
	 * it.
	 */
	private MyMessageAdapter adapter;
	private List<MyNewsInfo> data;

	@Override
	public void onResume() {
		super.onResume();
		// The page is reported as "MPMyNewsActivity"; onPageEnd in onPause must use the same name
		// to close it.
		MobclickAgent.onPageStart("MPMyNewsActivity"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPMyNewsActivity");
	}

	@AfterViews
	public void init(){
		// The list is registered before the request starts, so it is already in place when the
		// response arrives.
		setListView(lv);
		executeRequest(getRequestUrl(), getRequestParams());
	}

	/** 获取消息的请求链接 */
	private String getRequestUrl(){
		return new RequestUrl().getMyNewsUrl();
	}

	/**获取请求参数*/
	private Map<String, String> getRequestParams(){
		// Rebuilt on each call, so the page value follows the current getPageNum(); for example 1
		// becomes "1" through string concatenation.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uname", getSp().getUserName());
		map.put("uuid", getSp().getUUid());
		map.put("page", getPageNum()+"");
		return map;
	}

	/**显示返回的json数据*/
	@Override
	public void onResponse(JSONObject response) {
		MyNewsBeen been = JsonUtil.StringToObject(response.toString(), MyNewsBeen.class);
		// Each response replaces data outright rather than appending to it.
		data = been.getResult();
		setadapter();
	}
	
	private void setadapter() {
		// Only the first response creates the adapter; later responses hand it their list and refresh it.
		if(adapter==null){
			adapter = new MyMessageAdapter(this, data);
			refreshListView(adapter);
		}else{
			adapter.setData(data);
			refreshListView();
		}
		hideLoading();
	}

	@Override
	public List<MyNewsInfo> getResult() {
		// This is a blocking POST followed by a sleep, so it must not run on the UI thread. A null
		// reply returns null without parsing.
		String result = Tool.postConnect(getRequestUrl(), getRequestParams());
		if (result==null) {
			return null;
		}
		MyNewsBeen been = JsonUtil.StringToObject(result.toString(), MyNewsBeen.class);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return been.getResult();
	}

	@Override
	public MPBaseAdapter getAdapter(List result) {
		// Once the adapter exists, the result argument is ignored and the existing adapter is
		// returned.
		if(adapter==null){
			adapter = new MyMessageAdapter(this, result);
		}
		return adapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(this, MPShopDetailActivity_.class);
		// Tapped positions are shifted down by one before lookup, so list position 1 reads adapter
		// item 0.
		MyNewsInfo ni = (MyNewsInfo) adapter.getItem(position-1);
		i.putExtra("shopId", ni.getShop_id());
		startActivity(i);
	}
}
