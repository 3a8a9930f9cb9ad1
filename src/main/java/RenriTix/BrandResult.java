/*
 * Holds the two brand lists of the brand page, hot recommendations and a normal list, as plain
 * properties returned by reference with no null checks.
 */
package RenriTix;

import java.util.List;

/**
 * 品牌页面
 * 
 */
public class BrandResult {
	
	public List<BrandInfo> getHot() {
		return hot;
	}
	public void setHot(List<BrandInfo> hot) {
		this.hot = hot;
	}
	public List<BrandInfo> getNormal() {
		return normal;
	}
	public void setNormal(List<BrandInfo> normal) {
		this.normal = normal;
	}
	
	
	
	private List<BrandInfo> hot; //热门推荐
	private List<BrandInfo> normal;
}
