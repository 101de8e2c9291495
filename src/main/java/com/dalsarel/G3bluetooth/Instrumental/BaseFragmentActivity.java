/*
 * Base activity that its subclasses build on. On create it installs the view from setConView and
 * then calls initBaseView. It adds shared helpers for page navigation with slide animations,
 * hiding the soft keyboard, reading version and package info, dates, Base64 text, saved login
 * settings, network checks, QR bitmaps and dialogs. Back is intercepted and routed to destroy(),
 * so every page closes with the same exit animation. One lazily created ProgressDialog is shared
 * by showProgressDialog and dismissProgressDialog, which the network subclasses call around their
 * requests.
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
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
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
import com.lanrezo.caimengmeng.bluetooth.R;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "InlinedApi" })
public abstract class BaseFragmentActivity extends FragmentActivity {
	// 用于查询版本信息的包名
	private static String pageName = "com.caimengmeng.leftsliderlayout";

	private ProgressDialog proGress;

	// Default image options for subclasses: head_big while loading and on empty or failed URLs,
	// with corners rounded by radius 150 and disc caching.
	protected DisplayImageOptions option = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.head_big)
			.showImageForEmptyUri(R.drawable.head_big)
			.showImageOnFail(R.drawable.head_big)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new RoundedBitmapDisplayer(150)).cacheOnDisc(true)
			.build();

	public Activity getActivity() {
		return this;
	}

	// Consumes the back key, so the default back handling never runs and the page closes through
	// destroy() with its custom animation; other keys go to the superclass.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			destroy();
			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// The transition must come straight after finish() so that it applies to this closing page.
	public void destroy() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.scale_in, R.anim.right_out);
	}

	/** 隐藏软键盘 */
	public void hideInputSoftKey(View editText) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/** 返回上一页面 */
	protected void back() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.scale_in, R.anim.right_out);
	}

	/**
	 * 跳转下一个页面
	 * 
	 * @param cls
	 */
	public void OpenActivity(Class<? extends Activity> cls) {
		OpenActivity(cls, null);
	}

	/**
	 * 跳转下一个页面
	 * 
	 * @param cls
	 */
	public void OpenActivity(Class<? extends Activity> cls, Bundle bundle) {
		// When this activity is embedded in a parent activity, the parent starts the new page so
		// that the animation plays on the parent window; otherwise this activity starts it.
		Activity parent = getActivity().getParent();
		if (parent == null) {
			parent = getActivity();
		}
		Intent intent = new Intent(parent, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		parent.startActivity(intent);
		parent.overridePendingTransition( R.anim.right_in, R.anim.scale_out);
	}

	/** 获取系統時間 */
	public static Date currDate;
	private static SimpleDateFormat simpleDateFormat;

	// Formats the current time as "yyyy-MM-dd HH:mm:ss" and overwrites the shared static fields on
	// each call.
	public static String getSystemTime() {
		currDate = new Date(System.currentTimeMillis());
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(currDate);
	}

	/*
	 * 获取两个日期之间的间隔天数
	 */
	@SuppressLint("SimpleDateFormat")
	public long GetDaysUntil(String endTime) {
		long Nday = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date today;
		try {
			// DateFormat.parse reads only the leading "yyyy-MM-dd" part of the system time string,
			// so today is taken at midnight; any parse failure leaves the result at 0.
			today = df.parse(getSystemTime());
			java.util.Date endDate = df.parse(endTime);
			long diff = endDate.getTime() - today.getTime();// 这样得到的差值是毫秒级别
			// Integer division truncates toward zero: an end date three days ahead gives 259200000
			// ms / 86400000 = 3, and a date in the past gives a negative count.
			long days = diff / (1000 * 60 * 60 * 24);
			Nday = days;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Nday;
	}

	// 得到软件版本
	public static String getVersionName(Context context) {
		// Returns "1.0" when the pageName package is not installed.
		String versionName = "1.0";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(pageName, PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/** 获取屏幕的高和宽 */
	public static String getPhoneHVGA(Window window) {
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Returns height before width, for example "1920-1080".
		return new StringBuilder(String.valueOf(screenHeight)).append("-")
				.append(screenWidth).toString();
	}

	/*
	 * 获取Apk的包名
	 */
	public static String getPackageName2(Context context) {
		// Returns "" if the lookup of the app's own package fails.
		String packageName = "";
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			packageName = packInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/*
	 * 获取Apk的版本
	 */
	public static String getVersionName2(Context context) {
		String version = "";
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/** 获取安装包包名 */
	public static String getPackageName(Context context) {
		// Falls back to "1.0" when the pageName package is not installed, so callers may receive
		// that string instead of a package name.
		String versionName = "1.0";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(pageName, PackageManager.GET_CONFIGURATIONS);
			versionName = String.valueOf(pinfo.packageName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/** 获取APK的版本名，系统版本，手机型号 */
	public static List<String> getVersion() throws Exception {
		// Returns a list in fixed order: [app versionName, Android release, device model]; a
		// failed package lookup is thrown to the caller.
		PackageManager packageManager = MyApplication.getApplication()
				.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(
				MyApplication.getApplication().getPackageName(), 0);
		String version = packInfo.versionName;
		String systemVersion = Build.VERSION.RELEASE;
		String phoneModel = Build.MODEL;
		List<String> list = new ArrayList<String>();
		list.add(version);
		list.add(systemVersion);
		list.add(phoneModel);

		return list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subclass builds its view first; a null result skips setContentView. initBaseView
		// runs only after the content is in place.
		View view = setConView();
		if (view != null)
			setContentView(view);

		initBaseView();
	}

	// Returns [width, height] in pixels, in the opposite order to getPhoneHVGA.
	public List<Integer> GetWindow() {
		List<Integer> list = new ArrayList<Integer>();
		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		list.add(width);
		list.add(height);
		return list;
	}

	protected abstract View setConView();

	protected abstract void initBaseView();

	public void SetImageBorder(String url, ImageView imageview) {
		// Builds its own options with radius 65 and memory plus disc caching, and does not use the
		// option field.
		DisplayImageOptions.Builder imgOptionBuilder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true);
		DisplayImageOptions option = imgOptionBuilder.displayer(
				new RoundedBitmapDisplayer(65)).build();
		ImageLoader.getInstance().displayImage(url, imageview, option);
	}

	// 获取版本号
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A null or empty versionName becomes "", and any exception also leaves "".
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	/** 强制退出程序 */
	public static void exitProgram(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Kills this package's background processes and then this process itself.
		am.killBackgroundProcesses(context.getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/** 隱藏軟鍵盤 */
	public static void hideInputMethod(Activity context, final View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 显示单个按钮的对话框
	 * 
	 * @param title
	 *            ：对话框标题
	 * @param msg
	 *            ：对话框内容
	 * @param btnTxt1
	 *            ：确认按钮字段
	 * @param btnTxt2
	 *            ：取消按钮字段
	 * @param index
	 *            ：触发方法标识位
	 */
	public void showSingleAlertDlg(String title, String msg, String btnTxt1,
			String btnTxt2, final int index) {
		// setCancelable(false) means only the two buttons can close the dialog. The positive
		// button calls workSingleBtn(index) and the negative one just closes. If show() throws,
		// the exception is swallowed and no dialog appears.
		AlertDialog alert = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(msg)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(false)
				.setPositiveButton(btnTxt1,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								workSingleBtn(index);
							}
						})
				.setNegativeButton(btnTxt2,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
		alert.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		try {
			alert.show();
		} catch (Exception e) {
		}
	}

	// Hook for subclasses that receives the index passed to showSingleAlertDlg when the positive
	// button is pressed.
	public void workSingleBtn(int index) {
	}

	protected void workOkBtn(int index) {
	}

	// Stores email and password in the private "setting" file; commit() writes synchronously.
	public void Preferences(String email, String pass) {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("email", email);
		editor.putString("pass", pass);
		editor.commit();
	}

	// Reads the same "setting" file through the application context. The list order is fixed:
	// email, pass, user_id, user_token, headIcon. A missing key gives "".
	public List<String> GetPreferences() {
		List<String> list = new ArrayList<String>();
		SharedPreferences settings = MyApplication.getApplication()
				.getSharedPreferences("setting", Context.MODE_PRIVATE);
		list.add(settings.getString("email", ""));
		list.add(settings.getString("pass", ""));
		list.add(settings.getString("user_id", ""));
		list.add(settings.getString("user_token", ""));
		list.add(settings.getString("headIcon", ""));
		return list;
	}

	// 生成二维码
	private void createImage(final String MyQR, ImageView imag) {
		try {
			WindowManager wm = getActivity().getWindowManager();
			// Both sides use the display width, so the QR image is square.
			int QR_WIDTH = wm.getDefaultDisplay().getWidth();
			int QR_HEIGHT = wm.getDefaultDisplay().getWidth();
			QRCodeWriter writer = new QRCodeWriter();
			// Null or empty text returns without changing the ImageView.
			if (MyQR == null || "".equals(MyQR) || MyQR.length() < 1) {
				return;
			} else {

				// 把输入的文本转为二维码
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				// 设定二维码编码的字符集
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix;
				bitMatrix = new QRCodeWriter().encode(MyQR,
						BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
				// 二维码颜色
				int QRCodeColor = 0xFF000000;

				// Row-major ARGB buffer in which index y*width+x maps each matrix cell to opaque
				// black or white; a width of 1080 needs 1,166,400 ints.
				int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
				for (int y = 0; y < QR_HEIGHT; y++) {
					for (int x = 0; x < QR_WIDTH; x++) {
						if (bitMatrix.get(x, y)) {
							pixels[y * QR_WIDTH + x] = QRCodeColor;
						} else {
							pixels[y * QR_WIDTH + x] = 0xffffffff;
						}
					}
				}

				Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
				imag.setImageBitmap(bitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/** BASE64加密 */
	public static String encryptBASE64(String key) {
		// Null or empty input gives null. Base64.DEFAULT wraps lines and adds a trailing newline,
		// so "abc" encodes as "YWJj\n".
		if (key == null || key.length() == 0) {
			return null;
		}
		try {
			byte[] data = key.getBytes("UTF-8");
			key = new String(Base64.encode(data, 0, data.length,
					Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			key = null;
			e.printStackTrace();
		}
		return key;
	}

	/** BASE64解密 */
	public static String decryptBASE64(String key) {
		if (key == null || key.length() == 0) {
			return null;
		}
		try {
			// Malformed Base64 raises IllegalArgumentException from Base64.decode, which is not
			// caught here.
			byte[] data = key.getBytes("UTF-8");
			key = new String(Base64.decode(data, 0, data.length,
					Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			key = null;
			e.printStackTrace();
		}
		return key;
	}

	public void showProgressDialog() {
		// The dialog is created once and reused, so repeated calls show the same instance.
		if (proGress == null) {
			proGress = new ProgressDialog(getActivity(),
					ProgressDialog.THEME_HOLO_LIGHT);
			proGress.setMessage("加载中...");
		}
		try {
			proGress.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void dismissProgressDialog() {
		// Does nothing when no dialog was ever created. Because the dialog is shared, the first
		// finished request closes it for all requests.
		if (proGress != null) {
			try {
				proGress.dismiss();
			} catch (Exception e) {
			}
		}
	}

	public static boolean isConnect(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Returns true only when an active network exists and is in the CONNECTED state; a
			// missing service or any exception gives false.
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
