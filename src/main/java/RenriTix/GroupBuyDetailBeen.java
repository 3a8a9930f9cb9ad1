/*
 * Holds one detail response: a return code, a total, a message and a nested GroupBuyDetailInfo
 * that groups the recommendation list, the detail object and the associated shop list. Accessors
 * only store and hand back references, with no checks.
 */
package RenriTix;

import java.util.List;

public class GroupBuyDetailBeen {
	/*
	 * The results of detail data, including the associated shops, the
	 * recommendations and the detail itself
	 */
	private GroupBuyDetailInfo result;
	/**
	 * Primitive int fields read as 0 until set, while returnmessage and result stay null.
	 */
	private int returncode;
	private int total;
	private String returnmessage;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getReturnmessage() {
		return returnmessage;
	}

	public void setReturnmessage(String returnmessage) {
		this.returnmessage = returnmessage;
	}

	public GroupBuyDetailInfo getResult() {
		return result;
	}

	public void setResult(GroupBuyDetailInfo result) {
		this.result = result;
	}

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing GroupBuyDetailBeen and
	 * cannot be created without one.
	 */
	public class GroupBuyDetailInfo {
		private List<GroupBuyRecommend> recommend;
		private GroupBuyDetail detail;

		public List<GroupBuyShopInfo> getAssociated_shops() {
			return associated_shops;
		}

		public void setAssociated_shops(List<GroupBuyShopInfo> associated_shops) {
			this.associated_shops = associated_shops;
		}

		private List<GroupBuyShopInfo> associated_shops;

		
		public List<GroupBuyRecommend> getRecommend() {
			return recommend;
		}

		public void setRecommend(List<GroupBuyRecommend> recommend) {
			this.recommend = recommend;
		}

		public GroupBuyDetail getDetail() {
			return detail;
		}

		public void setDetail(GroupBuyDetail detail) {
			this.detail = detail;
		}
	}
}
