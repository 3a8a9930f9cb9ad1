/*
 * Runs asynchronous HTTP requests through AsyncHttpClient and reports the outcome to a Handler as
 * messages, and also converts between objects and JSON with Gson. On success the reply body is put
 * under BUNDLE_JSON. The position-style calls send what 1 with the position, and the request-code
 * call sends the caller's what. Every failure goes through sendFailure with what WHAT_FAILURE, the
 * request code in arg1, and the position under BUNDLE_POSITION. The handler tells the two apart
 * only by what.
 */
package com.pelvotia.menu.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {
	public static final String BUNDLE_JSON = "json";
	public static final String BUNDLE_POSITION = "position";
	/**
	 * The what of the message sent when a request fails (no reply, or an error status): the reply
	 * body, if any, is under BUNDLE_JSON, the task id under BUNDLE_POSITION, the request code in arg1.
	 */
	public static final int WHAT_FAILURE = -1;
	
	/**
	 * One Gson instance is shared by all the static converters; Gson instances are thread-safe.
	 */
	private static Gson gson = new Gson();
	
	/**
	 * post请求
	 * @param url
	 * @param params
	 * @param handler Handler
	 * @param position 请求的任务id
	 */
	public static void postGetJson(String url, RequestParams params, final Handler
											handler, final int position){
			AsyncHttpClient asyClient = new AsyncHttpClient();
			asyClient.post(url, params, new HeldResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					// obtainMessage sets the handler as the target, so sendToTarget delivers the
					// message on that handler's looper.
					Message message = handler.obtainMessage();
					Bundle data = message.getData();
					data.putString(BUNDLE_JSON, content);
					data.putInt(BUNDLE_POSITION, position);
					message.setData(data);
					// Success code 1 is fixed for position-style requests; the handler must read
					// BUNDLE_POSITION to know which task replied.
					message.what = 1;
					message.sendToTarget();
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					// arg1 is 0 here, which marks the failure as coming from a position-style
					// request.
					sendFailure(handler, content, position, 0);
				}
			});
	}
	
	/**
	 * post请求
	 * @param url
	 * @param params
	 * @param handler Handler
	 * @param what 请求code
	 */
	public static void postGetJson(String url, RequestParams params, final int what, final Handler
			handler){
				AsyncHttpClient asyClient = new AsyncHttpClient();
				asyClient.post(url, params, new HeldResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						Message message = handler.obtainMessage();
						Bundle data = message.getData();
						data.putString(BUNDLE_JSON, content);
						message.setData(data);
						// The caller's what is reused on success, so it must not be -1, or success
						// could not be told from WHAT_FAILURE.
						message.what = what;
						message.sendToTarget();
					}

					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						// The position is 0 here; the request code in arg1 identifies the call.
						sendFailure(handler, content, 0, what);
					}
				});
		}

	/** get请求*/
	public static void getGetJson(String url, RequestParams params, final Handler
		handler, final int position){
		AsyncHttpClient asyClient = new AsyncHttpClient();
		// Same message layout as the position-style POST, but sent as GET with params in the query
		// string.
		asyClient.get(url, params, new HeldResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Message message = handler.obtainMessage();
				Bundle data = message.getData();
				data.putString(BUNDLE_JSON, content);
				data.putInt(BUNDLE_POSITION, position);
				message.setData(data);
				message.what = 1;
				message.sendToTarget();
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				sendFailure(handler, content, position, 0);
			}
		});
}
	
	/** Tells the handler that a request failed (see WHAT_FAILURE). */
	private static void sendFailure(Handler handler, String content, int position, int what) {
		Message message = handler.obtainMessage();
		Bundle data = message.getData();
		data.putString(BUNDLE_JSON, content);
		data.putInt(BUNDLE_POSITION, position);
		message.setData(data);
		message.what = WHAT_FAILURE;
		// arg1 carries the request code, which is 0 for position-style requests.
		message.arg1 = what;
		message.sendToTarget();
	}

	/**
	 * Object对象转Json(string)
	 * @param object : Object对象;
	 * @param clazz : 类名.class
	 * @return String 类型json返回;
	 */
	public static String objectToString(Object object, Class clazz){
		// Serializes with clazz as the type rather than the object's runtime class.
		return gson.toJson(object, clazz);
	}
	
	/**
	 * String(Json)转Object对象
	 * @param json 被序列化的Json对象。
	 * @param clazz
	 * @return Object
	 */
	public static <T> T StringToObject(String json, Class<T> clazz){
		// Gson throws JsonSyntaxException when the text doesn't fit clazz's fields.
		return gson.fromJson(json,clazz);
	}
	
	/**
	 * 包含有数组的Object对象转为Json(string)
	 * @param list<Object> : Object对象;
	 *
	 * @return String 类型json返回;
	 */
	public static <T> String objectArrayToString(List<T> list){
		// T is erased at runtime, so this token carries no element class, unlike
		// StringToObjectArray, which builds the list type from clazz.
		Type type = new TypeToken<List<T>>() {
		}.getType();
		return gson.toJson(list, type);
	}	
	
	/**
	 * String(json)转带有数组的Object对象;
	 * @param json Json 对象;
	 * @return List集合;
	 */
	public static <T> List<T> StringToObjectArray(String json, Class< T > clazz) {
		// For example, clazz Foo gives the type List<Foo>, so elements are parsed as Foo rather
		// than as generic maps.
		Type type = TypeToken.getParameterized(List.class, clazz).getType();
		return gson.fromJson(json, type);
	}
	
}
