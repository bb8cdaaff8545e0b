/*
 * Builds ItemInfo objects from JSON in three ways: a list from array text, one object from array
 * text, or one from an already parsed JSONObject. Each reads the same eight keys, with Price and
 * MarketPrice as doubles, and logs a JSONException instead of rethrowing it.
 */
package com.galvinex.club.json;

import android.util.Log;

import com.galvinex.club.model.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfoParser {
	/**
	 * Null when content is not a JSON array; otherwise the items parsed before the first element
	 * that lacks a key or has a non-numeric price.
	 */
	public static List<ItemInfo> getItemList(String content) {
		List<ItemInfo> ItemList = null;
		try {
			JSONArray jay = new JSONArray(content);
			ItemInfo item = null;
			ItemList = new ArrayList<ItemInfo>();
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				item = new ItemInfo();
				
				item.setItemName(job.getString("ItemName"));
				item.setItemContent(job.getString("ItemContent"));
				item.setPrice(job.getDouble("Price"));
				item.setCapacity(job.getString("Capacity"));
				item.setMarketPrice(job.getDouble("MarketPrice"));
				item.setItemPic(job.getString("ItemPic"));
				item.setClubID(job.getString("ClubID"));
				item.setID(job.getString("ID"));

				ItemList.add(item);
			}
		} catch (JSONException ex) {
			Log.d("Exception", ex.toString());
		}
		return ItemList;
	}
	
	/**
	 * Reuses one ItemInfo for every element, so later elements overwrite earlier ones and the last
	 * wins. On an empty array or bad text, an ItemInfo with nothing set comes back.
	 */
	public static ItemInfo getItem(String content) {
		ItemInfo item = new ItemInfo();
		try {
			JSONArray jay = new JSONArray(content);
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				
				item.setItemName(job.getString("ItemName"));
				item.setItemContent(job.getString("ItemContent"));
				item.setPrice(job.getDouble("Price"));
				item.setCapacity(job.getString("Capacity"));
				item.setMarketPrice(job.getDouble("MarketPrice"));
				item.setItemPic(job.getString("ItemPic"));
				item.setClubID(job.getString("ClubID"));
				item.setID(job.getString("ID"));
			}
		} catch (JSONException ex) {
			Log.d("Exception", ex.toString());
		}
		return item;
	}
	/**
	 * A missing key does not give null here: the object is returned with the fields set before the
	 * failing key, e.g. only ItemName and ItemContent when Price is absent.
	 */
	public static ItemInfo getItem(JSONObject job) {
		ItemInfo item = new ItemInfo();		
		try {
			
				item.setItemName(job.getString("ItemName"));
				item.setItemContent(job.getString("ItemContent"));
				item.setPrice(job.getDouble("Price"));
				item.setCapacity(job.getString("Capacity"));
				item.setMarketPrice(job.getDouble("MarketPrice"));
				item.setItemPic(job.getString("ItemPic"));
				item.setClubID(job.getString("ClubID"));
				item.setID(job.getString("ID"));
			
		} catch (JSONException ex) {
			Log.d("Exception", ex.toString());
		}
		return item;
	}
}
