/*
 * Checks a phone number format.
 */
package com.galvinex.club.utils;

public class MobileUtil {
	// 大陆手机号：1开头的11位数字
	public static boolean isMobileNO(String mobiles) {
		// matches requires the whole string to match: "13800000001" passes, but "+8613800000001"
		// fails. A null argument throws.
		return mobiles.matches("1\\d{10}");
	}
}
