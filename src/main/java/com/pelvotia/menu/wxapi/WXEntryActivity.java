/*
 * Places the Umeng WXCallbackActivity under this app's wxapi package, inheriting all behaviour
 * unchanged.
 */
package com.pelvotia.menu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
