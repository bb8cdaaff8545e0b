/*
 * Shows a fixed list of city names and saves the one the user taps as the user's region. If no
 * UserInfo is stored, it opens the login page and closes itself before any views are wired.
 * Otherwise each tap posts the user ID and the tapped city to the region endpoint. The page closes
 * on the exact success text and shows a toast for any other reply.
 */
package com.galvinex.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galvinex.club.R;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.ObjectCollection;
import com.galvinex.club.utils.VolleyPost;

import java.util.HashMap;

/**
 * 选择城市，作为用户的地区保存
 */
public class SelectCityActivity extends BaseActivity {
	/**
	 * Rows appear in the order of this array, which is why position picks the value that is sent.
	 */
	private String[] cities = new String[] { "北京", "上海", "广州", "深圳", "南京", "杭州", "福州", "成都" };
	private UserInfo userItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_city);
		initView();
	}

	private void initView() {
		userItem = (UserInfo) ObjectCollection.LoadObject(this, "UserInfo");
		if (userItem == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			// The early return matters, because the listeners below read userItem's ID.
			return;
		}
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				VolleyPost.Post(getApplicationContext(), "/User/ModifyRegion", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response.equals("修改成功")) {
							finish();
						} else {
							Toast.makeText(SelectCityActivity.this, "修改失败", Toast.LENGTH_LONG).show();
						}
					}
				}, null, new HashMap<String, String>() {
					{
						put("Key", userItem.getID());
						// position is declared final so the initializer block can capture it;
						// tapping row 2 sends cities[2].
						put("Value", cities[position]);
					}
				});
			}
		});
	}
}
