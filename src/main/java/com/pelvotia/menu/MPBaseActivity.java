/*
 * Base for swipe-back screens built on the base_activity layout. It binds the shared title bar and
 * loading view, and wraps Volley so subclasses send JSON POST requests through a RequestQueue
 * fetched from VolleyTool on first use. Every executeRequest overload funnels into the
 * four-argument form. When no listener is given, that form uses this activity as the response
 * listener and a ResponseErrorListener tied to the loading view. The ImageLoader is likewise
 * fetched on first use, and onDestroy cancels requests in the queue whose tag is this activity.
 */
package com.pelvotia.menu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvotia.menu.util.ResponseErrorListener;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;

import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 基类 Activity
 */
@EActivity(R.layout.base_activity)
public class MPBaseActivity extends SwipeBackActivity implements
		Response.Listener<JSONObject> {

	// 默认的加载界面
	@ViewById(R.id.loading)
	View loading;

	// activity标题
	@ViewById(R.id.tv_navigate_title)
	TextView activity_title;

	// 默认返回按钮
	@ViewById(R.id.btn_back)
	Button activity_back;

	// 默认右边按钮
	@ViewById(R.id.btn_right)
	Button activity_right;

	// 标题的整个布局
	@ViewById(R.id.activity_title)
	View title_layout;

	/**
	 * Null until newRequestQueue or the first executeRequest call. onDestroy skips cancellation
	 * while it is null.
	 */
	RequestQueue requestQueue;

	/**
	 * Filled by newImageLoader, which loaderImage calls on first use.
	 */
	ImageLoader imageLoader;

	SharedPreferencesUtil sp;

    @Click(R.id.btn_back)
    public void activityBack(){
        finish();
    }

	/**
	 * Created on the first call and reused afterwards.
	 */
	public SharedPreferencesUtil getSp() {
		if (sp == null) {
			sp = new SharedPreferencesUtil(this);
		}
		return sp;
	}

	/**
	 * Relies on the injected title view, so call it only after views are bound.
	 */
	public void setActivityTitle(String title) {
		this.activity_title.setText(title);
	}

	/**
	 * This call also makes the right button visible, and nothing in this class hides it again.
	 */
	public void setButtonRightBg(int bgId) {
		this.activity_right.setVisibility(View.VISIBLE);
		this.activity_right.setBackgroundResource(bgId);
	}

	public void goneTitleLayout() {
		this.title_layout.setVisibility(View.GONE);
	}

	/**
	 * 创建一个新的请求工厂
	 * 
	 * @return
	 */
	public RequestQueue newRequestQueue() {
		// Takes the queue from VolleyTool.getInstance(this) and caches it in requestQueue for
		// later executeRequest calls and for onDestroy.
		requestQueue = VolleyTool.getInstance(this).getmRequestQueue();
		return requestQueue;
	}

	/**
	 * 创建图片加载类
	 * 
	 * @return
	 */
	public ImageLoader newImageLoader() {
		imageLoader = VolleyTool.getInstance(this).getmImageLoader();
		return imageLoader;
	}

	/**
	 * 加载图片
	 * 
	 * @param iv
	 * @param defaultImageId
	 * @param errorImageId
	 * @param url
	 */
	public void loaderImage(ImageView iv, int defaultImageId, int errorImageId,
			String url) {
		if (imageLoader == null) {
			newImageLoader();
		}
		// Volley's getImageListener shows defaultImageId while the image loads and errorImageId if
		// the load fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv,
				defaultImageId, errorImageId);
		imageLoader.get(url, listener);
	}

	/**
	 * 执行请求（带错误监听，带参数）
	 * 
	 * @param url
	 * @param responseListener
	 * @param errorListener
	 * @param params
	 */
	public void executeRequest(String url,
			Response.Listener<JSONObject> responseListener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		// The queue is fetched on first use, so callers need not call newRequestQueue first.
		if (requestQueue == null) {
			newRequestQueue();
		}
		// params may be null, because the overloads without parameters pass null here.
		JsonObjectPostRequest request = new JsonObjectPostRequest(url,
				responseListener, errorListener, params);
		requestQueue.add(request);
	}

	/**
	 * 执行请求（无错误监听，带参数）
	 * 
	 * @param url
	 * @param responseListener
	 * @param params
	 */
	public void executeRequest(String url,
			Response.Listener<JSONObject> responseListener,
			Map<String, String> params) {
		// A new ResponseErrorListener is made for each request, bound to this activity and the
		// current loading view.
		executeRequest(url, responseListener,
				new ResponseErrorListener(this, this.loading), params);
	}

	/**
	 * 执行请求（无错误监听，无参数）
	 * 
	 * @param url
	 * @param responseListener
	 */
	public void executeRequest(String url,
			Response.Listener<JSONObject> responseListener) {
		executeRequest(url, responseListener,
				new ResponseErrorListener(this, this.loading), null);
	}

	/**
	 * 执行请求（无响应监听，带错误监听，带参数）
	 * 
	 * @param url
	 * @param errorListener
	 * @param params
	 */
	public void executeRequest(String url,
			Response.ErrorListener errorListener, Map<String, String> params) {
		// The JSON goes to this activity's onResponse, which is empty here, so a subclass has to
		// override it to use the result.
		executeRequest(url, this, errorListener, params);
	}

	/**
	 * 执行请求（无响应监听，有参数，无错误监听）
	 * 
	 * @param url
	 * @param params
	 */
	public void executeRequest(String url, Map<String, String> params) {
		executeRequest(url, this, new ResponseErrorListener(this, this.loading),
				params);
	}

	/**
	 * 执行请求（无响应监听，无参数，无错误监听）
	 * 
	 * @param url
	 */
	public void executeRequest(String url) {
		executeRequest(url, this, new ResponseErrorListener(this, this.loading),
				null);
	}

	/**
	 * Default response sink for the overloads that take no listener. It does nothing unless a
	 * subclass overrides it.
	 */
	@Override
	public void onResponse(JSONObject response) {

	}

	protected void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 滚动到顶部
	 */
	public void scrollTop(final ScrollView sv) {
		// Posted to the view's queue so the scroll runs after pending layout work, rather than in
		// the middle of it.
		sv.post(new Runnable() {
			@Override
			public void run() {
				sv.scrollTo(0, 0);
			}
		});
	}

	/**
	 * 滚动到顶部
	 * 
	 * @param sv
	 */
	public void scrollTop(final PullToRefreshScrollView sv) {
			// Runs after 200 ms. The cast assumes the refreshable view of this
			// PullToRefreshScrollView is a ScrollView.
			sv.postDelayed(new Runnable() {
				@Override
				public void run() {
					((ScrollView) sv.getRefreshableView()).scrollTo(0, 0);
				}
			}, 200L);
	}

	/**
	 * 停止刷新
	 * 
	 * @param lv
	 */
	public void onRefreshComplete(PullToRefreshListView lv) {
		lv.onRefreshComplete();
	}

	/**
	 * 隐藏进度
	 */
	public void hideLoading() {
		// The null check covers layouts without a loading view and a loading view cleared through
		// setLoading(null).
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示进度
	 */
	public void showLoading() {
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when this activity never sent a request.
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
	}

	public View getLoading() {
		return loading;
	}

	/**
	 * Replaces the view used by showLoading and hideLoading. ResponseErrorListeners created after
	 * this call get the new view, while earlier ones keep the old one.
	 */
	public void setLoading(View loading) {
		this.loading = loading;
	}

	public TextView getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(TextView activity_title) {
		this.activity_title = activity_title;
	}

	public Button getActivity_back() {
		return activity_back;
	}

	public void setActivity_back(Button activity_back) {
		this.activity_back = activity_back;
	}

	public Button getActivity_right() {
		return activity_right;
	}

	public void setActivity_right(Button activity_right) {
		this.activity_right = activity_right;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * Replaces the queue that executeRequest adds to and that onDestroy cancels.
	 */
	public void setRequestQueue(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}

}
