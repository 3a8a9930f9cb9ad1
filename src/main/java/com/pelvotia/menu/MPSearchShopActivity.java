/*
 * Shop search screen that posts the typed name, with spaces removed, and the user's city to a
 * search endpoint. It lists the matches and hands the tapped shop's name back to the caller as an
 * activity result. The activity itself is the Volley success and error listener, and it toggles a
 * loading layer and a no-result view around each request.
 */
package com.pelvotia.menu;

import RenriTix.ShopBeen;
import RenriTix.ShopInfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.pelvotia.menu.adapter.SearchShopAdapter;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 店铺查询
 */
@EActivity(R.layout.search_shop)
public class MPSearchShopActivity extends SwipeBackActivity implements Response.Listener<JSONObject>,Response.ErrorListener,AdapterView.OnItemClickListener{
	@ViewById(R.id.shop_list) ListView shop;
	@ViewById View loading_layout;
	@ViewById TextView loading_text;
	@ViewById(R.id.tv_navigate_title) TextView activity_title;
	@ViewById(R.id.search_shop_ed) EditText shop_ed;
	@ViewById View search_shop_no;
	RequestQueue requestQueue;
	private SearchShopAdapter adapter;
	/**
	 * Result code returned with the chosen shop's name under the extra key shopName.
	 */
	public static final int UPLOAD_RESULTCODE = 202;
	@AfterViews
	public void init(){
		requestQueue = VolleyTool.getInstance(this).getmRequestQueue();
		activity_title.setText("选择店铺");
		loading_text.setText("正在搜索...");
	}
	
	@Click(R.id.btn_commit)
	public void toSearch(){
		// Each tap sends a new request. The item listener is only set here, so list taps work only
		// after a first search.
		String url = "http://shop.example/api/goods/search-shop-by-name";
		Map<String,String> map = new HashMap<String,String>();
		map.put("sname", getShopText());
		map.put("city", new SharedPreferencesUtil(this).getUserCity());
		JsonObjectPostRequest request = new JsonObjectPostRequest(url, this,this,map);
		requestQueue.add(request);
		shop.setOnItemClickListener(this);
		showLoading();
		//当每次点击搜索的时候将无结果界面隐藏
		goneNoSearch(); 
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// On failure both the loading layer and the no-result view are hidden, which leaves the
		// previous list on screen.
		Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
		goneLoading();
		//失败的时候将无结果界面隐藏
		goneNoSearch(); 
	}

	@Override
	public void onResponse(JSONObject json) {
		// Replaces the adapter with the new result, dropping earlier results. An empty result
		// still sets an empty adapter behind the no-result view.
		ShopBeen shopBeen = JsonUtil.StringToObject(json.toString(), ShopBeen.class);
		List<ShopInfo> result = shopBeen.getResult();
		
		if (result.size() > 0) {
			goneNoSearch(); //设置为不显示无结果界面
		}else{
			showNoSearch(); //显示无结果界面
		}
		adapter = new SearchShopAdapter(result, this);
		shop.setAdapter(adapter);
		goneLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes the adapter built from the latest response.
		ShopInfo item = (ShopInfo) adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("shopName", item.getShop_name());
		setResult(UPLOAD_RESULTCODE, intent);
		finish();
	}
	
	public String getShopText(){
		// Only plain spaces are removed, e.g. " tea shop " is sent as "teashop"; tabs and other
		// whitespace stay.
		return shop_ed.getText().toString().replace(" ", "");
	}
	
	public void goneLoading(){
		loading_layout.setVisibility(View.GONE);
	}
	
	public void showLoading(){
		loading_layout.setVisibility(View.VISIBLE);
	}
	
	
	
	/**
	 * 展示无搜索到店铺的界面
	 */
	public void showNoSearch(){
		search_shop_no.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * 设置不展示无搜索到店铺界面
	 */
	public void goneNoSearch(){
		search_shop_no.setVisibility(View.GONE);
	}
	
	@Click(R.id.btn_back)
	public void finishActivity(){
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPSearchShopActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPSearchShopActivity");
		MobclickAgent.onPause(this);
	}	
}
