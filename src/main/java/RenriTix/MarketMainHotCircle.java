/*
 * One circle from a market reply, with its id and name as strings. CATEGORY is a static array
 * shared by the whole class, not a value held by each circle.
 */
package RenriTix;

/**
 * 热门商圈
 */
public class MarketMainHotCircle {
	/** 商场首页的分页标题 */
	public static final String[] CATEGORY = { "推荐商场", "附近商场" };

	private String circle_id;
	private String circle_name;

	public String getCircle_id() {
		return circle_id;
	}

	public String getCircle_name() {
		return circle_name;
	}
}
