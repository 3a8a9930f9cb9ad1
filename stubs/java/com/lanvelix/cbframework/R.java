package com.lanvelix.cbframework;

/**
 * Stand-in for the CITIC CyberPay library's R: its resources are merged into the app's, so each
 * name has the id it has in com.pelvotia.menu.R.
 */
public final class R {
	public static final class layout {
		public static final int cyberpay_pay_check_vercode = com.pelvotia.menu.R.layout.cyberpay_pay_check_vercode;
	}

	public static final class id {
		public static final int id_common_check_vercode_edt_input_code = com.pelvotia.menu.R.id.id_common_check_vercode_edt_input_code;
		public static final int id_common_check_vercode_btn_get_code = com.pelvotia.menu.R.id.id_common_check_vercode_btn_get_code;
		public static final int txt_card_sms = com.pelvotia.menu.R.id.txt_card_sms;
	}

	public static final class string {
		public static final int cyberpay_common_get_vercode = com.pelvotia.menu.R.string.cyberpay_common_get_vercode;
		public static final int cyberpay_common_get_vercode_timer = com.pelvotia.menu.R.string.cyberpay_common_get_vercode_timer;
		public static final int cyberpay_common_vercode_label = com.pelvotia.menu.R.string.cyberpay_common_vercode_label;
		public static final int cyberpay_common_vercode_label_email = com.pelvotia.menu.R.string.cyberpay_common_vercode_label_email;
		public static final int cyberpay_notice_msg_email_is_empty = com.pelvotia.menu.R.string.cyberpay_notice_msg_email_is_empty;
		public static final int cyberpay_pay_error_mobilefalse = com.pelvotia.menu.R.string.cyberpay_pay_error_mobilefalse;
	}
}
