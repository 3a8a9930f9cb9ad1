/*
 * Shows one group-buy product. The base request class sends a request built from getUrl and
 * getParams, with the product id taken from the launching intent's ProductId extra. onResponse
 * parses the JSON into GroupBuyDetailBeen, and setViewData fills in the header, option rows, tips,
 * shop list and recommendation list. The parsed detail is kept in detailContent, and the more-info
 * and buy buttons read it later. Both buttons therefore depend on a successful response having
 * arrived first. Buying needs a logged-in user; otherwise the user is sent to the login screen
 * instead.
 */
package com.pelvotia.menu;

import RenriTix.GroupBuyContent;
import RenriTix.GroupBuyDetail;
import RenriTix.GroupBuyDetailBeen;
import RenriTix.GroupBuyRecommend;
import RenriTix.GroupBuyShopInfo;

import Static.DES;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.pelvotia.menu.adapter.GroupBuyRecommendAdapter;
import com.pelvotia.menu.adapter.GroupBuyShopAdapter;
import com.pelvotia.menu.entity.Params;
import com.pelvotia.menu.listeners.OnGroupBuyItemListener;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.Screen;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.group_buy_detail)
public class MPGroupBuyDetailActivity extends MPBaseRequestActivity {

	//imgs
    @ViewById(R.id.group_buy_detail_img)
    ImageView iv_img;
    //titles
    @ViewById(R.id.group_buy_detail_title)
    TextView tv_title;
    //price
    @ViewById(R.id.group_buy_detail_price)
    TextView tv_price;
    @ViewById(R.id.group_buy_detail_org_price)
    TextView tv_org_price;
    @ViewById(R.id.group_buy_detail_sold)
    TextView tv_sold;
    @ViewById(R.id.group_buy_detail_total)
    TextView tv_total;
    @ViewById(R.id.group_buy_detail_time)
    TextView tv_time;
    //type
    @ViewById(R.id.group_buy_detail_type_layout)
    LinearLayout type_layout;
	//detail
  	@ViewById(R.id.group_buy_detail_desc)
  	TextView tv_desc;
  	@ViewById(R.id.group_buy_detail_tip)
  	TextView tv_tip;
  	//shop
  	@ViewById(R.id.group_buy_detail_shop)
  	ListView lv_shop;
  	//other
  	@ViewById(R.id.group_buy_detail_recommend)
  	ListView lv_recommend;
  	
  	//bottom
  	@ViewById(R.id.group_buy_detail_gobuy)
  	Button tv_gobuy;

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses the class name as the page key, and onPause ends the same key.
        MobclickAgent.onPageStart("MPGroupBuyDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MPGroupBuyDetailActivity");
    }

    @AfterViews
  	@Override
  	protected void init() {
    	// The base init is expected to start the first request, since nothing else here calls
    	// request before refresh.
    	super.init();
  	}

	@Override
	protected String getActivityTitle() {
		return "宝贝详情";
	}

	@Override
	protected Params getParams(Params params) {
		// One seconds-based timestamp is shared by ssid and time, so the signature computed by
		// getSsidParams matches the time value sent beside it.
		long time = System.currentTimeMillis()/1000;
		// tid is the ProductId extra, which MPGroupBuyHomeActivity.jumpGroupBuyDetail sets from a
		// ticket uuid.
		params.put("tid", getProductId());
		params.put("ssid", getSsidParams(time));
		params.put("time", time+"");
		params.put("city", getSp().getUserCity());
		
		return params;
	}

	@Override
	protected String getUrl() {
		return "http://buy.groupbuy.example/api/goods/get-tuan-show";
	}

	@Override
	protected Response.Listener<JSONObject> getSuccessListener() {
		return null;
	}

	@Override
	protected void onResponse(String json) {
		try{
            // Any parse or fill failure that escapes setViewData lands here and shows the raw JSON
            // through toastJsonError.
            GroupBuyDetailBeen detailBeen = JsonUtil.StringToObject(json, GroupBuyDetailBeen.class);
			setViewData(detailBeen);
		} catch (Exception e){
			e.printStackTrace();
            toastJsonError(json.toString());
		}
	}

    private void setViewData(GroupBuyDetailBeen detailBeen){
        try {

            // The loading view is hidden before filling, so it is gone even if a later step
            // throws.
            hideLoading();

            // All four fill steps share one try block, in this order. If one step throws, for
            // example on a bad date string, the steps after it and the scroll reset are skipped.
            GroupBuyDetailBeen.GroupBuyDetailInfo detail = detailBeen.getResult();
            detailContent = detail.getDetail();
            setProductInfo(detailContent);
            setProductDesc(detailContent);
            setProductShop(detail.getAssociated_shops());
            setRecommend(detail.getRecommend());
            // The scroll reset is posted rather than called directly, so it runs after the newly
            // filled lists have been laid out and the view starts at the top.
            sv.post(new Runnable() {
                @Override
                public void run() {
                    sv.scrollTo(0,0);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setProductShop(List<GroupBuyShopInfo> shops){
    	// Tapping a shop row opens the shop detail screen with that row's shop_id as the shopId
    	// extra.
    	GroupBuyShopAdapter shopAdapter = new GroupBuyShopAdapter(this, shops);
    	lv_shop.setAdapter(shopAdapter);
    	lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Adapter adapter = parent.getAdapter();
				GroupBuyShopInfo shopInfo = (GroupBuyShopInfo) adapter.getItem(position);
				Intent intent = new Intent(MPGroupBuyDetailActivity.this, MPShopDetailActivity_.class);
				intent.putExtra("shopId", shopInfo.getShop_id());
				startActivity(intent);
			}
		});
    }
    
    private void setRecommend(List<GroupBuyRecommend> recommend){
    	GroupBuyRecommendAdapter listAdapter = new GroupBuyRecommendAdapter(this, recommend);
    	lv_recommend.setAdapter(listAdapter);
    	// Recommendation rows use the shared OnGroupBuyItemListener, the same listener the home
    	// screen uses for its recommend list.
    	lv_recommend.setOnItemClickListener(new OnGroupBuyItemListener(this));
    }

    private void setProductDesc(GroupBuyDetail content){
    	
    	// One inflated row is added to type_layout per sku option. Rows are only ever added here,
    	// never removed, so each fill appends to what is already in the layout.
    	List<GroupBuyContent.GroupBuyType> type = content.getSku_choose();
    	for(GroupBuyContent.GroupBuyType t : type){
    		View layout = Tool.loadLayout(this, R.layout.group_buy_detail_type);
    		TextView type_name = (TextView) layout.findViewById(R.id.group_buy_detail_type_name);
    		TextView type_value = (TextView) layout.findViewById(R.id.group_buy_detail_type_value);
    		type_name.setText(t.getPropName()+"：");
    		String typeValue = "";
    		for(GroupBuyContent.GroupBuyTypeDetail td : t.getChild()){
    			// Values are joined with a full-width comma, and the trailing one is cut off
    			// below, e.g. children A and B give "A，B". A type with no children gives an empty
    			// string, and substring(0, -1) then throws.
    			typeValue += td.getPropValueName()+"，";
    		}
    		type_value.setText(typeValue.substring(0, typeValue.lastIndexOf("，")));
            type_layout.addView(layout);
    	}

        tv_desc.setText(content.getTicket_summary());

        // Tips come as one string separated by "||" and are shown one per line with a leading
        // space, e.g. "a||b" becomes " a\nb".
        String[] tips = content.getTips().split("\\|\\|");
        String tips_one = " "+tips[0];
        for(int i=1;i<tips.length;i++){
            tips_one += "\n" + tips[i];
        }
        tv_tip.setText(tips_one);
    }

    /**
     * Fills the header from the detail: the image, title, the selling price and a struck-through
     * original price, the total and sold counts, and the validity date range.
     */
    private void setProductInfo(GroupBuyDetail content){

        //img
    	iv_img.setLayoutParams(ViewUtil.imageViewAdapt(iv_img.getLayoutParams(), Screen.getScreenSize(this), 640, 400));
        // The image view is first resized from the screen size against a 640 by 400 reference. The
        // image is then loaded with separate placeholder and error drawables.
        loaderImage(iv_img, R.drawable.loading_pic_640x300, R.drawable.loading_error_640x300, content.getUrl_large());

        //title
        tv_title.setText(content.getTicket_title());
        //price
        tv_price.setText(content.getSelling_price());
        tv_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); //中划线
        tv_org_price.setText(content.getPar_value());
        
        tv_total.setText(content.getTotal() + "");
        // Sold is derived as total minus surplus, e.g. total 100 with 30 left shows 70.
        tv_sold.setText((content.getTotal()-content.getSurplus()) +"");
        //time
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        // The validity times are second-based numeric strings, multiplied by 1000 for the
        // millisecond value that SimpleDateFormat expects. A non-numeric value throws
        // NumberFormatException.
        String startTime = format.format(Long.parseLong(content.getValid_stime()) * 1000);
        String endTime = format.format(Long.parseLong(content.getValid_etime()) * 1000);
        tv_time.setText(startTime+" - "+endTime);
    }

    @Click(R.id.group_buy_detail_gobuy)
    public void goBuy(){
        // Login state comes from the shared preferences wrapper. Without a login only the login
        // screen is opened, and the buy flow is not resumed afterwards.
        if(!getSp().getIsLogin()){
            Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this,MPMoblieLoginActivity_.class);
            startActivity(intent);
        }else{

            // The pay URL built by getPayUrl is handed to the buy web screen as the payUrl extra.
            String url = getPayUrl();
            Intent intent = new Intent(this, MPCouponBuyWebActivity_.class);
            intent.putExtra("payUrl", url);
            startActivity(intent);
        }

    }

    @Override
	protected Response.ErrorListener getErrorListener() {
		return null;
	}

	@Override
	protected void refresh() {
		// Refresh simply re-runs the same request. The parameters are rebuilt, so a fresh
		// timestamp and ssid are sent.
		request();
	}

	@Click(R.id.group_buy_detail_more)
    void goDetailPage(){
    	Intent intent = new Intent(this, MPCouponInstructionActivity_.class);
        // detailContent is only set once a response has been parsed.
        intent.putExtra("url", detailContent.getWap_url());
    	startActivity(intent);
    }

    private void startMainLayoutAnim(int id){

        Animation animation = AnimationUtils.loadAnimation(this, id);
        detail_layout.startAnimation(animation);
    }
    
    
    ////////////////////////////////////////
    //field
    private String getProductId(){
    	// The id is read from the intent every time it is needed and is not cached.
    	return getIntent().getStringExtra("ProductId");
    }

    /**
     * Set in setViewData and read by goDetailPage and getPayUrl.
     */
    private GroupBuyDetail detailContent;
    
    @ViewById(R.id.group_buy_detail_layout)
    View detail_layout;

    @ViewById(R.id.group_buy_detail_sv)
    ScrollView sv;

    
    public String getPayUrl(){
		try {
			String url = "https://superbuy.groupbuy.example/wap/pay/payorder.aspx";
			long stampTime = System.currentTimeMillis()/1000;
			// The encryption key is the timestamp divided by 100, e.g. stamp 12345 gives key
			// "123", while the full stamp is sent as the stamp parameter.
			long timeKey = stampTime/100;
			
			// The token is the stored phone number encrypted with that time key through
			// DES.encryptDES.
			String desMoblie = DES.encryptDES(getSp().getPhoneNum(), timeKey+"");
			
			// The referrer is the app name, then "Android", a space and the version name,
			// URL-encoded as UTF-8.
			String referrerUrl_Utf8 = URLEncoder.encode(getResources().getString(R.string.app_name)+"Android"+" "+
					Tool.getVersionName(this), "UTF-8");
			
			// The order always has amount 1 and uses the ticket uuid of the loaded detail as
			// productid.
			String params = "token="+desMoblie+"&stamp="+stampTime+"&productid="+detailContent.getTicket_uuid()+"&amount=1";
			params += "&referrerurl="+referrerUrl_Utf8;
			url += "?"+params;
			return url;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as an encoding or encryption error or no detail loaded, makes the
			// method return null.
			return null;
		}
    }
}
