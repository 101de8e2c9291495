/*
 * Shows today's walking totals from a local SQLite table as step, distance and calorie text plus
 * an animated ring, rotates three banner images every five seconds, and syncs with a Bluetooth
 * band. onResume reopens the database and loads the daily target. If Constant.CONN_FLAG is set, it
 * schedules a sync through syncHandler after 2.5 s; otherwise it reads the stored data and starts
 * the ring animation at once. A sync ends when pedReceiver gets ACTION_READ_DATA_COMPLETED: it
 * reloads the totals, restarts the ring and posts records not yet uploaded through sendRequest,
 * and responseSuccessWork then marks the returned ids as sent. The fields step, progress,
 * sportTarget and isRun are shared between the main thread and the ring and banner worker threads.
 */
package com.dalsarel.G3bluetooth.modules;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragment;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.cmInterface.RequestNumber;
import com.dalsarel.G3bluetooth.database.BluetoothDB;
import com.dalsarel.G3bluetooth.database.BluetoothOverall;
import com.dalsarel.G3bluetooth.disposition.AdDisplayAdapter;
import com.dalsarel.G3bluetooth.disposition.RoundProgressBar;
import com.dalsarel.G3bluetooth.proessing.AnalyticalProcessing;
import com.dalsarel.G3bluetooth.substance.Movement;
import com.dalsarel.G3bluetooth.viewBrowse.HistoryActivity;
import com.dalsarel.example.bluetooth.Constant;
import com.dalsarel.example.bluetooth.DeviceScanActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The upload goes through BaseNetFragment's request hooks, overridden below as threadRun,
 * responseSuccessWork and responseFailsWork.
 */
public class PedometerFrament extends BaseNetFragment {

	private Button pedom_banding_btn; // 绑定按钮
	private TextView pedom_calories_tv; // 大卡
	private TextView pedom_distance_tv; // 距离
	private TextView pedom_step_tv; // 步数
	private ImageView pedom_history_iv; // 历史记录

	private ViewPager pedom_ad_vp;
	/**
	 * 圆形进度条
	 */
	private RoundProgressBar pedom_progress_rpb;
	/**
	 * Ring value in percent units, moved by one toward the target percentage every 100 ms by
	 * progressThread; it is kept between RefreshProgress calls, so a restarted loop animates from
	 * the last shown value.
	 */
	private float progress = 0; // 进度条
	private int sportTarget = 10000; // 运动目标
	private double calories = 0; // 大卡
	private double distance = 0; // 距离
	private boolean isRun = true; // 广告轮播是否暂停
	/**
	 * Today's total set by ReadNativeSportData on the main thread and read by progressThread on
	 * each turn.
	 */
	private int step = 0; // 读取数据库的步数存储

	/**
	 * Set by syncHandler on the first delayed sync, so the automatic sync dialog and read command
	 * happen at most once until onDestroy clears it.
	 */
	private boolean isFirstEnter = false; // 是否是第一次进入

	// 数据库
	BluetoothDB bluetoothDB;
	SQLiteDatabase database;

	private List<ImageView> adImageList;
	/**
	 * Advanced by ScrollTask on the executor thread and applied to the pager by handler on the
	 * main thread.
	 */
	private int currentItem = 0; // 当前页
	/**
	 * Created in onStart and shut down in onStop; a shut-down executor cannot be reused, so each
	 * start builds a new one.
	 */
	private ScheduledExecutorService scheduledExecutorService; // AD指定时间执行
	private Thread progressThread; // 进度条刷新线程
	private Thread syncDelay; // 连接后延时同步

	/**
	 * Binds the views and builds the banner pages; the two receivers registered here are
	 * unregistered in onDestroyView, so their lifetime follows the view.
	 */
	@Override
	protected void initBaseView() {
		pedom_banding_btn = (Button) findViewById(R.id.pedom_banding_btn);
		pedom_calories_tv = (TextView) findViewById(R.id.pedom_calories_tv);
		pedom_distance_tv = (TextView) findViewById(R.id.pedom_distance_tv);
		pedom_step_tv = (TextView) findViewById(R.id.pedom_step_tv);
		pedom_history_iv = (ImageView) findViewById(R.id.pedom_history_iv);
		pedom_progress_rpb = (RoundProgressBar) findViewById(R.id.pedom_progress_rpb);

		pedom_ad_vp = (ViewPager) findViewById(R.id.pedom_ad_vp);
		adDisplay();
		// When no band is connected but a connection address was stored earlier, the scan screen
		// opens at once to reconnect.
		if (!Constant.CONN_FLAG) {
			String address = MyApplication.getApplication()
					.GetPreferencesConnAddr();
			if (!address.equals("")) {
				OpenActivity(DeviceScanActivity.class);
			}
		}
		// 配置过滤器
		IntentFilter bleGattFilter = new IntentFilter();
		bleGattFilter.addAction("SHOWVIEWPAGE");// 停止滚动
		bleGattFilter.addAction("SHOWVIEWPAGEr");// 开始滚动
		getActivity().registerReceiver(btBroadcastReceiver, bleGattFilter);
		// Registered once, with the view, so each sync completes (and uploads) once.
		getActivity().registerReceiver(pedReceiver, ConnectStateFilter());
	}

	@Override
	public void onStart() {
		super.onStart();
		// The first switch comes one second after start, then one every five seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每五秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		// Stops further switches while the fragment is not visible.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 广告轮播切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (pedom_ad_vp) {
				if (isRun) {
					// Wraps around, e.g. with three images the index goes 0, 1, 2, 0; adImageList
					// is filled by adDisplay before this task first runs.
					currentItem = (currentItem + 1) % adImageList.size();
					// The pager must be changed on the main thread, so only the new index is set
					// here and handler moves the page.
					handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
				}
			}
		}

	}

	/**
	 * Records the screen size in MyApplication's static fields before returning the layout id.
	 */
	@Override
	protected int setConView() {
		MyApplication.getApplication().checkHasBlue();
		/** 获取屏幕信息 */
		WindowManager manage = getActivity().getWindowManager();
		Display display = manage.getDefaultDisplay();
		MyApplication.SCREENWIDTH = display.getWidth();
		MyApplication.SCREENHEIGHT = display.getHeight();
		return R.layout.pedometer;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 数据库（上次打开的先关闭）
		if (bluetoothDB != null) {
			bluetoothDB.close();
		}
		bluetoothDB = new BluetoothDB(getActivity());
		database = bluetoothDB.getReadableDatabase();
		// 检查本地表是否存在，不存在则创建
		database.execSQL(BluetoothDB.createSportTable);
		/** 当前目标：目标设置界面（EverydayFrament）保存的每日步数目标 */
		String target = MyApplication.getApplication()
				.GetPreferencesWalkTarget().get(0);
		// An empty stored target keeps the previous sportTarget, 10000 on first use; a non-numeric
		// value makes parseInt throw.
		if (!target.equals("")) {
			sportTarget = Integer.parseInt(target);
		}
		/** 连接状态显示 */
		if (Constant.CONN_FLAG) {
			pedom_banding_btn.setText("已绑定");
			// Waits on a worker thread, then hands message 1 to syncHandler, so the dialog and the
			// Bluetooth write run on the main thread.
			syncDelay = new Thread() {
				public void run() {
					try {
						Thread.sleep(2500);
						Message message = new Message();
						message.what = 1;
						syncHandler.sendMessage(message);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
			syncDelay.start();
		} else {
			pedom_banding_btn.setText("未绑定");
			// Without a connection the stored totals are shown directly; with one they are
			// refreshed only after the sync finishes, in pedReceiver.
			ReadNativeSportData();
			RefreshProgress();
		}

		// Each resume sets new listeners, replacing the previous ones; OnClick dispatches on the
		// view id.
		pedom_progress_rpb.setOnClickListener(new OnClick());
		pedom_banding_btn.setOnClickListener(new OnClick());
		pedom_history_iv.setOnClickListener(new OnClick());

	}

	@Override
	public void onPause() {
		// The delayed sync waits for this screen: leaving it drops the wait, and the next resume
		// starts it again.
		if (syncDelay != null) {
			syncDelay.interrupt();
		}
		// Also drops a message already queued but not yet handled, which interrupting the thread
		// cannot reach.
		syncHandler.removeMessages(1);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Both receivers were registered in initBaseView; unregistering one that is not registered
		// throws IllegalArgumentException.
		getActivity().unregisterReceiver(btBroadcastReceiver);
		getActivity().unregisterReceiver(pedReceiver);
		super.onDestroyView();
	}

	public void onDestroy() {
		// Cleared so an instance that is created again syncs automatically on its next connected
		// resume.
		isFirstEnter = false;
		if (progressThread != null) {
			progressThread.interrupt();
		}
		bluetoothDB.close();
		super.onDestroy();
	};

	public void RefreshProgress() {
		// A zero target would make the percentage division throw, so the animation is skipped and
		// the user is asked to set a goal instead. One loop at a time: every call stops the
		// previous one, and so does onDestroy.
		if (progressThread != null) {
			progressThread.interrupt();
		}
		if (sportTarget != 0) {
			progressThread = new Thread(new Runnable() {
				public void run() {
					while (true) {
						// The loop reads the current target on every turn, so a target that
						// onResume stores while it runs moves the ring; while that target is 0
						// the progress stays as it is.
						int target = sportTarget;
						// Integer arithmetic: step * 100 / target is truncated before
						// becoming a float, e.g. 4321 steps of 10000 gives 43, not 43.21.
						float currentProgress = target == 0 ? progress : step * 100
								/ target;
						// One unit per turn, so going from 0 to 43 takes about 4.3 s; once equal,
						// the same value is set on every turn.
						if (progress < currentProgress) {
							progress++;
						} else if (progress > currentProgress) {
							progress--;
						}
						pedom_progress_rpb.setProgress(progress);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							// An interrupt that arrives outside sleep sets the thread's
							// interrupted flag, which makes the next sleep throw, so the loop
							// still ends within one turn.
							return;
						}
					}
				}
			});
			progressThread.start();
			return;
		}
		{
			// Reached only when the target is 0.
			PromptMessage.show("请设置目标");
		}
	}

	// 读取数据库中的数据然后计算步数
	public void ReadNativeSportData() {
		// Reset first so repeated calls do not add to earlier totals.
		calories = 0;
		distance = 0;
		step = 0;
		// blu_time is compared as text against getStartDayFormat and getSystemTime, so the match
		// depends on both producing the same sortable format as the stored times; only rows of
		// mode "0" count.
		Cursor cursor = database
				.rawQuery(
						"select * from  bluetooth_table  where blu_time Between '"
								+ getStartDayFormat() + "' and '"
								+ getSystemTime() + "' and  blu_mode=?",
						new String[] { "0" });
		Log.d("debug", "------------->查询当天的记录条数:" + cursor.getCount());
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			// parseInt throws if a row's blu_step is null or not a number.
			step += Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("blu_step")));
		}
		cursor.close();
		// Fixed 0.55 m stride in kilometres, e.g. 4000 steps give 2.2.
		distance = (step * 0.55 / 1000);
		// Uses a fixed weight of 60 and height of 170 instead of user data.
		calories = getCalories(60, step, 170);
		pedom_calories_tv.setText(getAccurate(calories) + "大卡");
		pedom_distance_tv.setText(getAccurate(distance) + "公里");
		pedom_step_tv.setText(step + "步数");

	}

	/**
	 * 连接状态及屏幕状态广播过滤器
	 */
	public IntentFilter ConnectStateFilter() {
		// Actions broadcast by the Bluetooth service, plus the system screen on and off actions.
		final IntentFilter bleGattFilter = new IntentFilter();
		bleGattFilter.addAction("ACTION_GATT_CONNECTED");
		bleGattFilter.addAction("ACTION_GATT_DISCONNECTED");
		bleGattFilter.addAction("ACTION_READ_DATA_COMPLETED"); // 读取数据完成
		bleGattFilter.addAction("android.intent.action.SCREEN_OFF");
		bleGattFilter.addAction("android.intent.action.SCREEN_ON");

		return bleGattFilter;
	}

	// 连接状态及屏幕锁屏监控
	BroadcastReceiver pedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// CONN_FLAG is a static flag, so other screens see the state this receiver records.
			if ("ACTION_GATT_CONNECTED".equalsIgnoreCase(action)) {
				Constant.CONN_FLAG = true;
				pedom_banding_btn.setText("已绑定");
			} else if ("ACTION_GATT_DISCONNECTED"
					.equalsIgnoreCase(action)) {
				Constant.CONN_FLAG = false;
				pedom_banding_btn.setText("未绑定");
			} else if ("ACTION_READ_DATA_COMPLETED"
					.equalsIgnoreCase(action)) {
				// builder is null when the sync was started from another screen (the sleep ring).
				if (builder != null) {
					builder.dismiss();
				}
				PromptMessage.show("同步完成");
				ReadNativeSportData();
				RefreshProgress();
				// 上传未上传的运动数据
				sendRequest(true, RequestNumber.NUMBER_INSERTDATA, productionJson(getSqliteData()));

			} else if ("android.intent.action.SCREEN_OFF".equalsIgnoreCase(action)) {
			} else if ("android.intent.action.SCREEN_ON".equalsIgnoreCase(action)) {
			}
		}
	};

	/**
	 * 显示同步对话框
	 */
	private Handler syncHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only syncDelay sends what 1; the flag makes the automatic sync run once per instance
			// even across several resumes.
			if (msg.what == 1 && !isFirstEnter) {
				isFirstEnter = true;
				showDialog(getActivity());
				// Asks the band for its movement frames; the end of the transfer arrives as
				// ACTION_READ_DATA_COMPLETED in pedReceiver.
				MyApplication
						.getApplication()
						.bleService
						.writeLostData(
								OrderTag.GetSendBluetoothData(
										OrderTag.readMovementFramesTag, null));
			}
		}
	};

	/**
	 * Holds the latest progress dialog; each showDialog replaces it, and pedReceiver or the cancel
	 * button dismisses it.
	 */
	AlertDialog builder; // 同步提示框显示

	/**
	 * Only a waiting dialog: cancelling it does not stop the read already sent, so completion is
	 * still handled in pedReceiver.
	 */
	public void showDialog(Context context) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialglayout, null);
		builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
				.setView(dialogView)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@SuppressLint("ServiceCast")
					@Override
					public void onClick(DialogInterface dialog, int which) {

						builder.dismiss();

					}
				}).create();
		builder.show();
	}

	/**
	 * 同步数据对话框显示和同步数据
	 * 
	 * @param context
	 */
	public void synchDataDialog(Context context) {

		// This local variable hides the field, so this confirmation dialog is not the one
		// pedReceiver dismisses.
		AlertDialog builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("温馨提示")
				.setMessage("是否同步数据？")
				.setPositiveButton("同步", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// If the connection dropped after the dialog opened, confirming does
						// nothing.
						if (Constant.CONN_FLAG) {
							MyApplication
									.getApplication()
									.bleService
									.writeLostData(
											OrderTag.GetSendBluetoothData(
													OrderTag.readMovementFramesTag,
													null));
							showDialog(getActivity());

						}
					}
				}).setNegativeButton("取消", null).create();
		builder.show();
	}

	// 保留两位小数
	public BigDecimal getAccurate(double distance) {
		BigDecimal b = new BigDecimal(distance);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 取本地数据库运动数据(为上传做准备)
	 */
	public List<Movement> getSqliteData() {
		List<Movement> movements = new ArrayList<Movement>();
		// Rows with blu_succeed "0" and blu_mode "0"; each Movement keeps the row's _id as dataid,
		// the value responseSuccessWork matches when marking rows sent.
		Cursor cursor = database.rawQuery(
				"select * from  bluetooth_table where  blu_succeed=? "
						+ " and  blu_mode=?", new String[] { "0", "0" });
		for (int i = 0; i < cursor.getCount(); i++) {
			Movement movement = new Movement();
			cursor.moveToPosition(i);
			// 主键_id
			movement.setDataid(cursor.getInt(cursor.getColumnIndex("_id")));
			movement.setBlu_user_id(cursor.getString(cursor
					.getColumnIndex("blu_user_id")));
			movement.setBlu_target_id(cursor.getString(cursor
					.getColumnIndex("blu_target_id")));
			movement.setBlu_target(cursor.getString(cursor
					.getColumnIndex("blu_target")));
			movement.setBlu_time(cursor.getString(cursor
					.getColumnIndex("blu_time")));// blu_time
			movement.setBlu_frame_hi(cursor.getString(cursor
					.getColumnIndex("blu_frame_hi")));
			movement.setBlu_frame_lw(cursor.getString(cursor
					.getColumnIndex("blu_frame_lw")));
			movement.setBlu_step_hi(cursor.getString(cursor
					.getColumnIndex("blu_step_hi")));
			movement.setBlu_step_lw(cursor.getString(cursor
					.getColumnIndex("blu_step_lw")));
			movement.setBlu_calorie_hi(cursor.getString(cursor
					.getColumnIndex("blu_calorie_hi")));
			movement.setBlu_calorie_lw(cursor.getString(cursor
					.getColumnIndex("blu_calorie_lw")));
			movement.setBlu_distance_hi(cursor.getString(cursor
					.getColumnIndex("blu_distance_hi")));
			movement.setBlu_distance_lw(cursor.getString(cursor
					.getColumnIndex("blu_distance_lw")));
			movement.setBlu_frame(cursor.getString(cursor
					.getColumnIndex("blu_frame")));
			movement.setBlu_step(cursor.getString(cursor
					.getColumnIndex("blu_step")));
			movement.setBlu_calorie(cursor.getString(cursor
					.getColumnIndex("blu_calorie")));
			movement.setBlu_distance(cursor.getString(cursor
					.getColumnIndex("blu_distance")));
			movement.setBlu_succeed(cursor.getString(cursor
					.getColumnIndex("blu_succeed")));
			movement.setBlu_mode(cursor.getString(cursor
					.getColumnIndex("blu_mode")));
			movements.add(movement);
		}
		cursor.close();
		return movements;
	}

	@Override
	public Map<String, Object> threadRun(int tag, Object[] params)
			throws Exception {
		// Only the upload tag is handled; any other tag returns null. params[0] is the JSON text
		// from productionJson, sent as historyList.
		Map<String, Object> map = null;
		if (tag == RequestNumber.NUMBER_INSERTDATA) {
			Map<String, String> parameterMap = new HashMap<String, String>();
			parameterMap.put("historyList", ((String) params[0]));
			map = AnalyticalProcessing.MovementData(parameterMap,
					CommendRequest.URL_INSERTDATA);
		}
		return map;
	}

	// 计算步行距离
	public float getDistance(int step, boolean SEXP, int HT) {
		float BSL = 0;// 一般情况下的步长
		if (SEXP) {
			BSL = (float) (0.85 * HT);// 男
		} else {
			BSL = (float) (0.8 * HT);// 女
		}
		float VSL = 0; // 快步条件下的步长
		if (step < 80) {
			VSL = (float) (0.4 * BSL);
		}
		if (step >= 80 && step < 90) {
			VSL = (float) (0.50 * BSL);
		}
		if (step >= 90 && step < 120) {
			VSL = (float) (0.007 * (step - 90) * (step - 90) + 0.5 * BSL);
		}
		if (step >= 120 && step < 162) {
			VSL = (float) (0.02 * (step - 120) * (step - 120) + 0.55 * BSL);
		}
		if (step >= 162 && step < 198) {
			VSL = (float) (-0.02 * (step - 180) * (step - 180) + 0.55 * BSL);
		}
		if (step >= 198) {
			VSL = (float) (0.95 * BSL);
		}
		return (step * VSL / 100000f);
	}

	// 计算卡路里
	public float getCalories(int Wc, int step, int HT) {
		float K = 0; // 步频系数
		float H = 0; // 身高系数H
		int stepC = step / 2;
		if (HT < 155) { // 身高 影响系数
			H = 0.9f;
		}
		if (HT >= 155 && HT <= 175) {
			H = 1;
		}
		if (HT >= 175 && HT <= 195) {
			H = 1.1f;
		}
		if (HT >= 195) {
			H = 1.2f;
		}
		if (stepC <= 40) { // 步频影响系数
			K = 0.8f;
		}
		if (stepC >= 41 && stepC <= 50) {
			K = 0.9f;
		}
		if (stepC >= 51 && stepC <= 60) {
			K = 1;
		}
		if (stepC >= 61 && stepC <= 70) {
			K = 1.1f;
		}
		if (stepC >= 71 && stepC <= 80) {
			K = 1.2f;
		}
		if (stepC >= 80) {
			K = 1.3f;
		}
		// E.g. Wc 60, step 4000, HT 170: stepC 2000 gives K 1.3 and H 1, so 60 * 1.3 * 1 * 4000 /
		// 200 = 1560, divided by 1000 gives 1.56.
		return ((Wc * K * H * step / 200) / 1000f);
	}

	/**
	 * The result is a comma-separated list of _id values; each listed row is set to blu_succeed
	 * "1" through the content provider, so later uploads skip it. A null or empty result leaves
	 * every row for the next upload.
	 */
	@Override
	public void responseSuccessWork(Object result, int index, Object[] params) {
		super.responseSuccessWork(result, index, params);
		if (index == RequestNumber.NUMBER_INSERTDATA) {
			String client_ids = (String) result;
			if (client_ids != null && client_ids.length() > 0) {
				String[] client = client_ids.split(",");
				for (int i = 0; i < client.length; i++) {
					System.out.println("pedo------------------->client["
							+ i + "]:" + client[i]);
					ContentValues cv = new ContentValues();
					cv.put("blu_succeed", "1");
					getActivity().getContentResolver().update(BluetoothOverall.uri, cv,
							"_id= ?", new String[] { client[i] });
				}
			}
		}
	}

	@Override
	public void responseFailsWork(int tag) {
		super.responseFailsWork(tag);
		// Shown for any failed request, whatever its tag.
		PromptMessage.show("链接服务超时！");
	}

	// 广告展示
	public void adDisplay() {
		// Builds one cropped ImageView per drawable; each opens the same web page in a browser
		// when tapped.
		adImageList = new ArrayList<ImageView>();
		// 广告展示
		final int[] adImageResId = { R.drawable.pedom_ad_img1,
				R.drawable.pedom_ad_img2, R.drawable.pedom_ad_img3 };
		for (int i = 0; i < adImageResId.length; i++) {
			ImageView adImage = new ImageView(getActivity());
			adImage.setImageResource(adImageResId[i]);
			adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			adImageList.add(adImage);
			adImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Needed when the intent may start outside an activity's own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri
							.parse("http://shop.example/item.htm?id=1"));
					startActivity(intent);
				}
			});
		}
		// The adapter gets both the drawable ids and the views built from them.
		pedom_ad_vp.setAdapter(new AdDisplayAdapter(adImageResId, adImageList));
	}

	/**
	 * Created with the fragment on the main thread, so page changes posted by ScrollTask run
	 * there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			pedom_ad_vp.setCurrentItem(currentItem);
		}
	};

	public class OnClick implements View.OnClickListener {
		// 点击事件
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pedom_banding_btn: // 绑定
				// If Bluetooth is off, enable() is only requested and the user has to tap again to
				// open the scan screen.
				if (MyApplication.getApplication().isBle()) {
					if (MyApplication.getApplication().btAdapter.isEnabled()) {
						OpenActivity(DeviceScanActivity.class);
					} else {
						MyApplication.getApplication().btAdapter.enable();
					}
				} else {
					PromptMessage.show("该手机蓝牙版本不支持使用！");
				}
				break;
			case R.id.pedom_progress_rpb: // 圆形进度
				// With a connection the ring offers a manual sync; without one MyApplication shows
				// its prompt dialog.
				if (Constant.CONN_FLAG) {
					synchDataDialog(getActivity());
				} else {
					MyApplication.getApplication().PromptDialog(getActivity());
				}

				break;
			case R.id.pedom_history_iv: // 历史记录
				OpenActivity(HistoryActivity.class);
				break;
			default:
				break;
			}
		}
	}

	BroadcastReceiver btBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// isRun only pauses or resumes ScrollTask's page changes; the executor keeps running
			// on schedule.
			if (intent.getAction().equals("SHOWVIEWPAGE")) {
				isRun = false;
				System.out
						.println("\u505c\u6b62\u4e86\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
			} else if (intent.getAction().equals("SHOWVIEWPAGEr")) {
				isRun = true;
				System.out
						.println("\u5f00\u59cb\u4e86\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
			}
		}
	};

}
