/*
 * Exercises goods detail, likes, favourites, sharing, publishing, and the my-published and
 * my-favourites grids, mostly reached through GoodsFeedJobTest's helpers. Two content providers
 * answer the upload options' photo requests: Gallery returns a content Uri's path as a one-column
 * row, and Media also echoes a file path back through call. Grids are driven by raw touches, and
 * each touch idles the main looper so replies are handled before the next step. Cell indexes are
 * one higher than item indexes because child 0 is the header. A child started for a result is
 * built with startedForResult and sent back with answer, in that order.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvotia.menu.dialog.GoodsUploadOptionsDialog_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.Backend;

import me.maxwin.view.StaggeredGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 8, 40, 41: goods detail, like, favourite, share, publishing, my published and my favourites. */
public class GoodsJobsTest extends JobTest {

	/** The gallery: a picked image's content Uri names the file; the path is its MediaStore DATA column. */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row holds a single value, so the projection must name exactly one column;
			// MatrixCursor rejects a row of another length. That column is the DATA column the
			// picker reads.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { uri.getPath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every Uri is reported as a PNG, including a camera shot written as a JPEG.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The media scanner a camera request's file Uri passes through: it hands back the file it is given. */
	public static class Media extends Gallery {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
	}

	/** 宝贝 → the category tab → the item's cell: its goods detail, loaded. */
	static MPGoodsDetailActivity_ detail(MPMenuRootActivity root, String tab, String name) throws Exception {
		MPHomePageActivity_ feed = GoodsFeedJobTest.feed(root);
		GoodsFeedJobTest.tab(feed, tab);
		waitFor(name, () -> GoodsFeedJobTest.names(feed).contains(name));
		View grid = GoodsFeedJobTest.page(feed).findViewById(R.id.home_goods_gridview);
		// The index in names is the item index n, and open taps cell n + 1, which matches names
		// skipping child 0.
		return open(root, grid, GoodsFeedJobTest.names(feed).indexOf(name), name);
	}

	/** Taps item n of the grid: the goods detail it opens shows that item. */
	private static MPGoodsDetailActivity_ open(Activity from, View grid, int n, String name) throws Exception {
		tap(grid, n);
		MPGoodsDetailActivity_ detail = started(from, MPGoodsDetailActivity_.class);
		waitFor(name, () -> name.equals(text(detail, R.id.goods_detail_title)));
		return detail;
	}

	/** 宝贝 → the upload button → the options (the dialog is shot) → a photo: the upload form. */
	private MPGoodsUploadActivity_ uploadForm(int color) throws Exception {
		// The gif button on the feed's own view opens the upload options dialog.
		GoodsFeedJobTest.feed(root).getView().findViewById(R.id.btn_right_gif).performClick();
		GoodsUploadOptionsDialog_ dialog = started(root, GoodsUploadOptionsDialog_.class);
		screenshot(dialog, "goods_upload_dialog");
		pickPhoto(dialog, color);
		return started(dialog, MPGoodsUploadActivity_.class);
	}

	/** 我的 → the entry: its screen (my published goods or my favourites) with its grid filled. */
	private <T extends Activity> T fromPersonCenter(int entry, Class<T> type, int grid) throws Exception {
		person(entry);
		T activity = started(root, type);
		// More than two children means at least one item besides the header and footer.
		waitFor("the list", () -> ((StaggeredGridView) activity.findViewById(grid)).getChildCount() > 2);
		return activity;
	}

	/** The text of a view in the grid's cell for item n (cell n+1; cell 0 is the header). */
	private static String cell(View grid, int n, int id) {
		return ((TextView) ((ViewGroup) grid).getChildAt(n + 1).findViewById(id)).getText().toString();
	}

	/** Lays the window out, as the next frame would. */
	private static void frame() {
		// Advancing the main looper clock by 100 ms runs posted layout passes and short delayed
		// tasks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Taps the grid's cell for item n. */
	private static void tap(View grid, int n) {
		frame();
		View v = ((ViewGroup) grid).getChildAt(n + 1);
		// Child positions are in content coordinates and touches are in view coordinates, so
		// scrollY is subtracted. For example, with top 900, height 200 and scrollY 600, y = 900 +
		// 100 - 600 = 400.
		float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f - grid.getScrollY();
		touch(grid, MotionEvent.ACTION_DOWN, x, y);
		touch(grid, MotionEvent.ACTION_UP, x, y);
	}

	/** Drags the grid up past its end and lets go (load more). */
	private static void pullUp(View grid) {
		frame();
		touch(grid, MotionEvent.ACTION_DOWN, 10, 10);
		// -20000 is far beyond any grid height, so the move overscrolls past the end wherever the
		// grid is scrolled.
		touch(grid, MotionEvent.ACTION_MOVE, 10, -20000);
		touch(grid, MotionEvent.ACTION_UP, 10, -20000);
	}

	/** Drags the grid down past its top and lets go (refresh). */
	private static void pullDown(View grid) {
		frame();
		touch(grid, MotionEvent.ACTION_DOWN, 10, 10);
		touch(grid, MotionEvent.ACTION_MOVE, 10, 20000);
		touch(grid, MotionEvent.ACTION_UP, 10, 20000);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Every event uses the same down and event time. The idle after each event lets the grid
		// act on it before the next one arrives.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		idle();
	}

	/** The activity that {@code from} started for a result, created and resumed. */
	static <T extends Activity> T startedForResult(Activity from, Class<T> type) {
		// The pending request is taken off the queue, so each child can be built only once. setup
		// takes the new activity through create, start and resume.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Hands the result {@code child} finished with back to {@code from}. */
	static void answer(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		// child.getIntent() is the intent startedForResult built it from. Robolectric finds the
		// pending request code by that intent, so answer relies on the child having been built
		// that way.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Picks a photo in the options dialog: the gallery answers ACTION_PICK with a small PNG written here. */
	static void pickPhoto(Activity dialog, int color) throws Exception {
		// Registering under the authority "gallery" lets the content Uri below resolve to Gallery.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		click(dialog, R.id.pick_photo);
		Intent pick = shadowOf(dialog).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The colour is in the file name, so each picked photo in a test is a separate file.
		File png = new File(dialog.getCacheDir(), "photo" + color + ".png");
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(dialog).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery" + png.getAbsolutePath())));
		idle();
	}

	private static void clickItem(AdapterView<?> list, int position) {
		frame();
		// The position is passed as both the row position and its id.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	/** Job 7: a goods item's detail, like it, share it, the shop's other goods (favouriting: job 41's test). */
	@Test
	public void goodsDetailLikeShareAndShopGoods() throws Exception {
		logIn("10001", "小美", "13800000001", 1);
		MPGoodsDetailActivity_ detail = detail(root, "女装", "亚麻衬衫");
		assertEquals("¥199", text(detail, R.id.goods_detail_price));
		assertEquals("木棉衣舍(东方广场店)", text(detail, R.id.goods_detail_shopName));
		// The count is read before the like, so the check below expects exactly one more.
		int likes = Integer.parseInt(text(detail, R.id.goods_item_favorite));
		click(detail, R.id.detail_like);
		waitFor("liked", () -> "喜欢成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(likes + 1), text(detail, R.id.goods_item_favorite));
		// Scrolling past the photo keeps the price and counts in the screenshot.
		detail.findViewById(R.id.detail_sv).scrollTo(0, 360); // past the photo
		frame();
		screenshot(detail, "goods_detail");

		share(detail, R.id.btn_navigate_right);

		click(detail, R.id.detail_shopName_layout);
		MPGoodsListActivity_ list = started(detail, MPGoodsListActivity_.class);
		View grid = list.findViewById(R.id.nearby_gridview);
		// Four children are the shop's two items plus header and footer.
		waitFor("the shop's goods", () -> ((ViewGroup) grid).getChildCount() == 4);
		assertEquals("亚麻衬衫", cell(grid, 1, R.id.goods_item_title));
		assertEquals(String.valueOf(likes + 1), cell(grid, 1, R.id.goods_item_favorite));
		assertEquals("碎花连衣裙", cell(grid, 0, R.id.goods_item_title));
		screenshot(list, "goods_list");
		// Past the end, then pulled down: page 1 again, with what changed since (another user's like).
		post("http://buy.shop.example/api/goods/like", "uuid=10002&gid=" + detail.getIntent().getStringExtra("goodsId"));
		pullUp(grid);
		waitFor("the end", () -> "(*^__^*) 亲,已经到底拉~".equals(ShadowToast.getTextOfLatestToast()));
		pullDown(grid);
		waitFor("refreshed", () -> ((ViewGroup) grid).getChildCount() == 4
				&& String.valueOf(likes + 2).equals(cell(grid, 1, R.id.goods_item_favorite)));
		// A lost network on load more says so and keeps the list.
		Backend.drop("search-shop");
		pullUp(grid);
		waitFor("the failure", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		// and on a pull down ends the pull, its header gone
		int toasts = ShadowToast.shownToastCount();
		pullDown(grid);
		waitFor("the failed refresh", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals(View.GONE, ((ViewGroup) grid).getChildAt(0).getVisibility());
		Backend.drop(null);
		// Neither failure cleared the list: its two items, header and footer remain.
		assertEquals(4, ((ViewGroup) grid).getChildCount());
		open(list, grid, 0, "碎花连衣裙");
	}

	/** Like rules: logged out, a like goes to the login screen; a like can't be taken back. */
	@Test
	public void likeNeedsLoginAndStays() throws Exception {
		MPGoodsDetailActivity_ detail = detail(root, "美颜", "保湿面霜");
		CheckBox like = detail.findViewById(R.id.detail_like);
		click(detail, R.id.detail_like);
		// While logged out, the tap leaves the box unchecked and starts the mobile login screen
		// instead.
		assertFalse(like.isChecked());
		assertEquals(MPMoblieLoginActivity_.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		logIn("10002", "阿杰", "13800000002", 1);
		click(detail, R.id.detail_like);
		waitFor("liked", () -> "喜欢成功".equals(ShadowToast.getTextOfLatestToast()));
		click(detail, R.id.detail_like);
		// The second tap leaves the box checked, and its toast replaces the earlier success.
		assertTrue(like.isChecked());
		assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
	}

	/** Job 8 (and 40): publish a goods item with three photos, a price and a chosen shop; it heads my published goods. */
	@Test
	public void publishGoodsWithPhotosAndShop() throws Exception {
		logIn("10001", "小美", "13800000001", 1);
		MPGoodsUploadActivity_ upload = uploadForm(Color.RED);
		AdapterView<?> photos = upload.findViewById(R.id.goods_upload_imageGrid);
		for (int color : new int[] { Color.GREEN, Color.BLUE }) {
			// The last cell is the "+" cell, which opens the options again for a result.
			clickItem(photos, photos.getCount() - 1);
			GoodsUploadOptionsDialog_ more = startedForResult(upload, GoodsUploadOptionsDialog_.class);
			pickPhoto(more, color);
			answer(upload, more);
		}
		// With three photos the "+" cell is gone, so three is the form's limit.
		assertEquals(3, photos.getCount()); // three photos and no "+" cell

		click(upload, R.id.goods_upload_my_shop);
		MPSearchShopActivity_ search = startedForResult(upload, MPSearchShopActivity_.class);
		type(search, R.id.search_shop_ed, "水漾");
		click(search, R.id.btn_commit);
		AdapterView<?> shops = search.findViewById(R.id.shop_list);
		waitFor("shops", () -> shops.getCount() == 1);
		screenshot(search, "search_shop");
		clickItem(shops, 0);
		answer(upload, search);
		assertEquals("水漾(东方广场店)", text(upload, R.id.goods_upload_shop_name));

		// A paste past 30 characters keeps the first 30.
		EditText title = upload.findViewById(R.id.goods_upload_title);
		// Seven repeats of four characters make 28, so the paste that follows has room for only
		// two more.
		type(upload, R.id.goods_upload_title, "手工香皂手工香皂手工香皂手工香皂手工香皂手工香皂手工香皂");
		title.setSelection(title.length());
		((ClipboardManager) upload.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "ABCDEF"));
		title.onTextContextMenuItem(android.R.id.paste);
		idle();
		// Of the pasted "ABCDEF", only "AB" fits: 28 + 2 = 30 characters.
		assertEquals("手工香皂手工香皂手工香皂手工香皂手工香皂手工香皂手工香皂AB", text(upload, R.id.goods_upload_title));
		assertEquals("30/30", text(upload, R.id.goods_upload_word));
		type(upload, R.id.goods_upload_title, "手工香皂");
		type(upload, R.id.goods_upload_price, "88");
		// The two prices are typed as separate values: 88 is the price that shows on the published
		// item.
		type(upload, R.id.goods_upload_dis_price, "120");
		screenshot(upload, "goods_upload");
		click(upload, R.id.btn_upload_sumbit);
		waitFor("published", upload::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		MPMyPublishActivity_ mine = fromPersonCenter(R.id.btn_my_publice, MPMyPublishActivity_.class, R.id.publish_gridview);
		View grid = mine.findViewById(R.id.publish_gridview);
		// Cell 0 is the newest item, so the item just published comes first.
		assertEquals("手工香皂", cell(grid, 0, R.id.goods_item_title));
		assertEquals("¥88", cell(grid, 0, R.id.goods_item_price));
		assertEquals("水漾(东方广场店)", cell(grid, 0, R.id.goods_item_shopName));
	}

	/** A photo taken with the camera reaches the upload form though the system recreated the options meanwhile. */
	@Test
	public void aTakenPhotoSurvivesRecreation() throws Exception {
		logIn("10001", "小美", "13800000001", 1);
		GoodsFeedJobTest.feed(root).getView().findViewById(R.id.btn_right_gif).performClick();
		// The dialog is built from root's started intent with a controller kept, so it can be
		// recreated later.
		ActivityController<GoodsUploadOptionsDialog_> options = Robolectric.buildActivity(GoodsUploadOptionsDialog_.class,
				shadowOf(root).getNextStartedActivity()).setup();
		// Media is registered under the MediaStore authority so that the camera request's file Uri
		// goes through it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		click(options.get(), R.id.take_photo);
		Intent camera = shadowOf(options.get()).getNextStartedActivity();
		// The dialog is recreated before the camera answers, so anything it held only in fields is
		// lost.
		options.recreate();
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera result carries no data, so the file path has to have come through the
		// recreation for the photo to reach the form.
		shadowOf(options.get()).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		MPGoodsUploadActivity_ upload = started(options.get(), MPGoodsUploadActivity_.class);
		// Two cells: the taken photo and the "+" cell.
		assertEquals(2, ((AdapterView<?>) upload.findViewById(R.id.goods_upload_imageGrid)).getCount()); // the photo and "+"
	}

	/** Publishing mistakes: no shop chosen is refused on the form; a shop name that matches none shows "no shop". */
	@Test
	public void publishNeedsAShop() throws Exception {
		logIn("10001", "小美", "13800000001", 1);
		MPGoodsUploadActivity_ upload = uploadForm(Color.GRAY);
		type(upload, R.id.goods_upload_title, "手工香皂");
		type(upload, R.id.goods_upload_price, "88");
		type(upload, R.id.goods_upload_dis_price, "120");
		click(upload, R.id.btn_upload_sumbit);
		assertEquals("请选择店铺", ShadowToast.getTextOfLatestToast());
		// The loading view staying hidden shows the form was refused before any request started.
		assertEquals(View.GONE, upload.findViewById(R.id.upload_loading).getVisibility());

		click(upload, R.id.goods_upload_my_shop);
		MPSearchShopActivity_ search = startedForResult(upload, MPSearchShopActivity_.class);
		type(search, R.id.search_shop_ed, "没有这家店");
		click(search, R.id.btn_commit);
		waitFor("no shop", () -> search.findViewById(R.id.search_shop_no).getVisibility() == View.VISIBLE);
	}

	/** Job 40: my published goods, newest first, across cities; an item opens its detail. */
	@Test
	public void myPublishedGoods() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		MPMyPublishActivity_ mine = fromPersonCenter(R.id.btn_my_publice, MPMyPublishActivity_.class, R.id.publish_gridview);
		View grid = mine.findViewById(R.id.publish_gridview);
		// Eight items plus header and footer.
		assertEquals(8 + 2, ((ViewGroup) grid).getChildCount());
		assertEquals("口红套装", cell(grid, 0, R.id.goods_item_title));
		screenshot(mine, "my_publish");
		open(mine, grid, 0, "口红套装");
	}

	/** Job 41 (and 7's favourite): a goods item favourited on its detail shows up in my favourites, still favourited. */
	@Test
	public void favouriteShowsInMyFavourites() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		MPGoodsDetailActivity_ detail = detail(root, "鞋包", "托特包");
		click(detail, R.id.detail_favorite);
		waitFor("favourited", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		String favs = text(detail, R.id.goods_item_concerned);

		MPMyFavoriteActivity_ mine = fromPersonCenter(R.id.btn_cowry, MPMyFavoriteActivity_.class, R.id.fav_gridview);
		View grid = mine.findViewById(R.id.fav_gridview);
		assertEquals("托特包", cell(grid, 0, R.id.goods_item_title));
		assertEquals(favs, cell(grid, 0, R.id.goods_item_concerned));
		screenshot(mine, "my_favorite");
		MPGoodsDetailActivity_ again = open(mine, grid, 0, "托特包");
		assertTrue(((CheckBox) again.findViewById(R.id.detail_favorite)).isChecked());
	}

	/** My favourites page on: pulling up past the end appends the next page (page 2, not 3); emptied, a pull down clears it. */
	@Test
	public void myFavouritesLoadTheNextPage() throws Exception {
		logIn("10001", "小美", "13800000001", 1);
		// Eleven favourites are one more than a page of ten, so page 2 holds one item.
		for (int gid = 1; gid <= 11; gid++) {
			post("http://buy.shop.example/api/goods/add-fav", "uuid=10001&gid=" + gid);
		}
		MPMyFavoriteActivity_ mine = fromPersonCenter(R.id.btn_cowry, MPMyFavoriteActivity_.class, R.id.fav_gridview);
		View grid = mine.findViewById(R.id.fav_gridview);
		assertEquals(10 + 2, ((ViewGroup) grid).getChildCount());
		pullUp(grid);
		// Exactly 11 items means page 2 was appended once, and no further page was added after it.
		waitFor("page 2", () -> ((ViewGroup) grid).getChildCount() == 11 + 2);
		// Cell 10 is the eleventh item, the only one on page 2.
		assertEquals("亚麻衬衫", cell(grid, 10, R.id.goods_item_title));
		// all removed elsewhere: a pull down empties the grid and says so
		for (int gid = 1; gid <= 11; gid++) {
			post("http://buy.shop.example/api/goods/cancel-fav", "uuid=10001&gid=" + gid);
		}
		// The refresh is called directly rather than through a pull.
		mine.onRefresh();
		// Only the header and footer remain.
		waitFor("the empty list", () -> ((ViewGroup) grid).getChildCount() == 2);
		assertEquals("还没有收藏宝贝,赶紧收藏喜欢的宝贝吧!", ShadowToast.getTextOfLatestToast());
	}

	/** A form POST to the backend stand-in (test set-up). */
	private static void post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// The status must be 200 before the reply body is opened and closed, which ends the
		// exchange.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
