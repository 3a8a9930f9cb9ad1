/*
 * Pager adapter over a fixed list of ready-made views, where each view also serves as the key for
 * its own page.
 */
package com.pelvotia.menu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvotia.menu.entity.ViewPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的适配器: one page per view, titled by the tab names (titles may be null).
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	private String[] titles;

	public ViewPagerAdapter(List<View> views, String[] titles) {
		this.views = views;
		this.titles = titles;
	}

	/**
	 * Builds the view list from each page's getContent(), in the same order as the pages.
	 */
	public ViewPagerAdapter(String[] titles, List<ViewPagerView> pages) {
		this(new ArrayList<View>(), titles);
		for (ViewPagerView page : pages) {
			views.add(page.getContent());
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Comparing by identity works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent. destroyItem must therefore have removed it before the
		// pager asks for the same page again.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// When titles is given, it needs at least getCount() entries.
		return titles == null ? null : titles[position];
	}
}
