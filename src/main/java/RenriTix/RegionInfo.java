/*
 * A region from a reply, which can also be built by hand through the constructor. It is
 * Serializable, so it can go into an Intent. DISTANCES holds six values in metres, from 500 up to
 * 10000.
 */
package RenriTix;

import java.io.Serializable;

/**
 * 区域信息. The distance menu reuses it: id holds the icon's drawable id and name the distance.
 */
public class RegionInfo implements Serializable {
	/** 附近搜索的距离(米), one icon distance_show_i each */
	public static final String[] DISTANCES = { "500", "1000", "2000", "3000", "5000", "10000" };

	private int id;
	private String name;

	public RegionInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
