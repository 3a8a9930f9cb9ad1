/*
 * Models a store category tab with an id and a name, and builds per-city maps from tab label to
 * Store. The three city builders each return a fresh HashMap keyed by the six HEADARRAY labels,
 * and getCityStore gathers them under short city keys. Instances can also carry a type, sort
 * value, count and a list of CouponListInfo.
 */
package RenriTix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
	/**
	 * Index 0 is the home label; each city builder maps it to id 0, and the other five labels get
	 * city-specific ids.
	 */
	public static final String[] HEADARRAY = { "首页", "配饰", "女装", "童装", "鞋包",
			"美颜" };

	/**
	 * Seeds the home entry with id 0, then adds each element keyed by its name, so a later element
	 * whose name is already present, the home label included, replaces the earlier entry. An empty
	 * array yields a one-entry map; a null array or element throws NullPointerException.
	 */
	public static Map<String, Store> getStore(Store[] data) {
		Map<String, Store> map = new HashMap<String, Store>();
		map.put("首页", new Store("0", "首页"));
		for (int i = 0; i < data.length; i++) {
			Store store = data[i];
			map.put(store.getName(), store);
		}
		return map;
	}

	/**
	 * Builds three new maps on every call, so changes to one result never reach another.
	 */
	public static Map<String, Map<String, Store>> getCityStore() {
		Map<String, Map<String, Store>> map = new HashMap<String, Map<String, Store>>();
		map.put("sh", getShStore());
		map.put("nj", getNjStore());
		map.put("nb", getNbStore());
		return map;
	}

	public static Map<String, Store> getShStore() {
		Map<String, Store> map = new HashMap<String, Store>();
		// Ids are made by adding an int to an empty string, so 19 becomes the text 19. HashMap
		// does not keep insertion order; to show tabs in order, walk HEADARRAY and look each label
		// up.
		map.put(HEADARRAY[0], new Store(0 + "", HEADARRAY[0]));
		map.put(HEADARRAY[1], new Store(19 + "", HEADARRAY[1]));
		map.put(HEADARRAY[2], new Store(22 + "", HEADARRAY[2]));
		map.put(HEADARRAY[3], new Store(23 + "", HEADARRAY[3]));
		map.put(HEADARRAY[4], new Store(25 + "", HEADARRAY[4]));
		map.put(HEADARRAY[5], new Store(27 + "", HEADARRAY[5]));
		return map;
	}

	public static Map<String, Store> getNjStore() {
		Map<String, Store> map = new HashMap<String, Store>();
		map.put(HEADARRAY[0], new Store(0 + "", HEADARRAY[0]));
		map.put(HEADARRAY[1], new Store(31 + "", HEADARRAY[1]));
		map.put(HEADARRAY[2], new Store(33 + "", HEADARRAY[2]));
		map.put(HEADARRAY[3], new Store(34 + "", HEADARRAY[3]));
		map.put(HEADARRAY[4], new Store(36 + "", HEADARRAY[4]));
		map.put(HEADARRAY[5], new Store(37 + "", HEADARRAY[5]));
		return map;
	}

	public static Map<String, Store> getNbStore() {
		Map<String, Store> map = new HashMap<String, Store>();
		map.put(HEADARRAY[0], new Store(0 + "", HEADARRAY[0]));
		map.put(HEADARRAY[1], new Store(41 + "", HEADARRAY[1]));
		map.put(HEADARRAY[2], new Store(43 + "", HEADARRAY[2]));
		map.put(HEADARRAY[3], new Store(44 + "", HEADARRAY[3]));
		map.put(HEADARRAY[4], new Store(46 + "", HEADARRAY[4]));
		map.put(HEADARRAY[5], new Store(47 + "", HEADARRAY[5]));
		return map;
	}

	public Store(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public Store() {
		super();
	}

	private String id;
	private String name;
	private String dtype;
	private String dsort;
	private String storeNum;

	@Override
	public String toString() {
		return "Store [id=" + id + "    name=" + name + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDtype() {
		return dtype;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public String getDsort() {
		return dsort;
	}

	public void setDsort(String dsort) {
		this.dsort = dsort;
	}

	public String getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(String storeNum) {
		this.storeNum = storeNum;
	}

	public List<CouponListInfo> getStoreTicket() {
		return storeTicket;
	}

	public void setStoreTicket(List<CouponListInfo> storeTicket) {
		this.storeTicket = storeTicket;
	}

	private List<CouponListInfo> storeTicket;

	/**
	 * Leaves id null, unlike the two-argument constructor, which sets id and name.
	 */
	public Store(String name, String dtype, String dsort) {
		super();
		this.name = name;
		this.dtype = dtype;
		this.dsort = dsort;
	}
}
