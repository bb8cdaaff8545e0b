/*
 * Only a Context constructor is present, so it is created in code rather than inflated from XML.
 */
package com.galvinex.club.component;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 包住JazzyViewPager一页的容器，页面是它的第一个子View
 */
public class OutlineContainer extends FrameLayout {
	public OutlineContainer(Context context) {
		super(context);
	}
}
