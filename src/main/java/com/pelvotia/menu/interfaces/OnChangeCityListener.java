/*
 * Callback with no arguments, fired when the user picks a different city.
 */
package com.pelvotia.menu.interfaces;

public interface OnChangeCityListener {
	public void OnChangeCity();
}
