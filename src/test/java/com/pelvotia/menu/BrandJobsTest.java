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

import java.util.Arrays;

import org.junit.Test;

/** Jobs 20-22: brand street, brand lists and brand detail. */
public class BrandJobsTest extends JobTest {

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
}
