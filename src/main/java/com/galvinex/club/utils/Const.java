package com.galvinex.club.utils;

/**
 * 服务器地址及列表分页的常量
 */
public class Const {
	// 服务器地址（本机的替身服务器，见README）
	public static final String ActionUrl = "http://127.0.0.1:8090";
	// 俱乐部和房间图片
	public static final String ImageUrl = ActionUrl + "/Images/";
	// 用户头像
	public static final String HeadIconUrl = ActionUrl + "/HeadIcon/";
	// 佳丽照片
	public static final String GirlUrl = ActionUrl + "/Girl/";
	// 列表首次显示的条数
	public static final int initial = 5;
	// 每次上拉下拉增加的条数
	public static final int step = 5;
}
