/*
 * Activity shown as a dialog that lets the user take a photo with the camera or pick one from the
 * gallery, then passes on the image's file path. The camera writes to a timestamped file under
 * Constants.UPLOAD_DIR, kept in imageFile. A gallery result is turned into a path by uriToPath.
 * onActivityResult then does one of two things, chosen by the "isGoodsPage" extra. It opens
 * MPGoodsUploadActivity_ with the path under "pic", or it returns the path to the caller with
 * result code IMAGE_RESULTCODE. A touch the activity receives closes it.
 */
package com.pelvotia.menu.dialog;

import Static.Constants;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.pelvotia.menu.MPGoodsUploadActivity_;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.Screen;
import com.pelvotia.menu.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.goods_upload_dialog)
public class GoodsUploadOptionsDialog extends Activity
{

	/**
	 * These codes tell onActivityResult which started activity is returning; only TAKE and PICK
	 * have cases there.
	 */
	public final int REQUEST_CODE_TAKE = 100; // 调用拍照返回码;
	public final int REQUEST_CODE_PICK = 101; // 相册选取返回码;
	public final int REQUEST_CODE_UPLOAD = 102; // 上传图片返回码;
	public final int REQUEST_CODE_CROP = 103; // 裁剪返回码;
	/**
	 * Result code the calling activity receives along with the "pic" path when this dialog does
	 * not open the upload screen itself.
	 */
	public static final int IMAGE_RESULTCODE = 203;
	
	// Kept in the saved state: the system may recreate this activity while the camera is in front.
	@InstanceState
	File imageFile; // 调用照相机返回图片文件
	/**
	 * False when the extra is absent, in which case the path is returned to the caller instead of
	 * opening the upload screen.
	 */
	private boolean isGoodsPage;
	
	@ViewById
	View upload_dialog_layout;
	@ViewById
	Button btn_cancel;

	@AfterViews
	public void init()
	{
		setWidth();
		isGoodsPage = getIntent().getBooleanExtra("isGoodsPage", false);
	}
	
	public void setWidth()
	{
		Screen screen = Tool.getDisplayScreen(this);
		ViewGroup.LayoutParams params = upload_dialog_layout.getLayoutParams();
		params.width = screen.getWidth() ;
		upload_dialog_layout.setLayoutParams(params);
	}
	
	@Click(R.id.take_photo)
	public void takePhoto()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The directory is created on first use so the camera has somewhere to write its file.
		File uploadDir = new File(Constants.UPLOAD_DIR);
		if (!uploadDir.exists())
		{
			uploadDir.mkdirs();
		}

		// 获取当前系统时间，以当前系统时间来把上传图片进行命名
		imageFile = new File(uploadDir, System.currentTimeMillis() + ".jpg");
		Uri uri = Uri.fromFile(imageFile);
		// With EXTRA_OUTPUT the camera saves the full image into imageFile instead of returning it
		// in the intent, which is why the TAKE case reads the file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_CODE_TAKE);
	}

	@Click(R.id.pick_photo)
	public void pickPhoto()
	{
		try
		{
			Intent i = new Intent(Intent.ACTION_PICK);
			i.setType("image/*");
			startActivityForResult(i, REQUEST_CODE_PICK);
		}
		catch (Exception e)
		{
			Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Click(R.id.btn_cancel)
	public void cancel()
	{
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		try
		{
			String path = "";
			switch (requestCode)
			{
			case REQUEST_CODE_TAKE:
				// The result code is not checked; if the camera was cancelled and no file was
				// written, the method returns and the dialog stays open.
				if (imageFile.exists())
				{
					path = imageFile.getAbsolutePath(); // 获取相片的保存路径

		             // 图片压缩
		             ByteArrayOutputStream out = new ByteArrayOutputStream();
		             Bitmap image = BitmapFactory.decodeFile(path);
		             image.compress(Bitmap.CompressFormat.JPEG, 30, out);
		             if(image!=null){
		                 image.recycle();
		             }
		             
		             Bitmap imagesF = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
		             if(imagesF !=null){
		                 imagesF.recycle();
		             }
				}
				else
				{
					return;
				}
				break;
			case REQUEST_CODE_PICK:

				// For a pick, the returned intent carries a content URI that must be turned into a
				// filesystem path.
				Uri uri = intent.getData();
				path = uriToPath(uri);
				break;
			}
			
			// No usable path closes the dialog without a result; otherwise isGoodsPage chooses
			// between forwarding and returning the path.
			if (path == null || path == "")
			{
				finish();
			}
			else
			{
				if(isGoodsPage)
				{
					startUploadActivity(path);
				}
				else
				{
					toUploadActivity(path);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Queries the content provider for the DATA column, moves to the first row and returns that
	 * column's string; a null or empty cursor throws, which onActivityResult catches.
	 */
	public String uriToPath(Uri uri)
	{
		String[] proj =
		{ MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		return actualimagecursor.getString(actual_image_column_index);
	}

	private void cropImage(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CODE_CROP); // Start screen
															// cut
	}

	/**
	 * Hands the path back to the activity that started this one, then finishes.
	 */
	private void toUploadActivity(String path)
	{
		Intent intent = new Intent();
		intent = getBitmapIntent(intent,path);
		setResult(IMAGE_RESULTCODE, intent);
		finish();
	}

	/**
	 * Opens the upload screen directly and finishes, so this dialog is not left on the back stack.
	 */
	private void startUploadActivity(String path)
	{
		Intent intent = new Intent(this, MPGoodsUploadActivity_.class);
		intent = getBitmapIntent(intent,path);
		startActivity(intent);
		finish();
	}

	private Intent getBitmapIntent(Intent intent,String path)
	{
		intent.putExtra("pic",path);
		return intent;
	}

	/**
	 * Touches that no child view consumes reach here, so tapping outside the buttons closes the
	 * dialog.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		finish();
		return super.onTouchEvent(event);
	}
}
