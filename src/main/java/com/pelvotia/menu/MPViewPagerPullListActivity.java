/*
 * Builds a tabbed pager of pull-to-refresh lists. initViewPage inflates one page per tab name and
 * wraps each page's list in a PullRefreshListViewUtil that shares the given data listener and
 * sends item clicks back to this activity. It then hands the pages to the pager adapter. Tab
 * presses and page swipes are kept in step through the ViewpagerIndicator: a checked radio button
 * moves the pager via checkIndicator, and a selected page updates pageSelected and the indicator
 * before the onPageSelect hook runs. initViewPage needs the annotated group and indicator views to
 * be bound already, since setTab uses them.
 */
package com.pelvotia.menu;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.ViewPagerAdapter;
import com.pelvotia.menu.entity.ViewPagerView;
import com.pelvotia.menu.interfaces.OnGetDataListener;
import com.pelvotia.menu.util.PullRefreshListViewUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.view.ViewpagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.viewpager_indicator)
public class MPViewPagerPullListActivity extends MPBaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, Response.Listener<JSONObject>, Response.ErrorListener {
	@ViewById(R.id.tab_group)
	RadioGroup group;
	@ViewById(R.id.tab_indicator)
	ImageView indicator;
	@ViewById(R.id.tab_hsv)
	HorizontalScrollView tab_hsv;
	
	private ViewPager viewPager;
	/**
	 * Built by setTab, so it is null until initViewPage runs; the tab and page callbacks below
	 * rely on that call having happened.
	 */
	protected ViewpagerIndicator tab;
	protected ViewPagerAdapter vpAdapter;
	
	protected List<ViewPagerView> pages;
	
	/**
	 * Index of the current page, read by getSelectView; it stays 0 until a page is selected.
	 */
	protected int pageSelected;
	
	protected void setTabBackground(int colorId) {
		tab_hsv.setBackgroundResource(colorId);
	}
	/**
	 * Replaces any earlier indicator; name.length later sets how many pages initViewPage builds.
	 */
	protected void setTab(String[] name) {
		tab = new ViewpagerIndicator(group,indicator, this, name);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// There is no null check, so tab must already exist; initViewPage creates it before
		// registering this listener.
		tab.checkIndicator(viewPager,checkedId);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//重载该方法本类中不做什么操作
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		// The index and indicator are updated before the subclass hook runs, so onPageSelect can
		// rely on getSelectView.
		pageSelected(position);
		onPageSelect();
	}
	
	protected void pageSelected(int select) {
		pageSelected = select;
		tab.selectViewPager(select);
	}
	
	/**
	 * Hook for subclasses, run after every page selection; it is empty here.
	 */
	protected void onPageSelect() {
		
	}
	
	/**
	 * Throws if pages is still null (initViewPage not called) or if pageSelected is outside the
	 * page list.
	 */
	protected ViewPagerView getSelectView() {
		return pages.get(pageSelected);
	}
	
	@Override
	public void onResponse(JSONObject response) {
		
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
	
	/**
	 * Every page gets its own copy of layoutId, and lvId is looked up inside that copy; all lists
	 * share dataListener, so the listener has to tell pages apart itself.
	 */
	protected void initViewPage(ViewPager vp,String[] name,int layoutId,int lvId,OnGetDataListener dataListener) {
		viewPager = vp;
		setTab(name);
		pages = new ArrayList<ViewPagerView>();
		for(int i = 0;i < tab.getName().length;i++) {
			ViewPagerView vpView = new ViewPagerView();
			View view = Tool.loadLayout(this, layoutId);
			vpView.setContent(view);
			PullToRefreshListView lv = (PullToRefreshListView) view.findViewById(lvId);
			PullRefreshListViewUtil lvUtil = new PullRefreshListViewUtil(this, lv);
			lvUtil.setOnGetDataListener(dataListener);
			lvUtil.setOnItemClickListener(this);
			vpView.setLv(lvUtil);
			pages.add(vpView);
		}
		vpAdapter = new ViewPagerAdapter(tab.getName(),pages);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
		// The check listener is registered before the first radio button is checked, so that
		// default check reaches onCheckedChanged and from there checkIndicator.
		group.setOnCheckedChangeListener(this);
		//默认选第一项
		((RadioButton)group.getChildAt(0)).setChecked(true);
	}

}
