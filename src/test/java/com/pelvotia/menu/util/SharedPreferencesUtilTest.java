/*
 * Checks that the city id SharedPreferencesUtil returns follows the city text stored through
 * putUserCityText.
 */
package com.pelvotia.menu.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

	@Test
	public void cityIdFollowsTheChosenCityText() {
		SharedPreferencesUtil sp = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
		assertEquals("sh", sp.getUserCity());
		sp.putUserCityText("宁波");
		assertEquals("nb", sp.getUserCity());
		sp.putUserCityText("杭州");
		// A city text with no id gives null, not the sh returned before any text was stored.
		assertEquals(null, sp.getUserCity());
	}
}
