/*
 * Fragment base class that requests a garbage collection whenever a fragment is destroyed.
 */
package com.galvinex.club.activity;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
