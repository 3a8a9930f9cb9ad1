/*
 * Abstract base for a tabbed pager in which each page holds a pull-to-refresh list plus error and
 * loading views found through subclass hooks. Subclasses call setViewPagerTab first, which finds
 * the pager, radio group and indicator and wires tab/page syncing. They then call initViewPager,
 * which inflates one page per tab name and binds the refresh, item-click and error-click
 * listeners. Per-page network requests carry their page index into the inner listeners. On success
 * the JSON text goes to the subclass onResponse; on failure that page's error view is shown.
 * Tapping the error view swaps it for the loading view and re-triggers a pull-down refresh.
 */
package com.pelvotia.menu;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.ViewPagerAdapter;
import com.pelvotia.menu.util.DbUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.view.ViewpagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一个viewpager左右滑动&listview下拉刷新的activity的封装类
 */
public abstract class MPVpLvActivity extends MPBaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	/**
	 * Package-visible; assigned in setViewPagerTab.
	 */
	ViewPager vp;
	/**
	 * One inflated page per tab, in tab order; the inner listeners look pages up here by index, so
	 * it must be filled before any request reply or error click arrives.
	 */
	private List<View> views;
	private ViewPagerAdapter vpAdapter;
	private ViewpagerIndicator tab;
	/**
	 * Written on every page change but not read anywhere in this class.
	 */
	private int pageSelected;
	
	/**
	 * 返回viewpager的id值
	 */
	protected abstract int getViewPagerId();
	/**
	 * 返回radiogroup的id值
	 */
	protected abstract int getGroupId();
	/**
	 * 返回radiogroup的indicator的id的值
	 */
	protected abstract int getIndicatorId();
	/**
	 * 返回viewpager的每页的布局id值
	 */
	protected abstract int getContentId();
	/**
	 * 该方法返回一个String的数组，其长度必须与viewpager的每页数目相同
	 */
	protected abstract String[] getTabName();
	
	/**
	 * 初始化viewpager的title以及indicator
	 */
	protected void setViewPagerTab() {
		 // Must run before initViewPager, which reads tab for the page count and sets the adapter
		 // on vp.
		 vp = (ViewPager) this.findViewById(getViewPagerId());
    	 RadioGroup group = (RadioGroup) findViewById(getGroupId());
    	 ImageView indicator = (ImageView) findViewById(getIndicatorId());
    	 tab = new ViewpagerIndicator(group, indicator, this, getTabName());		 
    	 group.setOnCheckedChangeListener(this);
    	 vp.setOnPageChangeListener(this);
	}
	/**
	 * 初始化viewpager的每一页的布局，并且绑定listview的刷新以及item点击事件，其中每页的设置要写在子类中
	 */
	protected void initViewPager() {
		// Any exception while building pages is printed and swallowed, so views may then hold
		// fewer pages than there are tabs, or no adapter may be set.
		try {
			views = new ArrayList<View>();
	    	for (int i = 0; i < tab.getName().length; i++) {
	    		View v = Tool.loadLayout(this, getContentId());
	    		PullToRefreshListView lv = getListView(v);
	    		lv.setOnRefreshListener(this);
	    		lv.setOnItemClickListener(this);
	    		View error = getErrorView(v);
	    		// Each error view gets a listener fixed to its loop index, so a retry reloads the
	    		// page it sits on.
	    		error.setOnClickListener(new ErrorViewClickListener(i));
	    		views.add(v);
	    	}
	    	vpAdapter = new ViewPagerAdapter(views,tab.getName());
			vp.setAdapter(vpAdapter);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	/**
	 * 该方法返回要展示viewpager的每页的上下拉listview
	 */
	protected abstract PullToRefreshListView getListView(View v);
	/**
	 * 该方法返回pagelistview的错误界面
	 */
	protected abstract View getErrorView(View v);
	/**
	 * 该方法返回pagelistview的加载中界面
	 */
	protected abstract View getLoadingView(View v);
	/**
	 * 对pageview的item点击事件处理，其中传入的v要做判断该点击事件是属于哪一页的
	 */
	@Override
	public abstract void onItemClick(AdapterView<?> parent, View v, int position,long id);
	
	/**
	 * 从网上获取该activity，所要获取的数据接口的参数必须在该方法中实现
	 */
	protected abstract Map<String,String> getRequestParams();
	
	/**
	 * Empty here, yet ErrorViewClickListener calls it to retry a page, so subclasses override it
	 * to do the actual reload.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ignores checks that arrive before setViewPagerTab has set both the indicator and the
		// pager.
		if (tab != null && vp != null) {
			tab.checkIndicator(vp, checkedId);
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int page) {
		// Unlike onCheckedChanged there is no null check, so tab must already be set.
		pageSelected = page;
		tab.selectViewPager(page);
	}
	/**
	 * 请求某一页的数据，index指定页
	 */
	protected void requestPageData(String url,Map<String,String> params,int index) {
		// The index is bound into both listeners so the reply or the error is routed back to the
		// page that asked for it.
		executeRequest(url, new ResponseListener(index), new RequestErrorListener(index), params);
	}
	/**
	 * 返回服务器返回的某一页的数据，该方法中需要存入数据库操作
	 */
	protected abstract void onResponse(String data,int index);
	/**
	 * 从数据库中获取数据
	 */
	protected Object getSqlPageData(Class clazz,int index) {
		// The where clause is "page=" plus the index, so index 2 gives "page=2"; only the first
		// matching row is returned, and an empty result throws.
		List list = DbUtil.queryAllByWhere(this, clazz, "page="+index);
		return list.get(0);
	}
	/**
	 * 将某一页的数据存入到数据库,如果已存在则用updateSqlPageData方法
	 */
	protected void addSqlPageData(Object o) {
		DbUtil.add(this, o);
	}
	/**
	 * 更新某一页的数据到数据库,如果不存在则用addSqlPageData方法
	 */
	protected void updateSqlPageData(Object o) {
		DbUtil.update(this, o);
	}
	/**
	 * 服务器请求错误返回方法
	 */
	class RequestErrorListener implements Response.ErrorListener {
		private int index;
		
		public RequestErrorListener(int index) {
			this.index = index;
		}
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Only reveals the error view; the loading view is left as it was.
			getErrorView(views.get(index)).setVisibility(View.VISIBLE);
		}
	}
	
	class ResponseListener implements Response.Listener<JSONObject> {
		private int index;
		
		public ResponseListener(int index) {
			this.index = index;
		}
		@Override
		public void onResponse(JSONObject response) {
			// The JSON object is turned into its string form before it reaches the outer abstract
			// onResponse along with the page index.
			MPVpLvActivity.this.onResponse(response.toString(), index);
		}
	}
	
	class ErrorViewClickListener implements View.OnClickListener {
		private int index;
		
		public ErrorViewClickListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			View main = views.get(index);
			// Order is: hide the error view, show the loading view, then ask for a fresh pull-down
			// load of that page's list.
			v.setVisibility(View.GONE);
			View loading = getLoadingView(main);
			loading.setVisibility(View.VISIBLE);
			onPullDownToRefresh(getListView(main));
		}
	}
}
