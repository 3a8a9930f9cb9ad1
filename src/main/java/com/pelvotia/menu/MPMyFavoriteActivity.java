/*
 * Shows the user's favourited goods in a staggered grid, with pull-to-refresh and load-more
 * paging. Each gesture starts a GetDataTask, which posts the page number, uid and user name on a
 * background thread and parses the goods list. Back on the main thread, the task either replaces
 * the list (refresh) or appends to it (load more) and then updates the shared adapter. pageNum is
 * the shared paging cursor: a refresh resets it to 1, and each non-empty page advances it. The
 * handler reports parse errors, and onDestroy cancels the running task.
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

// 我的宝贝--收藏
@EActivity(R.layout.my_favorite)
public class MPMyFavoriteActivity extends SwipeBackActivity implements
		StaggeredGridView.IXListViewListener,PLA_AdapterView.OnItemClickListener {

	@ViewById
	TextView tv_navigate_title;
	@ViewById
	Button btn_right;
	@ViewById
	StaggeredGridView fav_gridview;
	/**
	 * Created in init; each task reads the uid and user name from it when it builds its
	 * parameters.
	 */
	SharedPreferencesUtil sp;
	List<GoodsInfo> favGoods;
	GoodsListViewAdapter adapter;
	/**
	 * The next page to request; it starts at 1 and is changed only by GetDataTask.
	 */
	int pageNum = 1;
	@ViewById
	View loading;
	private AsyncTask<Void, Void, List<GoodsInfo>> execute;
	/**
	 * Created on the main thread, so the toast and the hiding of the loading view sent from
	 * doInBackground run on the UI thread; only message 1 is handled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(MPMyFavoriteActivity.this, "获取商品信息错误", Toast.LENGTH_SHORT)
						.show();
				goneLoading();
				break;
			}
		};
	};

	@AfterViews
	public void init() {
		sp = new SharedPreferencesUtil(this);
		tv_navigate_title.setText(getResources().getString(R.string.fav_head));
		btn_right.setVisibility(View.INVISIBLE);
		favGoods = new ArrayList<GoodsInfo>();
		fav_gridview.setPullLoadEnable(true);
		fav_gridview.setXListViewListener(this);
		fav_gridview.setOnItemClickListener(this);
		// The first load uses the no-argument constructor, so isDown is false and page 1 is
		// appended to the empty list without the "no favourites" toast.
		execute = new GetDataTask();
		execute.execute();
	}

	@Override
	public void onRefresh() {
		fav_gridview.setRefreshTime(Tool.getFormatDate(this));
		execute = new GetDataTask(true);
		execute.execute();
	}

	@Override
	public void onLoadMore() {
		fav_gridview.setLoadMoreTime(Tool.getFormatDate(this));
		execute = new GetDataTask(false);
		execute.execute();
	}

	class GetDataTask extends AsyncTask<Void, Void, List<GoodsInfo>> {
		/**
		 * true for a pull-to-refresh and false for load more.
		 */
		boolean isDown;

		// 构造方法
		public GetDataTask(boolean isDown) {
			this.isDown = isDown;
		}

		public GetDataTask() {
			super();
		}

		@Override
		protected List<GoodsInfo> doInBackground(Void... params) {
			if (isDown) {
				// Reset before the parameters are built, so a refresh always requests page 1.
				pageNum = 1;
			}
			List<NameValuePair> parm = new ArrayList<NameValuePair>();
			parm.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
			parm.add(new BasicNameValuePair("uid", sp.getUUid()));
			parm.add(new BasicNameValuePair("uname", sp.getUserName()));
			String post = Tool.postConnect("http://buy.shop.example/api/goods/fav", parm);
			GoodsBeen favGoodsBeen;
			try {
				favGoodsBeen = JsonUtil.StringToObject(post,
						GoodsBeen.class);
			} catch (Exception e) {
				handler.sendEmptyMessage(1);
				// Returning null also makes onPostExecute show "请求失败", after the handler's own
				// error toast.
				return null;
			}
			return favGoodsBeen.getResult();
		}

		@Override
		protected void onPostExecute(List<GoodsInfo> result) {
			goneLoading();
			if (result != null) {
				// A non-empty page, or any refresh result, updates the list; an empty load-more
				// page means the end has been reached.
				if (result.size() > 0 || isDown) {
					// The cursor advances only for 1 to PAGE_SIZE items. For example, page 1
					// returns items, so the next load more asks for page 2.
					if (result.size() > 0 && result.size() <= GoodsInfo.PAGE_SIZE) {
						pageNum++;
					}
					if (isDown) {
						if (result.size() <= 0) {
							Toast.makeText(MPMyFavoriteActivity.this,
									"还没有收藏宝贝,赶紧收藏喜欢的宝贝吧!", Toast.LENGTH_SHORT).show();
						}
						// A refresh clears the list before appending, so the list then holds
						// exactly the first page.
						favGoods.clear();
					}
					for (GoodsInfo goods : result) {
						favGoods.add(goods);
					}
					// The adapter is built once around favGoods; later pages change that same list
					// and only notify the adapter.
					if (adapter == null) {
						adapter = new GoodsListViewAdapter(favGoods,
								MPMyFavoriteActivity.this,
								R.layout.home_goods_gridview_item);
						fav_gridview.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					onRefreshComplete();
					super.onPostExecute(result);
				} else {
					onRefreshComplete();
					Toast.makeText(MPMyFavoriteActivity.this,
							"(*^__^*) 亲,已经到底拉~", Toast.LENGTH_SHORT).show();
				}
			} else {
				onRefreshComplete();
				Toast.makeText(MPMyFavoriteActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Stops both indicators whichever gesture started the task.
	 */
	private void onRefreshComplete() {
		fav_gridview.stopLoadMore();
		fav_gridview.stopRefresh();
	}

	private void goneLoading() {
		loading.setVisibility(View.GONE);
	}

	@Click(R.id.navigate_back)
	public void back(){
		finish();
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the whole list and the tapped position to GoodsBusiness.jumpGoodsDetail.
		GoodsBusiness.jumpGoodsDetail(this, favGoods, position,false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPMyFavoriteActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPMyFavoriteActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// cancel(true) may interrupt the background request, and a cancelled AsyncTask skips
			// onPostExecute.
			if(execute!=null&&!execute.isCancelled()){
				execute.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
