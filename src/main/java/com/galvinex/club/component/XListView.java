/*
 * A ListView with a header row (position 0) that grows as the user drags down from the top, and a
 * footer row at the end. If the drag is released with the header taller than REFRESH_HEIGHT
 * pixels, the view calls onRefresh. Clicking the footer, or releasing an upward drag while the
 * footer is visible, calls onLoadMore when load-more is enabled. The mRefreshing and mLoading
 * flags block repeat calls until the owner calls stopRefresh or stopLoadMore.
 */
package com.galvinex.club.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvinex.club.R;

/**
 * 带下拉刷新头（第0行）和加载更多尾的ListView
 */
public class XListView extends ListView {
	// 下拉超过这个高度松开即刷新
	private static final int REFRESH_HEIGHT = 60;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mHeaderContent, mHeaderProgress, mFooterProgress;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	/**
	 * Raw Y of the previous touch event, or -1 when no drag is in progress.
	 */
	private float mLastY = -1;
	private boolean mRefreshing, mLoading, mPullLoadEnable;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = inflate(context, R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(header);
		setHeaderHeight(0);
		View footer = inflate(context, R.layout.xlistview_footer, null);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer);
		// Load-more starts off, so startLoadMore ignores footer clicks until
		// setPullLoadEnable(true) is called.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterHint.setVisibility(enable ? VISIBLE : GONE);
		// Resetting the text also clears a pending "ready" state, because onTouchEvent reads that
		// state from this text.
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(GONE);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		// Until this runs, the pull branch is skipped and the header keeps its height, so no new
		// refresh can start.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Upward drags can push the height below zero, so it is clamped. For example, pulled 10
		// and deltaY -40 gives 10 - 20 = -10, which is stored as 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		if (mPullLoadEnable && !mLoading && mListener != null) {
			mLoading = true;
			mFooterProgress.setVisibility(VISIBLE);
			mFooterHint.setText(R.string.xlistview_header_hint_loading);
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int pulled = mHeaderContent.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A row's button may have taken the DOWN: the drag starts here then.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || pulled > 0)) {
				// The header grows by half the finger's travel, so a 100-pixel drag adds 50.
				setHeaderHeight(pulled + (int) (deltaY / 2));
				// The hint uses the height from before this move, so it lags one event: pulled 50
				// plus 30 gives 65, but the hint stays normal until the next move.
				mHeaderHint.setText(pulled > REFRESH_HEIGHT ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			} else if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				// getCount includes the header and footer, so the test above means the footer is
				// on screen. This text then serves as the ready flag.
				mFooterHint.setText(R.string.xlistview_footer_hint_ready);
			}
			break;
		// Any other action, such as UP, CANCEL or a second finger's event, ends the drag.
		default:
			mLastY = -1;
			// For example, a header height of 65 (more than 60) starts a refresh. A shorter header
			// snaps shut.
			if (!mRefreshing && pulled > REFRESH_HEIGHT && mListener != null) {
				mRefreshing = true;
				mHeaderProgress.setVisibility(VISIBLE);
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				mListener.onRefresh();
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			if (getLastVisiblePosition() == getCount() - 1
					&& mFooterHint.getText().equals(getContext().getString(R.string.xlistview_footer_hint_ready))) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
