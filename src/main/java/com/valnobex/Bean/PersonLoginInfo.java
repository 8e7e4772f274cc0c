/*
 * Holds a logged-in user's profile, session and count fields in a Serializable bean.
 */
package com.valnobex.Bean;

import java.io.Serializable;

public class PersonLoginInfo implements Serializable{

	/**
	 * These statics are shared by every instance, are not final, and serialization does not write
	 * them.
	 */
	public static String HeadImageName = "portrait";

	public static String tipBeforeLog = "登录后可查看播放记录";
	public static String tipAfterLog = "你现在可以查看播放记录了";

	public String userId;//用户主键

	public String nickName;//用户昵称

	public String realName;//用户真实姓名

	public String sex;//性别

	public String avatarPath;//头像地址

	public String mobilePhone;//电话号码

	public String sessionId;

	public String globalId;

	public String isOnline;//在线或下线

	public int orderNum;//订单数量
	public int cartcarCount;//购物车数量

}
