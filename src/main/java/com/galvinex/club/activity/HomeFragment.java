/*
 * Shows the home screen: a club list fetched over the network with pull-to-refresh, a sliding
 * picture pager, and buttons that open other screens. On a connected start, initView shows a wait
 * dialog and runs an HttpGetThread that reports back to the handler hand. The handler parses a 200
 * reply, replaces the contents of list and attaches the adapter. Pulling down refetches through
 * the same path. Either pull also starts FinishRefresh, which after a short delay grows count,
 * hands it to the adapter and ends the pull animation.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvinex.club.R;
import com.galvinex.club.adapter.ClubListAdapter;
import com.galvinex.club.adapter.SlideAdapter;
import com.galvinex.club.component.JazzyViewPager;
import com.galvinex.club.json.ClubInfoParser;
import com.galvinex.club.model.ClubInfo;
import com.galvinex.club.net.IsNet;
import com.galvinex.club.net.ThreadPoolUtils;
import com.galvinex.club.thread.HttpGetThread;
import com.galvinex.club.utils.Const;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private View view;
    private TextView queryClub;
    private LinearLayout selectCity;
    private ImageView my, back, message;

    private PullToRefreshListView clubListView;
    /**
     * Shared with ClubListAdapter and the item click listener; the handler clears and refills it
     * in place, so the adapter keeps the same reference.
     */
    private List<ClubInfo> list = new ArrayList<ClubInfo>();
    private ClubListAdapter clubListAdapter = null;
    /**
     * Stays null until a connected start builds the list URL, so pull-down only refetches once
     * that first request has been made.
     */
    private String url = null;
    private TextView hide;
    /**
     * Row count handed to the adapter's setViewList; starts at Const.initial, grows by Const.step
     * on every finished pull and is not reset when the list reloads.
     */
    int count = Const.initial;
    ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_home, container, false);
        initView();
        return view;
    }

    private void initView() {
        //获得ListView
        clubListView = (PullToRefreshListView) view.findViewById(R.id.homeListView);
        // BOTH enables pull-down and pull-up; each gesture has to end with onRefreshComplete,
        // which FinishRefresh calls after its delay.
        clubListView.setMode(PullToRefreshBase.Mode.BOTH);

        //上拉下拉监听
        clubListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (url != null) {//下拉刷新，重新加载俱乐部列表
                    // The refetch reports to the same handler as the first load, so a successful
                    // reply replaces the list contents.
                    ThreadPoolUtils.execute(new HttpGetThread(hand, url));
                }
                // The pull animation ends after FinishRefresh's fixed delay, whether or not the
                // refetch has returned by then.
                new FinishRefresh().execute();
                clubListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches nothing; it only raises count through FinishRefresh so more of
                // the clubs already loaded can be shown.
                new FinishRefresh().execute();
            }
        });
        //绑定界面上的UI
        selectCity = (LinearLayout) view.findViewById(R.id.selectCity);
        queryClub = (TextView) view.findViewById(R.id.queryClub);
        message = (ImageView) view.findViewById(R.id.message);

        //设置自定义监听器
        MyOnClickListener myclicklistener = new MyOnClickListener();
        selectCity.setOnClickListener(myclicklistener);
        queryClub.setOnClickListener(myclicklistener);
        message.setOnClickListener(myclicklistener);


        // Created here but only attached to the list view when the first successful reply is
        // parsed.
        clubListAdapter = new ClubListAdapter(list, getActivity());
        clubListView.setOnItemClickListener(new MainListOnItemClickListener());


        //加载网络连接的信息
        IsNet isNet = new IsNet(getActivity());
        if (isNet.IsConnect()) {
            // The handler dismisses this dialog when a reply arrives.
            pd = ProgressDialog.show(getActivity(), "", "加载中，请稍后……");//弹出等待框
            url = Const.ActionUrl + "/club/GetClubList/1";//组建URL
            ThreadPoolUtils.execute(new HttpGetThread(hand, url));//加载网络信息
        } else {
            Toast.makeText(getActivity(), "网络不给力哦！", Toast.LENGTH_LONG).show();
        }

        //加载图片，魔方切换广告
        JazzyViewPager mJazzy = (JazzyViewPager) view.findViewById(R.id.jazzy_pager);
        mJazzy.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        mJazzy.setAdapter(new SlideAdapter(getActivity(), mJazzy));
    }

    /**
     * 自定义按钮监听器
     * <p/>
     * 说明：用来处理界面上的UI事件，比如按钮跳转
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int mID = v.getId();
            switch (mID) {
                case R.id.selectCity://选择城市点击事件监听器，切换页面到SelectCityActivity
                    Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                    startActivity(intent);
                    break;
                case R.id.queryClub://俱乐部查询点击事件监听器，切换页面到QueryClubActivity
                    Intent queryIntent = new Intent(getActivity(), QueryClubActivity.class);
                    startActivity(queryIntent);
                    break;
                case R.id.message://信息点击事件监听器
                    Intent messageIntent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(messageIntent);
                    break;
                case R.id.back://回退点击事件监听器
                    if (!getActivity().isTaskRoot()) {
                        getActivity().finish();
                    }
                    break;
            }
        }
    }

    /**
     * 自定义主列表点击事件
     * <p/>
     * 说明：用来处理界面上的UI事件，比如你点击某一个俱乐部，则获取这个俱乐部的详情
     */
    private class MainListOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), ClubDetailsActivity.class);
            //用Bundle携带数据
            Bundle bund = new Bundle();
            //传递俱乐部ID
            bund.putSerializable("ClubID", list.get(position - 1).ID);
            // The ID travels inside a Bundle stored under the extra key ClubID, so the receiving
            // screen must read the bundle first and then the ID inside it.
            intent.putExtra("ClubID", bund);
            startActivity(intent);
        }
    }


    /**
     * 消息接收处理
     * <p/>
     * 说明：主要从网络中读取数据
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the fragment has left its activity, when getActivity
            // returns null and there is no context for toasts or views.
            if (getActivity() == null) {//页面已离开
                return;
            }
            if (msg.what == 404) { // 404表示找不到地址
                Toast.makeText(getActivity(), "找不到地址", Toast.LENGTH_LONG).show();
            } else if (msg.what == 100) { // 100表示传输失败
                Toast.makeText(getActivity(), "传输失败", Toast.LENGTH_LONG).show();
            } else if (msg.what == 200) { // 200表示传输成功
                String result = (String) msg.obj;
                if (result != null) {
                    List<ClubInfo> newList = ClubInfoParser.getClubList(result);
                    if (newList != null) {
                        // Clearing instead of appending makes each successful reply replace the
                        // list, so a pull-down does not duplicate clubs.
                        list.clear();//重新加载时替换原有列表
                        for (ClubInfo club : newList) {
                            list.add(club);
                        }
                        clubListAdapter.setViewList(count);

                        // Setting the adapter on every success also covers the first load, when it
                        // was not yet attached.
                        clubListView.setAdapter(clubListAdapter);
                        clubListAdapter.notifyDataSetChanged();
                    }

                }

                clubListAdapter.notifyDataSetChanged();
            }
            pd.dismiss();
        }
    };

    /**
     * 接口监听，用来更新自定义的ListView，实现上滑下滑效果
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // With an initial of 10 and a step of 5, for example, the first pull passes 15 to the
            // adapter and the second 20.
            count += Const.step;
            clubListAdapter.setViewList(count);
            clubListAdapter.notifyDataSetChanged();
            // Runs after the adapter update, so the list redraws with the new count as the pull
            // indicator closes.
            clubListView.onRefreshComplete();
        }
    }


}
