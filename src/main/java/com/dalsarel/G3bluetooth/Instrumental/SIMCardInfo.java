package com.dalsarel.G3bluetooth.Instrumental;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机SIM卡信息
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
