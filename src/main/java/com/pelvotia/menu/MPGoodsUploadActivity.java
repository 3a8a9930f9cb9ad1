/*
 * Collects a goods title, a current and an original price, a shop chosen through
 * MPSearchShopActivity and up to Constants.UPLOAD_COUNT photos, then posts them as a signed form
 * with AsyncHttpClient. The photo grid is backed by pics, which ends with the addBitmap
 * placeholder whenever there is room for another photo; getUploadBitmap, adapterRefresh and the
 * delete dialog all keep that rule. Shop and photo picks both come back through onActivityResult
 * under UPLOAD_REQUESTCODE and are told apart by result code. showLoading and goneLoading toggle
 * isClick, so a second tap cannot start another upload while one is running.
 */
package com.pelvotia.menu;

import RenriTix.UploadBeen;

import Static.Constants;
import Static.MD5;
import Static.Static;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.adapter.GoodsUploadAdapter;
import com.pelvotia.menu.dialog.GoodsUploadOptionsDialog;
import com.pelvotia.menu.dialog.GoodsUploadOptionsDialog_;
import com.pelvotia.menu.util.HeldResponseHandler;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.goods_upload)
public class MPGoodsUploadActivity extends SwipeBackActivity implements TextWatcher, AdapterView.OnItemClickListener{

	@ViewById
	Button btn_upload_sumbit;
	
	@ViewById
	EditText goods_upload_title;
	
	@ViewById
	TextView goods_upload_word;
	
	@ViewById
	EditText goods_upload_price;
	
	@ViewById
	EditText goods_upload_dis_price;
	
	@ViewById
	TextView goods_upload_shop_name;
	
	@ViewById
	GridView goods_upload_imageGrid;
	
	GoodsUploadAdapter adapter;
	
	@ViewById
	Button btn_back;
	
	@ViewById
	Button btn_right;
	
	@ViewById
	TextView tv_navigate_title;
	
	@ViewById
	TextView loading_text;
	
	@ViewById
	View upload_loading;
	
	//当前要上传的图片集合
	List<Bitmap> pics;
	
	//记录是否能点击(防止多次点击)
	boolean isClick = true;
	
	//本地偏好设置
	private SharedPreferencesUtil sp;
	
	/**
	 * Shared by the shop picker and the image options dialog; the result code, not the request
	 * code, tells which one answered.
	 */
	public static final int UPLOAD_REQUESTCODE = 201;
	/**
	 * Placeholder "+" tile; onItemClick recognises it with ==, so only this one instance acts as
	 * the add slot.
	 */
	private Bitmap addBitmap ;
	
	//发送表单
	@Click(R.id.btn_upload_sumbit)
	void onclickUploadSumbit(){
		
		boolean isSubmit = isSubmit();
		
		if(isSubmit){
			
			// Validation runs first, so an invalid form shows its own hint even during an upload;
			// only a valid form reaches this guard.
			if(!isClick){
				Toast.makeText(this, "亲,已经在上传了", Toast.LENGTH_LONG).show();
				return;
			}
			
			// Keeps isClick false until goneLoading runs in either the success or the failure
			// callback.
			showLoading();
			
			//提交表单
			AsyncHttpClient client = new AsyncHttpClient();

			RequestParams params = getParamsDetail();
			
			client.post("http://buy.shop.example/api/goods/add", params, new HeldResponseHandler() {

				/* (non-Javadoc)
				 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, java.lang.String)
				 */
				@Override
				public void onSuccess(int statusCode, String content) {
					
					System.out.println("+===================>"+content);
					
					goneLoading();
					
					UploadBeen upload = JsonUtil.StringToObject(content, UploadBeen.class);
					Toast.makeText(MPGoodsUploadActivity.this, upload.getReturnmessage(), Toast.LENGTH_LONG).show();
					// The server's message is always shown; only return code 100 closes the
					// screen.
					if(upload.getReturncode() == 100){
						finish();
					}
					
					super.onSuccess(statusCode, content);
				}

				/* (non-Javadoc)
				 * @see com.loopj.android.http.AsyncHttpResponseHandler#onFailure(int, java.lang.Throwable, java.lang.String)
				 */
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					
					goneLoading();
					
					Toast.makeText(MPGoodsUploadActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					super.onFailure(statusCode, error, content);
				};
				
			});
		}
		
	}
	
	private boolean isSubmit(){
		boolean isValid = false;
		
		String tips = "";
		String price = goods_upload_price.getText().toString();
		String dis = goods_upload_dis_price.getText().toString();
		String goods_title = goods_upload_title.getText().toString();
		String shop_name = goods_upload_shop_name.getText().toString();
		
		// Checks stop at the first failure, in the order title, price, original price, shop,
		// photos, so only one hint is shown at a time.
		if(goods_title.length() < 1){
			tips ="请输入宝贝标题";
			Toast.makeText(MPGoodsUploadActivity.this, tips, Toast.LENGTH_SHORT).show();
		}else if(price.length() < 1){
			tips ="请输入宝贝价格";
			Toast.makeText(MPGoodsUploadActivity.this, tips, Toast.LENGTH_SHORT).show();
		}else if(dis.length() < 1){
			tips ="请输入宝贝原价";
			Toast.makeText(MPGoodsUploadActivity.this, tips, Toast.LENGTH_SHORT).show();
		}else if(shop_name.equals(getResources().getString(R.string.goods_upload_shopName_hint)) || shop_name.length() < 1){
			tips ="请选择店铺";
			Toast.makeText(MPGoodsUploadActivity.this, tips, Toast.LENGTH_SHORT).show();
		}else if(pics.size() < 1 || (pics.size() == 1 && pics.contains(addBitmap))){
			//只剩"+"占位图时视为未添加图片
			tips = "请添加图片";
			Toast.makeText(MPGoodsUploadActivity.this, tips, Toast.LENGTH_SHORT).show();
		}else{
			isValid = true;
		}
		
		return isValid;
	}
	
	@Click(R.id.goods_upload_my_shop)
	public void chooseShop(){
		Intent intent = new Intent(this,MPSearchShopActivity_.class);
		startActivityForResult(intent, UPLOAD_REQUESTCODE);
	}

	/**
	 * 处理选择店铺和选择图片的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(data != null){
			//如果是上传图片的请求
			if(requestCode == UPLOAD_REQUESTCODE){
				
				switch (resultCode) {
				case MPSearchShopActivity.UPLOAD_RESULTCODE:
					//来自与店铺返回
					String shopName = data.getStringExtra("shopName");
					// The picked shop's name becomes the label text, and getParamsDetail later
					// sends that text as sid.
					goods_upload_shop_name.setText(shopName);
					break;
					
				case GoodsUploadOptionsDialog.IMAGE_RESULTCODE:
					//来自于图片返回
					getUploadBitmap(data);
					break;
				}
				
			}
		}
	};
	
	@AfterViews
	public void init(){
		
		sp = new SharedPreferencesUtil(this);
		
		pics = new ArrayList<Bitmap>();
		addBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.goods_upload_add);
		// The list starts with only the placeholder, so a fresh screen shows a single add tile.
		pics.add(addBitmap);
		adapter =  new GoodsUploadAdapter(pics, this);
		goods_upload_imageGrid.setAdapter(adapter);
		
		tv_navigate_title.setText(getResources().getString(R.string.goods_upload_head));
		btn_right.setVisibility(View.INVISIBLE);
		
		// The launching intent may already carry a "pic" path, which then becomes the first photo.
		getUploadBitmap(getIntent());
		goods_upload_title.addTextChangedListener(this);
		goods_upload_imageGrid.setOnItemClickListener(this);
		
		loading_text.setText("正在上传...");
	}
	
	/**
	 *	获得图片
	 */
	public void getUploadBitmap(Intent intent){
		
		String pic_path = intent.getStringExtra("pic");
		// Nothing changes unless the path decodes into a bitmap.
		Bitmap bitmap = BitmapFactory.decodeFile(pic_path);
		if(bitmap != null){
			
			// The placeholder is taken out and re-appended after the new photo so it always stays
			// last; once the list holds Constants.UPLOAD_COUNT photos it is left out and the grid
			// is full.
			if(pics.contains(addBitmap)){
				pics.remove(addBitmap);
			}
			
			pics.add(bitmap);
			
			if(pics.size() != Constants.UPLOAD_COUNT){
				pics.add(addBitmap);
			}else if(pics.size()>Constants.UPLOAD_COUNT){
				Toast.makeText(this, "最多只能上传3张图片", Toast.LENGTH_SHORT).show();
			}
			
			adapterRefresh();
		}
	}
	
	/**
	 * 
	 * adapterRefresh():刷新适配器  处理+逻辑
	 *
	 *
	 */
	private void adapterRefresh(){
		adapter.notifyDataSetChanged();
		// After a deletion, the placeholder comes back at the end if it is missing and there is
		// room again.
		if(!pics.contains(addBitmap) &&  pics.size() < Constants.UPLOAD_COUNT){
			pics.add(addBitmap);
		}
	}
	
	public RequestParams getParamsDetail(){
		
		RequestParams params = new RequestParams();
		StringBuilder imgBuilder = new StringBuilder();
		for (int i = 0; i < pics.size(); i++) {
			
			// The placeholder is always the last item, so the last entry is skipped whenever the
			// placeholder is present.
			if(pics.contains(addBitmap) && i == pics.size()-1){
				continue ;
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Each photo becomes a JPEG at quality 10, then Base64, then URL-encoded; photos are
			// joined with "|", so two photos give "A|B".
			pics.get(i).compress(Bitmap.CompressFormat.JPEG, 10, baos);
			if(i == 0){
				imgBuilder.append(URLEncoder.encode(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)));
			}else{
				imgBuilder.append("|"+URLEncoder.encode(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)));
			}
			
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		params.put("dprice", goods_upload_price.getText().toString());
		params.put("img",imgBuilder.toString());
		params.put("gname", goods_upload_title.getText().toString());
		params.put("ip",Static.getLocalIpAddressV4ForVesion4());
		params.put("opirce",goods_upload_dis_price.getText().toString());
		// The shop label's text is what gets sent as the shop id.
		params.put("sid",goods_upload_shop_name.getText().toString());
		params.put("uuid",sp.getUUid());
		params.put("uname", sp.getUserName());
		// The signature is an MD5 over city, dprice, gname, ip, opirce, sid and uuid in name
		// order, followed by a key; img and uname are sent outside the signed string.
		params.put("ssid", MD5.getMD5("city="+sp.getUserCity()+"&dprice="+goods_upload_price.getText().toString()+"&gname="+goods_upload_title.getText().toString()+"&ip="+Static.getLocalIpAddressV4ForVesion4()+"&opirce="+goods_upload_dis_price.getText().toString()+"&sid="+goods_upload_shop_name.getText().toString()+"&uuid="+sp.getUUid()+"&key=YOUR_SIGN_KEY"));
		params.put("city", sp.getUserCity());
		
		return params;
	}
	
	//返回
	@Click(R.id.btn_back)
	public void back(){
		finish();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {}
	@Override
	public void afterTextChanged(Editable s) {
		
		int editStart = goods_upload_title.getSelectionStart();
        int editEnd = goods_upload_title.getSelectionEnd();
		int titleLength = goods_upload_title.getText().length();
		// Trims the title back to 30 characters at the cursor: with 32 characters and the cursor
		// at 32, editStart becomes 30 and characters 30 to 32 are deleted. setText then fires this
		// method again, and that second call only updates the counter.
		if(titleLength > 30){
			
			editStart -= titleLength - 30;
			s.delete(editStart, editEnd);
            goods_upload_title.setText(s);
            goods_upload_title.setSelection(editStart);
            titleLength = 30;
		}
		goods_upload_word.setText(titleLength+"/30");
	}

	/**
	 *	对adapter进行条目操作
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
		
		//如果是上传图片则显示对话框
		if(pics.get(adapter.getCount()-1) == addBitmap && 
				adapter.getCount() <= Constants.UPLOAD_COUNT &&
				position == adapter.getCount()-1){
			
			// Only a tap on the trailing placeholder opens the image options dialog; a tap on any
			// other tile, a photo, asks whether to delete it.
			Intent intent = new Intent(this , GoodsUploadOptionsDialog_.class);
			startActivityForResult(intent,UPLOAD_REQUESTCODE);
			
		}else{
			
			//删除对话框
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("是否删除?");
			
			dialog.setNegativeButton("取消", null);
			
			dialog.setPositiveButton("确定" , new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Removes the photo at the tapped index, then adapterRefresh brings the
					// placeholder back if the list had been full.
					pics.remove(position);
					adapterRefresh();
				}
			});
			dialog.show();
		}
		
	}
	
	@Click(R.id.showPrizes)
	public void showPrizes(){
		
		Intent intent = new Intent(this, MPGetCashHistoryActivity_.class);
		startActivity(intent);
	}
	
	public void showLoading(){
		
		upload_loading.setVisibility(View.VISIBLE);
		isClick = false;
	}
	
	public void goneLoading(){
		upload_loading.setVisibility(View.GONE);
		isClick = true;
	}
	
	@Override
	protected void onDestroy() {
		
		// Recycles every bitmap, the placeholder included, so none of them can be drawn after
		// this.
		for (int i = 0; i < pics.size(); i++) {
			pics.get(i).recycle();
		}
		pics.clear();
		
		super.onDestroy();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("MPGoodsUploadActivity"); //统计页面
	    MobclickAgent.onResume(this);		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("MPGoodsUploadActivity");
	    MobclickAgent.onPause(this);		
	}
}
