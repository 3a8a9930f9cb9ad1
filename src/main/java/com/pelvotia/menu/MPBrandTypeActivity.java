/*
 * Builds the brand-category screen from one request for the user's city: two small recommendation
 * tiles on the left and one big tile on the right, each picked at random from the reply, above a
 * grid of categories. init sends the request, and onResponse parses it into typeBeen. setViewData,
 * setTypeLeft and setAdapter then read typeBeen, so they depend on a successful reply. Tapping a
 * tile opens the brand detail screen for that recommendation, and the search button opens the
 * brand list with the typed text.
 */
package com.pelvotia.menu;

import RenriTix.BrandTypeBeen;
import RenriTix.RecomInfo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.pelvotia.menu.adapter.BrandTypeAdapter;
import com.pelvotia.menu.business.ItemHasBusiness;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.ResponseErrorListener;
import com.pelvotia.menu.util.Screen;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.brand_type)
public class MPBrandTypeActivity extends MPBaseActivity implements Response.Listener<JSONObject> {
	@ViewById(R.id.brand_type_gv)
	GridView gv;
	@ViewById(R.id.search_edit)
	EditText search;

	@ViewById(R.id.brand_type_left)
	LinearLayout left;
	@ViewById(R.id.brand_type_left_top)
	ImageView left_top;
	@ViewById(R.id.brand_type_left_top_layout)
	View left_top_layout;
	@ViewById(R.id.brand_type_left_top_ticket)
	ImageView left_top_ticket;
	@ViewById(R.id.brand_type_left_top_group_buy)
	ImageView left_top_group_buy;
	@ViewById(R.id.brand_type_left_bottom)
	ImageView left_bottom;
	@ViewById(R.id.brand_type_left_bottom_layout)
	View left_bottom_layout;
	@ViewById(R.id.brand_type_left_bottom_ticket)
	ImageView left_bottom_ticket;
	@ViewById(R.id.brand_type_left_bottom_group_buy)
	ImageView left_bottom_group_buy;
	@ViewById(R.id.brand_type_right)
	ImageView right;
	@ViewById(R.id.brand_type_right_layout)
	View right_layout;
	@ViewById(R.id.brand_type_right_ticket)
	ImageView right_ticket;
	@ViewById(R.id.brand_type_right_group_buy)
	ImageView right_group_buy;

	@ViewById(R.id.loading)
	View loading;

	private BrandTypeAdapter typeAdapter;
	private BrandTypeBeen typeBeen;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPBrandTypeActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPBrandTypeActivity");
	}

	@Override
	public void onResponse(JSONObject json) {
		// The spinner is hidden whatever the outcome. An empty reply or a parse failure returns
		// before any view is filled, so the tiles and grid stay as laid out.
		loading.setVisibility(View.GONE);
		try {
			typeBeen = JsonUtil.StringToObject(json.toString(), BrandTypeBeen.class);
			if (typeBeen.getTotal() == 0) {
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
				return;
			}

		} catch (Exception e) {
			Toast.makeText(this, "出 错了", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}

		setViewData();
	}

	/**
	 * Draws one random index per child of the left column, so each left tile shows a different
	 * small recommendation when there are enough of them.
	 */
	private void setViewData() {
		// 生成两个非负随机数
		List<Integer> randomNum = getRandomNum(typeBeen.getRecom_small().size(), left.getChildCount());

		// 左上角
		setTypeLeft(randomNum, 0, left_top);

		// 左下角
		setTypeLeft(randomNum, 1, left_bottom);

		// 右边
		ViewGroup.LayoutParams params = right_layout.getLayoutParams();
		// The right tile's frame copies the left column's measured size, so the big tile lines up
		// with the stacked pair.
		params.width = ViewUtil.getViewWidth(left);
		params.height = ViewUtil.getViewHeight(left);
		right_layout.setLayoutParams(params);
		int big_size = typeBeen.getRecom_big().size();
		RecomInfo rightInfo;
		// With no big recommendations, the tile gets an empty image URL and no click handler
		// instead of a pick.
		if (big_size > 0) {
			int randomRight = new Random().nextInt(big_size);
			rightInfo = typeBeen.getRecom_big().get(randomRight);
			right.setOnClickListener(new RecomOnClickListener(typeBeen.getRecom_big().get(randomRight)));
		} else {
			rightInfo = new RecomInfo();
			rightInfo.setImg_url("");
			right.setOnClickListener(null);
		}
		loaderImage(right, R.drawable.loading_pic_294x412, R.drawable.loading_pic_294x412, rightInfo.getImg_url());
		ItemHasBusiness.setHas(right_ticket, rightInfo.isHas_ticket(), right_group_buy, rightInfo.isHas_tuan());

		// adapter
		setAdapter();
	}

	/**
	 * Fills left tile i, where 0 is the top and 1 the bottom. If randomNum has no entry i, as with
	 * only one small recommendation, get throws and the tile falls back to an empty image with no
	 * click handler.
	 */
	private void setTypeLeft(List<Integer> randomNum, int i, ImageView iv) {
		RecomInfo recomInfo;
		try {
			recomInfo = typeBeen.getRecom_small().get(randomNum.get(i));
			iv.setOnClickListener(new RecomOnClickListener(recomInfo));
		} catch (Exception e) {
			recomInfo = new RecomInfo();
			recomInfo.setImg_url("");
			iv.setOnClickListener(null);
			e.printStackTrace();
		}

		// 设置图片
		imageAdapt(iv, 294, 200);
		// Both overlay layouts take the tile's adapted size on each call; the two tiles match
		// because both go through imageAdapt with the same 294x200 proportions.
		left_top_layout.getLayoutParams().width = iv.getLayoutParams().width;
		left_top_layout.getLayoutParams().height = iv.getLayoutParams().height;
		left_bottom_layout.getLayoutParams().width = iv.getLayoutParams().width;
		left_bottom_layout.getLayoutParams().height = iv.getLayoutParams().height;

		loaderImage(iv, R.drawable.loading_pic_294x200, R.drawable.loading_pic_294x200, recomInfo.getImg_url());
		if (i == 0)
			ItemHasBusiness.setHas(left_top_ticket, recomInfo.isHas_ticket(), left_top_group_buy, recomInfo.isHas_tuan());
		else if (i == 1)
			ItemHasBusiness.setHas(left_bottom_ticket, recomInfo.isHas_ticket(), left_bottom_group_buy, recomInfo.isHas_tuan());
	}

	/**
	 * Returns up to the smaller of size and max distinct indices in 0..max-1. The loop stops at
	 * either bound, so max 1 with size 2 yields one index and max 0 yields an empty list. The
	 * catch fills 0..size-1 instead.
	 */
	private List<Integer> getRandomNum(int max, int size) {
		Set<Integer> num = new HashSet<Integer>();
		try {
			Random random = new Random();
			// 生成随机数集合
			while (num.size() < size && num.size() < max) {
				num.add(random.nextInt(max));
			}
		} catch (Exception e) {
			num.clear();
			for (int i = 0; i < size; i++) {
				num.add(i);
			}
			e.printStackTrace();
		}
		return new ArrayList<Integer>(num);
	}

	private void imageAdapt(ImageView iv, int w, int h) {
		float padding = getResources().getDimension(R.dimen.four_padding);
		int paddingPx = (int) padding;

		Screen screen = Tool.getDisplayScreen(this);
		// Tile width is half the screen less half the padding: a 1080-pixel screen with 8 pixels
		// of padding gives 540 - 8 + 4 = 536.
		screen.setWidth(screen.getWidth() / 2 - paddingPx + paddingPx / 2);
		ViewGroup.LayoutParams params = ViewUtil.imageViewAdapt(iv.getLayoutParams(), screen, w, h);
		iv.setLayoutParams(params);
	}

	@AfterViews
	public void init() {
		// 获得品牌分类的数据
		getBrandTypeData();
	}

	private void getBrandTypeData() {
		String url = "http://api.store.example/api/goods/brand-store-list";
		Map<String, String> map = new HashMap<String, String>();
		map.put("city", getSp().getUserCity());
		executeRequest(url, this, new ResponseErrorListener(this,loading), map);
	}

	private void setAdapter() {
		// Built once from the first reply's result list. Later calls pass no new list and only ask
		// the grid to redraw.
		if (typeAdapter == null) {
			typeAdapter = new BrandTypeAdapter(this, typeBeen.getResult());
			gv.setAdapter(typeAdapter);
		} else {
			typeAdapter.notifyDataSetChanged();
		}
	}

	@Click(R.id.search)
	public void sendSearch() {
		// With no store extra, the brand list enters search mode and starts with this text.
		Intent intent = new Intent(this, MPBrandListActivity_.class);
		intent.putExtra("searchText", getSearchText());
		startActivity(intent);

	}

	class RecomOnClickListener implements View.OnClickListener {
		private RecomInfo recomInfo;

		public RecomOnClickListener(RecomInfo recomInfo) {
			this.recomInfo = recomInfo;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MPBrandTypeActivity.this, MPBrandDetailActivity_.class);
			// Only the recommendation's source id is passed, under brandId.
			intent.putExtra("brandId", recomInfo.getCome_from_id());
			startActivity(intent);
		}
	}

	public String getSearchText() {
		return search.getText().toString();
	}

}
