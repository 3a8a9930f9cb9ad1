/*
 * One store inside a market: the shop id, the brand's icon, and the brand's Chinese and English
 * names, all as strings.
 */
package RenriTix;

public class MarketStoreInfo {
	private String shop_id;
	private String brand_icon;
	private String brand_name_zh;
	private String brand_name_en;

	public String getShop_id() {
		return shop_id;
	}

	public String getBrand_icon() {
		return brand_icon;
	}

	public String getBrand_name_zh() {
		return brand_name_zh;
	}

	public String getBrand_name_en() {
		return brand_name_en;
	}
}
