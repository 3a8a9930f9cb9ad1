/*
 * Links one page of a view pager to its pull-to-refresh list, the adapter that fills it and the
 * page's index. The list wrapper must be set before the adapter, because only setAdapter pushes
 * the adapter into the list.
 */
package com.pelvotia.menu.entity;

import android.view.View;
import android.widget.BaseAdapter;

import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.util.PullRefreshListViewUtil;

/**
 * View pager的跟列表一一对应的类
 * 
 *
 */
public class ViewPagerView {
	/**
	 * Stored as the general BaseAdapter type, but setAdapter only accepts an MPBaseAdapter.
	 */
	private BaseAdapter adapter;
	private View content;
	private PullRefreshListViewUtil lv;
	/**
	 * The page's index in the view pager, kept only as data and never read inside this class.
	 */
	private int position;
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public BaseAdapter getAdapter() {
		return adapter;
	}
	/**
	 * Attaches the adapter both to the wrapper and to its inner ListView. If lv is still null, the
	 * adapter is only stored, and a later setLv does not attach it.
	 */
	public void setAdapter(MPBaseAdapter adapter) {
		this.adapter = adapter;
		if(lv != null && adapter != null){
			lv.setAdapter(adapter);
			lv.getListView().setAdapter(adapter);
		}
	}
	public View getContent() {
		return content;
	}
	public void setContent(View content) {
		this.content = content;
	}
	public PullRefreshListViewUtil getLv() {
		return lv;
	}
	public void setLv(PullRefreshListViewUtil lv) {
		this.lv = lv;
	}
}
