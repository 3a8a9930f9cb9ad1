/*
 * Shows promotions on a two-page ViewPager whose tab strip is a RadioGroup built from
 * PromoInfo.PROMO_TYPE, with an ImageView underline that slides under the checked tab. init must
 * build views, tabs and pages, then fetch the Volley queue, before the first two POST requests go
 * out, because responses write into the lists held in viewList. Page 0 shows the current list,
 * always fetched whole and replaced by RefreshListener(0). Page 1 shows the ended list, paged
 * through pageNum and isLoadMore, replaced by RefreshListener(1) and appended to by
 * LoadMoreListener. Every success or error ends with refreshComplete, which stops the pull
 * indicator a second later through handler.
 */
package com.pelvotia.menu;

import RenriTix.PromoBeen;
import RenriTix.PromoInfo;

import Static.Constants;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.PromoAdapter;
import com.pelvotia.menu.adapter.ViewPagerAdapter;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.image.VolleyTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.pelvotia_promo)
public class MPPromoActivity extends MPBaseActivity implements ViewPager.OnPageChangeListener,Response.ErrorListener,RadioGroup.OnCheckedChangeListener{
	
	@ViewById
	View promo_loading;
	
	@ViewById(R.id.promo_head_indicator)
	ImageView indicator;

	@ViewById(R.id.promo_type_group)
	RadioGroup group;
	
	@ViewById(R.id.promo_viewpager)
	ViewPager vp;
	
	private RequestQueue requestQueue;
	private ViewPagerAdapter vpAdapter;
	private List<View> viewList;
	
	/**
	 * Index of the page on screen, set by onPageSelected; handler stops the refresh indicator on
	 * this page, not on the page whose request finished.
	 */
	private int pageSelected;
	/**
	 * Page of the ended list to request next: reset to 1 by pull-down, set to 2 by the first
	 * pull-up, and incremented after each full page.
	 */
	private int pageNum = 1;
	/**
	 * True while the last load-more page was full; once false, a short page is taken as the end of
	 * the list.
	 */
	private boolean isLoadMore = true;
	public final int WHAT_REFRESH_COMPLETE = 1;
	
	/**
	 * Runs onRefreshComplete on the main thread, because refreshComplete waits on a worker thread
	 * that must not touch views.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_REFRESH_COMPLETE:
				getListView(pageSelected).onRefreshComplete();
				break;

			default:
				break;
			}
		};
	};
	
	
	
	/**
	 * Both stay null until their first successful response; a null overAdapter tells pull-up to
	 * load page 1 before paging.
	 */
	private PromoAdapter allAdapter;
	private PromoAdapter overAdapter;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPPromoActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPPromoActivity"); // 保证 onPageEnd 在onPause
													// 之前调用,因为 onPause
													// 中会保存信息
		MobclickAgent.onPause(this);
	}
	
	@AfterViews
	public void init(){
		initViewData();
		initViewPagerTab();
		initPagerAdapter();
		
		initRequest();
		
		executeAllRequest();
		// The ended list starts at pageNum 1 with a listener that replaces rather than appends.
		executeOverRequest(new RefreshListener(1));
	}
	
	
	/**
	 * 加载已过的
	 * @param listener
	 */
	private void executeOverRequest(Response.Listener<JSONObject> listener){
		
		String url = "http://promo.shop.example/api/index/over";
		Map<String,String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(pageNum));
		map.put("city",getSp().getUserCity());
		
		JsonObjectPostRequest request = new JsonObjectPostRequest(url,listener, this,map);	
		requestQueue.add(request);
	}
	/**
	 * 加载当前，不需要分页
	 */
	private void executeAllRequest(){
		
		String url = "http://promo.shop.example/api/index/special";
		Map<String,String> map = new HashMap<String, String>();
		map.put("city",getSp().getUserCity());
		
		JsonObjectPostRequest request = new JsonObjectPostRequest(url,new RefreshListener(0), this,map);
		
		requestQueue.add(request);
	}
	
	private void initPagerAdapter() {
		viewList = initViewList();
		vpAdapter = new ViewPagerAdapter(viewList, PromoInfo.PROMO_TYPE);
		vp.setAdapter(vpAdapter);
	}
	
	private List<View> initViewList() {
		List<View> list = new ArrayList<View>();
		for(int i=0;i<PromoInfo.PROMO_TYPE.length;i++){
			View view  = Tool.loadLayout(this, R.layout.pelvotia_promo_content);
			
			PullToRefreshListView listview = (PullToRefreshListView)view.findViewById(R.id.promo_listview);
			
			// The first page gets pull-down only, since its list has no further pages; the other
			// pages keep the layout's mode and take both pull directions.
			if (i == 0) {
				listview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				listview.setOnRefreshListener(new PromoOnRefreshListener(true));
			}else{
				listview.setOnRefreshListener(new PromoOnRefreshListener(false));
			}
			list.add(view);
		}
		return list;
	}
	
	private void initViewData() {
		setActivityTitle("MP特卖");
		group.setOnCheckedChangeListener(this);
		vp.setOnPageChangeListener(this);
	}

	/**
	 * Shared by both requests; hides the loading view and stops the pull indicator so a failed
	 * refresh does not hang.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(this, "获取列表失败", Toast.LENGTH_SHORT).show();
		goneLoading();
		refreshComplete();
	}
	
	/**
	 * Parses through JsonUtil into PromoBeen; any exception thrown here is caught by
	 * RefreshListener.
	 */
	private List<PromoInfo> getResult(String json) {
		PromoBeen promoBeen = JsonUtil.StringToObject(json, PromoBeen.class);
		return promoBeen.getResult();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int position) {
		// Checking the radio triggers onCheckedChanged, which sets the pager to this same page, so
		// swipes and tab taps stay in sync.
		pageSelected = position;
		((RadioButton)group.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Works because initViewPagerTab gave each radio its index as id, so checkedId is both a
		// child index and a page number; tapping the second tab gives 1, turns child 1 orange and
		// the rest gray, and moves to page 1.
		RadioButton radioButton = (RadioButton)group.getChildAt(checkedId);
		
		for(int i=0;i<group.getChildCount();i++){
			if(i != checkedId){
				((RadioButton)group.getChildAt(i)).setTextColor(getResources().getColor(R.color.gray));
			}
		}
		radioButton.setTextColor(getResources().getColor(R.color.theme_orange));
		vp.setCurrentItem(checkedId);
		underLineAnimation(radioButton);
	}
	
	private void initViewPagerTab() {
		for(int i=0;i<PromoInfo.PROMO_TYPE.length;i++){
			RadioButton radio = (RadioButton) LayoutInflater.from(this).inflate(R.layout.head_radio, null);
			radio.setText(PromoInfo.PROMO_TYPE[i]);
			radio.setId(i);
			// Each tab gets an equal share of the screen width, e.g. 1080 px across two types
			// gives 540 px.
			radio.setWidth(Tool.getDisplayScreen(this).getWidth()/PromoInfo.PROMO_TYPE.length);
			group.addView(radio);
		}
		
		group.setOnCheckedChangeListener(this);
		
		initIndicator();
	}
	
	private void initIndicator(){
		int width = Tool.getDisplayScreen(this).getWidth();
		ViewGroup.LayoutParams params = indicator.getLayoutParams();
		// The underline is as wide as one tab, so it covers exactly the checked radio.
		params.width = width/PromoInfo.PROMO_TYPE.length;
		indicator.setLayoutParams(params);
	}
	
	/**
	 * Left edge the underline was last moved to; the next animation starts there.
	 */
	private int currentIndicatorLeft = 0;
	private void underLineAnimation(RadioButton radioButton){
		// Moves the underline from its last position to the new tab's left edge in 100 ms;
		// fillAfter keeps it there, since the view's layout position never changes.
		TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,radioButton.getLeft(),0, 0);
		animation.setDuration(100);
		animation.setFillAfter(true);
		indicator.startAnimation(animation);
		currentIndicatorLeft = radioButton.getLeft();
	}
	
	public PullToRefreshListView getListView(int position){
		return (PullToRefreshListView) viewList.get(position).findViewById(R.id.promo_listview);
	}
	
	/**
	 * Waits one second on a worker thread, then posts WHAT_REFRESH_COMPLETE so the handler stops
	 * the indicator on the main thread.
	 */
	private void refreshComplete(){
		
		new Thread(){
			public void run() {
				try {
					sleep(1000);
					handler.sendEmptyMessage(WHAT_REFRESH_COMPLETE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	};
	
	/**
	 * Opens MPPromoDetailActivity with the tapped PromoInfo under the "promo" extra, which the
	 * detail screen reads back.
	 */
	class PromoOnItemClickListener implements AdapterView.OnItemClickListener{

		private PromoAdapter adapter;
		
		
		public PromoOnItemClickListener(PromoAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PromoInfo promo = (PromoInfo) adapter.getItem(position-1); //列表头部占一个位置
			
			Intent intent = new Intent(MPPromoActivity.this,MPPromoDetailActivity_.class);
			intent.putExtra("promo", promo);
			
			startActivity(intent);
		
		}
	}
	
	/**
	 * isAll is true only for page 0, which routes a pull-down to the unpaged current list.
	 */
	class PromoOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

		private boolean isAll;
		
		public PromoOnRefreshListener(boolean isAll) {
			this.isAll = isAll;
		}

		/**
		 * 下拉刷新
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(isAll){
				executeAllRequest();
			}else{
				// Pull-down on the ended list restarts paging and replaces its contents.
				pageNum = 1;
				isLoadMore = true;
				executeOverRequest(new RefreshListener(1));
			}
		}
		/**
		 * 上拉加载
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(overAdapter == null){ //第一页还没有加载成功，先加载第一页
				executeOverRequest(new RefreshListener(1));
				return;
			}
			// The first load-more after page 1 asks for page 2; after that pageNum already points
			// to the next page, because LoadMoreListener advances it after each full page.
			if(pageNum==1){
				pageNum = 2;
			}
			
			executeOverRequest(new LoadMoreListener());
		}
	}
	
	public void goneLoading(){
		promo_loading.setVisibility(View.GONE);
	}
	
	private void initRequest() {
		requestQueue = VolleyTool.getInstance(this).getmRequestQueue();
	}

	/**
	 * 0为刷新全部，1为刷新已过
	 *
	 */
	class RefreshListener implements Response.Listener<JSONObject>{
		private int flag;
		public RefreshListener(int flag){
			this.flag = flag;
		}
		@Override
		public void onResponse(JSONObject json) {
			goneLoading();
			try {
				List<PromoInfo> result = getResult(json.toString());
				
				if(result.size()==0){
					Toast.makeText(MPPromoActivity.this, "暂时没有特卖", Toast.LENGTH_SHORT).show();
				}
				
				// The first response creates the adapter and the click listener; later ones only
				// swap the data, so the list keeps one adapter. An empty result still sets the
				// adapter, after a toast.
				if(flag==0){
					if(allAdapter == null){
						allAdapter = new PromoAdapter(result,MPPromoActivity.this);
						getListView(0).setAdapter(allAdapter);
						
						getListView(0).setOnItemClickListener(new PromoOnItemClickListener(allAdapter));
					}else{
						allAdapter.setData(result);
						allAdapter.notifyDataSetChanged();
					}
				}else{
					if(overAdapter == null){
						overAdapter = new PromoAdapter(result,MPPromoActivity.this);
						getListView(1).setAdapter(overAdapter);
						getListView(1).setOnItemClickListener(new PromoOnItemClickListener(overAdapter));
					}else{
						overAdapter.setData(result);
						overAdapter.notifyDataSetChanged();
					}
				}
				refreshComplete();
			} catch (Exception e) {
				Toast.makeText(MPPromoActivity.this, "出错拉", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}	
	}
	/**
	 * 加载更多
	 *
	 */
	class LoadMoreListener implements Response.Listener<JSONObject>{

		@Override
		public void onResponse(JSONObject json) {
			
			PromoBeen promoBeen = JsonUtil.StringToObject(json.toString(), PromoBeen.class);
			
			List<PromoInfo> result = promoBeen.getResult();
			
			if(promoBeen.getTotal()>0){
				if(promoBeen.getTotal() < Constants.PAGE_SIZE){
					if(!isLoadMore){
						refreshComplete();
						Toast.makeText(MPPromoActivity.this, "(*^__^*) 亲,已经到底拉~", Toast.LENGTH_SHORT).show();
						return;
					}
				}else if (promoBeen.getTotal() == Constants.PAGE_SIZE) { //满一页时翻到下一页
					pageNum ++;
				}
				for(PromoInfo p:result){
					overAdapter.getData().add(p);
				}
				isLoadMore = promoBeen.getTotal() == Constants.PAGE_SIZE; //不满一页时已到最后一页
				overAdapter.notifyDataSetChanged();
				refreshComplete();
				goneLoading();
				
			}else{
				refreshComplete();
				Toast.makeText(MPPromoActivity.this, "(*^__^*) 亲,已经到底拉~", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	@Click(R.id.main_title_left)
	public void back(){
		finish();
	}
	
	@Override
	protected void onStop() {
		// Volley's cancelAll(tag) drops pending requests whose tag equals this activity, before
		// the activity stops.
		this.requestQueue.cancelAll(this);
		super.onStop();
	}
}
