/*
 * Base for screens with a pull-to-refresh list. A subclass hands its PullToRefreshListView to
 * setListView, which wraps it in a PullRefreshListViewUtil, and overrides getResult and getAdapter
 * to supply data. One adapter is kept for the activity's life and handed back to lvUtil on every
 * refresh.
 */
package com.pelvotia.menu;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.interfaces.OnGetDataListener;
import com.pelvotia.menu.util.PullRefreshListViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新列表的基础Activity
 */
public class MPPullRefreshListActivity extends MPBaseActivity 
implements AdapterView.OnItemClickListener,OnGetDataListener{

	protected PullRefreshListViewUtil lvUtil;

	protected MPBaseAdapter adapter;
	
	protected void setListView(PullToRefreshListView lv){
		setListView(lv, null);
	}
	
	/**
	 * Only the first call builds lvUtil; later calls are ignored even with another list view. A
	 * null listener makes this activity supply the data.
	 */
	protected void setListView(PullToRefreshListView lv,OnGetDataListener onGetDataListener){
		if(lvUtil==null){
			lvUtil = new PullRefreshListViewUtil(this, lv, this);
			if(onGetDataListener==null){
				lvUtil.setOnGetDataListener(this);
			}else{
				lvUtil.setOnGetDataListener(onGetDataListener);
			}
		}
	}

	@Override
	public List getResult() {
		// 重写
		return new ArrayList();
	}

	@Override
	public MPBaseAdapter getAdapter(List result) {
		// 重写
		return adapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * 获得PullRefreshListViewUtil
	 * @return
	 */
	public PullRefreshListViewUtil getPullRefreshListViewUtil(){
		return lvUtil;
	}
	
	/**
	 * 设置PullRefreshListViewUtil
	 * @param lvUtil
	 */
	public void setPullRefreshListViewUtil(PullRefreshListViewUtil lvUtil){
		this.lvUtil = lvUtil;
	}
	
	/**
	 * 刷新数据
	 * @param listAdapter
	 */
	protected void refreshListView(MPBaseAdapter listAdapter){
		if(adapter==null){
			adapter = listAdapter;
		}
		lvUtil.refreshListView(adapter);
	}
	
	/**
	 * Does nothing until an adapter has been stored.
	 */
	protected void refreshListView(){
		if(adapter!=null){
			lvUtil.refreshListView(adapter);
		}
	}
	
	/**
	 * Needs setListView or setPullRefreshListViewUtil first, or lvUtil is null and this throws.
	 */
	protected int getPageNum(){
		return lvUtil.getPageNum();
	}
}
