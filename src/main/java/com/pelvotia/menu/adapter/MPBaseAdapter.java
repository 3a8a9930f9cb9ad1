/*
 * Base for the list adapters. It holds the item list, a layout inflater, the context and an image
 * loader taken from the VolleyTool singleton. Subclasses implement getView, inflate rows with the
 * shared inflater and fetch remote images through loaderImage. getCount, getItem and getItemId all
 * read the same list, so setData changes all three together.
 */
package com.pelvotia.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.pelvotia.menu.util.image.VolleyTool;

import java.util.List;

public abstract class MPBaseAdapter extends BaseAdapter{

	List data;
	LayoutInflater inflater;
	Context context;
	ImageLoader imageLoader;
	
	
	
	public MPBaseAdapter(Context context, List data){
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.context = context; 
		newImageLoader();
	}
	
	/**
	 * 加载网络图片
	 * 
	 * @param  img： ImageView控件的id
	 * @param  deDrawable： 默认图片
	 * @param  errorDrawable: 请求失败图片
	 * @param  url： 网络的URL
	 */
	public void loaderImage(ImageView img, int deDrawable, int errorDrawable, String url){
		// If the loader is null, it is fetched again from VolleyTool using the current context
		// before the request is made.
		if(imageLoader == null){
			newImageLoader();
		}
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(img, deDrawable, errorDrawable);
		imageLoader.get(url, listener);
	}

	/**
	 * A single drawable is used both as the placeholder and as the error image.
	 */
	public void loaderImage(ImageView img, int drawable, String url){
		loaderImage(img, drawable, drawable, url);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position or a null list is caught here. The user sees a toast asking for
		// a refresh, and null is returned to the caller.
		Object obj = null;
		try{
			obj = data.get(position);
		}catch(Exception e){
			Toast.makeText(context, "请刷新重试", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever items are inserted or removed.
		return position;
	}
	
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	private void newImageLoader(){
		VolleyTool volleyTool = VolleyTool.getInstance(context);
		imageLoader = volleyTool.getmImageLoader();
	}
	
	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
