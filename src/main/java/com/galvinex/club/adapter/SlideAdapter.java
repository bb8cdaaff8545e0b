package com.galvinex.club.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvinex.club.R;
import com.galvinex.club.component.JazzyViewPager;
import com.galvinex.club.component.OutlineContainer;

/**
 * A fixed two-page pager for JazzyViewPager.
 */
public class SlideAdapter extends PagerAdapter {
	private Context ctx;

	JazzyViewPager mJazzy;

	public SlideAdapter(Context ctx, JazzyViewPager mJazzy) {
		this.ctx = ctx;
		this.mJazzy = mJazzy;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(ctx);
		// Page 0 shows play1 and every other position shows play2.
		if(position==0){
			image.setImageResource(R.drawable.play1);	
		}else{
			image.setImageResource(R.drawable.play2);	
		}
		
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The image is registered by position so destroyItem can find it again.
		mJazzy.setObjectForPosition(image, position);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mJazzy.findViewFromObject(position));
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The pager may wrap a page in an OutlineContainer. The page object is then its first
		// child.
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == object;
		} else {
			return view == object;
		}
	}

}
