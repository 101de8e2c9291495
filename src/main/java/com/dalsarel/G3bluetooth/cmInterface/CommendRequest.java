/*
 * Holds the server endpoint URLs for the user, article, version, history and analysis calls, all
 * built on one base address. API_URL is read once from the "api.url" system property, with a
 * built-in default. Each URL_ constant is that base plus a fixed path ending in '?', ready for a
 * query string to follow.
 */
package com.dalsarel.G3bluetooth.cmInterface;

/**
 * API_URL is not a compile-time constant, so every URL_ field is computed once when the class
 * initializes. Assigning API_URL afterwards leaves the URL_ fields as they were.
 */
public class CommendRequest {
	
	//API接口 用于管理接口
	public static String URLAPI_KEY = "YOUR_API_KEY";
	
	/**
	 * 这是api
	 */
	public static String API_URL = System.getProperty("api.url", "http://203.0.113.70:9091");

	//用户登陆
	public static final String URL_LOGIN = API_URL+"/blueSystem/api/user/login.do?";
	
	//注册
	public static final String URL_REGIS = API_URL+"/blueSystem/api/user/register.do?";
	
	//上传头像
	public static final String URL_LOADHEAD = API_URL+"/blueSystem/api/user/uploadHead.do?";
	
	//关于我们
	public static final String URL_ABOUTUS = API_URL+"/blueSystem/api/article/aboutUS.do?";
	
	//验证
	public static final String URL_VERIFICATION = API_URL+"/blueSystem/api/user/findPWD.do?";
	
	//忘记密码,更新密码
	public static final String URL_UPDATEPASS = API_URL+"/blueSystem/api/user/forgetpwd.do?";
	
	//签名
	public static final String URL_SUNIG = API_URL+"/blueSystem/api/user/setPassWord.do?";
	
	//完善信息
	public static final String URL_WANSHAN = API_URL+"/blueSystem/api/user/updateInfo.do?";
	
	//查看信息
	public static final String URL_SELECTMESS = API_URL+"/blueSystem/api/user/searchUserInfo.do?";
	
	//版本更新
	public static final String URL_UPDATE = API_URL+"/blueSystem/api/version/updateversion.do?";
	
	//第三方登陆，调用新接口
	public static final String URL_LOGIN2 = API_URL+"/blueSystem/api/user/login2.do?";

	//添加历史数据
	public static final String URL_INSERTDATA = API_URL+"/blueSystem/api/history/saveHistory.do?";

	//获取历史数据
	public static final String URL_GETDATA = API_URL+"/blueSystem/api/history/searchHistory.do?";

	//身体活动性评估数据上传
	public static final String URL_LIVENESS = API_URL+"/blueSystem/api/user/analysis/save.do?";
}
