/*
 * Groups two brand lists for the favourites page, recommended brands under hot and the user's
 * saved brands under all, each with a getter and setter.
 */
package RenriTix;

import java.util.List;

/**
 * 品牌页面
 * 
 */
public class BrandMyFavResult {
	
	public List<BrandInfo> getHot() {
		return hot;
	}
	public void setHot(List<BrandInfo> hot) {
		this.hot = hot;
	}
	public List<BrandInfo> getAll() {
		return all;
	}
	public void setAll(List<BrandInfo> all) {
		this.all = all;
	}
	
	
	
	private List<BrandInfo> hot; //热门推荐
	private List<BrandInfo> all; // 我的收藏
}
