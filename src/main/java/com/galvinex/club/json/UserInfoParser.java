/*
 * Maps JSON to UserInfo through parseItem, which reads ten keys and returns null if any is missing
 * or Money is not numeric. The string overload walks an array and keeps the result of the last
 * element.
 */
package com.galvinex.club.json;

import android.util.Log;

import com.galvinex.club.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser {
	public static UserInfo getUserInfo(String content) {
		UserInfo user = null;
		try {
			JSONArray jay = new JSONArray(content);
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);

				user = parseItem(job);
			}
		} catch (JSONException ex) {
			Log.d("Exception", ex.toString());
		}
		// Null for an empty array, for non-array text, or when the last element fails parseItem; a
		// failure in an earlier element is overwritten by later ones.
		return user;
	}

	public static UserInfo getUserInfo(JSONObject job) {
		return parseItem(job);
	}

	public static UserInfo parseItem(JSONObject job) {
		UserInfo user = null;
		try {
			user = new UserInfo();

			user.setUserName(job.getString("UserName"));
			user.setID(job.getString("ID"));
			user.setRealName(job.getString("RealName"));
			user.setMobile(job.getString("Mobile"));
			user.setPassword(job.getString("Password"));
			user.setMoney(job.getDouble("Money"));
			user.setHeadIcon(job.getString("HeadIcon"));
			user.setNickName(job.getString("NickName"));
			user.setSex(job.getString("Sex"));
			user.setRegion(job.getString("Region"));
			
		} catch (JSONException ex) {
			Log.d("Exception", ex.toString());
			user = null;
		}

		return user;

	}
}
