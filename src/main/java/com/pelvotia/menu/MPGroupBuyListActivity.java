/*
 * Shows a paged, pull-to-refresh list of group-buy goods that can be filtered by store and sorted
 * by one of four orders. The initial load, each filter or sort choice and each pull-down run a
 * full request, and onResponse rebuilds the store list, the sort list and the product adapter.
 * Pull-up runs loadMore, which appends the next page to the existing adapter's data. The fields
 * storeId, dtype, dsort and pageNum hold the current query; getParams reads them at request time,
 * so they must be set before a request is started.
 */
package com.pelvotia.menu;

import RenriTix.GroupBuyListBeen;
import RenriTix.Store;

import Static.Constants;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.GroupBuyListAdapter;
import com.pelvotia.menu.adapter.GroupBuyStoreAdapter;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.dialog.RefreshDialog;
import com.pelvotia.menu.entity.Params;
import com.pelvotia.menu.listeners.OnGroupBuyItemListener;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.L;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.group_buy_list)
public class MPGroupBuyListActivity extends MPBaseRequestActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Page requested next; 1 means a fresh list, and pull-up moves it to 2 before the first
	 * append.
	 */
	private int pageNum = 1;
	private String storeId = "";
	/**
	 * dtype and dsort default to newest-first, matching the "最新发布" label set in init.
	 */
	private String dtype = "time";
	private String dsort = "desc";
	private RefreshDialog dialog;
	
	@ViewById(R.id.group_buy_list_seq_check)
	CheckBox seq_check;
	
	@ViewById(R.id.group_buy_list_store_check)
	CheckBox store_check;

	@ViewById(R.id.group_buy_list_seq_text)
	TextView seq_text;
	
	@ViewById(R.id.group_buy_list_store_text)
	TextView store_text;
	
	@ViewById(R.id.group_buy_list_sequence)
	ListView lv_sequence;
	
	@ViewById(R.id.group_buy_list_store)
	ListView lv_store;
	
	@ViewById(R.id.group_buy_list_lv)
	PullToRefreshListView lv_list;
	
	@ViewById(R.id.group_buy_list_seq)
	View tv_list_seq;
	
	@ViewById(R.id.group_buy_list_store_tv)
	View tv_list_store;

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("MPGroupBuyListActivity");
	    MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("MPGroupBuyListActivity");
	    // Hides both dropdown lists so that neither is left open when the screen returns.
	    lv_store.setVisibility(View.INVISIBLE);
	    lv_sequence.setVisibility(View.INVISIBLE);
	}
	
	@AfterViews
	@Override
	protected void init() {
		super.initView();
		// Store filter passed in by the launching intent; it is overwritten when the user picks a
		// store.
		storeId = getStoreId();
		String storeName = getStoreName();
		if (storeName != null)
			store_text.setText(storeName);
		seq_text.setText("最新发布");
		super.request();
		// The dialog is shown only when a filter is picked and is dismissed by either response
		// path.
		dialog = new RefreshDialog(this);
	}

	@Override
	protected String getActivityTitle() {
		return "99邮";
	}

	@Override
	protected Params getParams(Params params) {
		// One seconds-based timestamp feeds both ssid and time, so the two sent values agree.
		long time = System.currentTimeMillis() / 1000;
		params.put("ssid", getSsidParams(time));
		params.put("time", time + "");
		params.put("storeid", storeId);
		params.put("dtype", dtype);
		params.put("dsort", dsort);
		// Built fresh for each request, so the current filter, sort and page are sent; loadMore
		// relies on this to fetch page 2, 3 and so on.
		params.put("page", pageNum + "");
		params.put("city", getSp().getUserCity());
		L.i(params);
		return params;
	}

	@Override
	protected String getUrl() {
		return "http://buy.groupbuy.example/api/goods/get-tuan-list";
	}

	@Override
	protected Response.Listener<JSONObject> getSuccessListener() {
		return null;
	}

	@Override
	protected Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showErrorView();
				dialog.dismiss();
				onRefreshComplete(lv_list);
				// The retry behind the error view replaces the whole list, so it starts again from page 1.
				pageNum = 1;
			}
		};
	}

	@Override
	protected void onResponse(String json) {
		try {
			L.i(json + "");
			dialog.dismiss();
			GroupBuyListBeen been = JsonUtil.StringToObject(json, GroupBuyListBeen.class);
			GroupBuyListBeen.GroupBuyListResult result = been.getResult();
			// Store and sort lists are rebuilt from every full response, so the store choices
			// follow the latest server result.
			setStore(result.getApp_store());
			setSequence(getSequenceArray());
			List<GroupBuyListBeen.GroupBuyListInfo> show_list = result.getShow_list();
			// An empty page still goes to setProduct, which clears the list and shows the toast.
			if (show_list.size() == 0) {
				toast("该分类下暂时没有团购商品");
			}
			setProduct(show_list);
		} catch ( Exception e) {
			toastJsonError(json);
			e.printStackTrace();
		}
		// Runs outside the try, so the pull-to-refresh spinner stops even when parsing fails.
		onRefreshComplete(lv_list);
	}

	/**
	 * 设置产品显示列表
	 */
	private void setProduct(List<GroupBuyListBeen.GroupBuyListInfo> list) {
		try {
			// A new adapter replaces the old one, so a full request discards all previously
			// appended pages.
			GroupBuyListAdapter adapter = new GroupBuyListAdapter(this,list);
			lv_list.setAdapter(adapter);
			lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					pageNum = 1;
					refresh();
				}
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Page 1 is already on screen, so the first pull-up must ask for page 2; later
					// pull-ups use the value loadMore left.
					if (pageNum == 1) {
						pageNum = 2;
					}
					loadMore();
				}
			});
			lv_list.setOnItemClickListener(new OnGroupBuyItemListener(this, adapter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadMore() {
		executeRequest(getUrl(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Parses the same model as onResponse but uses only show_list; the store and
					// sort lists are left as they are.
					GroupBuyListBeen been = JsonUtil.StringToObject(response.toString(), GroupBuyListBeen.class);
					List<GroupBuyListBeen.GroupBuyListInfo> result = been.getResult().getShow_list();
					if (result.size() > 0) {
						// A non-empty page advances pageNum: after page 2 arrives pageNum becomes
						// 3, so the next pull-up asks for page 3.
						if (result.size() <= Constants.PAGE_SIZE) {
							pageNum++;
						}
						// Casts to MPBaseAdapter and appends into its data list in place, so the
						// adapter set by setProduct must still be attached.
						MPBaseAdapter adapter = (MPBaseAdapter) lv_list.getAdapter();
						List<Object> dataList = adapter.getData();
						dataList.addAll(result);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(MPGroupBuyListActivity.this, "(*^__^*) 亲,已经到底拉~", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					toastJsonError(response.toString());
					e.printStackTrace();
				} finally {
					onRefreshComplete(lv_list);
				}
			}
		}, getErrorListener(), getParams(Params.getInterface()));
	}

	/**
	 * 设置店铺筛选列表，首项为“全部”
	 */
	private void setStore(Store[] app_store) {
		try {
			// The array is one longer to make room for "全部" at index 0; three stores give four
			// rows. The empty id of "全部" sends an empty storeid, which requests all stores.
			Store[] list = new Store[app_store.length + 1];
			list[0] = new Store("", "全部");
			for (int i = 0; i < app_store.length; i++) {
				list[i + 1] = app_store[i];
			}
			GroupBuyStoreAdapter adapter = new GroupBuyStoreAdapter(list, this);
			lv_store.setAdapter(adapter);
			lv_store.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 选择排序方式
	 */
	private void setSequence(Store[] list) {
		try {
			GroupBuyStoreAdapter adapter = new GroupBuyStoreAdapter(list, this);
			lv_sequence.setAdapter(adapter);
			lv_sequence.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void refresh() {
		request();
	}
	
	@Click(R.id.group_buy_list_store_tv)
	public void clickStore() {
		showOrGone(lv_store, store_check);
	}
	
	@Click(R.id.group_buy_list_seq)
	public void clickSeq() {
		showOrGone(lv_sequence, seq_check);
	}
	
	private void showOrGone(ListView lv, CheckBox cb) {
		// Only INVISIBLE counts as closed; the checkbox mirrors whether the list is shown.
		if (lv.getVisibility() == View.INVISIBLE) {
			lv.setVisibility(View.VISIBLE);
			cb.setChecked(true);
		} else {
			lv.setVisibility(View.INVISIBLE);
			cb.setChecked(false);
		}
	}
	
	private String getStoreId() {
		return getIntent().getStringExtra("storeid");
	}
	private String getStoreName() {
		return getIntent().getStringExtra("storename");
	}
	
	private Store[] getSequenceArray() {
		// The Store objects here are used as sort options that carry a label, a dtype and a dsort;
		// onItemClick copies the last two into the query fields.
		Store[] list = { new Store("销量最高", "sales", "desc"),
						 new Store("最新发布", "time", "desc"),
						 new Store("价格最低", "price", "asc"),
						 new Store("价格最高", "price", "desc")
					   };
		return list;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupBuyStoreAdapter adapter = (GroupBuyStoreAdapter) parent.getAdapter();
		Store store = (Store) adapter.getItem(position);
		// One listener serves both dropdowns; the store list sets the filter and any other list
		// sets the sort.
		if (parent == lv_store) {
			storeId = store.getId();
			store_text.setText(store.getName());
		} else {
			dtype = store.getDtype();
			dsort = store.getDsort();
			seq_text.setText(store.getName());
		}
		parent.setVisibility(View.INVISIBLE);
		dialog.show();
		// A new filter or sort starts a fresh list, so paging restarts at 1 before the request
		// reads it.
		pageNum = 1;
		request();
	}
}
