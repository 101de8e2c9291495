/*
 * Stand-in for the umeng social SDK (a third-party sign-in service): the kind of service asked for.
 */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
