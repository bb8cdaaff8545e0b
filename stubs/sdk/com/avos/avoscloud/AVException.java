/* Stand-in for LeanCloud's SDK (an SMS sign-in service that can't be had here): its error type. */
package com.avos.avoscloud;

public class AVException extends Exception {
	public AVException(String message) {
		super(message);
	}
}
