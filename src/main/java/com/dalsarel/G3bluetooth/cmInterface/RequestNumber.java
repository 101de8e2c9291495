/*
 * Integer codes that tag each kind of server request: 100 to 109 for account and app calls, 200 to
 * 202 for history and analysis calls.
 */
package com.dalsarel.G3bluetooth.cmInterface;

/**
 * NUMBER_GETDATA, NUMBER_GETDATAMONTH and NUMBER_GETDATAWEEK all equal 201, so one switch can use
 * only one of them as a case label.
 */
public class RequestNumber {

	// 用户登陆请求
	public static final int NUMBERS_LOGIN = 100;

	// 用户注册请求
	public static final int NUMBERS_SIGNUP = 101;

	// 上传头像
	public static final int NUMBERS_UPLOAD = 102;

	// 验证
	public static final int NUMBERS_VERIFICATION = 103;

	// 完善个人资料
	public static final int NUMBERS_WANSHAN = 104;

	// 查看个人资料
	public static final int NUMBERS_SELECT = 105;

	// 忘记密码
	public static final int NUMBERS_SEEKPASS = 106;

	// 关于我们
	public static final int NUMBERS_ABOUTUS = 107;

	// 版本更新
	public static final int NUMBERS_UPDATE = 108;

	// 第三方登陆
	public static final int NUMBERS_THIRDLOGIN = 109;

	//插入运动记录
	public static final int NUMBER_INSERTDATA = 200;

	//获取数据
	public static final int NUMBER_GETDATA = 201;
	//获取数据
	public static final int NUMBER_GETDATAMONTH = 201;
	//获取数据
	public static final int NUMBER_GETDATAWEEK = 201;

	//身体活动性评估数据上传
	public static final int NUMBER_LIVENESS = 202;
}
