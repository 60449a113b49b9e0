/*
 * Immutable server reply built by ApiClient; both message getters return the same field, so
 * callers use whichever reads better for the outcome.
 */
package com.galvalio.pay.model;

/**
 * 服务器的应答；resultCode为1表示成功。服务器只回一条消息，成功和失败时都由它说明
 */
public class RequestResult {
	private int resultCode;
	private String resultData;
	private String message;

	public RequestResult(int resultCode, String resultData, String message) {
		this.resultCode = resultCode;
		this.resultData = resultData;
		this.message = message;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultData() {
		return resultData;
	}

	public String getSuccessMessage() {
		return message;
	}

	public String getErrorMessage() {
		return message;
	}
}
