/*
 * A screen that binds a phone number to the signed-in user in three requests. Each request goes to
 * one endpoint, with the operation described in the "reqmsg" form field built by RequestUrl.
 * "Send" asks for an SMS code. "Bind" first checks the code through getAuthCode, and only when
 * that returns code 100 does it call BindMobile. BindMobile sends the stored user UUID with the
 * phone number, saves the number and closes the screen. Each response is JSON whose
 * GetMessageResult field holds a second JSON string, parsed again into ResultBeen. The loading
 * overlay is shown before a button's request and hidden in its callbacks.
 */
package com.pelvotia.menu.personceter;

import RenriTix.LoginResultBeen;
import RenriTix.ResultBeen;

import Static.RequestUrl;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.HeldResponseHandler;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 绑定手机号界面
 * 
 */
public class MPBindMobileActivity extends SwipeBackActivity {

	/**
	 * Supplies the user UUID for the bind request, and the preferences where the bound number is
	 * saved.
	 */
	private SharedPreferencesUtil sp;

	/**
	 * 隐藏加载提示框
	 */
	private void goneLoading() {
		viewLoading.setVisibility(View.GONE);
	}

	/**
	 * A loading overlay shared by all three requests.
	 */
	private View viewLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any of the findViewById calls below, or they return null.
		setContentView(R.layout.pelvotia_register_bind_phone);
		sp = new SharedPreferencesUtil(MPBindMobileActivity.this);
		TextView tv_title = (TextView) findViewById(R.id.tv_navigate_title);
		tv_title.setText("绑定手机号");
		viewLoading = findViewById(R.id.mobile_bind_loading);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btn_bind_mobile).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Read once at click time and declared final, so the success callback and
						// BindMobile use the number as it was when the user clicked.
						final String et_phone = ((EditText) findViewById(R.id.et_bind_mobile))
								.getText().toString();

						// Checks run in order: phone first, then code. An empty field only shows a
						// toast and sends no request.
						if (et_phone != null && et_phone.length() > 0) {

							String et_code = ((EditText) findViewById(R.id.et_bind_code))
									.getText().toString();

							if (et_code != null && et_code.length() > 0) {
								// 显示加载提示
								viewLoading.setVisibility(View.VISIBLE);

								// Stays null if getAuthCode throws, because the exception is only
								// printed.
								String auth_url = null;
								try {
									auth_url = new RequestUrl().getAuthCode(
											et_code, et_phone);
								} catch (Exception e) {
									e.printStackTrace();
								}

								AsyncHttpClient asyClient = new AsyncHttpClient();
								RequestParams params = new RequestParams();
								params.put("reqmsg", auth_url.toString());
								// 15 * 1000 gives a 15000 ms timeout, set only on this
								// verification client; the other two requests use the client's
								// default.
								asyClient.setTimeout(15 * 1000);
								asyClient.post("https://api.example/1.5/WCFService/getmessage",
										params,
										new HeldResponseHandler() {
											@Override
											public void onSuccess(
													int statusCode,
													String content) {
												super.onSuccess(statusCode,
														content);

												// Outer parse: the response body maps to
												// LoginResultBeen, whose GetMessageResult is itself
												// a JSON string.
												Gson gson = new Gson();
												LoginResultBeen result = gson
														.fromJson(
																content.toString(),
																LoginResultBeen.class);

												ResultBeen resultBee = gson
														.fromJson(
																result.getGetMessageResult()
																		.toString(),
																ResultBeen.class);

												// Code 100 counts as a valid code. Any other code
												// shows the server's returnmessage, and no bind
												// request is sent.
												if (resultBee.getReturncode() != 100) {

													viewLoading
															.setVisibility(View.GONE);

													Toast.makeText(
															getApplicationContext(),
															resultBee
																	.getReturnmessage(),
															Toast.LENGTH_SHORT)
															.show();
												} else {

													try {
														// BindMobile can throw from getBindPhoneUrl before
														// any request is sent; the exception is only
														// printed, and the overlay is hidden below.
														BindMobile(et_phone);
													} catch (Exception e) {
														e.printStackTrace();
													}

												}

												// Runs on both branches. When the code is 100, this
												// hides the overlay while the bind request from
												// BindMobile is still pending; BindMobile's
												// callbacks hide it again.
												goneLoading();
											}

											@Override
											public void onFailure(
													int statusCode,
													Throwable error,
													String content) {
												super.onFailure(statusCode,
														error, content);
												viewLoading
														.setVisibility(View.GONE);
												Toast.makeText(
														getApplicationContext(),
														getString(R.string.toast_str_service),
														Toast.LENGTH_SHORT)
														.show();
											}
										});

							} else {
								Toast.makeText(getApplicationContext(),
										getString(R.string.toast_str_captcha),
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_str_phone),
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		// Asks the server to send a verification code to the entered number; this does not bind
		// anything.
		findViewById(R.id.btn_bind_send).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String et_phone = ((EditText) findViewById(R.id.et_bind_mobile))
								.getText().toString();
						if (et_phone != null && et_phone.length() > 0) {

							viewLoading.setVisibility(View.VISIBLE);

							String url = null;
							try {
								// Reads the phone field again instead of reusing et_phone; the two
								// values match within the same click.
								url = new RequestUrl()
										.getSendCode(((EditText) findViewById(R.id.et_bind_mobile))
												.getText().toString());
							} catch (Exception e) {
								e.printStackTrace();
							}

							AsyncHttpClient asyClient = new AsyncHttpClient();
							RequestParams params = new RequestParams();
							params.put("reqmsg", url);
							asyClient.post("https://api.example/1.5/WCFService/getmessage",
									params, new HeldResponseHandler() {
										// 成功回调
										@Override
										public void onSuccess(int statusCode,
												String content) {
											System.out.println(content);
											Gson gson = new Gson();
										
											LoginResultBeen result = gson
													.fromJson(
															content.toString(),
															LoginResultBeen.class);

											ResultBeen resultBee = gson
													.fromJson(
															result.getGetMessageResult()
																	.toString(),
															ResultBeen.class);

											// Hidden before the result code is checked, so the
											// overlay is gone on both outcomes.
											viewLoading
													.setVisibility(View.GONE);
											// The same rule as verification: code 100 means the
											// SMS was sent. Any other code shows the server's
											// message.
											if (resultBee.getReturncode() != 100) {
												Toast.makeText(
														getApplicationContext(),
														resultBee
																.getReturnmessage(),
														Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(
														getApplicationContext(),
														"验证码已下发到您手机",
														Toast.LENGTH_SHORT)
														.show();
											}
											super.onSuccess(statusCode, content);
										}

										// 失败回调
										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												Throwable error, String content) {
											viewLoading
													.setVisibility(View.GONE);
											Toast.makeText(
													getApplicationContext(),
													getString(R.string.toast_str_service),
													Toast.LENGTH_SHORT).show();
											super.onFailure(statusCode,
													headers, error, content);
										}
									});
						}else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_str_phone),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	

	/**
	 * Sends the bind request for et_phone, together with the UUID from preferences. It is called
	 * only after the verification code has returned 100. On code 100 it saves the number under
	 * "mobile" and closes the screen; on any other code it shows the server's message and the
	 * screen stays open. It throws if RequestUrl cannot build the request.
	 */
	public void BindMobile(final String et_phone) throws Exception {
		String bind_url = new RequestUrl()
				.getBindPhoneUrl(sp.getUUid(), et_phone);

		AsyncHttpClient asyClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("reqmsg", bind_url);

		asyClient.post("https://api.example/1.5/WCFService/getmessage", params,
				new HeldResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						System.out.println(content);
						
						// Hidden as soon as any success response arrives, before parsing, so the
						// overlay does not stay up on either outcome.
						viewLoading.setVisibility(View.GONE);
						Gson gson = new Gson();
						LoginResultBeen result = gson.fromJson(
								content.toString(), LoginResultBeen.class);

						ResultBeen resultBee = gson.fromJson(result
								.getGetMessageResult().toString(),
								ResultBeen.class);

						if (resultBee.getReturncode() != 100) {

							Toast.makeText(getApplicationContext(),
									resultBee.getReturnmessage(),
									Toast.LENGTH_SHORT).show();
						} else {

							Toast.makeText(getApplicationContext(), "绑定成功",
									Toast.LENGTH_SHORT).show();

							// commit() writes synchronously before finish(), so the screen that
							// resumes next can read the new number.
							SharedPreferences.Editor edit = sp.getSp().edit();
							edit.putString("mobile", et_phone);
							edit.commit();
							finish();
						}

					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						viewLoading.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(),
								getString(R.string.toast_str_service),
								Toast.LENGTH_SHORT).show();
						super.onFailure(statusCode, error, content);
					}
				});
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking by screen name. onPageStart here pairs with onPageEnd in onPause, so
		// each visit is timed as one page view.
		MobclickAgent.onPageStart("MPBindMobileActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPBindMobileActivity");
		MobclickAgent.onPause(this);
	}
}
