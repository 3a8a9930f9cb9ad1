/*
 * Gets the bitmap an ImageView shows and writes bitmaps to disk as JPEG files.
 */
package com.pelvotia.menu.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

	/** The picture an ImageView shows, or null while it shows none. */
	public static Bitmap getImageViewBitmap(ImageView iv) {
		Drawable drawable = iv.getDrawable();
		// Only a BitmapDrawable yields a bitmap; any other drawable, such as a plain color, also
		// gives null.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/** Saves a bitmap as JPEG at path, making its folders; false when it fails. */
	public static boolean saveBitmapFile(Bitmap bitmap, String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 keeps the most detail, but JPEG stores no alpha channel. The stream is
			// closed only after compress returns.
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return saved;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
