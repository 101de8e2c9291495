/*
 * Supplies a ListActivity base: onCreate asks the subclass for a layout view through setConView,
 * installs it when non-null, then calls initBaseView. Back key presses go through destroy, which
 * finishes with a slide-out transition, while OpenActivity starts new screens from the parent
 * activity when one exists. Other helpers cover alert and progress dialogs, saved login
 * preferences, image loading, QR rendering, Base64 text conversion, version info and connectivity
 * checks. The static helpers share no state except the date fields that getSystemTime rewrites.
 */
package com.dalsarel.G3bluetooth.Instrumental;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ListActivity;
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
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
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

public abstract class BaseNetListActivity extends ListActivity {



	/**
	 * Overwritten with the current instant by every getSystemTime call; one value shared by all
	 * instances.
	 */
	public static Date currDate;

	/** 获取系统时间的格式，包括时分秒 */
	private static SimpleDateFormat simpleDateFormat;
	
	public Activity getActivity() {
		return this;
	}

	/**
	 * Finishes this activity with the scale-in/right-out pair, the reverse of the
	 * right-in/scale-out pair that OpenActivity plays.
	 */
	@Override
	public void destroy() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.scale_in,
				R.anim.right_out);
	}
	/**
	 * Consumes the back key by routing it to destroy so the custom exit animation plays; every
	 * other key falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			destroy();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * 隐藏键盘
	 */
	public void hideInputSoftKey(View view) {
		// HIDE_NOT_ALWAYS keeps the keyboard up if it was shown with SHOW_FORCED; the view only
		// supplies the window token.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Same finish-and-animate sequence as destroy, for subclasses to call directly.
	 */
	protected void back() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.scale_in,
				R.anim.right_out);
	}
	/**
	 * 跳转（监控）
	 */
	public void OpenActivity(Class<? extends Activity> target) {
		OpenActivity(target, null);
	}

	public void OpenActivity(Class<? extends Activity> target, Bundle bundle) {
		// Inside a hosting activity group getParent is non-null and the host launches the screen;
		// a top-level activity launches it itself.
		Activity parent = getActivity().getParent();
		if (parent == null) {
			parent = getActivity();
		}
		Intent intent = new Intent(parent, target);
		// A null bundle starts the target with no extras.
		if (bundle != null)
			intent.putExtras(bundle);
		parent.startActivity(intent);
		parent.overridePendingTransition(R.anim.right_in, R.anim.scale_out);
	}
	/**
	 * Produces a 19-character yyyy-MM-dd HH:mm:ss string, creating a new formatter and a new
	 * currDate on each call.
	 */
	public static String getSystemTime() {

		currDate = new Date(System.currentTimeMillis());
		simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(currDate);
	}
	/**
	 * Counts whole days from today to endTime (yyyy-MM-dd). The current time string is parsed with
	 * the date-only pattern, which stops after the day, so both dates fall at midnight. An endTime
	 * three days ahead gives 3, a past date gives a negative count, and any parse failure leaves
	 * 0.
	 */
	@SuppressLint("SimpleDateFormat")
	public long GetDaysUntil(String endTime){
		long days = 0;
		// 定义时间格式
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date date1 = null;
		java.util.Date date2 = null;
		try {
			// 转换格式
			date1 = df.parse(getSystemTime());
			date2 = df.parse(endTime);
			// 进行相减运算
			days = (date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return days;
	}
	/** 获取应用的版本 */
	public static List<String> getVersion() throws Exception {
		// Returns three entries in a fixed order (app versionName, Android release, device model),
		// so callers read them by position; lookup errors propagate to the caller.
		PackageManager packageManager = MyApplication.getApplication()
				.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(MyApplication
				.getApplication().getPackageName(), 0);
		String version = packInfo.versionName;
		String systemVersion = Build.VERSION.RELEASE;
		String phoneModel = Build.MODEL; // 手机型号
		List<String> list = new ArrayList<String>();
		list.add(version);
		list.add(systemVersion);
		list.add(phoneModel);
		return list;
	}
	/**
	 * setConView runs before initBaseView, so the views that initBaseView looks up are already
	 * installed; a null view leaves the content unset.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = setConView();
		if (v != null)
			setContentView(v);

		initBaseView();

	}
	/** 初始化 */
	abstract protected void initBaseView();

	/**
	 * 返回页面布局
	 * */
	protected abstract View setConView();

	//二维码
		public List<Integer> GetWindow() {
			// Index 0 holds the default display width and index 1 its height, both in pixels.
			List<Integer> list = new ArrayList<Integer>();
			WindowManager wm = getActivity().getWindowManager();// 窗口的管理器
			int width = wm.getDefaultDisplay().getWidth();// 窗口宽度
			int height = wm.getDefaultDisplay().getHeight();// 窗口高度
			list.add(width);
			list.add(height);
			return list;
		}
		/**
		 * Loads url into the view with corners rounded at radius 65, caching in memory and on
		 * disk; options are rebuilt on every call.
		 */
		public void SetImageBorder(String url, ImageView DrawImageView) {
			DisplayImageOptions.Builder imgOptionBuilder = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true);
			DisplayImageOptions option = imgOptionBuilder.displayer(
					new RoundedBitmapDisplayer(65)).build();
			ImageLoader.getInstance().displayImage(url, DrawImageView, option);

		}
		
		/**
		 * The default image shows while loading, for an empty uri and on failure, and the bitmap
		 * is stretched to the exact target size.
		 */
		DisplayImageOptions option = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.defualt_img)
		.showImageForEmptyUri(R.drawable.defualt_img)
		.showImageOnFail(R.drawable.defualt_img)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		/**
		 * Returns an empty string rather than null when the version name is missing or the lookup
		 * throws.
		 */
		public static String getAppVersionName(Context context) {
			String versionName = "";
			try {
				// ---get the package info---
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				versionName = pi.versionName;
				if (versionName == null || versionName.length() <= 0) {
					return "";
				}
			} catch (Exception e) {
			}
			return versionName;
		}

		/**
		 * Ends the whole app: asks the system to kill this package's background processes, then
		 * kills the current process and exits the VM.
		 */
		public static void exitProgram(Context mContext) {
			ActivityManager activityManager = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.killBackgroundProcesses(mContext.getPackageName());
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		/**
		 * Static variant that takes the input service and window token from v.
		 */
		public static void hideInputMethod(Activity act, final View v) {
			final InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		/**
		 * The dialog cannot be cancelled, so its only exit is the button, which passes index to
		 * workSingleBtn; any exception from show is ignored.
		 */
		public void showSingleAlertDlg(String title, String content,
				String btnTitle, final int index) {
			AlertDialog alert = new AlertDialog.Builder(getActivity())
					.setTitle(title).setMessage(content)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setCancelable(false)
					.setPositiveButton(btnTitle, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							workSingleBtn(index);
						}
					}).create();
			alert.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
			try {
				alert.show();
			} catch (Exception e) {
			}
		}

		/**
		 * Empty hook; subclasses override it to react to the showSingleAlertDlg button, keyed by
		 * the index given there.
		 */
		public void workSingleBtn(int index) {
		}

		/**
		 * Empty hook for subclasses.
		 */
		protected void workOkBtn(int index) {
		}
		//记住帐号密码
		public void Preferences(String countnum,String pass) {
			// Stores countnum under key email and pass under key pass in the private file setting;
			// commit writes synchronously.
			SharedPreferences settings = getActivity().getSharedPreferences("setting",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("email", countnum);
			editor.putString("pass", pass);
			editor.commit();
		}

		public List<String> GetPreferences() {
			// Returns [email, pass] in that order, with empty strings for keys that Preferences
			// never saved.
			List<String> list = new ArrayList<String>();
			SharedPreferences settings = getActivity().getSharedPreferences("setting",
					Context.MODE_PRIVATE);
			list.add(settings.getString("email", ""));
			list.add(settings.getString("pass", ""));
			return list;
		}
		
		//二维码生成
		private void createImage(String MyQR,ImageView HomeImageView) {
			try {

				// Both dimensions use the display width, so the code is square and spans the
				// screen width.
				WindowManager wm = getActivity().getWindowManager();// 窗口的管理器
				int QR_WIDTH = wm.getDefaultDisplay().getWidth();// 窗口宽度
				int QR_HEIGHT = wm.getDefaultDisplay().getWidth();// 窗口宽度
				QRCodeWriter writer = new QRCodeWriter();
				// Null or empty content leaves the image view unchanged.
				if (MyQR == null || "".equals(MyQR) || MyQR.length() < 1) {

				} else {
					/**
					 * 输入参数： contents:输入的二维码内容，所谓二维码的内容就是一个字符串，当用户用条码识别设备扫描过二维码后，在显示屏上就能看到这串字符
					 * format：条码格式，在这里就是QR_CODE。你也可以使用BarcodeFormat 里的其它条码格式。 width：二维码宽度
					 * height：二维码高度
					 */
					Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
					// The UTF-8 hint lets non-ASCII content encode correctly.
					hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
					BitMatrix bitMatrix = new QRCodeWriter().encode(MyQR,
							BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
					// Row-major ARGB buffer: dark modules become opaque black and the rest opaque
					// white; a 1080-pixel-wide display gives 1080*1080 ints.
					int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
					// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败

					for (int y = 0; y < QR_HEIGHT; y++) {
						for (int x = 0; x < QR_WIDTH; x++) {
							if (bitMatrix.get(x, y)) {
								pixels[y * QR_WIDTH + x] = 0xff000000;
							} else {
								pixels[y * QR_WIDTH + x] = 0xffffffff;
							}
						}
					}
					// 生成二维码图片的格式：使用ARGB_8888
					Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
							Bitmap.Config.ARGB_8888);
					// The stride equals QR_WIDTH, matching the row length used when filling
					// pixels.
					bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH,
							QR_HEIGHT);
					HomeImageView.setImageBitmap(bitmap);
				}
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 
		 * 功能描述：BASE64加密
		 * 
		 */

		public static String encryptBASE64(String inputString) {
			// Null or empty input returns null; otherwise the UTF-8 bytes are Base64-encoded with
			// DEFAULT flags, which wrap lines and end with a newline, so "hi" becomes "aGk=" plus
			// a newline.
			String resultString = null;
			if (inputString == null || inputString.length() == 0)// 判断是否为空
			{
				return resultString;
			} else {
				try {
					byte[] data = inputString.getBytes("UTF-8");
					resultString = new String(Base64.encode(data, 0, data.length,
							Base64.DEFAULT), "UTF-8");
					return resultString;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * 
		 * 功能描述：解密Base64加密字符串
		 * 
		 */

		public static String decryptBASE64(String inputString) {
			// Null or empty input returns null; decoding accepts the newlines the encoder adds,
			// and malformed Base64 throws IllegalArgumentException out of this method.
			String resultString = null;
			if (inputString == null || inputString.length() == 0) {
				return resultString;
			} else {
				try {
					byte[] data = inputString.getBytes("UTF-8");
					resultString = new String(Base64.decode(data, 0, data.length,
							Base64.DEFAULT), "UTF-8");
					return resultString;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		/**
		 * Created on the first showProgressDialog, bound to this activity and reused afterwards.
		 */
		private ProgressDialog proGress;

		public void showProgressDialog() {
			if (proGress == null) {
				proGress = new ProgressDialog(getActivity());
				proGress.setMessage("加载中");

			}
			try {
				// Any exception from show is printed and then ignored.
				proGress.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Does nothing if showProgressDialog was never called; errors from dismiss are ignored.
		 */
		protected void dismissProgressDialog() {
			if (proGress != null) {
				try {
					proGress.dismiss();
				} catch (Exception e) {
				}
			}
		}

		// 网络判断
		public static boolean isConnect(Context context) {
			// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
			try {
				// True only when an active network exists and reports CONNECTED; a missing
				// service, no active network or any exception yields false.
				ConnectivityManager connectivity = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivity != null) {
					// 获取网络连接管理的对象
					NetworkInfo info = connectivity.getActiveNetworkInfo();
					if (info != null && info.isConnected()) {
						// 判断当前网络是否已经连接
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
