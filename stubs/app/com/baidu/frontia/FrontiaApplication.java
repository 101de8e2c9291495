/*
 * Stand-in for Baidu Frontia (the push service's application base): a plain Application, since
 * the push service is not used here.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
