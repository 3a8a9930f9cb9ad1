/*
 * Puts images loaded by SyncImageLoader into one ImageView, and can size that view to the screen
 * while keeping the image's aspect ratio. Every constructor parses the original width and height
 * from strings. Only the first and third store the screen that imageViewAdapt needs. Only the
 * first sets numColumns; the others leave it at 0, which means full screen width. The static
 * helpers give a display size taken from dimension resources, minus fixed margins.
 */
package com.pelvotia.menu.util;

import Static.SyncImageLoader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvotia.menu.R;

public class ImageLoaderUtil implements SyncImageLoader.OnImageLoadListener {
    private int imageWidth, imageHeight;
    private ImageView imageView;
    private Screen screen;
	private Context context;
	private int numColumns;
	
	/**
	 * @param imageWidth  图片原始宽度
	 * @param imageHeight 图片原始高度
	 * @param numColumns  在屏幕分几列
	 * @param context
	 * @param imageView
	 */
	public ImageLoaderUtil(String imageWidth, String imageHeight, int numColumns, Context context, ImageView imageView){
		// Integer.valueOf throws NumberFormatException for text that is not an integer, such as
		// "12px".
		this.imageWidth = Integer.valueOf(imageWidth);
		this.imageHeight = Integer.valueOf(imageHeight);
		this.imageView = imageView;
		this.numColumns = numColumns;
		// context must be an Activity, or this cast throws.
		this.screen = Tool.getDisplayScreen((Activity)context);
		this.context = context;
	}
	
	@SuppressWarnings("deprecation")
	public ImageLoaderUtil(String imageWidth, String imageHeight, ImageView imageView){
		this.imageWidth = Integer.valueOf(imageWidth);
		this.imageHeight = Integer.valueOf(imageHeight);
		this.imageView = imageView;
	}
	/**加载图片，根据图片原始大小显示*/
	@SuppressWarnings("deprecation")
	public ImageLoaderUtil(final Context context, String imageWidth, String imageHeight, ImageView imageView){
		this.imageWidth = Integer.valueOf(imageWidth);
		this.imageHeight = Integer.valueOf(imageHeight);
		this.imageView = imageView;
		this.screen = Tool.getDisplayScreen((Activity)context);
		this.context = context;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onImageLoad(Integer t, Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
    
    /**
     * Changes the view's own LayoutParams object and returns it. A zero imageWidth makes the scale
     * Infinity, so the int cast gives Integer.MAX_VALUE.
     */
    public ViewGroup.LayoutParams imageViewAdapt(){  
    	ViewGroup.LayoutParams linearParams = imageView  
                .getLayoutParams(); // 取控件当前的布局参数  
    	final int screenWidth = screen.getWidth();
        // For example, a screen width of 1080 and a 540x300 image give a scale of 2.0 and
        // perHeight 600. Two columns then give 540x300; zero columns give 1080x600.
        double scale = (double) screenWidth / imageWidth;
        int perHeight = (int) (imageHeight * scale);  
        
        if(numColumns != 0){
        linearParams.width = screenWidth / numColumns; 			 	//按列数等分
        linearParams.height = perHeight / numColumns; 	//高度等比缩放
        }else{
        	linearParams.width = screenWidth; 			 		 //100%适应屏幕宽度
            linearParams.height = perHeight; 
        } 
        return linearParams;
    }
	
	@Override
	public void onError(Integer t) {
		// On failure only a message is printed; the view keeps whatever image it had.
		System.out.println("加载失败");
	}
	
	/**
	 * 获取图片显示宽度
	 * @param mContext
	 * @return
	 */
	public static int getShowWidth(Context mContext){
		// getDimension returns pixels for the current display; subtracting 6 (2 for the height)
		// and casting truncates, e.g. 100.5 gives 94.
		float width = mContext.getResources().getDimension(R.dimen.brand_detail_logo_width)-6;
		return (int) width;
	}
	
	/**
	 * 获取图片显示高度
	 * @param mContext
	 * @return
	 */
	public static int getShowHeight(Context mContext){
		float height =  mContext.getResources().getDimension(R.dimen.brand_detail_logo_height)-2;
		return (int) height;
	}
	
}
