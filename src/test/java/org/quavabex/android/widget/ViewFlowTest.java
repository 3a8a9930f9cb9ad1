package org.quavabex.android.widget;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {

	@Test
	public void aLoopingBannerShowsTheChosenPageWithItsNeighboursAndFlowsOnByItself() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewFlow flow = new ViewFlow(activity, null);
		// an endless adapter over 3 pictures, as ViewFlowImageAdapter
		flow.setAdapter(new BaseAdapter() {
			public int getCount() {
				return Integer.MAX_VALUE;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
				view.setText("page " + position % 3);
				return view;
			}
		});
		flow.setmSideBuffer(3);
		CircleFlowIndicator indic = new CircleFlowIndicator(activity, null);
		indic.setIndicatorCount(3);
		flow.setFlowIndicator(indic);
		flow.setSelection(3 * 1000 + 1);
		assertEquals("page 1", ((TextView) flow.getSelectedView()).getText().toString());
		assertEquals(7, flow.getChildCount());
		flow.setSelection(3 * 1000 + 2);
		assertEquals("page 2", ((TextView) flow.getSelectedView()).getText().toString());
		assertEquals(7, flow.getChildCount());

		// the banner pages on every time span
		activity.setContentView(flow);
		flow.setTimeSpan(3000);
		flow.startAutoFlowTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals("page 0", ((TextView) flow.getSelectedView()).getText().toString());
	}
}
