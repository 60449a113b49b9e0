/*
 * Callbacks for the three possible outcomes of a payment attempt.
 */
package com.yi.protocol;

public interface IPayListener {
	public void onPaySucceed();
	public void onPayFailed();
	public void onPayCancel();
}
