/*
 * Hosts the app's four main tabs in one content container and checks for an app update at startup.
 * Tapping a tab's layout calls `setTabSelection`, which resets all four icons and texts to grey,
 * hides any existing fragments, highlights the chosen tab and replaces the container with a newly
 * built fragment. The `fragments` list always has four slots, indexed by tab number and shared by
 * the tab switching and the pager adapter. State saving is switched off, so nothing is restored
 * after recreation.
 */
package com.galvinex.club.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvinex.club.R;
import com.galvinex.club.component.UpdateManager;
import com.galvinex.club.net.IsNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开APP最先显示的页面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	// 列表组件的布局
	ViewPager mViewPager;
	// 四个标签的布局
	View homeLayout;
	View listLayout;
	View myLayout;
	View moreLayout;
	// 四个标签的图标
	ImageView homeImage;
	ImageView listImage;
	ImageView myImage;
	ImageView moreImage;
	// 四个标签的标题
	TextView homeText;
	TextView listText;
	TextView myText;
	TextView moreText;
	// 四个tab所对应的Fragment
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	// 用于对Fragment进行管理
	private FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 以无标题的模式运行
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// 半透明的状态栏和导航栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		// Must run before `setTabSelection(0)`, which needs both the views found here and the
		// fragment manager set on the next line.
		initView();
		// 获取到FragmentManager
		fragmentManager = getSupportFragmentManager();
		// 然后设置以哪个页面为开始显示
		setTabSelection(0);
		// 连接网络，检测版本是否更新
		if (new IsNet(this).IsConnect()) {
			// Any exception from the update check is printed and startup continues.
			try {
				UpdateManager manager = new UpdateManager(this);
				manager.checkUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		// Four null slots let `set(i, …)` and `get(i)` work by tab index, and let `hideFragments`
		// skip tabs never opened.
		for (int i = 0; i < 4; i++) {
			fragments.add(null);
		}
		// 四个标签的布局
		homeLayout = findViewById(R.id.homeLayout);
		listLayout = findViewById(R.id.listLayout);
		myLayout = findViewById(R.id.myLayout);
		moreLayout = findViewById(R.id.moreLayout);
		// 四个标签的图标
		homeImage = (ImageView) findViewById(R.id.homeImage);
		listImage = (ImageView) findViewById(R.id.listImage);
		myImage = (ImageView) findViewById(R.id.myImage);
		moreImage = (ImageView) findViewById(R.id.moreImage);
		// 四个标签的标题
		homeText = (TextView) findViewById(R.id.homeText);
		listText = (TextView) findViewById(R.id.listText);
		myText = (TextView) findViewById(R.id.myText);
		moreText = (TextView) findViewById(R.id.moreText);

		homeLayout.setOnClickListener(this);
		listLayout.setOnClickListener(this);
		myLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * FragmentPagerAdapter
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Always 4, because the list is pre-filled.
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null for a tab that has not been selected yet.
			return fragments.get(position);
		}
	}

	@Override
	public void onClick(View v) {
		// Tab layouts map to indexes 0 to 3 in left-to-right order: home, list, my, more.
		switch (v.getId()) {
		// 各个标签的切换
		case R.id.homeLayout:
			setTabSelection(0);
			break;
		case R.id.listLayout:
			setTabSelection(1);
			break;
		case R.id.myLayout:
			setTabSelection(2);
			break;
		case R.id.moreLayout:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	// 设置所选择的Tab
	public void setTabSelection(int index) {
		// 每次选中之前先清除掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Each selection builds a new fragment, so reopening a tab starts it fresh. For example,
		// tapping the list tab twice creates two `ListFragment` instances.
		switch (index) {
		// 导航栏选择（按下状态，修改图标颜色同时跳转标签）
		case 0:
			homeImage.setImageResource(R.drawable.frame_home_red);
			homeText.setTextColor(Color.parseColor("#FF6E83"));
			fragments.set(0, new HomeFragment());
			transaction.replace(R.id.content, fragments.get(0));
			break;
		case 1:
			listImage.setImageResource(R.drawable.frame_list_red);
			listText.setTextColor(Color.parseColor("#FF6E83"));
			fragments.set(1, new ListFragment());
			transaction.replace(R.id.content, fragments.get(1));
			break;
		case 2:
			myImage.setImageResource(R.drawable.frame_my_red);
			myText.setTextColor(Color.parseColor("#FF6E83"));
			fragments.set(2, new MyFragment());
			transaction.replace(R.id.content, fragments.get(2));
			break;
		case 3:
		// Any index other than 0 to 2 falls through to the last tab.
		default:
			moreImage.setImageResource(R.drawable.frame_more_red);
			moreText.setTextColor(Color.parseColor("#FF6E83"));
			fragments.set(3, new MoreFragment());
			transaction.replace(R.id.content, fragments.get(3));
			break;
		}
		// Hides, highlight changes and the replace apply together when the transaction is
		// committed.
		transaction.commit();
	}

	// 清除掉所有的选中状态。（四个标签都还原为初始状态）
	private void clearSelection() {
		homeImage.setImageResource(R.drawable.frame_home);
		// Every tab is reset to the grey style before one is highlighted in pink.
		homeText.setTextColor(Color.parseColor("#666666"));
		listImage.setImageResource(R.drawable.frame_list);
		listText.setTextColor(Color.parseColor("#666666"));
		myImage.setImageResource(R.drawable.frame_my);
		myText.setTextColor(Color.parseColor("#666666"));
		moreImage.setImageResource(R.drawable.frame_more);
		moreText.setTextColor(Color.parseColor("#666666"));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The bound of 3 matches the four pre-filled slots.
		for (int i = 0; i <= 3; i++) {
			if (fragments.get(i) != null) {
				transaction.hide(fragments.get(i));
			}
		}
	}

	/**
	 * 不保存Fragment的状态信息
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
}
