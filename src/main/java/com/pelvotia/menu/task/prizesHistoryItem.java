/*
 * Holds the three text views of one prize history row, stored as its tag.
 */
package com.pelvotia.menu.task;

import android.widget.TextView;

class prizesHistoryItem {
	TextView tv_date, tv_category, tv_sum;
}
