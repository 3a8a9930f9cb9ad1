/*
 * Builds the group-buy home screen from one index request. The response fills four sections in
 * order: the banner carousel, the store shortcuts with their full-store dropdown, a paged spike
 * carousel, and a recommendation list. Pull-to-refresh re-sends the request, and the spinner is
 * completed after a successful fill or in the error listener. Store picks open the list screen
 * with storeid and storename extras. Spike taps open the detail screen with the ticket uuid as
 * ProductId. spikeViews and spikePageSelect are shared between building the spike pages, the
 * page-change listener and the two arrow buttons.
 */
package com.pelvotia.menu;

import RenriTix.GroupBuyBeen;
import RenriTix.GroupBuyContent;
import RenriTix.GroupBuyInfo;
import RenriTix.GroupBuyRecommend;
import RenriTix.Head;
import RenriTix.Store;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvotia.menu.adapter.GroupBuyBannerAdapter;
import com.pelvotia.menu.adapter.GroupBuyRecommendAdapter;
import com.pelvotia.menu.adapter.GroupBuyStoreAdapter;
import com.pelvotia.menu.adapter.ViewPagerAdapter;
import com.pelvotia.menu.entity.Params;
import com.pelvotia.menu.listeners.OnGroupBuyItemListener;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.Screen;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

@EActivity(R.layout.group_buy_home)
public class MPGroupBuyHomeActivity extends MPBaseRequestActivity implements AdapterView.OnItemClickListener{
    //banner
    @ViewById
    FrameLayout framelayout;
    private GroupBuyBannerAdapter viewflowAdapter;
    @ViewById
    ViewFlow viewflow;
    @ViewById
    CircleFlowIndicator viewflowindic;
    //store
    @ViewById(R.id.group_buy_store)
    LinearLayout store_rg;
    @ViewById(R.id.group_buy_store_all_lv)
    ListView store_all_lv;
    @ViewById(R.id.group_buy_store_all_tv)
    View store_all_tv;
    //spikes view prager
    @ViewById(R.id.group_buy_home_spike_vp)
    ViewPager spike_vp;
    @ViewById(R.id.group_buy_spike_left_btn)
    Button spike_left_btn;
    @ViewById(R.id.group_buy_spike_right_btn)
    Button spike_right_btn;
    /**
     * Holds the pages of the current spike carousel. It is cleared and rebuilt on every response,
     * and the arrow bounds read its size.
     */
    private List<View> spikeViews = new ArrayList<View>();
    /**
     * Index of the page last reported by onPageSelected. It stays 0 until the user first changes
     * page.
     */
    private int spikePageSelect;
    //recommend
    @ViewById(R.id.group_buy_recommend)
    ListView recommend_lv;

    //no_data_tip
    @ViewById
    View no_data_tv;

    //sv
    @ViewById(R.id.group_buy_list_sv)
    PullToRefreshScrollView sv;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MPGroupBuyHomeActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MPGroupBuyHomeActivity");
        // The dropdown store list is hidden on leaving, along with ending page tracking.
        store_all_lv.setVisibility(View.INVISIBLE);
        MobclickAgent.onPause(this);
    }

	@AfterViews
	@Override
	protected void init() {
        // The banner frame is resized from the screen size against a 640 by 190 reference before
        // the base init runs.
        framelayout.setLayoutParams(ViewUtil.imageViewAdapt(framelayout.getLayoutParams(),
                Screen.getScreenSize(this), 640, 190));
		super.init();
        // A pull on the scroll view calls refresh, which re-sends the index request.
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refresh();
            }
        });
	}

	@Override
	protected String getActivityTitle() {
		return "99邮";
	}

	@Override
	protected Params getParams(Params params) {
		// The same seconds value feeds both ssid and time, so the two stay consistent.
		long time = System.currentTimeMillis()/1000;
		params.put("ssid", getSsidParams(time));
		params.put("time", time + "");
		params.put("city", getSp().getUserCity());
		return params;
	}

	@Override
	protected String getUrl() {
		return "http://buy.groupbuy.example/api/goods/get-tuan-index";
	}

	@Override
	protected Response.Listener<JSONObject> getSuccessListener() {
		return null;
	}

	@Override
	protected void onResponse(String json) {
        L.i(json + "");
		try{
            GroupBuyBeen groupBuyBeen = JsonUtil.StringToObject(json, GroupBuyBeen.class);
            setViewData(groupBuyBeen);
            // The pull-to-refresh spinner is only completed after the whole fill succeeds.
            sv.onRefreshComplete();
		} catch (Exception e){
			e.printStackTrace();
            toastJsonError(json);
		}
	}

    /**
     * Each section setter replaces its adapter, so a refresh rebuilds every section from the new
     * response. The view is then scrolled back to the top.
     */
    private void setViewData(GroupBuyBeen been){
        GroupBuyInfo groupBuyInfo = been.getResult();
        setBanner(groupBuyInfo.getApp_banner());
        setStore(groupBuyInfo.getApp_store());
        setSpike(groupBuyInfo.getApp_spike());
        setRecommend(groupBuyInfo.getApp_recommend());
        scrollTop(sv);
    }

    private void setBanner(List<Head> app_banner){
        // An empty banner list shows the no-data tip, and the carousel is still configured with
        // zero items.
        if(app_banner.size() == 0){
            no_data_tv.setVisibility(View.VISIBLE);
        }else{
            no_data_tv.setVisibility(View.GONE);
        }
        viewflowAdapter = new GroupBuyBannerAdapter(this,app_banner);
        viewflow.setAdapter(viewflowAdapter);
        // Both the side buffer and the indicator count use the real number of banners.
        viewflow.setmSideBuffer(app_banner.size()); // 实际图片张数、
        viewflowindic.setIndicatorCount(app_banner.size());
        viewflow.setFlowIndicator(viewflowindic);
        viewflow.setTimeSpan(3000);
        // The start position is banner count times 1000, e.g. 5 banners start at 5000. The flow
        // then auto-advances every 3000 ms.
        viewflow.setSelection(app_banner.size()*1000); // 设置初始位置
        viewflow.startAutoFlowTimer(); // 启动自动播放
    }

    private void setRecommend(List<GroupBuyRecommend> app_recommend){
       try{
    	   GroupBuyRecommendAdapter recommendAdapter = new GroupBuyRecommendAdapter(this, app_recommend);
    	   recommend_lv.setAdapter(recommendAdapter);
    	   recommend_lv.setOnItemClickListener(new OnGroupBuyItemListener(this));
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    private void setSpike(List<GroupBuyContent> app_spike){

        try {
            int height = 0;
            // Old pages are dropped before rebuilding, so the carousel never shows pages from an
            // earlier response.
            spikeViews.clear();
            for (int i = 0; i < app_spike.size(); i++) {
                final GroupBuyContent spike = app_spike.get(i);
                View spike_layout = Tool.loadLayout(this, R.layout.group_buy_spike_layout);
                // Each page is as wide as the screen minus two medium paddings. The image keeps
                // the ratio given by the spike's own width and height strings.
                int viewWidth = (int) (Screen.getScreenWidth(this)-getResources().getDimension(R.dimen.padding_medium)*2);
                //img width/height
                ImageView spike_img = (ImageView) spike_layout.findViewById(R.id.group_buy_spike_img);
                // Width and height are parsed with Integer.parseInt. A non-numeric value throws,
                // and the catch below leaves the pager unset for this response.
                spike_img.setLayoutParams(ViewUtil.imageViewAdapt(spike_img.getLayoutParams(),
                        viewWidth, Integer.parseInt(spike.getWidth()), Integer.parseInt(spike.getHeight())));
                loaderImage(spike_img, R.drawable.loading_pic_640x300, R.drawable.loading_error_640x300, spike.getImgUrl());
                //org price
                TextView org_price = (TextView) spike_layout.findViewById(R.id.group_buy_org_price);
                org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG); //中划线
                // A ".00" fraction is stripped from the original price, e.g. "99.00" shows as
                // "99".
                String orgPrice = spike.getPar_value().replace(".00", "");
                org_price.setText(orgPrice);
                //price
                TextView price = (TextView) spike_layout.findViewById(R.id.group_buy_price);
                price.setText(spike.getSelling_price());
                //title
                TextView spike_title = (TextView) spike_layout.findViewById(R.id.group_buy_spike_title);
                spike_title.setText(spike.getTitle());
                //time
                TextView spike_time = (TextView) spike_layout.findViewById(R.id.group_buy_spike_time);
                spike_time.setText(spike.getFormat_time());
                //sum
                TextView spike_sum = (TextView) spike_layout.findViewById(R.id.group_buy_spike_sum);
                spike_sum.setText(spike.getTotal() + "");
                TextView spike_sold = (TextView) spike_layout.findViewById(R.id.group_buy_spike_sold);
                // Sold is total minus surplus, e.g. total 50 with 12 left shows 38.
                spike_sold.setText((spike.getTotal() - spike.getSurplus()) + "");
                //jump detail
                spike_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpGroupBuyDetail(spike.getTicket_uuid());
                    }
                });
                spikeViews.add(spike_layout);
                // Only the first page is measured, and every page shares that height. With no
                // spikes the pager height is set to 0.
                if(height == 0){
                    height = ViewUtil.getViewHeight(spike_layout);
                }
            }

            spike_vp.getLayoutParams().height = height;
            // The pager adapter gets the rebuilt page list, and the page-change listener is
            // attached once the adapter is set.
            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(spikeViews, null);
            spike_vp.setAdapter(pagerAdapter);
            setSpikeViewPager();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setSpikeViewPager(){
        spike_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Records the page and shows both arrows, then hides the left one on the first
                // page or the right one on the last. With a single page only the left arrow is
                // hidden.
                spikePageSelect = i;
                L.i(spikePageSelect+"");
                spike_left_btn.setVisibility(View.VISIBLE);
                spike_right_btn.setVisibility(View.VISIBLE);
                if(spikePageSelect == 0){
                    spike_left_btn.setVisibility(View.GONE);
                }else if(spikePageSelect == spikeViews.size()-1){
                    spike_right_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Click(R.id.group_buy_spike_left_btn)
    public void spickLeft(){
        // The bounds checks keep the arrows from moving past the first or last page, even while an
        // arrow is visible.
        if(spikePageSelect > 0){
            spike_vp.setCurrentItem(spikePageSelect - 1);
        }
    }

    @Click(R.id.group_buy_spike_right_btn)
    public void spickRight(){
        if(spikePageSelect < spikeViews.size() - 1){
            spike_vp.setCurrentItem(spikePageSelect+1);
        }
    }

    private void setStore(Store[] app_store){
       //store
        Store[] stores = new Store[app_store.length+1];
        stores[0] = new Store("", "全部");
        for(int i = 0;i < app_store.length;i ++){
            stores[i+1] = app_store[i];
        }
        // Up to four real stores fill the first four tab children of store_rg. The "all" entry is
        // skipped, and store_rg must have at least that many children.
        for(int i = 0;i < 4 && i < app_store.length;i ++){
            final Store storeItem = stores[i+1];
            TextView tv = (TextView) store_rg.getChildAt(i).findViewById(R.id.group_buy_store_radio);
            tv.setText(storeItem.getName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpGroupBuyList(storeItem);
                }
            });
        }

        // The dropdown shows the full array, including the "all" entry, and is given the same
        // width as store_all_tv.
        GroupBuyStoreAdapter storeAdapter = new GroupBuyStoreAdapter(stores, this);
        store_all_lv.getLayoutParams().width = ViewUtil.getViewWidth(store_all_tv);
        store_all_lv.setAdapter(storeAdapter);
        store_all_lv.setOnItemClickListener(this);
    }

    @Click(R.id.group_buy_store_all)
    public void clickStoreAll(){
        // Only GONE switches the dropdown to VISIBLE; any other state, including INVISIBLE,
        // switches it to GONE.
        if(store_all_lv.getVisibility() == View.GONE){
            store_all_lv.setVisibility(View.VISIBLE);
        }else{
             store_all_lv.setVisibility(View.GONE);
        }
    }

    @Override
	protected Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A failed request shows the error view and also stops the pull-to-refresh
				// spinner.
				showErrorView();
				sv.onRefreshComplete();
			}
		};
	}

	@Override
	protected void refresh() {
		request();
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The activity is the click listener only for the dropdown list, and other lists are told
        // apart by view id.
        switch (parent.getId()){
            case R.id.group_buy_store_all_lv:

                store_all_lv.setVisibility(View.GONE);
                GroupBuyStoreAdapter storeAdapter = (GroupBuyStoreAdapter) store_all_lv.getAdapter();
                // Position 0 is the synthetic "all" entry, so the list screen receives an empty
                // storeid for it.
                Store storeItem = (Store) storeAdapter.getItem(position);
                jumpGroupBuyList(storeItem);
                break;
        }
    }

    public void jumpGroupBuyList(Store store){
        Intent intent = new Intent(this, MPGroupBuyListActivity_.class);
        intent.putExtra("storeid", store.getId());
        intent.putExtra("storename", store.getName());
        startActivity(intent);
    }

    public void jumpGroupBuyDetail(String uuid){
        Intent intent = new Intent(this, MPGroupBuyDetailActivity_.class);
        // The ProductId extra is what MPGroupBuyDetailActivity reads back as its tid request
        // parameter.
        intent.putExtra("ProductId", uuid);
        startActivity(intent);
    }

}
