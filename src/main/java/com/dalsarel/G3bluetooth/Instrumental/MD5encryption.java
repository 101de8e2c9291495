package com.dalsarel.G3bluetooth.Instrumental;

/**
 * 密码加密：与MD5.GetMD5Code相同（小写十六进制）
 */
public class MD5encryption {

	public static String getMD5Str(String str) {
		return MD5.GetMD5Code(str);
	}
}
