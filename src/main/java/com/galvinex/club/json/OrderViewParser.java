/*
 * Builds OrderView objects from JSON, routing every path through setData, which reads twenty-one
 * keys and passes OrderTime through DateToString.parse. setData returns null when any key is
 * missing, so callers can receive null list entries or a null result.
 */
package com.galvinex.club.json;

import android.util.Log;

import com.galvinex.club.model.OrderView;
import com.galvinex.club.utils.DateToString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderViewParser {
	/**
	 * An element missing a key is added as null rather than stopping the loop, so for [good, bad,
	 * good] the list has three entries with the middle one null. Only text that is not an array of
	 * objects ends the loop early.
	 */
	public static List<OrderView> getOrderViewList(String content) {
		List<OrderView> OrderViewList = null;
		try {
			JSONArray jay = new JSONArray(content);
			OrderView order = null;
			OrderViewList = new ArrayList<OrderView>();
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);

				order = setData(job);

				OrderViewList.add(order);
			}
		} catch (JSONException ex) {
			Log.d("Exception", ex.toString());
		}
		return OrderViewList;
	}
	
	/**
	 * Keeps only the last element's result, which is null if that element lacks a key. An empty
	 * array or non-array text returns a new OrderView with nothing set.
	 */
	public static OrderView getOrderView(String content) {
		OrderView order = new OrderView();
		try {
			JSONArray jay = new JSONArray(content);
			
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);

				order = setData(job);
			}
		} catch (JSONException ex) {
			Log.d("Exception", ex.toString());
		}
		return order;
	}
	
	public static OrderView getOrderView(JSONObject job){
		return setData(job);
	}
	private static OrderView setData(JSONObject job){
		OrderView order = null;
		try{
		order = new OrderView();

		order.setItemName(job.getString("ItemName"));		
		order.setID(job.getString("ID"));
		order.setClubID(job.getString("ClubID"));
		order.setItemID(job.getString("ItemID"));
		order.setUserID(job.getString("UserID"));
		order.setPrice(job.getDouble("Price"));
		// getInt truncates, so a Mount of 2.7 becomes 2.
		order.setMount(job.getInt("Mount"));
		order.setTotal(job.getDouble("Total"));
		order.setOrderTime(DateToString.parse(job.getString("OrderTime")));
		order.setStatus(job.getString("Status"));
		order.setPayMethod(job.getString("PayMethod"));
		

		// ItemName is read a second time with the same key, so it keeps the same value.
		order.setItemName(job.getString("ItemName"));
		order.setClubName(job.getString("ClubName"));
		order.setUserName(job.getString("UserName"));
		order.setMoney(job.getDouble("Money"));
		order.setContactNumber(job.getString("ContactNumber"));
		order.setContactPerson(job.getString("ContactPerson"));
		order.setOrderNumber(job.getString("OrderNumber"));
		order.setArriveTime(job.getString("ArriveTime"));
		order.setPaymentCode(job.getString("PaymentCode"));
		order.setUserBill(job.getString("UserBill"));
		order.setSupplierBill(job.getString("SupplierBill"));
		}catch (JSONException ex) {
			Log.d("Exception", ex.toString());
			order = null;
		}

		return order;
	}
}
