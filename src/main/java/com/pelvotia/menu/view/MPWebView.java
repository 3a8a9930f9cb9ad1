/*
 * Wraps a WebView under a thin horizontal ProgressBar in a vertical LinearLayout. init creates
 * both children in code and gives the WebView JavaScript and two inner clients. The chrome client
 * drives the progressBar field and can copy page titles into a TextView. The view client keeps
 * link navigation inside this WebView and shows a toast on load errors. The getters expose these
 * parts so callers can load pages and attach a title view.
 */
package com.pelvotia.menu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotia.menu.R;
import com.pelvotia.menu.util.Tool;

public class MPWebView extends LinearLayout {

	private ProgressBar progressBar;// 网页加载进度条
	private WebView webView;// 网页
	private MyWebChromeClient chromeClient;
	private MyWebViewClient webViewClient;
	private Context context;

	public MPWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MPWebView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The context field must be set first, because newProgressBar and newWebView read it. The bar
	 * is added first, so in the vertical layout it sits above the page.
	 */
	private void init(Context context) {
		this.context = context;// 拿到context
		setOrientation(VERTICAL);
		progressBar = newProgressBar();// 新建进度条
		webView = newWebView();// 新建WebView

		// addview
		addView(progressBar);
		addView(webView);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	}

	/**
	 * 新建WebView
	 * 
	 * @return
	 */
	public WebView newWebView() {
		WebView wb = new WebView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		wb.setLayoutParams(lp);
		// 默认设置
		WebSettings settings = wb.getSettings();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptEnabled(true);

		// 添加适当监听
		chromeClient = new MyWebChromeClient();
		// The clients are stored in the fields as they are created, so the getters return the ones
		// actually installed on this WebView.
		webViewClient = new MyWebViewClient();
		wb.setWebChromeClient(chromeClient);
		wb.setWebViewClient(webViewClient);

		return wb;
	}

	/**
	 * 新建进度条
	 */
	public ProgressBar newProgressBar() {
		ProgressBar pb = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// The bar is full width and 3dp tall, converted to pixels by Tool.dipToPx.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Tool.dipToPx(context, 3));
		pb.setLayoutParams(lp);
		// The project drawable replaces the default horizontal progress look.
		Drawable drawable = getResources().getDrawable(
				R.drawable.progressbar_horizontal);
		pb.setProgressDrawable(drawable);

		return pb;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		// Only the field changes: the bar added in init stays in the layout, and from then on the
		// chrome client updates the new bar.
		this.progressBar = progressBar;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		// Only the field changes; the WebView added in init stays on screen and keeps its clients.
		this.webView = webView;
	}

	public MyWebChromeClient getChromeClient() {
		return chromeClient;
	}

	public void setChromeClient(MyWebChromeClient chromeClient) {
		// Replacing the field does not install the new client on the WebView.
		this.chromeClient = chromeClient;
	}

	public MyWebViewClient getWebViewClient() {
		return webViewClient;
	}

	public void setWebViewClient(MyWebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	public class MyWebChromeClient extends WebChromeClient {
		TextView tv_title;

		public void setTv_title(TextView tv_title) {
			this.tv_title = tv_title;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Below 100 the bar is shown with that value, e.g. 40 shows 40%. At 100 it is hidden
			// until a later load reports less.
			if (progressBar != null && newProgress < 100) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			} else if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Titles are copied only after setTv_title has been given a view.
			if (tv_title != null) {
				tv_title.setText(title);
			}
		}
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The toast uses the outer view's context.
			Toast.makeText(context, "页面加载失败,请检查网络", Toast.LENGTH_LONG).show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 提供跳转功能
			view.loadUrl(url);
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView instead of handing it to another app.
			return true;
		}
	}

}
