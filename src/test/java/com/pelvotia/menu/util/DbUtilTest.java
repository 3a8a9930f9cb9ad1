/*
 * Stores RegionDB, MyCouponDB and CouponListDB rows through DbUtil in the application context and
 * reads them back with the where-strings the screens pass. Region rows are filtered by city and
 * coupon rows by uuid, coming back in insertion order, and a coupon list page is changed with
 * update rather than added a second time.
 */
package com.pelvotia.menu.util;

import static org.junit.Assert.assertEquals;

import LanraTix.CouponListDB;
import LanraTix.MyCouponDB;
import LanraTix.RegionDB;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The caches the screens keep through DbUtil, with the where-strings they pass. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void regionListIsCachedPerCity() {
		DbUtil.add(context, new RegionDB("{\"result\":[]}", "sh"));
		List<RegionDB> sh = DbUtil.queryAllByWhere(context, RegionDB.class, "city=\"sh\"");
		assertEquals(1, sh.size());
		assertEquals("{\"result\":[]}", sh.get(0).getJson());
		// Only the sh row exists, so the nj query shows that the city filter returns nothing
		// rather than every row.
		assertEquals(0, DbUtil.queryAllByWhere(context, RegionDB.class, "city=\"nj\"").size());
	}

	@Test
	public void myCouponPiecesReadBackInOrderUntilCleared() {
		DbUtil.add(context, new MyCouponDB("{\"total\":", 7L, "u1"));
		DbUtil.add(context, new MyCouponDB("1}", 7L, "u1"));
		DbUtil.add(context, new MyCouponDB("{}", 8L, "u2"));
		List<MyCouponDB> list = DbUtil.queryAllByWhere(context, MyCouponDB.class, "uuid='u1'");
		assertEquals(2, list.size());
		// The pieces are joined in the order read, so the whole JSON comes back only if rows
		// return in insertion order; the u2 row is left out by the uuid filter.
		assertEquals("{\"total\":1}", list.get(0).getJson() + list.get(1).getJson());
		assertEquals(7L, list.get(0).getSavetime());
		assertEquals("u1", list.get(1).getUuid());
		DbUtil.clear(context, MyCouponDB.class);
		assertEquals(0, DbUtil.queryAll(context, MyCouponDB.class).size());
	}

	@Test
	public void couponListPageIsUpdatedInPlace() {
		CouponListDB db = new CouponListDB();
		db.setCity("sh");
		db.setVpPage(2);
		db.setJson("old");
		db.setSavetime(5L);
		DbUtil.add(context, db);
		CouponListDB saved = (CouponListDB) DbUtil.queryAllByWhere(context, CouponListDB.class, "vpPage=2", "savetime").get(0);
		saved.setJson("new");
		// update changes the saved row by its _id, leaving one row with the new JSON and the old
		// city.
		DbUtil.update(context, saved);
		List<CouponListDB> list = DbUtil.queryAllByWhere(context, CouponListDB.class, "vpPage=2", "savetime");
		assertEquals(1, list.size());
		assertEquals("new", list.get(0).getJson());
		assertEquals("sh", list.get(0).getCity());
		assertEquals(saved.get_id(), ((CouponListDB) DbUtil.queryOne(context, saved.get_id(), CouponListDB.class)).get_id());
	}
}
