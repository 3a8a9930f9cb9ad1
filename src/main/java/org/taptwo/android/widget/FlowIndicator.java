package org.taptwo.android.widget;

/**
 * Extends ViewSwitchListener, so every indicator must also handle view-switch callbacks besides
 * the scroll updates declared here.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	
	/**
	 * Set the current ViewFlow.
	 */
	void setViewFlow(ViewFlow view);
	
	/**
	 * <p>
	 * Notify the indicator that the fastscroll has progressed.
	 * 
	 * @param h
	 *            Current horizontal scroll origin.
	 * @param v
	 *            Current vertical scroll origin.
	 * @param oldh
	 *            Previous horizontal scroll origin.
	 * @param oldv
	 *            Previous vertical scroll origin.
	 */
	void onScrolled(int h, int v, int oldh, int oldv);

}
