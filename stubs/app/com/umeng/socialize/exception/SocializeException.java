/*
 * Stand-in for the umeng social SDK (a third-party sign-in service): the error an auth listener
 * may be given. This stand-in reports a failed sign-in through onComplete instead (see
 * UMSocialService), so it never raises one.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
