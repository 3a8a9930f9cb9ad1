package com.pelvotia.menu.view.swipeback;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackActivityTest {

	public static class Page extends SwipeBackActivity {
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(new TextView(this));
		}
	}

	@Test
	public void thePageMovesIntoASwipeBackLayout() {
		Page page = Robolectric.buildActivity(Page.class).setup().get();
		ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
		SwipeBackLayout layout = (SwipeBackLayout) decor.getChildAt(decor.getChildCount() - 1);
		ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		ViewGroup parent = content;
		while (parent.getParent() != layout) {
			parent = (ViewGroup) parent.getParent();
		}
		assertSame(layout, parent.getParent());
		assertTrue(content.getChildAt(0) instanceof TextView);
	}
}
