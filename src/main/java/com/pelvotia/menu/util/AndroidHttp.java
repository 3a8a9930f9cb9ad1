/*
 * Sends a form-encoded POST on a new background thread and hands the outcome to a listener on the
 * handler's thread. postRequest builds the body from params, runs the request and reads the status
 * and body. A 200 status goes out as WHAT_SUCCESS; any other status goes out as WHAT_ERROR with
 * that status. An exception goes out as WHAT_ERROR with code 0 and the exception text. putData
 * packs the listener into msg.obj and the code and text into the bundle, and the static handler
 * unpacks them and calls the listener.
 */
package com.pelvotia.menu.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 通过非UI线程发送Http网络请求,并通过Handler回调返回结果
 *
 */
public final class AndroidHttp {
	public static final String BUNDLE_RESPONSE = "response";
	public static final String BUNDLE_REQUESTCODE = "requestCode";
	
	public static final int WHAT_SUCCESS = 1;
	public static final int WHAT_ERROR = 2;
	
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that first
	 * initializes this class; that thread must have one.
	 */
	private static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any exception from a listener callback, including a null listener, is printed rather
			// than thrown on the handler thread.
			try {
				Bundle bundle = msg.getData();
				String response = bundle.getString(BUNDLE_RESPONSE);
				int requestCode = bundle.getInt(BUNDLE_REQUESTCODE);
				OnResponseListener listener = (OnResponseListener) msg.obj;
				switch (msg.what) {
				case WHAT_SUCCESS:
					// Only the body is passed; the status, always 200 here, is dropped.
					listener.onResponse(response);
					break;
				case WHAT_ERROR:
					// The code is the HTTP status, or 0 when the request threw, in which case
					// response holds the exception text.
					listener.onError(requestCode, response);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 
	 * @param url 发送请求到URL
	 * @param params 请求参数
	 * @param listener 监听返回结果
	 */
	public static void postRequest(final String url, final Map<String, String> params, final OnResponseListener listener){
		new Thread(){
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(url);
				try {
					// With null params the POST is sent with no body.
					if (params != null) {
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						
						Iterator iter = params.entrySet().iterator();
						
						while (iter.hasNext()) {
							// Keys and values are cast to String, so a map holding other value
							// types fails here and ends in the WHAT_ERROR path with code 0.
							Map.Entry entry = (Map.Entry) iter.next();
							String key = (String) entry.getKey();
							String val = (String) entry.getValue();
							list.add(new BasicNameValuePair(key,val));
						}
						request.setEntity(new UrlEncodedFormEntity(
								list));
					}
					HttpResponse response = client.execute(request);

					int requestCode = response.getStatusLine().getStatusCode();
					String content = EntityUtils.toString(response.getEntity());
					
					// Only exactly 200 counts as success; for example, 201 or 204 reaches onError
					// with that code.
					if (requestCode == 200) {
						putData(listener, WHAT_SUCCESS, requestCode, content);
					} else {
						putData(listener, WHAT_ERROR, requestCode, content);
					}
				} catch (Exception e) {
					putData(listener, WHAT_ERROR, 0, e.toString());
					e.printStackTrace();
				}
			}
		}.start();
	}

	
	/**
	 * 把数据转交到Handler
	 * @param obj
	 * @param what
	 * @param requestCode
	 * @param response
	 */
	private static void putData(Object obj, int what, int requestCode, String response){
		try {
			// obtainMessage targets the static handler, so the callbacks run on its looper, not on
			// this worker thread.
			Message message = handler.obtainMessage();
			message.what = what;
			message.obj = obj;
			Bundle bundle = message.getData();
			bundle.putInt(BUNDLE_REQUESTCODE, requestCode);
			bundle.putString(BUNDLE_RESPONSE, response);
			message.setData(bundle);
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 返回结果监听
	 *
	 */
	public interface OnResponseListener{
		public abstract void onError(int responseCode, String response);
		
		public abstract void onResponse(String response);
	}
}
