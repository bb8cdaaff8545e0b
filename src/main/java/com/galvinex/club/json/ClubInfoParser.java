/*
 * Turns JSON array text into ClubInfo objects, reading twelve named keys per element with
 * JSONObject getters that throw when a key is missing or not convertible. Both methods catch
 * JSONException, log it under the tag "Exception" and return what was built up to that point
 * instead of rethrowing.
 */
package com.galvinex.club.json;

import android.util.Log;

import com.galvinex.club.model.ClubInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubInfoParser {
	/**
	 * Returns null when content is not a JSON array. If element 3 of 5 lacks a key, the list holds
	 * only the first two, since the catch sits outside the loop.
	 */
	public static List<ClubInfo> getClubList(String content) {
		List<ClubInfo> clubList = null;
		try {
			JSONArray jay = new JSONArray(content);
			ClubInfo club = null;
			clubList = new ArrayList<ClubInfo>();
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				club = new ClubInfo();
								
				club.setID(job.getString("ID"));
				club.setClubName(job.getString("ClubName"));
				club.setClubContent(job.getString("ClubContent"));
				club.setContactNumber(job.getString("ContactNumber"));
				club.setAddress(job.getString("Address"));
				club.setClubPic(job.getString("ClubPic"));
				// getDouble also accepts numeric strings such as "26.08" and converts them.
				club.setLatitude(job.getDouble("Latitude"));
				club.setLongitude(job.getDouble("Longitude"));
				club.setWebUrl(job.getString("WebUrl"));
				club.setShareUrl(job.getString("ShareUrl"));
				club.setWineUrl(job.getString("WineUrl"));
				club.setStartWith(job.getString("StartWith"));
				
				clubList.add(club);
			}
		} catch (JSONException ex) {
			Log.d("Exception", ex.toString());
		}
		return clubList;
	}
	
	/**
	 * Every element writes into the same object, so with several elements the fields end up from
	 * the last one. An empty array or unparsable text returns a ClubInfo with no setters called,
	 * and a failure midway leaves fields mixed from two elements.
	 */
	public static ClubInfo getClub(String content) {
		ClubInfo club = new ClubInfo();
		try {
			JSONArray jay = new JSONArray(content);
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
								
				club.setID(job.getString("ID"));
				club.setClubName(job.getString("ClubName"));
				club.setClubContent(job.getString("ClubContent"));
				club.setContactNumber(job.getString("ContactNumber"));
				club.setAddress(job.getString("Address"));
				club.setClubPic(job.getString("ClubPic"));
				club.setLatitude(job.getDouble("Latitude"));
				club.setLongitude(job.getDouble("Longitude"));
				club.setWebUrl(job.getString("WebUrl"));
				club.setShareUrl(job.getString("ShareUrl"));
				club.setWineUrl(job.getString("WineUrl"));
				club.setStartWith(job.getString("StartWith"));
			}
		} catch (JSONException ex) {
			Log.d("Exception", ex.toString());
		}
		return club;
	}
}
