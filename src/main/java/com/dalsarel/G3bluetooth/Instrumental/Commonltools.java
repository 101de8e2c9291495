package com.dalsarel.G3bluetooth.Instrumental;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.regex.Pattern;

/**
 * 常用工具：手机号、邮箱校验，屏幕宽高
 */
public class Commonltools {
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

	/** 11位、以1开头的手机号 */
	public static boolean checkPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** 屏幕宽高 {宽, 高} */
	public static int[] getScreenWH(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
