/*
 * Data holder for one club: its text, contact details, picture, coordinates and three URLs. Every
 * field is public. ID, the coordinates and the URLs have setters only, so code reads them from the
 * fields.
 */
package com.galvinex.club.model;

public class ClubInfo {
	public String ID;
	public String ClubName;
	public String ClubContent;
	public String ContactNumber;
	public String Address;
	public String ClubPic;
	/**
	 * Latitude and Longitude are primitive doubles, so a club created without them reads 0.0.
	 */
	public double Latitude;
	public double Longitude;
	public String WebUrl;
	public String ShareUrl;
	public String WineUrl;
	public String StartWith;

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getClubName() {
		return ClubName;
	}

	public void setClubName(String clubName) {
		this.ClubName = clubName;
	}

	public String getClubContent() {
		return ClubContent;
	}

	public void setClubContent(String clubContent) {
		this.ClubContent = clubContent;
	}

	public String getContactNumber() {
		return ContactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.ContactNumber = contactNumber;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getClubPic() {
		return ClubPic;
	}

	public void setClubPic(String clubPic) {
		this.ClubPic = clubPic;
	}

	public void setLatitude(double latitude) {
		this.Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.Longitude = longitude;
	}

	public void setWebUrl(String webUrl) {
		this.WebUrl = webUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.ShareUrl = shareUrl;
	}

	public void setWineUrl(String wineUrl) {
		this.WineUrl = wineUrl;
	}

	public String getStartWith() {
		return StartWith;
	}

	public void setStartWith(String startWith) {
		this.StartWith = startWith;
	}
}
