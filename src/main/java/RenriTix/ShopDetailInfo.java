/*
 * Full detail of one shop: name, address, icon, favourite state and count, distance, and three
 * lists, for group buys (tuan_list), coupons (ticket_list) and goods pictures (good_img). is_fav
 * is a real boolean and is_tuan an int, while favorite_number and distance stay strings. There are
 * no setters, so each list stays null unless the reply fills it; check it before looping.
 */
package RenriTix;

import java.util.List;

public class ShopDetailInfo {
	private String shop_id;
	private String shop_name;
	private String shop_address;
	private String is_flag;
	private String brand_icon;
	private boolean is_fav;
	private String favorite_number;
	private String distance;
	private int is_tuan;
	private List<GroupBuyRecommend> tuan_list;
	private List<CouponListInfo> ticket_list;
	private List<GoodsInfo> good_img;

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public String getIs_flag() {
		return is_flag;
	}

	public String getBrand_icon() {
		return brand_icon;
	}

	public boolean isIs_fav() {
		return is_fav;
	}

	public String getFavorite_number() {
		return favorite_number;
	}

	public String getDistance() {
		return distance;
	}

	public int getIs_tuan() {
		return is_tuan;
	}

	public List<GroupBuyRecommend> getTuan_list() {
		return tuan_list;
	}

	public List<CouponListInfo> getTicket_list() {
		return ticket_list;
	}

	public List<GoodsInfo> getGood_img() {
		return good_img;
	}
}
