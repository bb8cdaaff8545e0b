/*
 * Declares an Android activity that adds nothing to the Activity base class's default behavior.
 */
package com.galvinex.club.activity;

import android.app.Activity;

public class WelcomeActivity extends Activity {
}
