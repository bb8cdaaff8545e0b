/*
 * Parses JSON array text into Girl objects, one per element, from six string keys. A JSONException
 * is logged; the result is null if content is not an array, or else the elements parsed before the
 * failing one.
 */
package com.galvinex.club.json;

import android.util.Log;

import com.galvinex.club.model.Girl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GirlParser {
	public static List<Girl> getGirlList(String content) {
		List<Girl> girlList = null;
		try {
			JSONArray jay = new JSONArray(content);
			Girl girl = null;
			girlList = new ArrayList<Girl>();
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				girl = new Girl();
								
				girl.setID(job.getString("ID"));
				girl.setName(job.getString("Name"));
				girl.setContactNumber(job.getString("ContactNumber"));
				girl.setMicroMsg(job.getString("MicroMsg"));
				girl.setImage(job.getString("Image"));
				girl.setClubID(job.getString("ClubID"));
				
				girlList.add(girl);
			}
		} catch (JSONException ex) {
			Log.d("Exception", ex.toString());
		}
		return girlList;
	}
}
