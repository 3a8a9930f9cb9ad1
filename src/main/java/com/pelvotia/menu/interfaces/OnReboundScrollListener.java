/*
 * Callbacks for the two directions of a rebound scroll: pulled up and pulled down.
 */
package com.pelvotia.menu.interfaces;

public interface OnReboundScrollListener {
	public void upPull() ;
	
	public void downPull();
}
