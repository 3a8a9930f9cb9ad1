/*
 * Starts the backend and the launcher activity before each test, and gives the job tests helpers
 * that act as a user would. Every helper that touches the UI idles the main looper afterwards, so
 * posted work has run before the next assertion. waitFor polls with real sleeps, because replies
 * reach the main looper from outside the test thread. started takes the next started intent from
 * the originating activity's shadow and builds that activity itself, so each start can be consumed
 * only once. Native graphics mode lets screenshot draw real pixels.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Base of the job tests: the backend stand-in runs, the app starts from its launcher
 * (MPMenuRootActivity) and the test goes on as a user would, screen by screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTest {

	/**
	 * The launcher activity, rebuilt before every test; the hub tiles and the person tab are
	 * reached through it.
	 */
	protected MPMenuRootActivity root;

	@Before
	public void startApp() throws Exception {
		Backend.start();
		// Clearing any dropped request means every test starts with all requests answered,
		// whatever an earlier test left set.
		Backend.drop(null);
		// setup runs the activity through create, start and resume, and the idle that follows lets
		// its first posted work run.
		root = Robolectric.buildActivity(MPMenuRootActivity.class).setup().get();
		idle();
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (network replies arrive on it). */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The deadline is 20 seconds of wall time, with a 20 ms sleep between rounds. The
		// condition is checked after each idle, so a reply handled in that round counts at once.
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
			idle();
			// Boolean.TRUE.equals treats a null result as not yet, and an exception thrown by the
			// condition ends the wait with that exception.
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Clicks the view with this id in the activity's window. */
	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// The failure names the missing view by its resource entry name, not its number.
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
		idle();
	}

	/** The activity that {@code from} started last, created and resumed with its intent. */
	protected static <T extends Activity> T started(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the shadow's queue, so calling started
		// twice for one start fails the second time.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built here from the intent rather than by the framework, so the
		// originating activity keeps running alongside it.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Shares from the button: the share board's first platform, which answers success. */
	protected static void share(Activity activity, int button) {
		click(activity, button);
		// The share board's first item is clicked, and the test expects that platform to report
		// success with the 分享成功 toast.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	/** Logged in as this user: the keys the app's logins (MPMoblieLoginActivity.putUserInfo,
	 *  PelvoTiaAccouctLoginActivity) write into "userInfo"; logging in itself is the login jobs' test. */
	protected static void logIn(String userId, String name, String mobile, int supplierType) {
		// commit writes synchronously, so the next click already finds the user logged in.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("username", name).putString("userId", userId).putInt("UserSupplierType", supplierType)
				.putBoolean("isLogin", true).putString("mobile", mobile)
				.putString("userImage", "http://buy.shop.example/img/avatar" + userId + "_180x180.png").commit();
	}

	/** Opens the 我的 tab (MPPersonActivity) and taps its entry (the hub's title bar has ids of the same names). */
	protected void person(int entry) {
		// The person tab is opened first so its fragment has a view; the entry is looked up inside
		// that view because the hub's title bar has views with the same ids.
		root.findViewById(R.id.mp_person_center).performClick();
		idle();
		root.getPersonFragment().getView().findViewById(entry).performClick();
		idle();
	}

	/**
	 * Text is set directly, with no key events, so only text-change listeners react; idle then
	 * runs anything they post.
	 */
	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of a view in the list's row, as its adapter binds it. */
	protected static String row(ListView list, int position, int id) {
		// The row is bound fresh from the adapter with no convert view, so any position can be
		// read whether or not it is on screen.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** Draws the activity's window into target/screens/{name}.png. */
	protected static void screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Each dimension is at least 1 because a window not yet laid out has zero size, which
		// Bitmap.createBitmap rejects.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and mkdirs is a no-op when the folder
		// already exists.
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		// The stream is closed in finally, so a failing compress does not leave the file open.
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
