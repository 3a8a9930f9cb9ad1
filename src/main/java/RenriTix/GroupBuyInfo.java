/*
 * Gathers the three endpoint addresses and the request parameter names for the home, list and
 * detail calls, with the fixed values the sort-type and sort-order keys accept. It also holds the
 * home view's lists and store array as plain stored references.
 */
package RenriTix;

import java.util.List;

public class GroupBuyInfo {

	public static final String URL_HOME = "http://buy.shop.example/api/goods/get-tuan-index";
	public static final String URL_LIST = "http://buy.shop.example/api/goods/get-tuan-list";
	public static final String URL_DETAIL = "http://buy.shop.example/api/goods/get-tuan-show";

	public static final String PARAMS_STOREID = "storeid";

	public static final String PARAMS_TIME = "time";

	public static final String PARAMS_SSID = "ssid";

	public static final String PARAMS_PAGE = "page";

	public static final String PARAMS_TID = "tid";

	/**
	 * Key whose value is one of the three constants below; PARAMS_DTYPE_VALUE_TIME has the same
	 * text as the key PARAMS_TIME but is sent as a value, not a key.
	 */
	public static final String PARAMS_DTYPE = "dtype";
	public static final String PARAMS_DTYPE_VALUE_PRICE = "price";
	public static final String PARAMS_DTYPE_VALUE_SALES = "sales";
	public static final String PARAMS_DTYPE_VALUE_TIME = "time";

	/**
	 * Takes one of the two values declared below it.
	 */
	public static final String PARAMS_DSORT = "dsort";
	public static final String PARAMS_DSORT_VALUE_ASC = "asc";
	public static final String PARAMS_DSORT_VALUE_DESC = "desc";
	/**
	 * recommend from GroupBuy door
	 */
	private List<GroupBuyRecommend> app_recommend;
	private List<GroupBuyContent> app_spike;
	private List<Head> app_banner;
	/**
	 * Unlike the other members this is an array, and its getter hands out the held array itself,
	 * so writing an element changes this object.
	 */
	private Store[] app_store;

	public Store[] getApp_store() {
		return app_store;
	}

	public void setApp_store(Store[] app_store) {
		this.app_store = app_store;
	}

	public List<GroupBuyContent> getApp_spike() {
		return app_spike;
	}

	public void setApp_spike(List<GroupBuyContent> app_spike) {
		this.app_spike = app_spike;
	}

	public List<GroupBuyRecommend> getApp_recommend() {
		return app_recommend;
	}

	public void setApp_recommend(List<GroupBuyRecommend> app_recommend) {
		this.app_recommend = app_recommend;
	}

	public List<Head> getApp_banner() {
		return app_banner;
	}

	public void setApp_banner(List<Head> app_banner) {
		this.app_banner = app_banner;
	}

}
