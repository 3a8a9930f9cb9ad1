/*
 * Callback with no arguments, asking an order list to reload its data.
 */
package com.pelvotia.menu.interfaces;

public interface OnMyOrderListener {
	void onRefresh();
}
