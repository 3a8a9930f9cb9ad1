/*
 * City picker that shows every name in CityInfo.ARRAY_CITY in a grid, plus two header rows: the
 * located city and the currently chosen city text. Any pick is written back with putUserCityText
 * and the screen closes. The home fragment then compares its stored city on resume and reloads
 * when it changed.
 */
package com.pelvotia.menu;

import RenriTix.CityInfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvotia.menu.adapter.CityBgAdapter;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.Screen;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.select_city_activity)
public class MPSelectCityActivity extends MPBaseActivity implements AdapterView.OnItemClickListener{
	@ViewById(R.id.select_city_gv)GridView city_gv;
	@ViewById(R.id.select_city_location)TextView city_location;
	@ViewById(R.id.select_city_recently)TextView city_recently;
	private CityBgAdapter cityAdapter;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPSelectCityActivity");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPSelectCityActivity");
	}
	
	@AfterViews
	public void init(){
		initView();
	}
	
	private void initView(){
		// A screen width of 480 or less gets two columns; wider screens keep the layout's column
		// count.
		if (Screen.getScreenWidth(this)<=480) {
			//测试表示不是平板，则重置为两列
			city_gv.setNumColumns(2);
		}
		activity_back.setBackgroundResource(R.drawable.btn_back_black);
		activity_back.setText("取消");
		city_location.setText(getSp().getCity());
		city_recently.setText(getSp().getUserCityText());
		
		cityAdapter = new CityBgAdapter(this, initData());
		city_gv.setAdapter(cityAdapter);
		city_gv.setOnItemClickListener(this);
	}
	
	/**
	 * Copies the fixed city array into a list in array order, which is also the grid order.
	 */
	private List<String> initData(){
		List<String> list = new ArrayList<String>();
		for (String name : CityInfo.ARRAY_CITY) {
			list.add(name);
		}
		return list;
		
	}

	@Override
	public void onResponse(JSONObject json) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid picks leave through activityBack, while the two header rows call finish directly.
		if (cityAdapter != null) {
			String str = (String) cityAdapter.getItem(position);
			getSp().putUserCityText(str);
			L.d("选择了城市-----"+sp.getUserCityText()+"  "+sp.getUserCity());
			activityBack();
		}
	}
	
	@Click(R.id.select_city_h_location)
	public void locationCity(){
		String str = city_location.getText().toString();
		// An empty label, e.g. when no location fix has stored a city yet, is ignored and the
		// screen stays open.
		if (str != null && !str.equals("")) {
			getSp().putUserCityText(str);
			finish();
		}
	}
	
	@Click(R.id.select_city_h_recently)
	public void recentlyCity(){
		String str = city_recently.getText().toString();
		if (str != null && !str.equals("")) {
			getSp().putUserCityText(str);
			finish();
		}
	}
	
}
