/*
 * A message with title, content, user id and send date, all stored as strings. ID and UserID can
 * be written only through setters and are read from the public fields.
 */
package com.galvinex.club.model;

public class Message {
	public String ID;
	public String Title;
	public String Content;
	public String UserID;
	public String SendDate;

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public void setUserID(String userID) {
		this.UserID = userID;
	}

	public String getSendDate() {
		return SendDate;
	}

	public void setSendDate(String sendDate) {
		this.SendDate = sendDate;
	}
}
