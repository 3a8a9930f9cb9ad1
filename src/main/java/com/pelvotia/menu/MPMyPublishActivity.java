/*
 * Lists the goods the signed-in user has published in a staggered grid with pull-to-refresh and
 * load-more paging. init prepares the grid and starts a GetDataTask. onRefresh starts one with
 * isDown true, which resets the page to 1 and clears the list; onLoadMore passes false so the next
 * page is appended. Each task posts page, uid and uname, parses the reply into GoodsBeen off the
 * UI thread, then on the UI thread adds the goods to publishGoods, advances pageNum, and creates
 * or refreshes one GoodsListViewAdapter over that list. A parse failure is reported through
 * handler message 1, and the latest task is kept so onDestroy can cancel it.
 */
package com.pelvotia.menu;

import RenriTix.GoodsBeen;
import RenriTix.GoodsInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.pelvotia.menu.adapter.GoodsListViewAdapter;
import com.pelvotia.menu.business.GoodsBusiness;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.StaggeredGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
@EActivity(R.layout.my_publish)
public class MPMyPublishActivity extends SwipeBackActivity implements StaggeredGridView.IXListViewListener, PLA_AdapterView.OnItemClickListener  {
	@ViewById
	TextView tv_navigate_title;
	@ViewById
	Button btn_right;

	/**
	 * Next page to request. It starts at 1, a refresh sets it back to 1, and each non-null result
	 * adds one, so the first load asks for page 1 and the next load-more asks for page 2.
	 */
	int pageNum=1;
	
	@ViewById
	StaggeredGridView publish_gridview;

	GoodsListViewAdapter adapter;
	
	@ViewById
	View publish_pb;
	
	SharedPreferencesUtil sp;
	
	@AfterViews
	public void init(){
		sp = new SharedPreferencesUtil(this);
		tv_navigate_title.setText(getResources().getString(R.string.publish_head));
		btn_right.setVisibility(View.INVISIBLE);
		// Must exist before the first task finishes. The adapter wraps this same list, so clearing
		// or adding to it and then notifying updates the grid.
		publishGoods =new ArrayList<>();
		publish_gridview.setPullLoadEnable(true);
		publish_gridview.setXListViewListener(this);
		publish_gridview.setOnItemClickListener(this);
		// The no-argument constructor leaves isDown false, so the first load appends page 1 to the
		// empty list.
		execute = new GetDataTask().execute();
	}
	
	/**
	 * Only the most recent task is held here. Starting a new one overwrites the reference, so
	 * onDestroy can cancel only that latest task.
	 */
	private AsyncTask<Void, Void, List<GoodsInfo>> execute;
	@Override
	public void onRefresh() {
		publish_gridview.setRefreshTime(Tool.getFormatDate(this));
		execute = new GetDataTask(true).execute();
		
	}
	
	@Override
	public void onLoadMore() {
		publish_gridview.setLoadMoreTime(Tool.getFormatDate(this));
		execute = new GetDataTask(false).execute();
	}
	
	class GetDataTask extends AsyncTask<Void, Void, List<GoodsInfo>> {
		boolean isDown;
		
		public GetDataTask(boolean isDown) {
			this.isDown = isDown;
		}
		public GetDataTask() {
		}
		@Override
		protected List<GoodsInfo> doInBackground(Void... params) {
			if (isDown) {
				// pageNum is written here on the background thread and incremented in
				// onPostExecute on the UI thread.
				pageNum = 1;
			}
			List<NameValuePair> list =new ArrayList<>();
			list.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
			list.add(new BasicNameValuePair("uid", sp.getUUid()));
			list.add(new BasicNameValuePair("uname", sp.getUserName()));
			String json = Tool.postConnect("http://buy.shop.example/api/goods/publish", list);
			GoodsBeen publishGoodsBeen =null;
			try {
				publishGoodsBeen = JsonUtil.StringToObject(json, GoodsBeen.class);
			} catch (Exception e) {
				// A Toast can't be shown from this background thread, so the error goes through
				// the handler. Returning null then also makes onPostExecute show "请求失败", so both
				// messages appear.
				handler.sendEmptyMessage(1);
				return null;
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return publishGoodsBeen.getResult();
		}
		

		@Override
		protected void onPostExecute(List<GoodsInfo> result) {
			goneLoading();
			if (result != null) {
				// An empty page shows a hint but still runs the steps below, so pageNum still
				// advances, for example from 2 to 3.
				if(result.size()<=0){
					Toast.makeText(MPMyPublishActivity.this, "您还没有发布过宝贝", Toast.LENGTH_SHORT).show();
				}
				if (isDown) {
					// Clearing before adding makes a refresh replace the list with page 1 instead
					// of appending to it.
					publishGoods.clear();
				}
				for (GoodsInfo goods : result) {
					publishGoods.add(goods);
				}
				pageNum++;
				if (adapter == null) {
					adapter = new GoodsListViewAdapter(publishGoods, MPMyPublishActivity.this, R.layout.home_goods_gridview_item);
					publish_gridview.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}

				// Both indicators are stopped whichever gesture started the task.
				onRefreshComplete();
				
			} else {
				onRefreshComplete();
				Toast.makeText(MPMyPublishActivity.this, "请求失败", Toast.LENGTH_SHORT)
						.show();
			}

			super.onPostExecute(result);
			
		}
		private void onRefreshComplete() {
			publish_gridview.stopLoadMore();
			publish_gridview.stopRefresh();
		}
	}
	
	
	
	private void goneLoading() {
		publish_pb.setVisibility(View.GONE);
	}
	
	/**
	 * Created as a field initializer while the activity is built, so handleMessage runs on the UI
	 * thread. Only what == 1 has an action.
	 */
	Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(MPMyPublishActivity.this, "获取商品信息错误", Toast.LENGTH_SHORT).show();
				goneLoading();
				break;
			default:
				break;
			}
			
		}
	};
	
	List<GoodsInfo>publishGoods;

	@Click(R.id.btn_back)
	public void back() {
		finish();
	}
	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		// Positions index straight into publishGoods, the list the adapter shows.
		GoodsBusiness.jumpGoodsDetail(this, publishGoods, position, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPMyPublishActivity"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPMyPublishActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (execute!=null && !execute.isCancelled()) {
				// cancel(true) interrupts the worker thread, and AsyncTask then skips
				// onPostExecute, so a closed screen's views are not updated.
				execute.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
