/*
 * A fuller view of an order, combining order fields with the club name, the user name and payment
 * details. It is Serializable, so it can be written whole to a file through ObjectCollection.
 * WxPay later reads it back under the key "orderView". Several fields have setters only and are
 * read from the public fields.
 */
package com.galvinex.club.model;

import java.io.Serializable;

public class OrderView implements Serializable {
	/**
	 * Java serialization compares this UID when reading. Keeping it at 1 lets a saved object still
	 * load after compatible field changes; fields it lacks get their defaults.
	 */
	private static final long serialVersionUID = 1L;
	public String ItemName;
	public String ID;
	public String ClubID;
	public String ItemID;
	public String UserID;
	public double Price;
	public int Mount;
	/**
	 * Total is stored as given; nothing here keeps it equal to Price times Mount.
	 */
	public double Total;
	public String OrderTime;
	public String Status;
	public String PayMethod;
	public String ClubName;
	public String UserName;
	public double Money;
	public String ContactNumber;
	public String ContactPerson;
	/**
	 * WxPay passes OrderNumber, not ID, to the pay SDK. ID is what finishPay later receives.
	 */
	public String OrderNumber;
	public String ArriveTime;
	public String PaymentCode;
	public String UserBill;
	public String SupplierBill;

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		this.ItemName = itemName;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public void setClubID(String clubID) {
		this.ClubID = clubID;
	}

	public void setItemID(String itemID) {
		this.ItemID = itemID;
	}

	public void setUserID(String userID) {
		this.UserID = userID;
	}

	public void setPrice(double price) {
		this.Price = price;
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

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		this.OrderTime = orderTime;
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

	public String getClubName() {
		return ClubName;
	}

	public void setClubName(String clubName) {
		this.ClubName = clubName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public void setMoney(double money) {
		this.Money = money;
	}

	public String getContactNumber() {
		return ContactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.ContactNumber = contactNumber;
	}

	public void setContactPerson(String contactPerson) {
		this.ContactPerson = contactPerson;
	}

	public String getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.OrderNumber = orderNumber;
	}

	public String getArriveTime() {
		return ArriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.ArriveTime = arriveTime;
	}

	public String getPaymentCode() {
		return PaymentCode;
	}

	public void setPaymentCode(String paymentCode) {
		this.PaymentCode = paymentCode;
	}

	public void setUserBill(String userBill) {
		this.UserBill = userBill;
	}

	public void setSupplierBill(String supplierBill) {
		this.SupplierBill = supplierBill;
	}
}
