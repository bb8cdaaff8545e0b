/*
 * Checks that a plain launch of MainActivity fills the home tab from the server, and provides
 * clubs(), which the other tests use to reach the ClubListAdapter behind either club list.
 */
package com.galvinex.club;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galvinex.club.activity.MainActivity;
import com.galvinex.club.adapter.ClubListAdapter;
import com.galvinex.club.model.ClubInfo;
import com.galvinex.club.utils.Const;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
	/** The home tab's list, as HomeFragment fills it. */
	public static ClubListAdapter clubs(MainActivity main, int listId) {
		// This returns null while the view is absent from the current layout or has no adapter
		// yet, and callers poll on that. Otherwise it unwraps the HeaderViewListAdapter that
		// ListView puts around an adapter once header or footer rows exist.
		PullToRefreshListView view = (PullToRefreshListView) main.findViewById(listId);
		ListView list = view == null ? null : view.getRefreshableView();
		if (list == null || list.getAdapter() == null) {
			return null;
		}
		return (ClubListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void mainActivityShowsTheServersClubsOnTheHomeTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> clubs(main, R.id.homeListView) != null);
		ClubListAdapter adapter = clubs(main, R.id.homeListView);
		assertEquals(Const.initial, adapter.getCount());
		assertEquals("星光会所", ((ClubInfo) adapter.getItem(0)).getClubName());
		// The fifth row is compared with the server's fifth club, so the adapter keeps the table's
		// order.
		assertEquals(server.table("club").get(4).get("ClubName"), ((ClubInfo) adapter.getItem(4)).getClubName());
		assertEquals("首页", text(main, R.id.homeText));
	}
}
