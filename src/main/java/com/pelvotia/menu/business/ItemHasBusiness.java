/*
 * Shows or hides two badge views from two flags. GONE removes a hidden badge from the layout
 * instead of leaving a gap.
 */
package com.pelvotia.menu.business;

import android.view.View;

/**
 * item里面有无闪惠和团购标志的业务
 */
public class ItemHasBusiness {
	
	public static void setHas(View hasTicket, boolean isHasTicket, View hasGroupBuy, boolean isHasGroupBuy){
		if (isHasTicket){
			hasTicket.setVisibility(View.VISIBLE);
		}
		else {
			hasTicket.setVisibility(View.GONE);
		}
		
		if (isHasGroupBuy){
			hasGroupBuy.setVisibility(View.VISIBLE);
		}
		else {
			hasGroupBuy.setVisibility(View.GONE);
		}
	}

}
