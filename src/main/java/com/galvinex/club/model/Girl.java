/*
 * Data holder for one person linked to a club by ClubID. Name, ContactNumber, MicroMsg and ClubID
 * have setters only and are read from the public fields.
 */
package com.galvinex.club.model;

public class Girl {
	public String ID;
	public String Name;
	public String ContactNumber;
	public String MicroMsg;
	public String Image;
	public String ClubID;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public void setContactNumber(String contactNumber) {
		this.ContactNumber = contactNumber;
	}

	public void setMicroMsg(String microMsg) {
		this.MicroMsg = microMsg;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		this.Image = image;
	}

	public void setClubID(String clubID) {
		this.ClubID = clubID;
	}
}
