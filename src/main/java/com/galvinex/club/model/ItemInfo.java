/*
 * Data holder for one item of a club, joined to it by ClubID. Price and MarketPrice are doubles
 * that default to 0.0. Capacity is kept as free text.
 */
package com.galvinex.club.model;

public class ItemInfo {
	public String ItemName;
	public String ItemContent;
	/**
	 * Nothing here relates Price to MarketPrice; both hold whatever they are given.
	 */
	public double Price;
	public String Capacity;
	public double MarketPrice;
	public String ItemPic;
	public String ClubID;
	public String ID;

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		this.ItemName = itemName;
	}

	public void setItemContent(String itemContent) {
		this.ItemContent = itemContent;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		this.Price = price;
	}

	public String getCapacity() {
		return Capacity;
	}

	public void setCapacity(String capacity) {
		this.Capacity = capacity;
	}

	public double getMarketPrice() {
		return MarketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.MarketPrice = marketPrice;
	}

	public String getItemPic() {
		return ItemPic;
	}

	public void setItemPic(String itemPic) {
		this.ItemPic = itemPic;
	}

	public String getClubID() {
		return ClubID;
	}

	public void setClubID(String clubID) {
		this.ClubID = clubID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}
}
