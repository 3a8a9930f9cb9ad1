/*
 * Runs a checkout page in a WebView and hands payment off to one of two bank payment components.
 * BuyWebViewClient records each page URL; when a finished URL contains chinaBank or eciticBank, it
 * injects JavaScript that sends the page's body HTML back through MyJavascriptInterface. That path
 * only goes on when isCheckoutPage holds. The chinaBank path builds content, checks the bank app,
 * and binds its remote service, whose callback starts BocPay with payHandle. The eciticBank path
 * passes the data to CyberPay, which reports through mCallback. Both the handler and the callback
 * end the activity.
 */
package com.pelvotia.menu;

import RenriTix.BocBeen;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamworld.electronicpayment.IRemoteClientService;
import com.chinamworld.util.BocPay;
import com.lanvelix.cyberpay.assist.main.CyberPay;
import com.lanvelix.cyberpay.assist.main.CyberPayListener;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 立即购买
 */
@EActivity(R.layout.coupon_buy_web)
public class MPCouponBuyWebActivity extends SwipeBackActivity {
	@ViewById(R.id.btn_back)
	Button back;
	@ViewById(R.id.web_webview)
	WebView webview;

	/**
	 * Matched as a prefix in onPageStarted, so any query string after it still counts.
	 */
	public final String success_url = "http://pay.shop.example/wap/pay/paysuccess.aspx";
	public final String buy_url = "http://pay.shop.example/wap/pay/buy.aspx";

	// app_boc用于中行返回的path
	public final String chinaBank = "/app_boc";
	/**
	 * Like chinaBank, this is tested with contains() on the lowercased finished URL, so it can
	 * match anywhere in the path or query.
	 */
	public final String eciticBank = "/app_citic";

	/**
	 * Payment state: -1 at rest, 0 once installBoc has run, 1 or 2 once payHandle has received a
	 * result. startBoc sets it back to -1 after binding.
	 */
	private int isPay = -1;
	@ViewById
	View loading_layout;
	@ViewById
	ProgressBar loading_pb;
	@ViewById
	ProgressBar web_pb;

	String content;
	IRemoteClientService mIRemoteClientService;
	private ServiceConnection sConnection;
	public static final String SERVICE_ACTION = "com.chinamworld.electronicpayment.IRemoteClientService";
	/**
	 * Set only by installBoc. startBoc binds the bank service only when it is true.
	 */
	private boolean isStart;
	// WebView当前页面,支付接口只回应结账页所在主机的页面
	private volatile String pageUrl;

	/**
	 * Receives the BocPay result. A non-null msg.obj gives isPay 2 and a null one gives 1; either
	 * way the activity finishes.
	 */
	private Handler payHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				isPay = 2;
			} else {
				isPay = 1;
			}

			L.i(msg.obj + "");
			finish();
		}

	};

	// 用于加载中信的参数
	private CyberPay mCyberPay;

	/**
	 * 注册一个监听，检查支付流程的情况
	 */
	private CyberPayListener mCallback = new CyberPayListener() {

		@Override
		/**
		 * 支付流程处理完毕后该接口会被调用，参数 message 说明支付的结果
		 */
		public void onPayEnd(String message) {
			goneLoading();
			// Codes other than the three listed show no toast, but they still unregister and
			// finish.
			if (message.equals("01")) {
				toast("支付成功");
			} else if (message.equals("02")) {
				toast("支付失败");
			} else if (message.equals("03")) {
				toast("取消支付");
			}
			// 取消注册监听
			mCyberPay.unregisterCallback(mCallback);
			finish();
		}
	};

	@AfterViews
	public void init() {

		// 中信
		mCyberPay = new CyberPay(getApplication());

		WebSettings settings = webview.getSettings();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptEnabled(true);

		MyWebChromeClient chromeClient = new MyWebChromeClient();

		MyWebViewClient webViewClient = new MyWebViewClient();

		webview.setWebChromeClient(chromeClient);
		webview.setWebViewClient(webViewClient);
		// The name "js" must match the window.js prefix that onPageFinished injects.
		webview.addJavascriptInterface(new MyJavascriptInterface(), "js");

		webview.setWebViewClient(new BuyWebViewClient());
		loadWeb();

	}

	/**
	 * For a payUrl P and a payParams Q this loads "P?Q". When payParams is null it loads P alone,
	 * not "P?null".
	 */
	public void loadWeb() {
		Intent intent = getIntent();
		String payUrl = intent.getStringExtra("payUrl");
		String payParams = intent.getStringExtra("payParams");

		String weburl = payUrl + "?" + payParams;
		if (payParams == null) {
			weburl = payUrl;
		}
		L.i("支付页面:" + weburl);
		webview.loadUrl(weburl);

		Toast.makeText(this, "选择支付方式后不可更改", Toast.LENGTH_LONG).show();
	}

	/**
	 * 自定义浏览器
	 */
	public class MyWebChromeClient extends WebChromeClient {

		TextView tv_title;

		public void setTv_title(TextView tv_title) {
			this.tv_title = tv_title;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (web_pb != null && newProgress < 100) {
				web_pb.setVisibility(View.VISIBLE);
				web_pb.setProgress(newProgress);
			} else {
				web_pb.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (tv_title != null) {
				tv_title.setText(title);
			}
		}
	}

	/**
	 * 自定义页面跳转
	 */
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Toast.makeText(MPCouponBuyWebActivity.this, "页面加载失败,请检查网络", Toast.LENGTH_LONG).show();
		}

	}

	@Click(R.id.btn_back)
	public void finishActivity() {
		finish();
	}

	@Click(R.id.web_info_btn_back)
	public void goBack() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			Toast.makeText(this, "已经退到顶拉~", Toast.LENGTH_SHORT).show();
		}
	}

	@Click(R.id.web_info_btn_next)
	public void go() {
		webview.goForward();
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("MPCouponBuyWebActivity");
		MobclickAgent.onResume(this);

		// 判断是否已经通过页面完成了数据，如果完成，调用银行的交易
		if (isPay == 0) {
			// The check is repeated on each resume while isPay stays 0. This way a bank app
			// installed after leaving the activity is picked up when the user comes back.
			if (!isStart) {
				// 没有安装
				installBoc();
			}
			startBoc();

		}

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("MPCouponBuyWebActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// sConnection is non-null only if startBoc actually bound the service.
		if (sConnection != null) {
			unbindService(sConnection);
		}
		super.onDestroy();
	}

	/**
	 * 自定义Javascript接口,给客户端提供中信和中行接口
	 */
	class MyJavascriptInterface {
		/**
		 * WebView calls this on a background thread, which is why pageUrl is volatile.
		 */
		@JavascriptInterface
		public void chinaBank(String data) {
			if (!isCheckoutPage()) {
				return;
			}
			// Renames the JSON key "message" to "result" before the data is mapped onto BocBeen.
			data = data.replace("\"message\"", "\"result\"");
			BocBeen bocBeen = JsonUtil.StringToObject(data,
					BocBeen.class);
			// Parsing and then reserializing keeps only the fields that BocBeen maps. The result
			// is the string that onServiceConnected passes to BocPay.
			content = JsonUtil.objectToString(bocBeen, BocBeen.class);
			System.out.println(content);
			installBoc();
			startBoc();
		}

		@JavascriptInterface
		public void eciticBank(String data) {
			if (!isCheckoutPage()) {
				return;
			}
			startEcitic(data);
		}

	}

	/**
	 * 当前页面是否与结账页(payUrl)同一主机
	 */
	private boolean isCheckoutPage() {
		// A null pageUrl or an unparsable host yields false, so the bank calls are ignored until a
		// page has started loading.
		String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
		return host != null && host.equals(Uri.parse(getIntent().getStringExtra("payUrl")).getHost());
	}

	/**
	 * 进入页面自动启动中行支付
	 */
	class CouponServiceConnection implements ServiceConnection {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d("中行", "---- onServiceDisconnected-- ");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 在通过一次获得mIRemoteClientService
			Log.d("中行", "---- onServiceConnected-- ");
			// If content is still null here, no payment is started. The binding stays open until
			// onDestroy.
			mIRemoteClientService = IRemoteClientService.Stub
					.asInterface(service);
			if (content != null) {
				goneLoading();
				BocPay.getInstanse().bocPay(mIRemoteClientService, payHandle,
						content);
			}

		}
	}

	/**
	 * 启动中行支付
	 */
	private void startBoc() {

		// When the bank app is missing, nothing is bound and isPay stays 0, which lets onResume
		// retry later.
		if (isStart) {
			sConnection = new CouponServiceConnection();
			// 显式Intent: 包名取自应答该action的中行app
			Intent service = new Intent(SERVICE_ACTION);
			service.setPackage(getPackageManager().queryIntentServices(service, 0).get(0).serviceInfo.packageName);
			bindService(service, sConnection,
					BIND_AUTO_CREATE);
			// Resetting isPay keeps onResume from binding again while the service connection is
			// pending.
			isPay = -1;
		}

	}

	/**
	 * 启动中信支付
	 */
	private void startEcitic(String data) {
		L.i(data);
		// The callback is registered before every pay call. onPayEnd removes it again.
		mCyberPay.registerCallback(mCallback);
		mCyberPay.pay(this, data);
	}

	/**
	 * 检测中行app是否安装
	 */
	private void installBoc() {
		// Any false result leaves isStart false. isPay becomes 0 in both cases, which marks that
		// bank data was received.
		if (BocPay.getInstanse().aboutMapQuery(this)) {
			isStart = true;
		} else {
			isStart = false;
		}
		isPay = 0;
	}

	public void goneLoading() {
		loading_pb.setVisibility(View.GONE);
	}

	public void showLoading() {
		loading_layout.setVisibility(View.VISIBLE);
		loading_pb.setVisibility(View.VISIBLE);
	}

	public void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	class BuyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Toast.makeText(MPCouponBuyWebActivity.this, "加载失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onPageStarted(final WebView view, final String url,
				Bitmap favicon) {
			// Recording the URL as loading starts lets isCheckoutPage judge the page that is
			// arriving, even before it finishes.
			pageUrl = url;
			// When the success page is reached, the activity closes only once the dialog button is
			// pressed.
			if (url.startsWith(success_url)) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						MPCouponBuyWebActivity.this);
				dialog.setMessage("恭喜您,购买成功");
				dialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}

						});
				dialog.show();
			} else if (url.startsWith(buy_url)) {
				// Landing back on buy_url closes the activity at once.
				finish();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// chinaBank is tested first, so a URL that contains both paths takes the chinaBank
			// route.
			pageUrl = url;
			// 在此判断是否已经跳转页面
			if (url.toLowerCase().contains(chinaBank)) {
				// The injected script passes document.body.innerHTML. The page body is therefore
				// expected to hold the JSON that chinaBank parses.
				showLoading();
				// 内嵌页面中启动中行的javascript代码
				view.loadUrl("javascript:window.js." + "chinaBank"
						+ "(document.body.innerHTML);");
			} else if (url.toLowerCase().contains(eciticBank)) {
				showLoading();
				// 内嵌页面中启动中信的javascript代码
				view.loadUrl("javascript:window.js." + "eciticBank"
						+ "(document.body.innerHTML);");
			}
		}

	}
}
