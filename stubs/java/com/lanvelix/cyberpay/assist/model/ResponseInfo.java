package com.lanvelix.cyberpay.assist.model;

/**
 * Stand-in for the CITIC CyberPay SDK's error reply.
 */
public class ResponseInfo {
	private String retCode;
	private String respCode;
	private String retMsg;

	public String getRetCode() {
		return retCode;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	@Override
	public String toString() {
		return retMsg + "(" + retCode + ")";
	}
}
