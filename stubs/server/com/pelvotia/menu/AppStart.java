// The app's start under Robolectric (README "Start the app"), not a test of a job: the backend
// stand-in runs, the launcher MPMenuRootActivity opens, and once the hub's banner shows, the first
// screen is left in target/screens/app-start.png.
package com.pelvotia.menu;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.taptwo.android.widget.ViewFlow;

public class AppStart extends JobTest {

	@Test
	public void start() throws Exception {
		waitFor("the hub's banner", () -> bannerShown(root));
		screenshot(root, "app-start");
		System.out.println("AppStart: the first screen is in target/screens/app-start.png");
	}

	/** True once the hub's banner shows its first image (640 px wide) from the server. */
	static boolean bannerShown(MPMenuRootActivity root) {
		ViewFlow banner = (ViewFlow) root.getScanCowryFragment().getView().findViewById(R.id.viewflow);
		if (banner.getSelectedView() == null) {
			return false;
		}
		ImageView image = (ImageView) banner.getSelectedView().findViewById(R.id.imgView);
		return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 640;
	}
}
