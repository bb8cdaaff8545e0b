/*
 * Shows the club list screen: it loads the first page of clubs over the network and fills a
 * pull-to-refresh list, and opens other screens from the header buttons and list rows.
 * `HttpGetThread` reports back through the `hand` handler, which replaces `list` and attaches the
 * adapter. Both pull gestures end in `FinishRefresh`, which raises `count` and hands it to the
 * adapter. A timer polls the width of the `distance` button until layout gives it a size, and that
 * width is passed to each popup menu.
 */
package com.galvinex.club.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvinex.club.R;
import com.galvinex.club.adapter.ClubListAdapter;
import com.galvinex.club.component.MenuList;
import com.galvinex.club.json.ClubInfoParser;
import com.galvinex.club.model.ClubInfo;
import com.galvinex.club.net.IsNet;
import com.galvinex.club.net.ThreadPoolUtils;
import com.galvinex.club.thread.HttpGetThread;
import com.galvinex.club.utils.Const;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发现
 */
public class ListFragment extends BaseFragment {

	private View view;
	private TextView queryClub;
	private LinearLayout distance, region, sort, filter;
	private LinearLayout selectCity;
	private ImageView message;
	private PullToRefreshListView clubListView;
	/**
	 * Backing list shared with `clubListAdapter`; `hand` clears and refills it in place, so the
	 * adapter keeps the same reference.
	 */
	private List<ClubInfo> list = new ArrayList<ClubInfo>();
	private ClubListAdapter clubListAdapter = null;
	ProgressDialog pd;
	/**
	 * Stays null when there was no network at start, which also stops pull-down from sending a
	 * request.
	 */
	private String url = null;
	/**
	 * Starts at `Const.initial` and grows by `Const.step` on every pull gesture; it is passed to
	 * the adapter through `setViewList`.
	 */
	int count = Const.initial;
	/**
	 * Stays 0 until the timer sees a laid-out width for `distance`; a menu opened before that
	 * receives 0.
	 */
	private int linearWidth = 0;
	/**
	 * Static, so a newly created fragment overwrites the reference held for an earlier instance.
	 */
	public static Timer timer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_list, container, false);
		initView();
		return view;

	}

	private void initView() {
		clubListView = (PullToRefreshListView) view
				.findViewById(R.id.clubListView);
		// BOTH enables pull-down at the top and pull-up at the bottom.
		clubListView.setMode(Mode.BOTH);
		clubListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						if (url != null) {//下拉刷新，重新加载俱乐部列表
							ThreadPoolUtils.execute(new HttpGetThread(hand, url));
						}
						// Pull-down also goes through `FinishRefresh`, so it raises `count` just
						// like pull-up does.
						new FinishRefresh().execute();
						// Runs at once, before either the request or the one-second task has
						// finished.
						clubListAdapter.notifyDataSetChanged();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						new FinishRefresh().execute();

					}

				});
		selectCity = (LinearLayout) view.findViewById(R.id.selectCity);
		queryClub = (TextView) view.findViewById(R.id.queryClub);
		distance = (LinearLayout) view.findViewById(R.id.distance);
		region = (LinearLayout) view.findViewById(R.id.region);
		sort = (LinearLayout) view.findViewById(R.id.sort);
		filter = (LinearLayout) view.findViewById(R.id.filter);
		message = (ImageView) view.findViewById(R.id.message);
		MyOnClickListener myclicklistener = new MyOnClickListener();
		message.setOnClickListener(myclicklistener);
		selectCity.setOnClickListener(myclicklistener);
		queryClub.setOnClickListener(myclicklistener);
		distance.setOnClickListener(myclicklistener);
		region.setOnClickListener(myclicklistener);
		sort.setOnClickListener(myclicklistener);
		filter.setOnClickListener(myclicklistener);
		// Created here but only attached to the list view in `hand`, after the first successful
		// parse.
		clubListAdapter = new ClubListAdapter(list, getActivity());
		clubListView
				.setOnItemClickListener(new MainListOnItemClickListener());
		// `pd` and `url` are set together only on this branch. Requests go out only while `url` is
		// non-null, so `hand` finds a dialog to dismiss.
		if (new IsNet(getActivity()).IsConnect()) {
			pd = ProgressDialog.show(getActivity(), "", "加载中，请稍后……");
			url = Const.ActionUrl + "/club/GetClubList/1";
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		} else {
			Toast.makeText(getActivity(), "网络不给力哦！", Toast.LENGTH_LONG).show();
		}
		// 不同的手机分辨率不同，现在要做的是根据不同业务（展开list的位置不同）计算出位置
		checkLayoutWidth();
	}

	/**
	 * 查询还没有成功，不能及时计算出距离，定时查询
	 */
	private void checkLayoutWidth() {
		timer = new Timer();
		// Built on the thread running `onCreateView`, so the width is read on the UI thread, while
		// the `Timer` ticks on its own thread.
		Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// Width is 0 until the view has been measured, so polling continues until it
					// is not.
					if (distance.getWidth() != 0) {
						linearWidth = distance.getWidth();
						// 停止定时器
						timer.cancel();
					}
				}
			}
		};
		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
			}
		};
		// First tick after 10 ms, then one every 1000 ms until `timer.cancel()` runs.
		timer.schedule(task, 10, 1000);
	}

	/**
	 * 俱乐部查询列表页面的点击事件
	 */
	private class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// 获取要跳转到的页面的ID
			int mID = v.getId();
			switch (mID) {
			// 点击城市
			case R.id.selectCity:
				// 页面跳转，Context一般为Activity类名.this
				Intent intent = new Intent(getActivity(),
						SelectCityActivity.class);
				// Intent是跳转头，startActivity()执行跳转的方法
				startActivity(intent);
				break;
			// 点击查询
			case R.id.queryClub:
				// 页面跳转，Context一般为Activity类名.this
				Intent intent1 = new Intent(getActivity(),
						QueryClubActivity.class);
				// Intent是跳转头，startActivity()执行跳转的方法
				startActivity(intent1);
				break;
			case R.id.message:
				Intent messageIntent = new Intent(getActivity(),
						MessageActivity.class);
				startActivity(messageIntent);
				break;
			// 点击区域
			case R.id.region:
				MenuList regionList = new MenuList(getActivity());
				// 显示菜单
				regionList.showPopupWindow(region, linearWidth, "region");
				break;
			// 点击距离
			case R.id.distance:
				MenuList distanceList = new MenuList(getActivity());
				// 显示菜单
				distanceList.showPopupWindow(distance, linearWidth,
						"distance");
				break;
			// 点击排序
			case R.id.sort:
				MenuList sortList = new MenuList(getActivity());
				// 显示菜单
				sortList.showPopupWindow(sort, linearWidth, "sort");
				break;
			// 点击筛选
			case R.id.filter:
				MenuList filterList = new MenuList(getActivity());
				filterList.showPopupWindow(filter, linearWidth, "filter");
				break;
			default:
				break;
			}
		}
	}

	// 获取俱乐部列表信息
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {//页面已离开
				return;
			}
			// 404 and 100 only show a toast; only 200 carries a body in `msg.obj`.
			if (msg.what == 404) {
				Toast.makeText(getActivity(), "找不到地址", Toast.LENGTH_LONG)
						.show();
			} else if (msg.what == 100) {
				Toast.makeText(getActivity(), "传输失败", Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				if (result != null) {
					List<ClubInfo> newList;
					// If the parser returns null, the old rows stay and no adapter is attached.
					newList = ClubInfoParser.getClubList(result);
					if (newList != null) {
						// A new load replaces what is already in the list.
						list.clear();
						for (ClubInfo clubInfo : newList) {
							list.add(clubInfo);
						}
						// The adapter is told the current `count` before being attached, so a
						// reload keeps the size grown by earlier pulls.
						clubListAdapter.setViewList(count);
						clubListView.setAdapter(clubListAdapter);
						clubListAdapter.notifyDataSetChanged();
					}
				}
				clubListAdapter.notifyDataSetChanged();
			}
			// Reached for every message kind, so the loading dialog closes even after an error.
			pd.dismiss();
		}
	};

	/**
	 * 俱乐部列表项的点击事件
	 */
	private class MainListOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), ClubDetailsActivity.class);
			Bundle bund = new Bundle();
			// Row positions are shifted by one against `list`: position 1 opens `list.get(0)`.
			bund.putSerializable("ClubID", list.get(position - 1).ID);
			intent.putExtra("ClubID", bund);
			startActivity(intent);
		}
	}

	/**
	 * 滚动刷新事件
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The one-second sleep runs off the UI thread so the refresh indicator stays
				// visible; an interruption just ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Example: with `initial` 10 and `step` 10, two pulls give 30.
			count += Const.step;
			clubListAdapter.setViewList(count);
			clubListAdapter.notifyDataSetChanged();
			clubListView.onRefreshComplete();
		}
	}

}
