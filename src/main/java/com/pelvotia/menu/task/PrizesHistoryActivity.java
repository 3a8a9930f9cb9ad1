/*
 * Shows the signed-in user's prize history. onCreate sets the layout, title and loading view, then
 * posts the stored uuid and user name to the win-prizes history URL. On success the reply is
 * parsed into a ResultBeen, and when its return code is 100 the result list is bound to the
 * ListView through a PrizesHistoryAdapter. Both success and failure hide the loading view. After a
 * failure or any other return code, the list keeps no adapter. onResume and onPause report page
 * start and end to the analytics agent.
 */
package com.pelvotia.menu.task;

import RenriTix.ResultBeen;
import RenriTix.WinPrizesHi;

import Static.RequestUrl;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.HeldResponseHandler;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PrizesHistoryActivity extends SwipeBackActivity{
	View viewProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prizes_history_activity);
		TextView title = ((TextView) findViewById(R.id.tv_navigate_title));
		title.setText("获奖历史");	
		Button return_btn = (Button) findViewById(R.id.btn_back);
		// INVISIBLE hides the back button but keeps its layout space, unlike GONE.
		return_btn.setVisibility(View.INVISIBLE);
		// Must be assigned before getPrizesHistory runs, because both response callbacks hide this
		// view.
		viewProgress = findViewById(R.id.prizes_history_loading);
		getPrizesHistory();
		
	}

	public void getPrizesHistory(){
		AsyncHttpClient asyClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();		
		params.put("uuid", new SharedPreferencesUtil(getApplicationContext()).getUUid());
		params.put("uname",  new SharedPreferencesUtil(getApplicationContext()).getUserName());		
		asyClient.post(new RequestUrl().getWinPrizesHistoryUrl(), params,
				new HeldResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						viewProgress.setVisibility(View.INVISIBLE);						
						System.out.println(content);
						Gson gson = new Gson();
						ResultBeen result = gson.fromJson(content.toString(), ResultBeen.class);						
						// Only code 100 fills the list; any other code leaves the screen empty
						// with the loading view already hidden.
						if(result.getReturncode() == 100){
							SetContentViews(result.getResult());
						}						
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						viewProgress.setVisibility(View.INVISIBLE);
					}

				});
	}
	
	/**
	 * Each call builds a new adapter over the given list itself and replaces the one on the
	 * ListView.
	 */
	public void SetContentViews(ArrayList<WinPrizesHi> prizeHis){
		PrizesHistoryAdapter adapter = new PrizesHistoryAdapter(this, prizeHis); 	
		ListView prizes_listView = (ListView) findViewById(R.id.prize_listView);
		prizes_listView.setAdapter(adapter);
		
	}
	@Override
	public void onResume(){
		super.onResume();
		// Paired with onPageEnd in onPause, so the agent can time the visit to this page.
		MobclickAgent.onPageStart("PrizesHistoryActivity");
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("PrizesHistoryActivity");
		MobclickAgent.onPause(this);		
	}
}
