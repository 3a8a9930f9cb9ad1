/*
 * Checks whether a newer app build is available. It posts a JSON request through the shared Volley
 * queue and parses the reply into an UpdateBeen. It takes the first version entry and the first
 * channel entry, then looks up the server version for this build's UMENG_CHANNEL meta-data value,
 * falling back to the general version. It strips the dots from that version and compares the
 * number with the local versionCode, showing an UpdateDialog only when the server number is
 * larger. Parse errors and network errors each show a short toast.
 */
package com.pelvotia.menu.util;

import RenriTix.UpdateBeen;
import RenriTix.UpdateVersion;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.pelvotia.menu.dialog.UpdateDialog;
import com.pelvotia.menu.util.image.VolleyTool;

import org.json.JSONObject;

public class PelvotiaUpdate {
	
	public static void update(final Context context){
		String url = "https://buy.shopapp.example/api/index/judge-version/type/android";
		RequestQueue requestQueue = VolleyTool.getInstance(context).getmRequestQueue();
		JsonObjectPostRequest request = new JsonObjectPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							UpdateBeen updateBeen = JsonUtil
									.StringToObject(jsonObject.toString(), UpdateBeen.class);
							UpdateVersion updateVersion = updateBeen.getResult()
									.getVersion().get(0);
							UpdateVersion updateChannel = updateBeen.getResult().getChannel().get(0);
							String sUser = Tool.getAppMata(context,
									"UMENG_CHANNEL");
							// Without channel meta-data nothing happens, not even a toast.
							if(sUser != null){
								// 服务器上该渠道的最新版本号
								String server_No = updateVersion.getMarket().get(sUser);
								if (server_No == null) {
									server_No = updateVersion.getPelvotia();
									L.i("服务器没有更新的渠道,让他去官网下吧");
								}
								int app_No = Tool.getVersionCode(context);
								L.i("当前用户是 " + sUser + " 版,版本code:" + app_No + " 最新版本号:"
										+ server_No);
								// For example, "1.2.3" becomes 123; with a local versionCode of
								// 122, the dialog is shown, and with 123 it is not.
								int channel_No = Integer.parseInt(server_No.replace(".", ""));
								// 判断版本
								if (channel_No > app_No) {
									// 有更新
									L.i("有更新");
									UpdateDialog dialog = new UpdateDialog(context, updateVersion, updateChannel);
									dialog.show();
								} else {
									L.i("没有更新");
								}
							}
						} catch (Exception e) {
							Toast.makeText(context, "检查更新出错", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
					}
				}, null);
		requestQueue.add(request);
	}
}
