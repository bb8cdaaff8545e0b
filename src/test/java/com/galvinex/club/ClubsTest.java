/*
 * Drives the main screen under Robolectric against the club server held in `server`. It covers the
 * club lists on the home and list tabs and how pulls page them, the toasts shown when the network
 * or the server fails, the banner, the bottom tabs, the region and sort dropdowns, and the intents
 * that open the details, search, message and city screens. The helpers main() and loaded() build a
 * fresh MainActivity and return the ClubListAdapter behind a list once StartTest.clubs finds one.
 * A test that stops the server starts a new one on PORT before it ends, so later tests can still
 * reach it.
 */
package com.galvinex.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvinex.club.activity.ClubDetailsActivity;
import com.galvinex.club.activity.ItemDetailsActivity;
import com.galvinex.club.activity.ListFragment;
import com.galvinex.club.activity.MainActivity;
import com.galvinex.club.activity.MessageActivity;
import com.galvinex.club.activity.QueryClubActivity;
import com.galvinex.club.activity.SelectCityActivity;
import com.galvinex.club.adapter.ClubListAdapter;
import com.galvinex.club.component.JazzyViewPager;
import com.galvinex.club.model.ClubInfo;
import com.galvinex.club.utils.Const;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ClubsTest extends AppTest {
	/**
	 * setup() takes the activity through create, start and resume, so its fragments and their
	 * first club request begin before the activity is returned.
	 */
	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static ClubListAdapter loaded(MainActivity main, int listId) {
		// The adapter is attached only after the list's first load, and until then StartTest.clubs
		// returns null, so the lookup is polled before the result is read.
		waitFor(() -> StartTest.clubs(main, listId) != null);
		return StartTest.clubs(main, listId);
	}

	@Test
	public void bothTabsShowTheFirstClubsAndEachPullShowsMoreUpToAll() {
		// a picture no earlier test has fetched, so it arrives after its row is shown
		server.table("club").get(0).put("ClubPic", "club.png?" + System.nanoTime());
		MainActivity main = main();
		ClubListAdapter home = loaded(main, R.id.homeListView);
		// Searching inside the list view finds the ClubPic of its first row, which is the picture
		// just renamed on the server.
		ImageView picture = (ImageView) main.findViewById(R.id.homeListView).findViewById(R.id.ClubPic);
		waitFor(() -> picture.getDrawable() != null);
		// A downward pull on the home list is what asks for the next page here; the count is then
		// polled until it grows past the first page.
		pull(main.findViewById(R.id.homeListView), 600);
		waitFor(() -> home.getCount() > Const.initial);
		// The cap at 8 keeps the expectation valid whatever the constants are: with initial 5 and
		// step 5 the expected count is 8, not 10.
		assertEquals(Math.min(Const.initial + Const.step, 8), home.getCount());

		// The list tab has its own adapter, which starts again at Const.initial whatever the home
		// tab has loaded.
		click(main, R.id.listLayout);
		ClubListAdapter found = loaded(main, R.id.clubListView);
		assertEquals(Const.initial, found.getCount());
		ListView rows = ((PullToRefreshListView) main.findViewById(R.id.clubListView)).getRefreshableView();
		// The first upward pull scrolls the inner ListView until its last row is visible, and only
		// then is the load-more pull sent to the outer view. A pull sent while the end is off
		// screen is not expected to load anything.
		pull(rows, -600);
		waitFor(() -> rows.getLastVisiblePosition() == rows.getCount() - 1);
		pull(main.findViewById(R.id.clubListView), -600);
		waitFor(() -> found.getCount() > Const.initial);
		assertEquals(Math.min(Const.initial + Const.step, 8), found.getCount());
		// Position 1 of the adapter is the second club; the texts are checked exactly as the
		// adapter formats them.
		ClubInfo club = (ClubInfo) found.getItem(1);
		assertEquals("金色年华", club.getClubName());
		assertEquals("鼓楼区湖南路8号", club.getAddress());
		assertEquals("¥688起", club.getStartWith());
	}

	@Test
	public void theListTellsWhyItStaysEmpty() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be put back; with a null active network the app
		// sees no connection and shows its offline toast.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity offline = main();
		waitForToast("网络不给力哦！");
		// Offline, no adapter is ever attached to the home list.
		assertNull(StartTest.clubs(offline, R.id.homeListView));
		shadowOf(cm).setActiveNetworkInfo(network);

		// With the server stopped the request fails in transport, which gives a different toast
		// from the offline case.
		server.stop();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitForToast("传输失败");

		// A bare server on the same loopback port answers every path with 404 and no body (length
		// -1), so the app reports a missing address.
		HttpServer notFound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		notFound.createContext("/", ex -> {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		notFound.start();
		try {
			main();
			waitForToast("找不到地址");
		} finally {
			notFound.stop(0);
			server = clubserver.ClubServer.start(PORT);
		}
	}

	@Test
	public void theBannerPagesBetweenItsTwoPictures() {
		MainActivity main = main();
		JazzyViewPager pager = (JazzyViewPager) main.findViewById(R.id.jazzy_pager);
		assertEquals(2, pager.getAdapter().getCount());
		ImageView first = (ImageView) pager.findViewFromObject(0);
		// The shadow reports which resource each banner page's drawable was built from.
		assertEquals(R.drawable.play1, shadowOf(first.getDrawable()).getCreatedFromResId());
		pager.setCurrentItem(1);
		ImageView second = (ImageView) pager.findViewFromObject(1);
		assertEquals(R.drawable.play2, shadowOf(second.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachTabTurnsItsOwnIconAndTextRed() {
		MainActivity main = main();
		// Each row holds a tab's layout, icon, text and the red icon that marks it as selected.
		int[][] tabs = { { R.id.homeLayout, R.id.homeImage, R.id.homeText, R.drawable.frame_home_red },
				{ R.id.listLayout, R.id.listImage, R.id.listText, R.drawable.frame_list_red },
				{ R.id.myLayout, R.id.myImage, R.id.myText, R.drawable.frame_my_red },
				{ R.id.moreLayout, R.id.moreImage, R.id.moreText, R.drawable.frame_more_red } };
		int[] layouts = { R.layout.activity_home, R.layout.activity_list, R.layout.activity_my, R.layout.activity_more };
		// After each click all four tabs are checked. Only the clicked tab has #FF6E83 text and
		// its red icon, and the others have #666666 text.
		for (int t = 0; t < 4; t++) {
			click(main, tabs[t][0]);
			idle();
			for (int o = 0; o < 4; o++) {
				int color = ((TextView) main.findViewById(tabs[o][2])).getCurrentTextColor();
				int icon = shadowOf(((ImageView) main.findViewById(tabs[o][1])).getDrawable()).getCreatedFromResId();
				assertEquals(o == t ? Color.parseColor("#FF6E83") : Color.parseColor("#666666"), color);
				assertEquals(o == t, icon == tabs[o][3]);
			}
			// The content frame holds exactly one child after every switch, so the previous tab's
			// view has been replaced, not stacked.
			assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.content)).getChildCount());
		}
		// The last tab clicked is the more tab, whose suggestion entry must then be on screen.
		assertTrue(main.findViewById(R.id.suggestionLayout).isShown());
	}

	@Test
	public void aDropdownListsItsItemsAndChoosingOneClosesIt() {
		MainActivity main = main();
		click(main, R.id.listLayout);
		loaded(main, R.id.clubListView);
		click(main, R.id.region);
		// The dropdown is a PopupWindow, found through the application shadow as the latest one
		// shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView items = (ListView) popup.getContentView().findViewById(R.id.rootcategory);
		assertEquals("鼓楼", items.getAdapter().getItem(1));
		// Choosing an item must dismiss the popup.
		items.performItemClick(null, 1, 1);
		assertFalse(popup.isShowing());
		click(main, R.id.sort);
		// The sort dropdown reuses the rootcategory list id and offers two entries.
		items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rootcategory);
		assertEquals(2, items.getAdapter().getCount());
	}

	@Test
	public void aClubShowsItsDetailsAndRoomsAndARoomOpensItsDetails() {
		MainActivity main = main();
		loaded(main, R.id.homeListView);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.homeListView)).getRefreshableView();
		// Position 1 is the first club, because the refreshable list carries a header at position
		// 0, so this opens the first club's details.
		list.performItemClick(null, 1, 0);
		Intent intent = next(main);
		assertEquals(ClubDetailsActivity.class.getName(), intent.getComponent().getClassName());
		ClubDetailsActivity details = Robolectric.buildActivity(ClubDetailsActivity.class, intent).setup().get();
		ListView items = (ListView) details.findViewById(R.id.itemListView);
		// The rooms list and the club header are filled separately, so both are polled before
		// either is read.
		waitFor(() -> items.getAdapter().getCount() == 2 && text(details, R.id.clubName).length() > 0);
		assertEquals("星光会所", text(details, R.id.clubName));
		assertEquals("025-84001001", text(details, R.id.tele));
		items.performItemClick(null, 1, 1);
		Intent item = next(details);
		assertEquals(ItemDetailsActivity.class.getName(), item.getComponent().getClassName());
		// The room id travels as a Serializable inside a bundle extra that has the same key.
		assertEquals("i2", item.getBundleExtra("ItemID").getSerializable("ItemID"));
		click(details, R.id.back);
		assertTrue(details.isFinishing());
	}

	@Test
	public void searchFindsClubsByKeywordAndOpensOne() {
		MainActivity main = main();
		click(main, R.id.queryClub);
		Intent intent = next(main);
		assertEquals(QueryClubActivity.class.getName(), intent.getComponent().getClassName());
		QueryClubActivity query = Robolectric.buildActivity(QueryClubActivity.class, intent).setup().get();
		EditText keyWord = (EditText) query.findViewById(R.id.keyWord);
		keyWord.setText("鼓楼");
		// The keyboard's search action starts the query without any button.
		keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = (ListView) query.findViewById(R.id.queyListView);
		waitFor(() -> results.getAdapter().getCount() == 3);
		assertEquals("天籁KTV", ((ClubInfo) results.getAdapter().getItem(2)).getClubName());
		// Position 2 is the third result, whose id must reach the details intent.
		results.performItemClick(null, 2, 2);
		assertEquals("c6", next(query).getBundleExtra("ClubID").getSerializable("ClubID"));
	}

	@Test
	public void theMessageIconAndTheCityOpenTheirScreens() {
		MainActivity main = main();
		click(main, R.id.message);
		assertEquals(MessageActivity.class.getName(), next(main).getComponent().getClassName());
		click(main, R.id.selectCity);
		assertEquals(SelectCityActivity.class.getName(), next(main).getComponent().getClassName());
		click(main, R.id.listLayout);
		// The search control is pressed again only once ListFragment occupies the content frame,
		// so the click reaches the list tab's control.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ListFragment);
		click(main, R.id.queryClub);
		assertEquals(QueryClubActivity.class.getName(), next(main).getComponent().getClassName());
	}
}
