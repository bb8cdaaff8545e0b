/*
 * Searches clubs by keyword. An editor action on the keyword field posts the text to the query
 * endpoint, the reply replaces list, and ClubListAdapter shows it. Tapping a result opens
 * ClubDetailsActivity with that club's ID in the bundle-inside-extra form the details page reads.
 * An empty or unparseable reply clears the results and shows a not-found toast.
 */
package com.galvinex.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galvinex.club.R;
import com.galvinex.club.adapter.ClubListAdapter;
import com.galvinex.club.json.ClubInfoParser;
import com.galvinex.club.model.ClubInfo;
import com.galvinex.club.utils.VolleyPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按关键字查询俱乐部
 */
public class QueryClubActivity extends BaseActivity {
	private EditText keyWord;
	/**
	 * Shared by the adapter and the click listener, so a row position indexes straight into it.
	 */
	private List<ClubInfo> list = new ArrayList<ClubInfo>();
	private ClubListAdapter clubListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_query_club);
		initView();
	}

	private void initView() {
		keyWord = (EditText) findViewById(R.id.keyWord);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView queyListView = (ListView) findViewById(R.id.queyListView);
		clubListAdapter = new ClubListAdapter(list, this);
		// Set to zero before any search has run, and set again to the result count after each
		// reply.
		clubListAdapter.setViewList(0);
		queyListView.setAdapter(clubListAdapter);
		queyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(QueryClubActivity.this, ClubDetailsActivity.class);
				Bundle bund = new Bundle();
				bund.putSerializable("ClubID", list.get(position).ID);
				intent.putExtra("ClubID", bund);
				startActivity(intent);
			}
		});
		// 键盘上的搜索键开始查询
		keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires for every editor action, not only the search key, and returning true marks
				// the action as handled.
				queryClub(keyWord.getText().toString());
				return true;
			}
		});
	}

	private void queryClub(final String key) {
		VolleyPost.Post(getApplicationContext(), "/Club/QueryClub", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<ClubInfo> newList = ClubInfoParser.getClubList(response);
				// Clearing first means a failed parse leaves an empty list instead of the old
				// results: three old results and a null parse give size 0 and the toast.
				list.clear();
				if (newList != null) {
					list.addAll(newList);
				}
				clubListAdapter.setViewList(list.size());
				if (list.isEmpty()) {
					Toast.makeText(QueryClubActivity.this, "没有找到相关的俱乐部", Toast.LENGTH_LONG).show();
				}
			}
		}, null, new HashMap<String, String>() {
			{
				put("Key", key);
				// For this endpoint the keyword travels in Key and Value is sent as an empty
				// string.
				put("Value", "");
			}
		});
	}
}
