/*
 * Immutable activity entry that OnlineTask parses from the online config; it has getters only and
 * does no validation.
 */
package com.galvalio.pay.model;

/**
 * 活动；status 1:免费领取 2:花钱购买 3:兑换码；price以分为单位
 */
public class ActivityInfo {
	private String id;
	private String title;
	private String description;
	private int status;
	private long price;
	private String data;

	/**
	 * OnlineTask passes empty strings for a missing title, description or data and 0 for a missing
	 * price; id and status must be present.
	 */
	public ActivityInfo(String id, String title, String description, int status, long price, String data) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.status = status;
		this.price = price;
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getStatus() {
		return status;
	}

	public long getPrice() {
		return price;
	}

	public String getData() {
		return data;
	}
}
