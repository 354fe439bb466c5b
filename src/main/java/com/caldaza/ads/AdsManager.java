/*
 * Keeps one process-wide user id for the ads code, set through setUserId.
 */
package com.caldaza.ads;

public class AdsManager {
	private static String userId;

	public static void setUserId(String userId) {
		AdsManager.userId = userId;
	}
}
