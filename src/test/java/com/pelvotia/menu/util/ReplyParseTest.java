/*
 * Reads reply strings into the RenriTix beans with JsonUtil, the way the screens unwrap them.
 * Passport replies are wrapped twice: the outer object holds a field whose value is the inner JSON
 * as a string, so the outer bean is read first and that field's toString is read again into the
 * result bean. The other tests check that numbers, booleans and nested objects keep their types,
 * that one brand bean falls back between its two names, and that a payment bean written back gives
 * the exact text it was read from.
 */
package com.pelvotia.menu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import RenriTix.BocBeen;
import RenriTix.BrandDetailInfo;
import RenriTix.BrandInfo;
import RenriTix.LoginResultBeen;
import RenriTix.MarketDetailBeen;
import RenriTix.MobileLoginBeen;
import RenriTix.MobileLoginInfo;
import RenriTix.MobileResultBeen;
import RenriTix.MyCouponBeen;
import RenriTix.MyOrderManageBeen;
import RenriTix.RegionBeen;
import RenriTix.RegionInfo;
import RenriTix.UserInfo;
import RenriTix.UserInfoBeen;

import java.util.List;

import org.junit.Test;

/** Server replies read into the beans, the way the screens unwrap them. */
public class ReplyParseTest {

	@Test
	public void passportRepliesGiveTheUser() {
		// In the Java source each \\\" becomes \" in the JSON, a quote inside the
		// PostMessageResult string, so only the second read sees the inner fields.
		String phone = "{\"PostMessageResult\":\"{\\\"returncode\\\":100,\\\"returnmessage\\\":\\\"ok\\\",\\\"result\\\":[{\\\"UserName\\\":\\\"n\\\","
				+ "\\\"UserID\\\":\\\"42\\\",\\\"IsNewRegister\\\":\\\"1\\\",\\\"UserDetailInfo\\\":{\\\"Mobile\\\":\\\"138\\\","
				+ "\\\"UserSupplierType\\\":2,\\\"userField\\\":{\\\"Avatar180\\\":\\\"http://a/1.png\\\"}}}]}\"}";
		MobileLoginBeen outer = (MobileLoginBeen) JsonUtil.StringToObject(phone, MobileLoginBeen.class);
		MobileResultBeen reply = (MobileResultBeen) JsonUtil.StringToObject(outer.getPostMessageResult().toString(), MobileResultBeen.class);
		MobileLoginInfo info = reply.getResult().get(0);
		assertEquals(100, reply.getReturncode());
		assertEquals("42", info.getUserID());
		assertEquals("1", info.getIsNewRegister());
		assertEquals("138", info.getUserDetailInfo().getMobile());
		assertEquals(2, (int) info.getUserDetailInfo().getUserSupplierType());
		assertEquals("http://a/1.png", info.getUserDetailInfo().getUserField().getAvatar180());

		// The account reply uses GetMessageResult and UserId, where the phone reply uses
		// PostMessageResult and UserID, so each is read with its own wrapper and bean.
		String account = "{\"GetMessageResult\":\"{\\\"returncode\\\":100,\\\"result\\\":[{\\\"UserName\\\":\\\"n\\\",\\\"UserId\\\":\\\"42\\\","
				+ "\\\"Mobile\\\":\\\"138\\\",\\\"UserSex\\\":\\\"1\\\",\\\"UserSupplierType\\\":0,\\\"userField\\\":{\\\"Avatar180\\\":\\\"x\\\"}}]}\"}";
		LoginResultBeen wrapper = (LoginResultBeen) JsonUtil.StringToObject(account, LoginResultBeen.class);
		UserInfo user = ((UserInfoBeen) JsonUtil.StringToObject(wrapper.getGetMessageResult().toString(), UserInfoBeen.class)).getResult().get(0);
		assertEquals("42", user.getUserId());
		assertEquals("n", user.getUserName());
		assertEquals("1", user.getUserSex());
		assertEquals(0, (int) user.getUserSupplierType());
		assertEquals("x", user.getUserField().getAvatar180());
	}

	@Test
	public void regionAndMallRepliesKeepTheirTypes() {
		RegionBeen regions = (RegionBeen) JsonUtil.StringToObject("{\"result\":[{\"id\":7,\"name\":\"徐汇\"}]}", RegionBeen.class);
		assertEquals(7, regions.getResult().get(0).getId());
		assertEquals("徐汇", regions.getResult().get(0).getName());
		// StringToObjectArray reads a bare JSON array into a list of RegionInfo.
		List<RegionInfo> list = JsonUtil.StringToObjectArray("[{\"id\":8,\"name\":\"黄浦\"}]", RegionInfo.class);
		assertEquals("黄浦", list.get(0).getName());
		MarketDetailBeen mall = (MarketDetailBeen) JsonUtil.StringToObject("{\"is_fav\":true,\"result\":{\"market_id\":\"3\"}}", MarketDetailBeen.class);
		assertTrue(mall.isIs_fav());
		assertEquals("3", mall.getResult().getMarket_id());
	}

	@Test
	public void aBrandNameFallsBackToTheOtherLanguage() {
		// With the Chinese name empty, its getter returns the English name; when both are empty or
		// missing, both getters give an empty string.
		BrandInfo brand = (BrandInfo) JsonUtil.StringToObject("{\"brand_name_zh\":\"\",\"brand_name_en\":\"Mumian\"}", BrandInfo.class);
		assertEquals("Mumian", brand.getBrand_name_zh());
		BrandInfo unnamed = (BrandInfo) JsonUtil.StringToObject("{\"brand_id\":\"1\",\"brand_name_zh\":\"\"}", BrandInfo.class);
		assertEquals("", unnamed.getBrand_name_zh());
		assertEquals("", unnamed.getBrand_name_en());
		// BrandDetailInfo shows no such fallback: both getters return null although the English
		// name is present as an empty string.
		BrandDetailInfo detail = (BrandDetailInfo) JsonUtil.StringToObject("{\"brand_name_en\":\"\"}", BrandDetailInfo.class);
		assertEquals(null, detail.getBrand_name_zh());
		assertEquals(null, detail.getBrand_name_en());
	}

	@Test
	public void myOrdersAndOrderActions() {
		// The result holds two lists, c and v; the order sits in v, and its empty VCodeList must
		// not stop it being read.
		String json = "{\"returncode\":100,\"total\":1,\"result\":{\"c\":[],\"v\":[{\"OrderNo\":\"A1\",\"OrderStatus\":1,\"VCodeList\":[]}]}}";
		MyCouponBeen orders = (MyCouponBeen) JsonUtil.StringToObject(json, MyCouponBeen.class);
		assertEquals(1, orders.getTotal());
		assertEquals("A1", orders.getResult().getV().get(0).getOrderNo());
		assertEquals(1, orders.getResult().getV().get(0).getOrderStatus());
		MyOrderManageBeen action = (MyOrderManageBeen) JsonUtil.StringToObject("{\"result\":{\"message\":\"http://pay/x\"}}", MyOrderManageBeen.class);
		assertEquals("http://pay/x", action.getResult().getMessage());
	}

	@Test
	public void bankOfChinaOrderIsHandedOnUnchanged() {
		// MPCouponBuyWebActivity renames "message" to "result", reads BocBeen and writes it back.
		String page = "{\"message\":{\"orderNo\":\"9\",\"amount\":\"10.00\",\"n\":3},\"payType\":\"1\"}".replace("\"message\"", "\"result\"");
		BocBeen boc = (BocBeen) JsonUtil.StringToObject(page, BocBeen.class);
		// The written text must match the renamed input exactly, keeping the field order and the
		// nested n of 3.
		assertEquals("{\"result\":{\"orderNo\":\"9\",\"amount\":\"10.00\",\"n\":3},\"payType\":\"1\"}", JsonUtil.objectToString(boc, BocBeen.class));
	}
}
