/*
 * Data holder for an order: which club, user and item it refers to, price, count, total, status,
 * pay method, contact and arrival time. The class does no checking or computing of its own.
 */
package com.galvinex.club.model;

public class OrderInfo {
	public String ID;
	public String ClubID;
	public String UserID;
	public String ItemID;
	public double Price;
	public int Mount;
	/**
	 * Total is stored as given and is not derived from Price and Mount. The booking test expects
	 * 888.0 × 2 = 1776.0 from the code that fills it.
	 */
	public double Total;
	/**
	 * Status and PayMethod are free strings. The booking test checks them against labels written
	 * by other code.
	 */
	public String Status;
	public String PayMethod;
	public String ContactPerson;
	public String ContactNumber;
	public String ArriveTime;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getClubID() {
		return ClubID;
	}

	public void setClubID(String clubID) {
		this.ClubID = clubID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		this.UserID = userID;
	}

	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String itemID) {
		this.ItemID = itemID;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		this.Price = price;
	}

	public int getMount() {
		return Mount;
	}

	public void setMount(int mount) {
		this.Mount = mount;
	}

	public double getTotal() {
		return Total;
	}

	public void setTotal(double total) {
		this.Total = total;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	public String getPayMethod() {
		return PayMethod;
	}

	public void setPayMethod(String payMethod) {
		this.PayMethod = payMethod;
	}

	public String getContactPerson() {
		return ContactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.ContactPerson = contactPerson;
	}

	public String getContactNumber() {
		return ContactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.ContactNumber = contactNumber;
	}

	public String getArriveTime() {
		return ArriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.ArriveTime = arriveTime;
	}
}
