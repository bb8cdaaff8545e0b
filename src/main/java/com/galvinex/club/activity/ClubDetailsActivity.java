/*
 * Shows one club and its rooms. onCreate reads the club ID from the launching intent, then
 * initView binds the views and queues two GET requests on the shared Volley queue: one fills the
 * header fields and picture, the other appends rooms to list. The inner adapter draws rows from
 * list, and tapping a row opens ItemDetailsActivity with that row's item ID. The two requests do
 * not depend on each other, so whichever reply arrives first updates its part of the screen first.
 */
package com.galvinex.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galvinex.club.R;
import com.galvinex.club.app.Club;
import com.galvinex.club.json.ClubInfoParser;
import com.galvinex.club.json.ItemInfoParser;
import com.galvinex.club.model.ClubInfo;
import com.galvinex.club.model.ItemInfo;
import com.galvinex.club.utils.Const;
import com.galvinex.club.utils.VolleyLoadPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部详情及其房间列表
 */
public class ClubDetailsActivity extends BaseActivity {
	/**
	 * Comes from the "ClubID" extra, which QueryClubActivity fills with a Bundle that holds the
	 * ID.
	 */
	private String clubID;
	private TextView clubName, address, tele, content;
	private ImageView clubPic;
	/**
	 * Shared by the adapter and the row click listener, so a row position indexes straight into
	 * it.
	 */
	private List<ItemInfo> list = new ArrayList<ItemInfo>();
	private ItemListAdapter itemListAdapter = new ItemListAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_club_details);
		// The ID is nested: the extra is a Bundle and the string sits inside it under the same
		// key, so both levels must be present.
		clubID = (String) getIntent().getBundleExtra("ClubID").getSerializable("ClubID");
		initView();
	}

	private void initView() {
		clubName = (TextView) findViewById(R.id.clubName);
		address = (TextView) findViewById(R.id.address);
		tele = (TextView) findViewById(R.id.tele);
		content = (TextView) findViewById(R.id.content);
		clubPic = (ImageView) findViewById(R.id.clubPic);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView itemListView = (ListView) findViewById(R.id.itemListView);
		itemListView.setAdapter(itemListAdapter);
		itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ClubDetailsActivity.this, ItemDetailsActivity.class);
				Bundle bund = new Bundle();
				// Passed on in the same bundle-inside-extra shape in which this page receives its
				// own club ID.
				bund.putSerializable("ItemID", list.get(position).getID());
				intent.putExtra("ItemID", bund);
				startActivity(intent);
			}
		});

		// Both requests use the single queue from Club and build their URLs from Const.ActionUrl
		// plus the club ID as a query parameter.
		RequestQueue queue = Club.getRequestQueue(this);
		queue.add(new StringRequest(Request.Method.GET, Const.ActionUrl + "/Club/GetClub?clubID=" + clubID,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ClubInfo club = ClubInfoParser.getClub(response);
						clubName.setText(club.getClubName());
						address.setText(club.getAddress());
						tele.setText(club.getContactNumber());
						content.setText(club.getClubContent());
						// The picture URL is Const.ImageUrl followed by the relative path from the
						// response, and the loader is bound to clubPic.
						VolleyLoadPicture vlp = new VolleyLoadPicture(ClubDetailsActivity.this, clubPic);
						vlp.getmImageLoader().get(Const.ImageUrl + club.getClubPic(), vlp.getOne_listener());
					}
				}, null));
		queue.add(new StringRequest(Request.Method.GET, Const.ActionUrl + "/Club/GetItemList?clubID=" + clubID,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// New rooms are appended rather than replacing the list, and
						// notifyDataSetChanged makes the ListView call getCount and getView again.
						List<ItemInfo> newList = ItemInfoParser.getItemList(response);
						if (newList != null) {
							list.addAll(newList);
							itemListAdapter.notifyDataSetChanged();
						}
					}
				}, null));
	}

	/**
	 * 房间列表的每一行
	 */
	private class ItemListAdapter extends BaseAdapter {
		public int getCount() {
			return list.size();
		}

		public Object getItem(int i) {
			return list.get(i);
		}

		public long getItemId(int i) {
			// Row IDs are just positions; the click listener works from position, not from this
			// ID.
			return i;
		}

		public View getView(int position, View view, ViewGroup viewGroup) {
			// A fresh row is inflated on every call instead of reusing view, so every row also
			// starts its own image request.
			view = View.inflate(ClubDetailsActivity.this, R.layout.view_item, null);
			// The labels wrap the raw values, so a price of 88 shows as ¥88 and the capacity
			// number sits between its two fixed texts.
			ItemInfo item = list.get(position);
			((TextView) view.findViewById(R.id.itemName)).setText(item.getItemName());
			((TextView) view.findViewById(R.id.price)).setText("¥" + item.getPrice());
			((TextView) view.findViewById(R.id.marketPrice)).setText("门市价¥" + item.getMarketPrice());
			((TextView) view.findViewById(R.id.capacity)).setText("可容纳" + item.getCapacity() + "人");
			VolleyLoadPicture vlp = new VolleyLoadPicture(ClubDetailsActivity.this,
					(ImageView) view.findViewById(R.id.itemPic));
			vlp.getmImageLoader().get(Const.ImageUrl + item.getItemPic(), vlp.getOne_listener());
			return view;
		}
	}
}
