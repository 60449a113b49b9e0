/*
 * Immutable pair that ApiClient.exchange sends as the activityId and code fields.
 */
package com.galvalio.pay.model;

/**
 * 领取活动礼包的请求；code为兑换码，免费活动为空
 */
public class ExchangeRequest {
	private String activityId;
	private String code;

	public ExchangeRequest(String activityId, String code) {
		this.activityId = activityId;
		this.code = code;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getCode() {
		return code;
	}
}
