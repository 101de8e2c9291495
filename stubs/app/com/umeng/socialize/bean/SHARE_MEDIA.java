/*
 * Stand-in for the umeng social SDK (a third-party sign-in service): the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, SINA, RENREN
}
