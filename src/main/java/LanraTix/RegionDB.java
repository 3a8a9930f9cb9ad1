/*
 * Maps one row of the afinal table region, which caches one city's region reply json under that
 * city's code.
 */
package LanraTix;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 区域列表缓存: the region reply's json for one city.
 */
@Table(name="region")
public class RegionDB {
	private int _id;
	private String json; // json数据
	private String city; // 城市代码

	public RegionDB() {
	}

	public RegionDB(String json, String city) {
		this.json = json;
		this.city = city;
	}

	public String getJson() {
		return json;
	}
}
