/*
 * Holds one application package name.
 */
package com.galvalio.pay.model;

public class AppInfo {
	public String packageName;
}
