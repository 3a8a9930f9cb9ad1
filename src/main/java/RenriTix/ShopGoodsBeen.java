/*
 * Reply whose goods list sits one level down, in result.data. Both result and data may be null, so
 * check both before reading the list.
 */
package RenriTix;

import java.util.List;

/**
 * All goods of one shop; the list sits in result.data.
 */
public class ShopGoodsBeen extends BaseBeen {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private List<GoodsInfo> data;

		public List<GoodsInfo> getData() {
			return data;
		}
	}
}
