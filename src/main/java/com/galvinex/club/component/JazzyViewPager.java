/*
 * A ViewPager that remembers which page object belongs to which position, so callers can get back
 * the child View that shows a given page. setObjectForPosition must have been called for a
 * position before findViewFromObject can find it. Children are matched against the stored object
 * using the adapter's isViewFromObject.
 */
package com.galvinex.club.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 广告轮播用的ViewPager，记住每一页的对象以便按位置找回页面
 */
public class JazzyViewPager extends ViewPager {
	public enum TransitionEffect {
		Standard
	}

	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Standard is the only effect: pages slide as in a plain ViewPager.
	public void setTransitionEffect(TransitionEffect effect) {
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	// 返回显示position这一页对象的View
	public View findViewFromObject(int position) {
		Object o = mObjs.get(position);
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (getAdapter().isViewFromObject(v, o)) {
				return v;
			}
		}
		// Null when no current child matches the object stored for that position.
		return null;
	}
}
