/*
 * Connects a pull-to-refresh list to page loads supplied by an OnGetDataListener. Pulling down
 * runs RefreshTask, which resets the page counter and replaces the adapter data. Pulling up runs
 * LoadMoreTask, which appends the batch and advances the counter. Both tasks fetch through
 * getResult() on a background thread, build the adapter through the listener on first success, and
 * finish through refreshListView(). That method attaches the adapter the first time and only
 * notifies it afterwards. A listener must be set with setOnGetDataListener before the first pull.
 */
package com.pelvotia.menu.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.interfaces.OnGetDataListener;

import java.util.ArrayList;
import java.util.List;

public class PullRefreshListViewUtil implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView lv;
    private MPBaseAdapter adapter;
    /**
     * Page counter shared by both tasks and exposed through getPageNum. A pull-down resets it to
     * 1. A load-more lifts it from 1 to 2 before fetching, then adds one after a non-empty batch.
     */
    private int pageNum = 1;
    private Context context;
    /**
     * Toast text shown when a load-more returns an empty list; replace it through setErrorTip.
     */
    private String errorTip = "(*^__^*) 亲,已经到底拉~";
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnGetDataListener onGetDataListener;

    public PullRefreshListViewUtil(Context context, PullToRefreshListView lv) {
        this.context = context;
        this.lv = lv;
        initOnRefresh();
    }

    public PullRefreshListViewUtil(Context context, PullToRefreshListView lv, AdapterView.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.lv = lv;
        this.onItemClickListener = onItemClickListener;
        initOnRefresh();
    }

    public PullRefreshListViewUtil(PullToRefreshListView lv) {
        this.lv = lv;
        initOnRefresh();
    }

    private void initOnRefresh() {
        // Registers this object for both pull directions. setOnRefreshListener2 later swaps in
        // another listener, after which neither task is started from here.
        lv.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //刷新操作
        new RefreshTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //加载更多操作
        new LoadMoreTask().execute();
    }

    public void refreshListView() {
        // Does nothing until an adapter exists, either from setAdapter or from the first
        // successful task.
        if (adapter != null) {
            refreshListView(adapter);
        }
    }

    public void refreshListView(MPBaseAdapter listAdapter) {
        if (lv != null) {
            // The first call attaches the adapter and the constructor's click listener. Later
            // calls only notify, so the listAdapter argument is ignored once the list has an
            // adapter.
            if (lv.getAdapter() == null) {
                adapter = listAdapter;
                lv.setAdapter(adapter);
                if (onItemClickListener != null) {
                    lv.setOnItemClickListener(onItemClickListener);
                }
            } else {
                adapter.notifyDataSetChanged();
            }

            // Ends the pull indicator in both branches, so a task's earlier call is followed by a
            // second one here.
            onRefreshComplete();
        }
    }

    public MPBaseAdapter getAdapter() {
        return adapter;
    }

    public void onRefreshComplete() {
        lv.onRefreshComplete();
    }

    public PullToRefreshListView getListView() {
        return lv;
    }

    public void setListView(PullToRefreshListView lv) {
        this.lv = lv;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getErrorTip() {
        return errorTip;
    }

    public void setErrorTip(String errorTip) {
        this.errorTip = errorTip;
    }

    public void setAdapter(MPBaseAdapter adapter) {
        this.adapter = adapter;
    }

    public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
        return onRefreshListener2;
    }

    public void setOnRefreshListener2(PullToRefreshBase.OnRefreshListener2 onRefreshListener2) {
        this.onRefreshListener2 = onRefreshListener2;
        this.lv.setOnRefreshListener(this.onRefreshListener2);
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Applied to the list at once, unlike the constructor's listener, which is attached only
        // when an adapter is first set.
        this.lv.setOnItemClickListener(this.onItemClickListener);
    }

    public OnGetDataListener getOnGetDataListener() {
        return onGetDataListener;
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    // 刷新操作

    /**
     * 下拉刷新调用的类
     */
    class RefreshTask extends AsyncTask<Void, Void, List> {

        @Override
        protected List doInBackground(Void... params) {
            // Runs on the background thread. getResult() throws a NullPointerException if no
            // OnGetDataListener was set.
            pageNum = 1;
            return onGetDataListener.getResult();
        }

        @Override
        protected void onPostExecute(List result) {
            //这里更新界面，把返回的List设置进adapter，然后refreshListView()

            onRefreshComplete();
            // A null result is treated as a failed request: the rows already shown stay as they
            // are.
            if (null == result) {
                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
            } else {
                if (adapter == null) {
                    // Built once from the first page; setData then replaces its contents on every
                    // later refresh.
                    adapter = onGetDataListener.getAdapter(result);
                }
                adapter.setData(result);
                refreshListView();
            }
        }

    }

    /**
     * 上拉加载更多调用的类
     */
    class LoadMoreTask extends AsyncTask<Void, Void, List> {

        private int pageSize = 10;

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        protected List doInBackground(Void... params) {
            // After a refresh the counter is 1, so the first load-more moves it to 2 before
            // fetching.
            if (pageNum == 1) {
                pageNum = 2;
            }
            return onGetDataListener.getResult();
        }

        @Override
        protected void onPostExecute(List result) {
            //这里更新界面，把返回的List追加到adapter，然后刷新

            onRefreshComplete();
            if (null == result) {
                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
            } else {
                L.i(result + " " + result.size());
                if (result.size() > 0) {
                    // With the default pageSize of 10, a batch of 10 moves the counter from 2 to
                    // 3, while a batch of 11 leaves it unchanged.
                    if (result.size() <= pageSize) {
                        pageNum++;
                    }

                    // An adapter made here starts empty, so the batch is appended once.
                    if (adapter == null) {
                        adapter = onGetDataListener.getAdapter(new ArrayList());
                    }
                    adapter.getData().addAll(result);
                    L.i(adapter.getCount() + " 当前数量");
                    // Attaches the adapter if the list has none yet, else notifies it.
                    refreshListView();
                } else {
                    // An empty batch leaves the counter and the rows unchanged and only shows
                    // errorTip.
                    Toast.makeText(context, errorTip, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
