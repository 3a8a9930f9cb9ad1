/*
 * Callback pair: build an adapter for a raw list of results, and supply those results.
 */
package com.pelvotia.menu.interfaces;

import com.pelvotia.menu.adapter.MPBaseAdapter;

import java.util.List;

public interface OnGetDataListener {
	public MPBaseAdapter getAdapter(List infos);
	public List getResult();
}
