/*
 * Abstract base fragment that loads a subclass's layout, then offers helpers for navigating
 * between activities, showing dialogs and progress spinners, storing login data in shared
 * preferences, loading rounded images, drawing QR codes, Base64 conversion and building upload
 * JSON. onCreateView asks the subclass for a layout id through setConView, inflates it into
 * layoutRoot, and only then calls initBaseView, so the subclass's findViewById calls resolve
 * against that inflated tree. Several static helpers build "yyyy-MM-dd HH:mm:ss" style strings for
 * sport and sleep query windows, and they share the static currDate and simpleDateFormat fields,
 * each call overwriting them. Dialog callbacks return to the subclass through overridable hooks
 * such as workSingleBtn.
 */
package com.dalsarel.G3bluetooth.Instrumental;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalsarel.G3bluetooth.substance.Movement;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public abstract class BaseFragment extends Fragment {
	/**
	 * 控件展示
	 */
	protected abstract void initBaseView();

	/**
	 * Root of the inflated layout; it is null until onCreateView runs, so findViewById must not be
	 * called earlier.
	 */
	private View layoutRoot;
	/**
	 * Fragment加载布局
	 */
	protected abstract int setConView();

	/**
	 * 隐藏键盘操作
	 * 
	 * @param view
	 */
	public void hideInputSoftKey(View view) {
		// Asks for the input method service through the hosting activity, so this needs the
		// fragment to be attached.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS keeps the keyboard up if the user opened it explicitly; hideInputMethod
		// below passes 0 instead.
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void back() {
		getActivity().finish();
		// Runs the reverse of the right_in/scale_out pair used by OpenActivity, so leaving a
		// screen mirrors the way it was entered.
		getActivity().overridePendingTransition(R.anim.scale_in, R.anim.right_out);

	}

	/**
	 * 其它Activity的跳转
	 * 
	 * @param activity
	 */
	public void OpenActivity(Class<? extends Activity> activity) {
		OpenActivity(activity, null);
	}

	/**
	 * 其它Activity的跳转
	 * 
	 * @param activity
	 * @param bundle
	 */
	public void OpenActivity(Class<? extends Activity> activity, Bundle bundle) {
		// When the activity is embedded in a parent activity, the new screen is started from the
		// outer one, so the transition animation plays on the window that is really visible.
		Activity parent = getActivity().getParent();
		if (parent == null) {
			parent = getActivity();
		}
		Intent intent = new Intent(parent, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		parent.startActivity(intent);
		parent.overridePendingTransition(R.anim.right_in, R.anim.scale_out);
	}

	/**
	 * 当前设备的时间
	 */
	public static String getSystemTime() {
		// Every call replaces the shared static currDate and simpleDateFormat, so a caller reading
		// currDate sees the moment of the latest call made by any of these helpers.
		currDate = new Date(System.currentTimeMillis());
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(currDate);
	}

	/**
	 * 当前天的零点
	 */
	public static String getStartDayFormat() {
		currDate = new Date(System.currentTimeMillis());
		// The time part is literal text in the pattern, so the result is always today's date at
		// midnight whatever the clock says.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		return simpleDateFormat.format(currDate);
	}

	public static Date currDate;
	private static SimpleDateFormat simpleDateFormat;

	public static Date Yesterday;
	public static Date Today;
	private static SimpleDateFormat sdfSleepEnd;
	private static SimpleDateFormat sdfSleepStart;

	public static List<String> getSleepTimePeriod() {

		// Yesterday and Today are kept in public static fields as well as being used here;
		// yesterday is taken as exactly 24 hours earlier.
		Yesterday = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
		Today = new Date(System.currentTimeMillis());

		List<String> timeList = new ArrayList<String>();

		// Expects at least two "HH:mm" strings, start first and end second; a shorter list or a
		// non-numeric part throws.
		List<String> list = MyApplication.getApplication().GetPreferencesSleepTimeSet();

		String sleep_start_time = list.get(0);
		String[] start_time = sleep_start_time.split(":");

		String sleep_end_time = list.get(1);
		String[] end_time = sleep_end_time.split(":");

		// 开始时间与结束时间不相等;
		if (!list.get(0).equals(list.get(1))) {

			// The chosen clock time is written into the pattern as literal text, so formatting a
			// date yields that date at the configured start or end time.
			sdfSleepStart = new SimpleDateFormat("yyyy-MM-dd " + sleep_start_time + ":00");
			sdfSleepEnd = new SimpleDateFormat("yyyy-MM-dd " + sleep_end_time + ":00");

			// The start is placed on yesterday whenever it does not come before the end within one
			// day; e.g. start 22:30 and end 07:00 gives yesterday 22:30:00 to today 07:00:00,
			// while 13:00 to 15:00 stays on today.
			if (Integer.parseInt(start_time[0]) < Integer.parseInt(end_time[0])) {

				timeList.add(sdfSleepStart.format(Today));
				timeList.add(sdfSleepEnd.format(Today));

			} else if (Integer.parseInt(start_time[0]) == Integer.parseInt(end_time[0])) {

				// Hours are equal, so minutes decide: 07:10 to 07:30 stays on today, while 07:30
				// to 07:10 spans from yesterday.
				if (Integer.parseInt(start_time[1]) < Integer.parseInt(end_time[1])) {

					timeList.add(sdfSleepStart.format(Today));
					timeList.add(sdfSleepEnd.format(Today));

				} else {

					timeList.add(sdfSleepStart.format(Yesterday));
					timeList.add(sdfSleepEnd.format(Today));

				}

			} else {
				timeList.add(sdfSleepStart.format(Yesterday));
				timeList.add(sdfSleepEnd.format(Today));

			}

		} else {// 开始时间与结束时间相等默认是 22:00-07:00

			// Identical start and end times carry no usable window, so the fixed window of
			// yesterday 22:00 to today 07:00 is returned.
			sdfSleepStart = new SimpleDateFormat("yyyy-MM-dd 22:00:00");
			sdfSleepEnd = new SimpleDateFormat("yyyy-MM-dd 07:00:00");

			timeList.add(sdfSleepStart.format(Yesterday));
			timeList.add(sdfSleepEnd.format(Today));

		}

		return timeList;
	}

	/**
	 * 上一天的23点
	 */
	public static String getSleepStartDayFormat() {

		// Date part is yesterday's; the 23:00:00 time comes from literal pattern text.
		currDate = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd 23:00:00");
		return simpleDateFormat.format(currDate);
	}

	/**
	 * 当前天的01点
	 */
	public static String getSleepEndDayFormat() {
		currDate = new Date(System.currentTimeMillis());
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd 01:00:00");
		return simpleDateFormat.format(currDate);
	}

	/**
	 * 获取本周起始（周日）的日期零点
	 */
	public static String getWeekSportStartDate(Date time) {
		// Digits in the pattern are literal, so whatever the input time, the output reads
		// midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd " + "00:00:00");
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		// getFirstDayOfWeek is now MONDAY (2) and DAY_OF_WEEK counts Sunday as 1, so the shift is
		// 1 - day: a Wednesday (4) moves back 3 days and a Sunday stays put, giving the Sunday on
		// or before the input.
		cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - (day + 1));

		return sdf.format(cal.getTime());
	}

	public static List<String> getSportTimeOfWeek(Date mdate) {
		// Date.getDay counts Sunday as 0 through Saturday as 6.
		int dayOfWeek = mdate.getDay();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<String> list = new ArrayList<String>();
		// The int product stays within range: at most 7 days, 604,800,000 ms, below
		// Integer.MAX_VALUE.
		Long fTime = mdate.getTime() - (dayOfWeek + 1) * 24 * 3600000;
		for (int i = 1; i <= 7; i++) {
			Date fdate = new Date();
			// The first iteration lands on the Sunday of mdate's week; the list holds Sunday
			// through Saturday in order, each at mdate's own time of day, stepped in fixed 24-hour
			// amounts.
			fdate.setTime(fTime + (i * 24 * 3600000));
			list.add(i - 1, sdf.format(fdate));
		}
		return list;
	}

	/**
	 * 获取本周起始日前一天的22点
	 */
	public static String getLastWeekSleepStartDate(Date time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd " + "22:00:00");
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		int day = cal.get(Calendar.DAY_OF_WEEK);

		// Shift is 2 - (day + 2) = -day: a Wednesday (4) moves back 4 days and a Sunday back 1,
		// giving the Saturday before the week's Sunday, stamped 22:00:00 by the pattern.
		cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - (day + 2));

		return sdf.format(cal.getTime());
	}

	public static List<String> getSleepTimeOfWeek(Date mdate) {
		int dayOfWeek = mdate.getDay();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<String> list = new ArrayList<String>();
		// Starts two days before the Sunday so the first entry (i = 1) is the Saturday before it.
		Long fTime = mdate.getTime() - (dayOfWeek + 2) * 24 * 3600000;
		// Eight entries: that preceding Saturday, then Sunday through Saturday of mdate's week, so
		// each night's sleep from the previous evening is covered.
		for (int i = 1; i <= 8; i++) {
			Date fdate = new Date();
			fdate.setTime(fTime + (i * 24 * 3600000));
			list.add(i - 1, sdf.format(fdate));
		}
		return list;
	}

	public static String getNowTimeFormat() {
		currDate = new Date(System.currentTimeMillis());
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(currDate);
	}

	/**
	 * 获取当月的最后一天
	 */
	public static int getCurrentMonthLastDay() {
		Calendar cal = Calendar.getInstance();
		// 获取某月最大天数
		cal.set(Calendar.DATE, 1);
		// Roll changes only the day field and wraps within the month, so day 1 rolled back by one
		// becomes the month's last day, e.g. 29 for a leap-year February, without moving to the
		// previous month.
		cal.roll(Calendar.DATE, -1);
		return cal.get(Calendar.DATE);
	}

	/**
	 * 运动数据当前月的年月限制
	 */
	public static String getSportStartMonthFormat() {
		currDate = new Date(System.currentTimeMillis());
		// Day and clock are literal text, giving the first of the current month at 01:00:00.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-" + "01" + " 01:00:00");
		return simpleDateFormat.format(currDate);
	}

	/**
	 * 睡眠数据当前月的年月限制 上月最后一天的22点
	 */
	public static String getSleepStartMonthFormat() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		// getActualMaximum is read after moving back a month, so it is the length of the previous
		// month (28 to 31).
		int MaxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), MaxDay, 22, 00, 00);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		return sdf.format(cal.getTime());
	}

	/***
	 * 请求时间的倒计时
	 */
	@SuppressLint("SimpleDateFormat")
	public long GetDaysUntil(String endTime) {
		// Stays 0 if either string fails to parse.
		long days = 0;
		// 格式化时间
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Only the leading "yyyy-MM-dd" part of the system time string is parsed and the rest
			// is ignored, so today is taken at midnight.
			Date today = dateFormat.parse(BaseFragment.getSystemTime());
			// 获取结束时间
			Date endDate = dateFormat.parse(endTime);
			// 时间相减
			days = (endDate.getTime() - today.getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return days;
	}

	// 包名
	private static String pageName = "com.caimengmeng.leftsliderlayout";

	/**
	 *获取版本号
	 */
	public static String getVersionName(Context context) {
		// Returned unchanged when the package named by pageName is not installed.
		String versionName = "1.0";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(pageName,
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * 获取手机分辨率
	 */
	public static String getPhoneHVGA(Window window) {
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 窗口的宽度
		int width = dm.widthPixels;
		// 窗口高度
		int height = dm.heightPixels;
		// Height comes first, e.g. "1920-1080" for a 1080 by 1920 portrait screen.
		return height + "-" + width;
	}

	/**
	 * 获取包名
	 */
	public static String getPackageName(Context context) {
		// The same fallback text as getVersionName is returned when the lookup fails.
		String packageName = "1.0";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(pageName,
					PackageManager.GET_CONFIGURATIONS);
			packageName = String.valueOf(pinfo.packageName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageName;
	}

	/**
	 * 版本模式
	 */
	public static List<String> getVersion() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = MyApplication.getApplication().getPackageManager();
		// 获取当前应用的包信息
		PackageInfo packInfo = packageManager.getPackageInfo(MyApplication.getApplication()
				.getPackageName(), 0);
		// List order is fixed: app version, Android release, device model.
		String version = packInfo.versionName;
		// 获取手机操作系统版本
		String systemVersion = android.os.Build.VERSION.RELEASE;
		// 获取手机型号
		String phoneModel = android.os.Build.MODEL;

		List<String> list = new ArrayList<String>();
		list.add(version);
		list.add(systemVersion);
		list.add(phoneModel);
		return list;
	}

	/**
	 * 布局文件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The subclass's layout id is read before inflation, and initBaseView runs only after
		// layoutRoot is set, since subclasses look up views there.
		setHasOptionsMenu(true);
		int layoutInt = setConView();
		// Inflates with no parent, so the container passed in is not used for the root's layout
		// parameters.
		layoutRoot = getLayoutInflater(savedInstanceState).inflate(layoutInt, null);
		initBaseView();
		return layoutRoot;
	}

	/**
	 * 控件类
	 */
	public View findViewById(int id) {
		// Lets subclasses call findViewById as in an activity; it searches only the tree inflated
		// in onCreateView.
		return layoutRoot.findViewById(id);
	}

	/**
	 * 获取窗口的宽高
	 * 
	 * @return windowList
	 */
	public List<Integer> GetWindow() {
		List<Integer> list = new ArrayList<Integer>();
		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Width is first and height second, the reverse of the order in getPhoneHVGA.
		list.add(width);
		list.add(height);
		return list;
	}

	/**
	 * 返回圆形的imgview
	 * 
	 * @param url
	 * @param imageView
	 */
	public void SetImageBorder(String url, ImageView imageView) {
		DisplayImageOptions.Builder imgOptionBuilder = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true);
		// Rounds the corners with a radius of 65 pixels and caches in memory and on disc, unlike
		// the shared option field which uses 100 and disc only.
		DisplayImageOptions option = imgOptionBuilder.displayer(new RoundedBitmapDisplayer(65)).build();// 创建配置过的DisplayImageOption对象
		// 显示图片
		ImageLoader.getInstance().displayImage(url, imageView, option);
	}

	/**
	 * 获取当前应用的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A missing or empty version name is returned as "".
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * 退出当前程序
	 * 
	 * @param context
	 */
	public static void exitProgram(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getPackageName();
		// Ends other background processes of this package, then kills the current process.
		am.killBackgroundProcesses(packageName);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideInputMethod(Activity context, View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 提醒对话框
	 * 
	 * @param title
	 * @param msg
	 * @param posTitle
	 * @param index
	 */
	public void showSingleAlertDlg(String title, String msg, String posTitle, final int index) {
		// Not cancelable, so the positive button is the only way to close it, and that button
		// hands the caller's index to workSingleBtn.
		AlertDialog alert = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(msg)
				.setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
				.setPositiveButton(posTitle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						workSingleBtn(index);
					}
				}).create();
		// The window exists once create() has run, so the animation style can be set before show.
		alert.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		try {
			// An exception from show, for instance when the activity is no longer valid, is
			// swallowed and the dialog simply does not appear.
			alert.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 提醒对话框一个按钮
	 * 
	 * @param index
	 */
	public void workSingleBtn(int index) {

	}

	/**
	 * 确定按钮回调
	 * 
	 * @param index
	 */
	protected void workOkBtn(int index) {
	}

	/**
	 * 存储数据
	 * 
	 * @param email
	 * @param pass
	 * @param user_id
	 * @param user_token
	 */
	public void Preferences(String email, String pass, String user_id, String user_token, String head_icon) {
		// Writes to the "setting" file that GetPreferences reads; the key names must stay the same
		// in both methods.
		SharedPreferences settings = getActivity().getSharedPreferences("setting",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("email", email);
		editor.putString("pass", pass);
		editor.putString("user_id", user_id);
		editor.putString("user_token", user_token);
		editor.putString("headIcon", head_icon);
		// commit writes synchronously before returning, so an immediate GetPreferences sees the
		// new values.
		editor.commit();
	}

	/**
	 * 获取存储数据
	 */
	public List<String> GetPreferences() {
		// Always five entries in this order: email, pass, user_id, user_token, headIcon, with ""
		// for keys never stored.
		List<String> list = new ArrayList<String>();
		SharedPreferences settings = MyApplication.getApplication().getSharedPreferences("setting",
				Activity.MODE_PRIVATE);
		list.add(settings.getString("email", ""));
		list.add(settings.getString("pass", ""));
		list.add(settings.getString("user_id", ""));
		list.add(settings.getString("user_token", ""));
		list.add(settings.getString("headIcon", ""));
		return list;
	}

	/**
	 * 二维码展示
	 * 
	 * @param MyQR
	 * @param imageView
	 */
	@SuppressWarnings("unused")
	private void createImage(String MyQR, ImageView imageView) {
		try {
			WindowManager wm = getActivity().getWindowManager();
			int QR_WIDTH = wm.getDefaultDisplay().getWidth();
			// Screen width is used for both sides, giving a square code; on a 1080-pixel-wide
			// screen that is a 1080 by 1080 bitmap.
			int QR_HEIGHT = wm.getDefaultDisplay().getWidth();
			// 生成二维码
			QRCodeWriter writer = new QRCodeWriter();
			// Empty or null text returns before encoding, leaving the ImageView unchanged.
			if (MyQR == null || "".equals(MyQR) || MyQR.length() < 1) {
				return;
			}
			// 把输入的文本转为二维码
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(MyQR, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix.get(x, y)) {
						// Pixels are stored row by row, index y * width + x, opaque black for set
						// modules and opaque white otherwise.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			imageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加密
	 * 
	 * @param text
	 */
	public static String encryptBASE64(String text) {
		// Null or empty input gives null rather than an empty string.
		if (text == null || text.length() == 0) {
			return null;
		}
		String base64Str = null;
		try {
			byte[] encode = text.getBytes("UTF-8");
			// Base64.DEFAULT wraps output at 76 characters and ends it with a newline, so "abc"
			// becomes "YWJj" followed by a line break.
			base64Str = new String(android.util.Base64.encode(encode, 0, encode.length, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return base64Str;
	}

	/**
	 * 解密
	 * 
	 * @param text
	 */
	public static String decryptBASE64(String text) {
		// Same null-for-empty rule as encryptBASE64.
		if (text == null || text.length() == 0) {
			return null;
		}
		String base64Str = null;
		try {
			byte[] encode = text.getBytes("UTF-8");
			// DEFAULT decoding skips whitespace, so text from encryptBASE64 round-trips; malformed
			// Base64 throws IllegalArgumentException, which is not caught here.
			base64Str = new String(android.util.Base64.decode(encode, 0, encode.length, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return base64Str;
	}

	/**
	 * 异步线程的alert
	 */
	private ProgressDialog loading_data_pd;
	/**
	 * Separate from loading_data_pd so the two spinners can be shown and dismissed independently.
	 */
	private ProgressDialog proGress;

	public void loadDataDialogShow() {
		// Created once on first use and reused afterwards; it cannot be cancelled by the user, so
		// loadDataDialogDismiss must be called.
		if (loading_data_pd == null) {
			loading_data_pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
			loading_data_pd.setMessage("数据加载中....");
			loading_data_pd.setCancelable(false);
		}
		try {
			loading_data_pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadDataDialogDismiss() {
		// Does nothing if the dialog was never shown, and any dismiss error is ignored.
		if (loading_data_pd != null) {
			try {
				loading_data_pd.dismiss();
			} catch (Exception e) {
			}
		}
	}

	public void showProgressDialog() {
		// Unlike loading_data_pd this one keeps the default cancelable setting, so the back key
		// can close it.
		if (proGress == null) {
			proGress = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
			proGress.setMessage("数据加载中....");
		}

		try {
			proGress.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void dismissProgressDialog() {
		// Safe to call before showProgressDialog; nothing happens while proGress is null.
		if (proGress != null) {
			try {
				proGress.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 判断是否有网络连接
	 * 
	 * @return
	 */
	public static boolean isConnect(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// True only when an active network exists, reports connected and is in state
				// CONNECTED; a missing service or any exception gives false.
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	/** 图片读取无边框 */
	protected DisplayImageOptions option = new DisplayImageOptions.Builder()
			// 设置图片在下载期间显示的图片
			.showStubImage(R.drawable.head_big)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(R.drawable.head_big)
			// 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnFail(R.drawable.head_big).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new RoundedBitmapDisplayer(100)).cacheOnDisc(true).build();

	/**
	 * 将集合里面的里面的数据转换成Json对象提交时候使用
	 */
	public String productionJson(List<Movement> list) {
		JSONObject jsonObj = new JSONObject();
		try {
			JSONArray jsonarray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("client_id", list.get(i).getClient_ids());
				jsonObject.put("framenum_short", list.get(i).getBlu_frame_lw());
				jsonObject.put("stepnum_hight", list.get(i).getBlu_step_hi());
				jsonObject.put("calorie_short", list.get(i).getBlu_calorie_lw());
				jsonObject.put("state", "");
				jsonObject.put("framenum", list.get(i).getBlu_frame());
				jsonObject.put("client_time", list.get(i).getBlu_time());
				jsonObject.put("stepnum", list.get(i).getBlu_step());
				jsonObject.put("distance_short", list.get(i).getBlu_distance_lw());
				jsonObject.put("distance_hight", list.get(i).getBlu_distance_hi());
				jsonObject.put("calorie", list.get(i).getBlu_calorie());
				jsonObject.put("target_id", list.get(i).getBlu_target_id());
				jsonObject.put("stepnum_short", list.get(i).getBlu_step_lw());
				jsonObject.put("member_id", list.get(i).getBlu_user_id());
				jsonObject.put("data_id", list.get(i).getDataid());
				jsonObject.put("distance", list.get(i).getBlu_distance());
				jsonObject.put("calorie_hight", list.get(i).getBlu_calorie_hi());
				jsonObject.put("framenum_hight", list.get(i).getBlu_frame_hi());
				jsonObject.put("phone_mode", list.get(i).getBlu_mode());
				jsonarray.put(jsonObject);
			}
			jsonObj.put("historylist", jsonarray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	/**
	 * Returns null here; a subclass that needs a result for a web service id must override it.
	 */
	public Map<String, Object> threadRun(int webServiceId, Object[] params) throws Exception {
		return null;
	}

}
