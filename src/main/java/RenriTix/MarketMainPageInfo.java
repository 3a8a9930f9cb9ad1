/*
 * Groups three lists into one object: MarketMainBannder entries, MarketMainHotCircle entries and
 * MarketInfo entries. Each getter returns the stored list itself, not a copy, so a caller's
 * changes to it show up here. A list that was never set reads as null.
 */
package RenriTix;

import java.util.List;

public class MarketMainPageInfo {

	private List<MarketMainBannder> recom_img;
	
	private List<MarketMainHotCircle> hot_circle;
	
	private List<MarketInfo> market_recom;

	public List<MarketMainBannder> getRecom_img() {
		return recom_img;
	}

	public void setRecom_img(List<MarketMainBannder> recom_img) {
		this.recom_img = recom_img;
	}

	public List<MarketMainHotCircle> getHot_circle() {
		return hot_circle;
	}

	public void setHot_circle(List<MarketMainHotCircle> hot_circle) {
		this.hot_circle = hot_circle;
	}

	public List<MarketInfo> getMarket_recom() {
		return market_recom;
	}

	public void setMarket_recom(List<MarketInfo> market_recom) {
		this.market_recom = market_recom;
	}
	
}
