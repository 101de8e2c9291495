/*
 * Acts as the process-wide application object. It keeps a static reference to itself so other code
 * can reach it through getApplication(). It saves and reads many small settings groups in private
 * SharedPreferences files. onCreate sets up the image loader, the alarm prompt and the usage and
 * camera helpers, then registers a BroadcastReceiverG3 against the filter that bleGattFilter()
 * builds. When BluetoothService is bound through serviceConnection, the service connects to the
 * saved address, or to Constant.btConnAddr when none is saved. Activities passed to addActivity
 * are kept so the exit paths can finish them before ending the process.
 */
package com.dalsarel.G3bluetooth.Instrumental;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import com.android.camera.util.CameraUtil;
import com.android.camera.util.UsageStatistics;
import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalsarel.G3bluetooth.modules.PedometerFrament;
import com.dalsarel.G3bluetooth.substance.MyUserInfo;
import com.dalsarel.example.bluetooth.AlarmAlert;
import com.dalsarel.example.bluetooth.BluetoothService;
import com.dalsarel.example.bluetooth.BroadcastReceiverG3;
import com.dalsarel.example.bluetooth.Constant;
import com.dalsarel.example.bluetooth.DeviceScanActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@SuppressLint({ "HandlerLeak", "Wakelock" })
public class MyApplication extends FrontiaApplication {
	public static String HTTP_KEY = "YOUR_HTTP_KEY";
	public static String FramentCode="1";
	public static String FramentName="计步";
	public static String channelId="";
	public static String Baidu_user_Id="";
	public static AlarmAlert alert;
	public BluetoothService bleService;
	public BluetoothAdapter btAdapter;
	// Registered activities. Vector synchronizes each add and remove, and exit(), exitApp() and
	// removeActivity() walk or trim this list.
	public Vector<Activity > activities = new Vector<Activity>();
	// Starts at -1, which is outside any list index, until some caller stores a position.
	public int selectedDevicePosition = -1;
	public static int SCREENWIDTH;
	public static int SCREENHEIGHT;
	// Assigned in onCreate, so getApplication() returns null before onCreate has run.
	private static MyApplication mApplication;
	private MyUserInfo userInfo;

	public static  Fragment [] mFragments;

	public BroadcastReceiver BleGattReceiver;

	// Turns messages from show() into short toasts. Built in a field initializer with no Looper
	// argument, it binds to the looper of the thread that creates the application, so the toast
	// appears on that thread even when show() is called from another one.
	Handler toastHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String str=(String) msg.obj;
			Toast.makeText(MyApplication.getApplication(), str, Toast.LENGTH_SHORT).show();
			
		}
	};
	
	//丢失提醒设置
	public void PreferencesSetLost(int shake,int voice,int visual,int stopway,int lostswitch){
		// Each setter and getter pair here shares one file name and set of keys. commit() writes
		// synchronously, so a read made right after this method returns sees the new values.
		SharedPreferences settings = getApplication().getSharedPreferences("setting2", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("shake",shake );
		editor.putInt("voice",voice );
		editor.putInt("visual",visual );
		editor.putInt("stopway",stopway );
		editor.putInt("lostswitch",lostswitch);
		editor.commit();
	}
	//丢失提醒设置
	public List<Integer> GetPreferencesSetLost(){
		// The list follows the parameter order of PreferencesSetLost: shake, voice, visual,
		// stopway, lostswitch. A key that was never written reads as 0.
		List<Integer >list=new ArrayList<Integer>();
		SharedPreferences settings = getApplication().getSharedPreferences("setting2", Context.MODE_PRIVATE);
		list.add(settings.getInt("shake", 0));
		list.add(settings.getInt("voice", 0));
		list.add(settings.getInt("visual", 0));
		list.add(settings.getInt("stopway", 0));
		list.add(settings.getInt("lostswitch", 0));
		return list;
	}
	//闹钟提醒时间
	public void PreferencesClockTime(int year,int month,int day,int hour,int minute){
		// Keeps all five fields in one file, so a later call overwrites the whole stored time at
		// once.
		SharedPreferences settings = getApplication().getSharedPreferences("setting3", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("year",year);
		editor.putInt("month",month);
		editor.putInt("day",day);
		editor.putInt("hour",hour);
		editor.putInt("minute",minute);
		editor.commit();
	}
	// Uses a different file from PreferencesClockTime, so this "day" and that "day" never
	// overwrite each other.
	public void PreferencesClockTimeLV(int day){
		SharedPreferences settings = getApplication().getSharedPreferences("setting55", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("day",day);
		editor.commit();
	}
	public int GetPreferencesClockTimeLV(){
		SharedPreferences settings = getApplication().getSharedPreferences("setting55", Context.MODE_PRIVATE);
		// Returns 0 until PreferencesClockTimeLV has stored a value.
		return settings.getInt("day", 0);
	}
	//闹钟提醒时间
	public List<Integer>  GetPreferencesClockTime(){
		// Returns year, month, day, hour and minute in that order. Before any PreferencesClockTime
		// call, all five are 0.
		List<Integer> list=new ArrayList<Integer>();
		SharedPreferences settings = getApplication().getSharedPreferences("setting3", Context.MODE_PRIVATE);
		list.add(settings.getInt("year", 0));
		list.add(settings.getInt("month", 0));
		list.add(settings.getInt("day", 0));
		list.add(settings.getInt("hour", 0));
		list.add(settings.getInt("minute", 0));
		return list;
	}
	//运动目标
	public  List<String>  GetPreferencesSportTarget(){
		// This class has no writer for setting11. Unset keys read as empty strings, so the list
		// always holds exactly two entries: targetid, then sporttarget.
		List<String> list=new ArrayList<String>();
		SharedPreferences settings=getApplication().getSharedPreferences("setting11", Context.MODE_PRIVATE);
		list.add(settings.getString("targetid", ""));
		list.add(settings.getString("sporttarget", ""));
		return list;
	}
	//步行目标
	public List<String> GetPreferencesWalkTarget(){
		List<String> list=new ArrayList<String>();
		// Opened private, as EverydayFrament writes it.
		SharedPreferences settings=getApplication().getSharedPreferences("setting12", Context.MODE_PRIVATE);
		// The result is a one-item list holding walktarget, or the empty string when it is unset.
		list.add(settings.getString("walktarget", ""));
		return list;
	}
	//是否是第一次进来
	public void PreferencesFirstEnter(String name){
		SharedPreferences settings=getApplication().getSharedPreferences("setting15", Context.MODE_PRIVATE);
		SharedPreferences.Editor  editor=settings.edit();
		editor.putString("firstenter", name);
		editor.commit();
	}
	//是否是第一次进来
	public String GetPreferencesFirstEnter(){
		SharedPreferences settings=getApplication().getSharedPreferences("setting15", Context.MODE_PRIVATE);
		// Returns the empty string until PreferencesFirstEnter has stored a name.
		return settings.getString("firstenter", "");
	}
	//是否是第一次连接
	public void PreferencesFirstBleConnect(int first){
		// The mode is the literal 8; GetPreferencesFirstBleConnect must pass the same file name, and both do.
		SharedPreferences settings=getApplication().getSharedPreferences("setting8", 8);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("firstconnect", first);
		editor.commit();
	}
	public int  GetPreferencesFirstBleConnect(){
		SharedPreferences settings=getApplication().getSharedPreferences("setting8", 8);
		// Returns 0 until PreferencesFirstBleConnect has stored a value.
		return settings.getInt("firstconnect", 0);
	}
	//连接地址
	public void PreferencesConnAddr(String str){
		// onServiceConnected passes the address saved here to bleConnect. Saving an empty string
		// makes it fall back to Constant.btConnAddr.
		SharedPreferences settings = getApplication().getSharedPreferences("setting10", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putString("connectaddr", str);
		editor.commit();
	}
	//连接地址
	public String GetPreferencesConnAddr(){
		SharedPreferences settings = getApplication().getSharedPreferences("setting10", Context.MODE_PRIVATE);
		return settings.getString("connectaddr", "");
	}
	public void PreferencesPhoneNumber(String str){
		SharedPreferences settings = getApplication().getSharedPreferences("setting18", Context.MODE_PRIVATE);
		SharedPreferences.Editor  editor=settings.edit();
		editor.putString("phonenumber", str);
		editor.commit();
	}
	public String GetPreferencesPhoneNumber(){
		SharedPreferences settings = getApplication().getSharedPreferences("setting18", Context.MODE_PRIVATE);
		// Returns the empty string when no number has been saved.
		return settings.getString("phonenumber", "");
	}
	//来电提醒的设置
	public void PreferencesTelSet(int TelIsOpen,int TelShake,int TelBuzzer,int TelFlashing){
		SharedPreferences settings = getApplication().getSharedPreferences("setting9", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("TelIsOpen", TelIsOpen);
		editor.putInt("TelShake", TelShake);
		editor.putInt("TelBuzzer", TelBuzzer);
		editor.putInt("TelFlashing", TelFlashing);
		editor.commit();
	}
	//来电提醒的设置
	public List<Integer> GetPreferencesTelSet(){
		// Entries are TelIsOpen, TelShake, TelBuzzer and TelFlashing in that order, each 0 when
		// unset.
		List<Integer> list=new ArrayList<Integer>();
		SharedPreferences settings = getApplication().getSharedPreferences("setting9", Context.MODE_PRIVATE);
		list.add(settings.getInt("TelIsOpen", 0));
		list.add(settings.getInt("TelShake", 0));
		list.add(settings.getInt("TelBuzzer", 0));
		list.add(settings.getInt("TelFlashing", 0));
		return list;
	}
	//短信提醒的设置
	public void PreferencesMsgSet(int MsgIsOpen,int MsgShake,int MsgBuzzer,int MsgFlashing){
		SharedPreferences settings = getApplication().getSharedPreferences("setting39", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("MsgIsOpen", MsgIsOpen);
		editor.putInt("MsgShake", MsgShake);
		editor.putInt("MsgBuzzer", MsgBuzzer);
		editor.putInt("MsgFlashing", MsgFlashing);
		editor.commit();
	}
	//短信提醒的设置
	public List<Integer>  GetPreferencesMsgSet(){
		// Entries are MsgIsOpen, MsgShake, MsgBuzzer and MsgFlashing in that order, each 0 when
		// unset.
		List<Integer>  list=new ArrayList<Integer>();
		SharedPreferences settings = getApplication().getSharedPreferences("setting39", Context.MODE_PRIVATE);
		list.add(settings.getInt("MsgIsOpen", 0));
		list.add(settings.getInt("MsgShake", 0));
		list.add(settings.getInt("MsgBuzzer", 0));
		list.add(settings.getInt("MsgFlashing", 0));
		return list;
	}
	//运动的数据帧数
	public void PreferencesSportDataFrame(int frame){
		SharedPreferences settings=getApplication().getSharedPreferences("setting19",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("sportdataframe", frame);
		editor.commit();
	}
	//运动的数据帧数
	public int  GetPreferencesSportDataFrame(){
		SharedPreferences settings=getApplication().getSharedPreferences("setting19",Context.MODE_PRIVATE);
		// Returns 0 until PreferencesSportDataFrame has stored a frame count.
		return settings.getInt("sportdataframe", 0);
	}
	//读取日常模式
	public Integer  GetPreferencesDailyPattern(){
		// This class has no writer for setting6, so the result is 0 unless the value was written
		// elsewhere. The int is autoboxed to the Integer return type.
		SharedPreferences settings=getApplication().getSharedPreferences("setting6",Context.MODE_PRIVATE);
		return settings.getInt("Pattern", 0);
	}
	//保存睡眠时间设置
	public void PreferencesSleepTimeSet(String sTime,String eTime){
		SharedPreferences settings = getApplication().getSharedPreferences("setting7", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putString("sTime", sTime);
		editor.putString("eTime", eTime);
		editor.commit();
	}
	//获取睡眠时间设置
	public List<String >  GetPreferencesSleepTimeSet(){
		// Returns two entries, sTime then eTime, each the empty string when unset.
		List<String>  list=new ArrayList<String>();
		SharedPreferences settings = getApplication().getSharedPreferences("setting7", Context.MODE_PRIVATE);
		list.add(settings.getString("sTime", ""));
		list.add(settings.getString("eTime",""));
		return list;
	}
	// Each call lights the screen with a new wake lock that releases itself after 10 s.
	public void acquireScreen() {
		PowerManager pm = (PowerManager)	getSystemService(Activity.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on, rather than only
		// keeping an already lit screen on.
		PowerManager.WakeLock mWakelock =
		pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
		|PowerManager.SCREEN_BRIGHT_WAKE_LOCK
		|PowerManager.FULL_WAKE_LOCK, "WakeLock");
		mWakelock.acquire(10 * 1000);	}
	@SuppressLint("Wakelock")
	public void phoneNotification(Context context,String str){
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
		Notification notification = new Notification(); 
			notification.icon = R.drawable.qite;
			notification.tickerText = str;
			// FLAG_AUTO_CANCEL removes the notification once the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL; 
			Intent intent = new Intent(context, PedometerFrament.class); 
			// Request code 0 with flags 0 means a repeated call gets back the existing matching
			// PendingIntent.
			PendingIntent p = PendingIntent.getActivity(context, 0, intent, 0); 
			//把PendingIntent 和 intent绑定 
			notification.setLatestEventInfo(context, "内容提示：", str, p); 
			notificationManager.notify(1, notification);
	}

	public MyUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(MyUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	// There is no duplicate check. An activity added twice is finished twice by the exit paths.
	public void addActivity(Activity activity){
    	activities.add(activity);
    }
	@Override
	public void onCreate(){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
	     ImageLoader.getInstance().init(config);
		// Stores this instance before the receiver registration below, which calls
		// getApplication(); moving this line below it would give a null there.
		mApplication = this;
		// Creates the shared static AlarmAlert once for each process start, using the application
		// as its context.
		Alert(this);
		UsageStatistics.initialize(this);
	    CameraUtil.initialize(this);
		//注册掉线处理的广播
		BroadcastReceiverG3 br= new BroadcastReceiverG3();
		// Registering on the application context keeps the receiver getting GATT, order-tag and
		// phone or SMS actions no matter which activity is showing.
		this.registerReceiver(br, getApplication().bleGattFilter());

		super.onCreate();
	}
	// Replaces the static alert with a new AlarmAlert bound to the given context and prepares its
	// prompt.
	public  void  Alert(Context context){
		alert=new AlarmAlert(context);
		alert.CreatePrompt();
	}
	public static MyApplication getApplication(){
		return mApplication;
	}
	// Returns telNotifyInfo, then msgNotifyInfo, each 0 when missing. This class has no writer for
	// setting5.
	public List<Integer>  GetPreferencesNotify(){
			List<Integer>  list=new ArrayList<Integer>();
			android.content.SharedPreferences settings=getApplication().getSharedPreferences("setting5", Context.MODE_PRIVATE);
			list.add(settings.getInt("telNotifyInfo", 0));
			list.add(settings.getInt("msgNotifyInfo", 0));
			return list;
		}
	// Null strings are dropped. Any other text is passed to toastHandler, so this method can be
	// called from any thread.
	public void show(String str){
		if(str!=null){
		Message msg=new Message();
		msg.obj=str;
		toastHandler.sendMessage(msg);
		}
	}
	// Finishes each registered activity and skips null entries. The finally block ends the process
	// even if a finish() call throws.
	public void exit() {
		try {
			for (Activity activity : activities) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}
	// Finishes the activity before removing it from the list. A null argument throws at finish().
	public void removeActivity(Activity act){
		act.finish();
		activities.remove(act);
	}
	// Finishes every registered activity through finishActivity(), then ends the process. There is
	// no null check or try block here, so an exception from finish() propagates and System.exit is
	// not reached.
	public void exitApp(){
		finishActivity();
		System.exit(0);
	}
	//监听服务是否连接成功
		public ServiceConnection serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName componentName,
					IBinder iBinder) {
				 // The cast to BluetoothService.LocalBinder ties this connection to the in-process
				 // BluetoothService. The adapter is set up before bleConnect is called.
				 bleService=((BluetoothService.LocalBinder)iBinder).getService();
				bleService.initBleAdapter();
				if(GetPreferencesConnAddr().equals("")){//未保存地址时使用默认地址
				bleService.bleConnect(Constant.btConnAddr);
				}else{
				bleService.bleConnect(GetPreferencesConnAddr());
				}


			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				// Runs only when the service goes away unexpectedly. bleService becomes null, so
				// callers need to check it before use.
				bleService = null;
			}
		};
	private void finishActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
	}
	
	// Builds a new filter on each call. It holds plain GATT action strings, the OrderTag action
	// strings, and the outgoing-call, phone-state and SMS-received system actions, so one receiver
	// sees both device events and phone events.
	public IntentFilter bleGattFilter(){
	    	final IntentFilter bleGattFilter = new IntentFilter();
				// These actions are matched as exact strings, so whatever broadcasts them has to
				// use the same literals.
				bleGattFilter.addAction("ACTION_GATT_CONNECTED");
				bleGattFilter.addAction("ACTION_GATT_DISCONNECTED");
				bleGattFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
				bleGattFilter.addAction("ACTION_DATA_AVAILABLE");
				bleGattFilter.addAction("ACTION_RECEIVE_RSSI");
				//连接
			    bleGattFilter.addAction(OrderTag.connectTag);
				//设备类型版本信息
			    bleGattFilter.addAction(OrderTag.deviceTypeVersionInfoTag);
			    //写设备ID
			    bleGattFilter.addAction(OrderTag.writeDeviceIDTag);
			    
			    
			    //读设备ID
			    bleGattFilter.addAction(OrderTag.readDeviceIDTag);
			    //更新丢失提示设置
			    bleGattFilter.addAction(OrderTag.updateLostSettingTag);
			    //读取 丢失提示设置
			    bleGattFilter.addAction(OrderTag.readLostSettingTag);
			    
			    //读取提示设置 闹钟设置
			    bleGattFilter.addAction(OrderTag.readAlarmSettingTag);
			    //更新提示设置 闹钟设置
			    bleGattFilter.addAction(OrderTag.updateAlarmSettingTag);
			    
			    //读取运动帧
			    bleGattFilter.addAction(OrderTag.readMovementFramesTag);
			    //读取运动数据
			    bleGattFilter.addAction(OrderTag.readMovementTag);
			    
			    //更新设备时间
			    bleGattFilter.addAction(OrderTag.updateDeviceTimeTag);
			  //读取设备时间
			    bleGattFilter.addAction(OrderTag.readDeviceTimeTag);
			    //设置模式
			    bleGattFilter.addAction(OrderTag.setModelTag);
			    //手机提醒
			    bleGattFilter.addAction(OrderTag.mobileNoteTag);
			    //寻找手机回应 
			    bleGattFilter.addAction(OrderTag.braceletSearchMobileTag);
			    //读取三轴数据
			    bleGattFilter.addAction(OrderTag.GSENOSRTag);
			    //触发闹钟
			    bleGattFilter.addAction(OrderTag.setAlermTag);
			    // 电话拨出事件    
			    bleGattFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
			    //来电，电话状态监听     
			    bleGattFilter.addAction("android.intent.action.PHONE_STATE");
			    //短信到达  
			    bleGattFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
				return bleGattFilter;
	}
	public void PromptDialog(Context context){
		// Asks whether to connect. The positive button opens DeviceScanActivity only when the
		// phone declares Bluetooth LE support, and shows a message otherwise. The negative button
		// has no listener and only dismisses the dialog.
		AlertDialog dialog=new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
		.setTitle("温馨提示")
		.setMessage("是否连接蓝牙？")
		.setPositiveButton("连接", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!isBle()){
					PromptMessage.show("该手机蓝牙版本不支持使用！");
				}else{
				Intent intent=new Intent();
				// This is needed because startActivity here runs on the application context, which
				// has no activity task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(getApplication(), DeviceScanActivity.class);
				startActivity(intent);
				}
			}
		})
		.setNegativeButton("取消",null)
		.create();
		dialog.show();
	}
	@SuppressLint({ "InlinedApi", "NewApi" })
	public void checkHasBlue(){
		// When the adapter exists but is off, this turns Bluetooth on without asking the user.
		// enable() returns immediately, so the adapter may not be on yet when this method returns.
		btAdapter=BluetoothAdapter.getDefaultAdapter();
		if(btAdapter==null){
			PromptMessage.show("此设备没有蓝牙");
		}else if(!btAdapter.isEnabled()){
			btAdapter.enable();
		}
	}
	@SuppressLint({ "InlinedApi", "NewApi" })
	public boolean isBle(){
		// Checks only whether the system declares the BLE feature, not whether Bluetooth is
		// currently on.
		if(!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
    		return false;
    	}return true;
	}
	}
