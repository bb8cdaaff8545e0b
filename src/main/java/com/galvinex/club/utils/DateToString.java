/*
 * Converts a server date of the form /Date(ms)/ into a yyyy-MM-dd HH:mm string in the device's
 * default time zone.
 */
package com.galvinex.club.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把服务器的 /Date(毫秒)/ 转成 yyyy-MM-dd HH:mm
 */
public class DateToString {
	public static String parse(String date) {
		// Takes the text between the parentheses; "/Date(1500)/" gives 1500 ms. Text with no ')'
		// throws StringIndexOutOfBoundsException, and text that is not a whole number throws
		// NumberFormatException.
		long ms = Long.parseLong(date.substring(date.indexOf('(') + 1, date.indexOf(')')));
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}
}
