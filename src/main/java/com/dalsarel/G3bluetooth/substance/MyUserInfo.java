package com.dalsarel.G3bluetooth.substance;

/**
 * 用户信息（服务器返回的userInfo，由Gson解析）
 */
public class MyUserInfo {
	private String user_id;
	private String user_token;
	private String user_headIcon;
	private String uname;
	private String contact_way;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_token() {
		return user_token;
	}

	public String getUser_headIcon() {
		return user_headIcon;
	}

	public String getUname() {
		return uname;
	}

	public String getContact_way() {
		return contact_way;
	}
}
