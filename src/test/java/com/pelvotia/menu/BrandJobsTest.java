package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import RenriTix.BrandInfo;

import org.junit.Test;

/** Jobs 20-22: brand street, brand lists and brand detail. */
public class BrandJobsTest extends BrowseJobTest {

	/** Job 20: the hub's brand tile opens brand street with the city's brand types, recommended tiles and search. */
	@Test
	public void brandStreetShowsTypesRecommendationsAndSearch() throws Exception {
		click(root, R.id.rl_scan_brand);
		MPBrandTypeActivity_ street = started(root, MPBrandTypeActivity_.class);
		GridView grid = (GridView) street.findViewById(R.id.brand_type_gv);
		waitFor("brand types", () -> grid.getChildCount() > 0);
		screenshot(street, "brand_type");
		// the seed's ten types; 女装 lists the brands that have a shop in Shanghai
		assertEquals(10, grid.getAdapter().getCount());
		View women = grid.getChildAt(0);
		assertEquals("女装", ((TextView) women.findViewById(R.id.brand_type_name_zh)).getText().toString());
		LinearLayout names = (LinearLayout) women.findViewById(R.id.brand_type_layout);
		assertEquals("木棉衣舍", ((TextView) names.getChildAt(0)).getText().toString());
		assertEquals("青蔓", ((TextView) names.getChildAt(1)).getText().toString());
		assertEquals("", ((TextView) names.getChildAt(2)).getText().toString());

		// a small recommended tile opens one of the small recommended brands (青蔓, 北岸, 小星星)
		click(street, R.id.brand_type_left_top);
		Intent detail = shadowOf(street).getNextStartedActivity();
		assertEquals(MPBrandDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertTrue(Arrays.asList("2", "3", "5").contains(detail.getStringExtra("brandId")));
		// the big one opens 木棉衣舍 or 水漾
		click(street, R.id.brand_type_right);
		assertTrue(Arrays.asList("1", "9").contains(shadowOf(street).getNextStartedActivity().getStringExtra("brandId")));

		((EditText) street.findViewById(R.id.search_edit)).setText("水漾");
		click(street, R.id.search);
		Intent search = shadowOf(street).getNextStartedActivity();
		assertEquals(MPBrandListActivity_.class.getName(), search.getComponent().getClassName());
		assertEquals("水漾", search.getStringExtra("searchText"));
	}

	private MPBrandTypeActivity_ brandStreet() throws Exception {
		click(root, R.id.rl_scan_brand);
		MPBrandTypeActivity_ street = started(root, MPBrandTypeActivity_.class);
		waitFor("brand types", () -> ((GridView) street.findViewById(R.id.brand_type_gv)).getChildCount() > 0);
		return street;
	}

	private static PullToRefreshListView loaded(MPBrandListActivity_ list) throws Exception {
		PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.brand_listview);
		waitFor("brands", () -> lv.getAdapter() != null);
		return lv;
	}

	/** Job 21: a brand type's header lists its brands in the city; brand street's search and the list's own search bar find brands by name. */
	@Test
	public void brandListsByTypeAndBySearch() throws Exception {
		MPBrandTypeActivity_ street = brandStreet();
		((GridView) street.findViewById(R.id.brand_type_gv)).getChildAt(0).findViewById(R.id.brand_type_top).performClick();
		MPBrandListActivity_ women = started(street, MPBrandListActivity_.class);
		PullToRefreshListView lv = loaded(women);
		screenshot(women, "brand_list");
		assertEquals(Arrays.asList("木棉衣舍", "青蔓"), texts(lv, R.id.brand_item_name));
		tapRow(lv, 1);
		Intent detail = shadowOf(women).getNextStartedActivity();
		assertEquals(MPBrandDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", ((BrandInfo) detail.getSerializableExtra("brand")).getBrand_id());

		((EditText) street.findViewById(R.id.search_edit)).setText("水漾");
		click(street, R.id.search);
		MPBrandListActivity_ found = started(street, MPBrandListActivity_.class);
		PullToRefreshListView results = loaded(found);
		assertEquals(Arrays.asList("水漾"), texts(results, R.id.brand_item_name));
		((EditText) found.findViewById(R.id.search_edit)).setText("北");
		click(found, R.id.search);
		waitFor("search 北", () -> texts(results, R.id.brand_item_name).equals(Arrays.asList("北岸")));
	}

	/** A search that finds nothing says so; pulling up past the last page says the end is reached. */
	@Test
	public void brandSearchWithoutMatchAndPagingPastTheEnd() throws Exception {
		MPBrandTypeActivity_ street = brandStreet();
		((EditText) street.findViewById(R.id.search_edit)).setText("没有这个牌子");
		click(street, R.id.search);
		MPBrandListActivity_ list = started(street, MPBrandListActivity_.class);
		PullToRefreshListView lv = loaded(list);
		assertEquals(0, texts(lv, R.id.brand_item_name).size());
		assertEquals("未搜索到对应列表", ShadowToast.getTextOfLatestToast());

		((EditText) list.findViewById(R.id.search_edit)).setText("青");
		click(list, R.id.search);
		waitFor("search 青", () -> texts(lv, R.id.brand_item_name).equals(Arrays.asList("青蔓")));
		pull(lv, false);
		waitFor("end of list", () -> "(*^__^*) 亲,已经到底拉~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, texts(lv, R.id.brand_item_name).size());
	}
}
