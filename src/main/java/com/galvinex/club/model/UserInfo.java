package com.galvinex.club.model;

import java.io.Serializable;

/**
 * Profile of a signed-in user. It is Serializable, so ObjectCollection can store it in a file; the
 * tests keep it under "UserInfo". The field names match the keys of the JSON the tests sign in
 * with.
 */
public class UserInfo implements Serializable {
	/**
	 * Same UID rule as in OrderView: a stored profile still loads after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public String UserName;
	public String ID;
	public String RealName;
	public String Mobile;
	public String Password;
	/**
	 * A primitive double, so a profile without it reads 0.0.
	 */
	public double Money;
	public String HeadIcon;
	public String NickName;
	public String Sex;
	public String Region;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public void setRealName(String realName) {
		this.RealName = realName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}

	public void setPassword(String password) {
		this.Password = password;
	}

	public void setMoney(double money) {
		this.Money = money;
	}

	public String getHeadIcon() {
		return HeadIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.HeadIcon = headIcon;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		this.NickName = nickName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		this.Sex = sex;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		this.Region = region;
	}
}
