/*
 * Static helpers for inflating layouts, screen size and dip conversion, price text, device and app
 * info, and a blocking form POST. No method shares state with another. The device getters turn
 * failures into empty strings instead of throwing.
 */
package com.pelvotia.menu.util;

import Static.Constants;
import Static.Static;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/** 工具类: layouts, screen, units, prices, device ids, app info and the synchronous POST. */
public class Tool {

	public static View loadLayout(Context context, int layoutId) {
		// A null root inflates the layout detached, ready to be added to a parent elsewhere.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public static Screen getDisplayScreen(Activity activity) {
		return Screen.getScreenSize(activity);
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before truncating rounds the result. For example, 3 dip at density 1.5 is
		// 4.5, plus 0.5 gives 5 px rather than 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Drops the zeros after the decimal point: "12.50" gives "12.5", "12.00" gives "12". */
	public static String wipeDecimal(String number) {
		try {
			// stripTrailingZeros alone would turn "100" into 1E+2; toPlainString writes it back as
			// "100". Text that is not a number, including null, is returned as given.
			return new BigDecimal(number).stripTrailingZeros().toPlainString();
		} catch (Exception e) {
			return number;
		}
	}

	/** Two decimals: 1.5 gives "1.50". */
	public static String takeDecimal(double number) {
		// Locale.US keeps the dot as the decimal mark whatever the device language.
		return String.format(Locale.US, "%.2f", number);
	}

	public static String getFormatDate(Activity activity) {
		// The current time in the default time zone, to the minute.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static String getIpAddress() {
		return Static.getLocalIpAddressV4ForVesion4();
	}

	/** The device id, "" when the device does not give it. */
	public static String getImei(Context context) {
		try {
			// Any exception here gives "", the same as a null id. That includes the
			// SecurityException thrown when the phone-state permission is missing.
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/** The Wi-Fi MAC address, "" when the device does not give it. */
	public static String getMac(Context context) {
		try {
			// The Wi-Fi manager is taken from the application context, so it does not hold on to
			// an Activity.
			String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** A meta-data value of the application in the manifest, or null. */
	public static String getAppMata(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares none. Values can be numbers or booleans,
			// so toString turns them into text, as 5 into "5".
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getVersionCode(Context context) throws Exception {
		// Unlike getVersionName, this method throws a missing package to the caller.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	public static String getVersionName(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int byNameGetDrawableId(Activity activity, String name) {
		// Gives 0 when no drawable has that name.
		return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
	}

	/** POSTs the params as a UTF-8 form and waits: the body of a 200 reply, else null. */
	public static String postConnect(String url, List<NameValuePair> params) {
		try {
			// Each call makes a new client, and both timeouts come from Constants.NETWORK_TIMEOUT,
			// in milliseconds. The call blocks until the reply arrives, so it must run off the
			// main thread.
			DefaultHttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), Constants.NETWORK_TIMEOUT);
			HttpConnectionParams.setSoTimeout(client.getParams(), Constants.NETWORK_TIMEOUT);
			HttpPost request = new HttpPost(url);
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(request);
			// The body is read before the status check, so the entity is consumed whatever the
			// status. A non-200 reply then gives null, as does any exception.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			return response.getStatusLine().getStatusCode() == 200 ? body : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String postConnect(String url, Map<String, String> params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The pairs are sent in the map's iteration order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return postConnect(url, list);
	}
}
