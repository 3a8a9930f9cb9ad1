/*
 * Models one entry of a commission withdrawal history: the amount, operation status and result,
 * failure reason, application time and processing status, all held as strings. The class also
 * carries the history endpoint and its request parameter keys. A caller supplies uuid, uname and
 * page under these keys and then reads each entry through the accessors.
 */
package RenriTix;

/**
 * 获得佣金 item
 */
public class GetCashInfo {
	
	/** 佣金历史 **/
	public static final String CASH_HISTORY_URL = "https://buy.shop.example/api/goods/my-task-extract";
	/**
	 * These are only keys; the caller must supply the uuid, uname and page values.
	 */
	public static final String PARAMS_UUID = "uuid";
	public static final String PARAMS_UNAME = "uname";
	public static final String PARAMS_PAGE = "page";

    private String amount; //提现金额
    private String operat_status; //操作状态 1 申请  2 申请成功 3 申请失败
    /**
     * A result above zero is an id, not a status, so parse it as a number before comparing it with
     * -1.
     */
    private String operat_result; //操作结果 -1 失败 >0 转出id
    private String reason_of_failure; //失败原因
    private String app_time; //申请时间
    private String status; //提现状态 1 处理中 2 处理完成 3 处理失败

    
	@Override
	public String toString() {
		return "GetCashInfo [amount=" + amount + ", operat_status="
				+ operat_status + ", operat_result=" + operat_result
				+ ", reason_of_failure=" + reason_of_failure + ", app_time="
				+ app_time + ", status=" + status + "]";
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getOperat_status() {
		return operat_status;
	}
	public void setOperat_status(String operat_status) {
		this.operat_status = operat_status;
	}
	public String getOperat_result() {
		return operat_result;
	}
	public void setOperat_result(String operat_result) {
		this.operat_result = operat_result;
	}
	public String getReason_of_failure() {
		return reason_of_failure;
	}
	public void setReason_of_failure(String reason_of_failure) {
		this.reason_of_failure = reason_of_failure;
	}
	public String getApp_time() {
		return app_time;
	}
	public void setApp_time(String app_time) {
		this.app_time = app_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	
}
