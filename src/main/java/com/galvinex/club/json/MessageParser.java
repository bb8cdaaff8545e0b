/*
 * Parses JSON array text into Message objects, reading ID, Title, Content, UserID and SendDate as
 * strings, so SendDate stays text. On a JSONException it logs and returns null for non-array
 * input, or else the messages parsed before the failing element.
 */
package com.galvinex.club.json;

import android.util.Log;

import com.galvinex.club.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {
	public static List<Message> getMessageList(String content) {
		List<Message> messageList = null;
		try {
			JSONArray jay = new JSONArray(content);
			Message message = null;
			messageList = new ArrayList<Message>();
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				message = new Message();
				
				message.setID(job.getString("ID"));
				message.setTitle(job.getString("Title"));
				message.setContent(job.getString("Content"));
				message.setUserID(job.getString("UserID"));
				message.setSendDate(job.getString("SendDate"));
				
				messageList.add(message);
			}
		} catch (JSONException ex) {
			Log.d("Exception", ex.toString());
		}
		return messageList;
	}
}
