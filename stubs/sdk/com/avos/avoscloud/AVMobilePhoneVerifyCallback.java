/* Stand-in for LeanCloud's SDK (an SMS sign-in service that can't be had here): the verify callback. */
package com.avos.avoscloud;

public abstract class AVMobilePhoneVerifyCallback {
	// e is null when the code is right
	public abstract void done(AVException e);
}
