/*
 * Turns broadcast actions from the BLE service and the phone into band commands, phone alerts and
 * database rows. On connect it starts a thread that asks for RSSI once a second and pushes the
 * anti-loss settings. On disconnect it alerts at most once a second and starts a reconnect thread;
 * both threads post to the shared handler. A frame-count reply sets sum, lastSum and recordMinutes
 * and queues frame reads, so it must arrive before the frame replies, which count sum down and
 * store rows going back one minute at a time.
 */
package com.dalsarel.example.bluetooth;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.database.BluetoothDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BroadcastReceiverG3 extends BroadcastReceiver{

	/**
	 * These are read once, when the receiver is built, not on each broadcast; month is Calendar's
	 * zero-based month and the day is one less than the calendar day, and these are the values
	 * sent in the first-connection time sync.
	 */
	Calendar c = Calendar.getInstance();
	int t_year = c.get(Calendar.YEAR);
	int t_month = c.get(Calendar.MONTH);
	int t_dayofmonth = c.get(Calendar.DAY_OF_MONTH) - 1;
	int t_hour = c.get(Calendar.HOUR_OF_DAY);
	int t_minutes = c.get(Calendar.MINUTE);
	int t_seconds = c.get(Calendar.SECOND);
	/**
	 * Filled by read_data_index with six readings before the index wraps; only the first five go
	 * into the average.
	 */
	int[] Rssis = new int[6]; 
	int read_data_index = 0;
	/**
	 * Shared by the disconnect alert and the search-phone alert, so the two together fire at most
	 * once per 1000 ms.
	 */
	private  long lastNoticeTime;
	/**
	 * Minute count since the epoch, set when a frame count arrives; each stored row first
	 * decrements it, so rows are written backwards from that minute.
	 */
	private long recordMinutes;

	/**
	 * lastSum is the frame count saved by the previous sync, and sum counts down from the new
	 * count as frame replies arrive; the read is complete when they meet.
	 */
	private int lastSum = 0;
	private int sum = 0;
	Cursor cursor = null;
	//默认  防丢功能
	private int voice =1;
	private int shake =1;
	private int visual = 0;
	private int stopway = 1;
	private int lostswitch = 1;
	/**
	 * Only acts while connected: sends the four bytes in the order shake, ring, visual, stopway,
	 * then saves them with item; when not connected nothing is sent or saved.
	 */
	public void  UpdateLostSetting(byte shakeloss, byte ringloss,byte visualloss, byte stopway, int item){
		//发送给蓝牙
		if(Constant.CONN_FLAG){
			byte[] data = {shakeloss,ringloss,visualloss,stopway};
			MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.updateLostSettingTag, data));
			//保存到数据库
			MyApplication.getApplication().PreferencesSetLost(shakeloss,ringloss,visualloss,stopway,item);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onReceive(final Context context, Intent intent) {
		final String action = intent.getAction();
		if(Constant.ACTION_GATT_CONNECTED.equalsIgnoreCase(action)){//已连接
			Constant.CONN_FLAG = true; //是否连接

			// The thread loops only while CONN_FLAG is true, so it ends after a disconnect sets
			// the flag to false.
			new getRssiThread(handler).start();
			//开启防丢属性
			UpdateLostSetting((byte)shake,(byte)voice,(byte)visual,(byte)stopway,lostswitch);
			
		}
		else if (Constant.ACTION_GATT_DISCONNECTED.equalsIgnoreCase(action)) {//未连接
			Constant.CONN_FLAG = false;
			
			if(System.currentTimeMillis()-lastNoticeTime>1000){
			lastNoticeTime = System.currentTimeMillis();
			MyApplication.alert.PlayPrompt(1, 1, 3, 1.0f); //提示方式
		    MyApplication.getApplication().acquireScreen();    //点灯
		    MyApplication.getApplication().phoneNotification(context,"蓝牙连接断开!注意防丢");    //状态栏显示
			
			Intent actionIntent = new Intent();
			actionIntent.setAction("ACTION_COOMDELECT");    //蓝牙连接断开
			MyApplication.getApplication().sendBroadcast(actionIntent);
			}
			// Started on every disconnect broadcast, even when the throttled alert above is
			// skipped.
			new reconnect(handler).start();
		}
		else if (Constant.ACTION_GATT_SERVICES_DISCOVERED.equalsIgnoreCase(action)) {//找到服务
			// Runs 3 s later and checks CONN_FLAG again, because the link may drop during the
			// delay.
			handler.postDelayed(new Runnable() {
				public void run() {
					if(Constant.CONN_FLAG){
						MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.deviceTypeVersionInfoTag, null));
						// The flag is saved before the defaults go out, so they are sent only
						// while the stored value is 0.
						if(MyApplication.getApplication().GetPreferencesFirstBleConnect() == 0){//第一次连接到HRG1手环
							MyApplication.getApplication().PreferencesFirstBleConnect(1);//首次执行标志位
							
							// Year is split high byte first; index 6 is left at zero.
							byte[] synTime = new byte[7];
							synTime[0] = (byte)( t_year>>8  & 0xFF);
							synTime[1] = (byte)( t_year & 0xFF);
							synTime[2] = (byte)t_month;
							synTime[3] = (byte)t_dayofmonth;
							synTime[4] = (byte)t_hour;
							synTime[5] = (byte)t_minutes;
							
							MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.updateDeviceTimeTag, synTime));		
							//同步手环防丢列表防止出错
							byte[] data = {1,(byte)1,0,(byte)1};
							// Same order and values as the field defaults sent by
							// UpdateLostSetting: shake 1, ring 1, visual 0, stopway 1.
							MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.updateLostSettingTag, data));
							//来电提醒默认打开
							byte[] telSetting = {(byte)1,(byte)1,(byte)1};
							MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.setTelSetting, telSetting));
							//短信提醒默认打开
							byte[] msgSetting = {(byte)1,(byte)1,(byte)1};
							MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.setMsgSetting, msgSetting));
							//闹钟默认打开
							byte[] alarmSetting = {(byte)1,(byte)1,(byte)1};
							MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.updateAlarmSettingTag, alarmSetting));
						}
						
					}
				}
			}, 3 * 1000);
		}
		else if (Constant.ACTION_RECEIVE_RSSI.equalsIgnoreCase(action)) {//信号强度
			String rssi = intent.getStringExtra("EXTRAS_RSSI_DATA");
			// The extra must be a decimal integer string, or parseInt throws.
			Rssis[read_data_index]= Integer.parseInt(rssi);
			read_data_index++;
			// Integer division truncates toward zero: readings summing to -460 give -92, which is
			// below -90, but -451 gives -90, which is not.
			if(read_data_index == 6){
				Log.d("debug","信号强度Rssis[0]:"+Rssis[0]+",Rssis[1]"+Rssis[1]+",Rssis[2]"+Rssis[2]+
						",Rssis[3]"+Rssis[3]+",Rssis[4]"+Rssis[4]+",防丢开关："+MyApplication.getApplication().GetPreferencesSetLost().get(4));
				//添加防丢开关 开关默认不开启2
				if((Rssis[0]+Rssis[1]+Rssis[2]+Rssis[3]+Rssis[4])/5 < -90){
					if(MyApplication.getApplication().GetPreferencesSetLost().get(4)!= 2){
					}
				}
				// Starts the next group of six.
				read_data_index = 0;
			}
		}
		else if (OrderTag.deviceTypeVersionInfoTag.equalsIgnoreCase(action)) {//读取版本和电量
			// Fields arrive as hex strings; index 7 is parsed as base 16, so "0D" gives 13, which
			// is under 14 and posts the notification.
			ArrayList<String> data = intent.getStringArrayListExtra("EXTRAS_DATA");
			Log.d("G3","电量："+data.get(7));
			if (data.get(7).length()>0) {
				String voltage = data.get(7);
				System.out.println(voltage + "...................................................");
				int v = Integer.parseInt(voltage, 16); //16转10
				//电量小于20%提醒
				if(v < 14){
					MyApplication.getApplication().phoneNotification(context,"电量低于20%!");
				}
				
			}
			
		}
		else if (OrderTag.readMovementFramesTag.equalsIgnoreCase(action)) {//读取帧数
			ArrayList<String> data = intent.getStringArrayListExtra("EXTRAS_DATA");
			lastSum = MyApplication.getApplication().GetPreferencesSportDataFrame();
			// Only status "2" starts a read; other values are just logged.
			if(data.get(2).equals("2") || data.get(2)=="2" ){
				// Truncated to the current whole minute; stored rows count back from here.
				recordMinutes = getTimeMinutes(getSystemTime());
				int Hframe = Integer.parseInt(data.get(3), 16) &0x0F;//帧数高
				// Low nibble of the high field, shifted left 8 bits, joined with the low field
				// minus one and masked to a byte: high "01" and low "05" give 256 + 4 = 260, and
				// low "00" gives 255.
				int Lframe =( Integer.parseInt(data.get(4), 16) -1) & 0xFF;//帧数低（手环发低字节+1，截成一字节）
				
				 sum = (Hframe<<8);
				 sum |= Lframe;
				 // Saved at once, so the next sync uses this as its lastSum.
				 MyApplication.getApplication().PreferencesSportDataFrame(sum);
				//当前帧数和上次帧数不同就开始读数据
				 if(lastSum == sum){
					 Intent completedIntent = new Intent(Constant.ACTION_READ_DATA_COMPLETED);
					    context.sendBroadcast(completedIntent); 
				 }
				 
				else if (lastSum< sum) {//当前帧数大于前次帧数，执行此循环
					// Requests frames from sum down to lastSum + 1 as two bytes, high then low:
					// sum 260 and lastSum 258 request 260 (0x01, 0x04) and 259.
					for(int i = sum; i> lastSum; i--){
						int Hframey = i >> 8;
						Byte Hbyte = (byte)Hframey;//高位
					    Byte Lbyte = (byte)i;//低八位 正常传	
					Log.d("G3","1----->i:"+i+",帧数高："+Hbyte+",帧数低："+Lbyte);
						if(Constant.CONN_FLAG){
							byte[] frameNumber = {(Hbyte),Lbyte};
							MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.readMovementTag, frameNumber));
						}
					}
				}else{// 清空数据，删了手环数据，重新开始同步
					// With lastSum at 0, frames sum through 1 are requested and completion fires
					// when sum counts down to 0; this 0 is not written back to preferences.
					lastSum = 0;//从第1帧读起，读完第1帧即完成
					for(int j= sum; j> 0;j--){
						int Hframey = j >> 8;
						Byte Hbyte = (byte)Hframey;//高位
						Byte Lbyte = (byte)j;//低八位 正常传
				Log.d("G3","2----->j:"+j+",帧数高："+Hbyte+",帧数低："+Lbyte);
						if(Constant.CONN_FLAG){
							byte[] frameNumber = {Hbyte,Lbyte};
							MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.readMovementTag, frameNumber));
						}
					}
				}
			}else{
				Log.d("G3","清空数据!");
			}
		}
		else if (OrderTag.readMovementTag.equalsIgnoreCase(action)) {//获取每帧数据
			
			// A helper and a database are opened for each frame reply and closed at the end of
			// this branch.
			BluetoothDB db = new BluetoothDB(context);
	    	SQLiteDatabase dataBase = db.getReadableDatabase();
			ArrayList<String> data = intent.getStringArrayListExtra("EXTRAS_DATA");
					// The high fields keep only their low nibble; all fields are parsed as base
					// 16.
					int Hframe = Integer.parseInt(data.get(3), 16)& 0x0F;//帧数高
					int Lframe = Integer.parseInt(data.get(4), 16);//帧数低
					int Hstep = Integer.parseInt(data.get(5), 16)& 0x0F;//步数高
					int Lstep = Integer.parseInt(data.get(6), 16);//步数低
					int Times = Integer.parseInt(data.get(7), 16);//此记录中相同数据次数 十进制
					int Mode =  Integer.parseInt(data.get(8), 16);//运动模式
					Log.d("G3","高步："+Hstep+",低步:"+Lstep+",次数:"+Times+",模式:"+Mode);
					//相同数据处理
					sum --;//每帧计一次，相同数据也是一帧
					// Times above 0 writes Times rows, each one minute earlier: with Times 3 and
					// recordMinutes M, rows go to M-1, M-2 and M-3; Times 0 writes one row at M-1.
					if (Times >0 ) {
						for(int i = Times; i > 0; i--){
							recordMinutes--;
							Log.d("G3","相同数据：Time:"+getTimeMinutesString(recordMinutes)+",Hframe:"+Hframe+",Lframe:"+Lframe+",Hstep:"+Hstep+
									",Lstep:"+Lstep+",Mode:"+Mode);
							try {
								//查询数据库已有数据，不覆盖已有数据
								cursor = dataBase.rawQuery("select _id from bluetooth_table where blu_time=?", 
										new String[]{getTimeMinutesString(recordMinutes)});
								// Skips the insert when a row with the same time string exists, so
								// a repeated sync does not add duplicates.
								if(cursor.getCount() <=0 ){//为空才保存到数据库
									//保存读取到的数据到数据库
									dataBase.execSQL("insert into  bluetooth_table values (null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
											new String[]{GetPreferences().get(2),"0","0",getTimeMinutesString(recordMinutes),
											String.valueOf(Hframe),String.valueOf(Lframe),
											String.valueOf(Hstep),String.valueOf(Lstep),"0","0","0","0",
											String.valueOf(getActualData(Hframe, Lframe)),String.valueOf(getActualData(Hstep, Lstep)),"0","0","0",String.valueOf(Mode)});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								if(cursor != null){
									cursor.close();
								}
							}
						}
							
					}
					//不同数据处理
					else {
						recordMinutes--;
						Log.d("G3","不同数据：Time:"+getTimeMinutesString(recordMinutes)+",Hframe:"+Hframe+",Lframe:"+Lframe+",Hstep:"+Hstep+
								",Lstep:"+Lstep+",Mode:"+Mode);
						//保存读取到的数据到数据库
						try {
							//查询数据库已有数据，不覆盖已有数据
							cursor = dataBase.rawQuery("select _id from bluetooth_table where blu_time=?", 
									new String[]{getTimeMinutesString(recordMinutes)});
							if(cursor.getCount() <=0 ){//为空才保存到数据库
								dataBase.execSQL("insert into  bluetooth_table values (null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
										new String[]{GetPreferences().get(2),"0","0",getTimeMinutesString(recordMinutes),
										String.valueOf(Hframe),String.valueOf(Lframe),
										String.valueOf(Hstep),String.valueOf(Lstep),"0","0","0","0",
										String.valueOf(getActualData(Hframe, Lframe)),String.valueOf(getActualData(Hstep, Lstep)),"0","0","0",String.valueOf(Mode)});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							if(cursor != null){
								cursor.close();
							}
					 }
					 
					}
					
				// Because sum starts at the frame count and drops once per reply, this fires after
				// one reply for each frame that was requested.
				Log.d("G3","---->sum:"+sum+",lastSum:"+lastSum);
				// 请求的帧都读完时通知读取完成（一次）
				if (sum == lastSum) {
					Intent completedIntent = new Intent(Constant.ACTION_READ_DATA_COMPLETED);
				    context.sendBroadcast(completedIntent);
						
				}
				db.close();
			

		}
		else if(OrderTag.braceletSearchMobileTag.equalsIgnoreCase(action)){//上位机接收到寻找手机指令开始寻找手机
			// Uses the same throttle as the disconnect alert.
			if(System.currentTimeMillis()-lastNoticeTime>1000){
			lastNoticeTime = System.currentTimeMillis();
			MyApplication.alert.PlayPrompt(1, 1, 3, 1.0f); //提示方式
		    MyApplication.getApplication().acquireScreen();    //点灯
		    MyApplication.getApplication().phoneNotification(context,"寻找手机!");    //状态栏显示
			}
		
		
		}else if(action.equals("android.provider.Telephony.SMS_RECEIVED")){//短信提醒
			Log.d("G3","短信提醒："+MyApplication.getApplication().GetPreferencesMsgSet().get(0));
			//短信提醒关闭时提示打开
			if(MyApplication.getApplication().GetPreferencesMsgSet().get(0)!= 2){
				if(Constant.CONN_FLAG){
					byte[] mobileNoteDatas = new byte[1];
					mobileNoteDatas[0] = 2;
					 MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.mobileNoteTag,mobileNoteDatas));
				}else{			
					PromptMessage.show("请连接蓝牙！");
				}
			}else{
				PromptMessage.show("请打开短信提醒功能！");
			}
			
	     }else if (action.equals("android.intent.action.PHONE_STATE")) {
             // The action here is PHONE_STATE, so this check passes and the listener is registered
             // on each such broadcast.
             if (! intent.getAction()
                     .equals("android.intent.action.NEW_OUTGOING_CALL")) {
            	 //TelephonyManager 获取系统相应功能返回即提供相应功能
                 TelephonyManager tm = (TelephonyManager) context
                         .getSystemService(Context.TELEPHONY_SERVICE);
                 //监听板块设置监听类型为来电状态
                 tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
             }
         }
		
		
		
	}
	
	
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {      
		@SuppressLint("NewApi") @Override      
		public void handleMessage(Message msg) {      
			switch (msg.what) { 
			case Constant.STATE_GET_RSSI: 
				if(Constant.CONN_FLAG){//每秒获取一次信号强度
					MyApplication.getApplication().bleService.bleGatt.readRemoteRssi(); 
				}
				break;      
				
			case Constant.STATE_RECONN: 
				if(MyApplication.getApplication().bleService!=null){
					// Retries the saved address once for each STATE_RECONN message, about once a
					// second.
					MyApplication.getApplication().bleService.bleConnect(Constant.lstConnDevice);

				}
				break;      
			}      
			super.handleMessage(msg);      
		}     
	}; 
	
	//重连线程	
	public class reconnect extends Thread{

		Handler handler;

		public reconnect(Handler handler) {
			this.handler = handler;
		}

		public void run() {
			super.run();
			// Ends when a connection sets CONN_FLAG or a manual disconnect sets
			// MAN_DISCONNECTED_BLE; an interrupt is logged and the loop goes on.
			while(!Constant.CONN_FLAG){
				if(Constant.MAN_DISCONNECTED_BLE){
					break;
				}
				try {
					sleep(1000);
					Message msg = new Message();
					msg.what = Constant.STATE_RECONN;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	//获取信号强度线程
	public class getRssiThread extends Thread{
		Handler handler;

		public getRssiThread(Handler handler){
			this.handler = handler;
		}
		public void run() {
			super.run();
			// One STATE_GET_RSSI message a second while connected; the loop ends on its next check
			// after CONN_FLAG goes false.
			while(Constant.CONN_FLAG){

				try {
					sleep(1000);
					Message msg = new Message();
					msg.what = Constant.STATE_GET_RSSI;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
		
					e.printStackTrace();
				}

			}
		}
	}
	
	PhoneStateListener listener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			// 来电响铃状态
			case TelephonyManager.CALL_STATE_RINGING:
				//来电提醒关闭时提示打开
				Log.d("G3","来电提醒："+MyApplication.getApplication().GetPreferencesTelSet().get(0));
				// Same rule as SMS: 2 means off, and otherwise code 3 is sent when connected.
				if(MyApplication.getApplication().GetPreferencesTelSet().get(0)!= 2){
					if(Constant.CONN_FLAG){
					byte[] telephoneAlertTag = new byte[1];
					telephoneAlertTag[0] = 3;
					MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.mobileNoteTag,telephoneAlertTag));
					}else{
						PromptMessage.show("请连接蓝牙!");
					}
				}else{
					PromptMessage.show("请打开电话提醒功能！");
				}
				break;
			}
		}
	};
	
	@SuppressLint("SimpleDateFormat") 
	public  String getSystemTime(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}
	
	
	 //取SharedPreferences的数据,五项内容分别是：邮箱、密码、用户id、用户令牌、用户头像
    public List<String> GetPreferences(){
    	List<String> settingInfo = new ArrayList<String>();  
    	SharedPreferences settings = MyApplication.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE); //下面的变量值都是我们存储了的 
    	settingInfo.add(settings.getString("email", "")); //参数类型，key值，defaultValue值
    	settingInfo.add(settings.getString("pass", "")); //参数类型，key值，defaultValue值 
    	settingInfo.add(settings.getString("user_id", "")); //参数类型，key值，defaultValue值
    	settingInfo.add(settings.getString("user_token", "")); //参数类型，key值，defaultValue值
    	settingInfo.add(settings.getString("headIcon", "")); //参数类型，key值，defaultValue值
    	
        return settingInfo; 

    }
    
    //将日期转化为分钟Minutus
    @SuppressLint("SimpleDateFormat") 
    public  long getTimeMinutes(String time){
    	long minutes=0;
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	try {
    		//得到整数分钟数
			Date date = sdf.parse(time);
			 minutes = date.getTime()/60000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
    		
      	return minutes;
    	
    }
    
    //将分钟Minutus转化为日期
    @SuppressLint("SimpleDateFormat") 
    public  String getTimeMinutesString(long minutes){
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	//分钟转为毫秒
    	Date date = new Date(minutes * 60 * 1000);
		return sdf.format(date);
    }
    
    //高位取低四位左移8位后与低位按位或
    public int getActualData(int HI,int LW){
    	
    	int actual = (HI&0x0f)<<8;
    	actual = actual|(LW);
    	return actual;
    	
    }
   
}
