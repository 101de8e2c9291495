/*
 * Shows and edits the anti-loss settings of a connected Bluetooth LE device: vibration, sound,
 * alarm time, stop mode and the lost switch. Five int fields hold the current values;
 * GetPreventLostFromNative reloads them from preferences and redraws the controls on init, onStart
 * and onResume. Clicks change one field, then UpdateLostSetting sends shake, voice, visual and
 * stopway as a four-byte packet and saves all five values. A receiver registered from onResume to
 * onPause keeps Constant.CONN_FLAG and the bind button text in step with the connection, and most
 * actions only run while CONN_FLAG is true.
 */
package com.dalsarel.G3bluetooth.modules;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragment;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.wheelwidght.NumericWheelAdapter;
import com.dalsarel.G3bluetooth.time.OnWheelChangedListener;
import com.dalsarel.G3bluetooth.time.WheelView;
import com.dalsarel.example.bluetooth.Constant;
import com.dalsarel.example.bluetooth.DeviceScanActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.List;
import java.util.Map;

@SuppressLint("InlinedApi")
public class PreventFrament extends BaseNetFragment {
	private Button prevent_banding_btn;
	private Button Shake;
	private Button Sound;
	private LinearLayout lVisual;
	private LinearLayout lStopWay;
	private TextView tVisual;
	private TextView tStopway;
	private Button btnPreventLost;
	private Button btnFindDevice;
	private LinearLayout lStopOfAuto;
	private LinearLayout lStopOfManAuto;
	private ImageView iStopOfAuto;
	private ImageView iStopOfManAuto;
	
	private AlertDialog stopDialog,timeDialog;
	/**
	 * For voice, shake and lostswitch, 1 shows the open drawable and 2 the close drawable; stopway
	 * 1 is auto and 2 is manual; visual 0 means unset and is shown as "10".
	 */
	private int voice = 1;
	private int shake = 1;
	private int visual = 0;
	private int stopway = 1;
	private int lostswitch = 1;
	/**
	 * 监听连接广播
	 */
	BroadcastReceiver prevReceiver = new BroadcastReceiver() {
		// Actions are compared ignoring case, and any other action leaves the flag and button
		// unchanged.
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if("ACTION_GATT_CONNECTED".equalsIgnoreCase(action)){
				Constant.CONN_FLAG = true;
				prevent_banding_btn.setText("已绑定");
			}else if("ACTION_GATT_DISCONNECTED".equalsIgnoreCase(action)){
				Constant.CONN_FLAG = false;
				prevent_banding_btn.setText("未绑定");
			}
		}
	};
	
	/**
	 * 初始化控件
	 */
	protected void initBaseView() {
		prevent_banding_btn = (Button) findViewById(R.id.prevent_banding_btn);
		prevent_banding_btn.setOnClickListener(new OnClick());
		
		Sound = (Button)findViewById(R.id.Sound);
		Sound.setOnClickListener(new OnClick());
		Shake = (Button)findViewById(R.id.Shake);
		Shake.setOnClickListener(new OnClick());
		
		lVisual = (LinearLayout)findViewById(R.id.lVisual);
		lVisual.setOnClickListener(new OnClick());
		tVisual = (TextView)findViewById(R.id.tVisual);
		
		lStopWay = (LinearLayout)findViewById(R.id.lStopWay);
		lStopWay.setOnClickListener(new OnClick());
		tStopway = (TextView)findViewById(R.id.tStopWay);
		
		
		btnPreventLost = (Button)findViewById(R.id.btnPreventLost);
		btnPreventLost.setOnClickListener(new OnClick());
		
		btnFindDevice = (Button)findViewById(R.id.btnFindDevice);
		btnFindDevice.setOnClickListener(new OnClick());
		
		// Must come after the findViewById calls, since it sets backgrounds and text on these
		// views, which are null before that.
		GetPreventLostFromNative();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(Constant.CONN_FLAG){
			prevent_banding_btn.setText("已绑定");
		}else{
			prevent_banding_btn.setText("未绑定");
		}
		// Registered on every resume and unregistered on every pause; prevConnectFilter builds a
		// new filter each time.
		getActivity().registerReceiver(prevReceiver, prevConnectFilter());
		// Reloading here redraws the controls from stored values each time the screen returns.
		GetPreventLostFromNative();
	}
	
	@Override
	public void onPause() {
		// Pairs with the registration in onResume so the receiver is never left registered while
		// paused.
		getActivity().unregisterReceiver(prevReceiver);
		super.onPause();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		GetPreventLostFromNative();
	}

	@Override
	protected  int setConView() {
        return R.layout.preventr;
	}

	/**
	 * 点击事件
	 * 
	 */

	public class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.prevent_banding_btn:
					// Without BLE support only a message is shown; with Bluetooth off, enable() is
					// requested and the scan screen is not opened, so the user taps again once it
					// is on.
					if (!MyApplication.getApplication().isBle()) {
						PromptMessage.show("该手机蓝牙版本不支持使用！");
						return;
					} else {
						if (MyApplication.getApplication().btAdapter.isEnabled()) {
							OpenActivity(DeviceScanActivity.class);
						} else {
							MyApplication.getApplication().btAdapter.enable();
						}
					}
					break;
				
				case R.id.Sound:

					if (Constant.CONN_FLAG) {
						// Toggles between 2 (close) and any other value, which becomes 1 (open);
						// e.g. voice 1 becomes 2, the button shows close, and bytes shake, 2,
						// visual, stopway are sent.
						if(voice == 2){
							Sound.setBackgroundResource(R.drawable.open);
							voice = 1;
						}else{
							Sound.setBackgroundResource(R.drawable.close);
							voice = 2;
						}
						// The int fields are narrowed to bytes; the values used here (0 to 10) fit
						// without loss.
						UpdateLostSetting((byte)shake,(byte)voice,(byte)visual,(byte)stopway,lostswitch);
						
					}else{
						MyApplication.getApplication().PromptDialog(getActivity());
					}
					
					break;
				case R.id.Shake:
					if (Constant.CONN_FLAG) {
						if(shake == 2){
							Shake.setBackgroundResource(R.drawable.open);
							shake = 1;
						}else{
							Shake.setBackgroundResource(R.drawable.close);
							shake = 2;
						}
						UpdateLostSetting((byte)shake,(byte)voice,(byte)visual,(byte)stopway,lostswitch);
						
					}else{
						MyApplication.getApplication().PromptDialog(getActivity());
					}
					
					break;
				case R.id.lVisual:
					if (Constant.CONN_FLAG) {
						showDialogTime(getActivity());
					}else{
						MyApplication.getApplication().PromptDialog(getActivity());
					}
					break;
				case R.id.lStopWay:
					if (Constant.CONN_FLAG) {
						showDialogStop(getActivity());
					}else{
						MyApplication.getApplication().PromptDialog(getActivity());
					}
					
					
					break;
				case R.id.btnPreventLost:
					if (Constant.CONN_FLAG) {
						if(lostswitch == 2){
							btnPreventLost.setBackgroundResource(R.drawable.open);
							lostswitch = 1;
						}else{
							btnPreventLost.setBackgroundResource(R.drawable.close);
							lostswitch = 2;
						}
						// The lost switch is only saved to preferences; it is not part of the
						// packet sent to the device.
						MyApplication.getApplication().PreferencesSetLost(shake,voice,visual,stopway,lostswitch);
						
					}else{
						MyApplication.getApplication().PromptDialog(getActivity());
					}
					
					
					break;
				// These two cases come from the views inside the stop-mode dialog, which
				// showDialogStop must have created, since stopDialog is dismissed here.
				case R.id.lStopOfAuto:
						stopway = 1;
						stopDialog.dismiss();
						UpdateLostSetting((byte)shake,(byte)voice,(byte)visual,(byte)stopway,lostswitch);
						tStopway.setText("自动模式");
					
					
					break;
				case R.id.lStopOfManAuto:
						stopway = 2;
						stopDialog.dismiss();
						UpdateLostSetting((byte)shake,(byte)voice,(byte)visual,(byte)stopway,lostswitch);
						tStopway.setText("手动模式");
					
					
					break;
				case R.id.btnFindDevice:
					if (Constant.CONN_FLAG) {
						// The frame animation runs for 8000 ms and the Handler, created on the
						// click thread, then restores the chengse background; the one-byte payload
						// 0x01 is sent under mobileNoteTag.
						btnFindDevice.setBackgroundResource(R.anim.finddevice);
						final AnimationDrawable anim = (AnimationDrawable) btnFindDevice.getBackground();
						anim.start();
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								anim.stop();
								btnFindDevice.setBackgroundResource(R.drawable.chengse);
								
							}
						}, 8000);
						byte[] msg = {0x01};
						MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.mobileNoteTag, msg));
					}else{
						MyApplication.getApplication().PromptDialog(getActivity());
					}
					
					
					break;
				default:
					break;
			}
		}
		
	}
	
	/**
	 * 显示停止方式
	 * 
	 */
	@SuppressLint("NewApi")
	public void showDialogStop(Context context) {

		LayoutInflater inflater = null;
		View wayOfStopView = null;

		inflater = LayoutInflater.from(context);
		wayOfStopView = inflater.inflate(R.layout.dialogofstop, null);

		lStopOfAuto = (LinearLayout)wayOfStopView.findViewById(R.id.lStopOfAuto);
		lStopOfManAuto = (LinearLayout)wayOfStopView.findViewById(R.id.lStopOfManAuto);
		iStopOfAuto = (ImageView)wayOfStopView.findViewById(R.id.iStopOfAuto);
		iStopOfManAuto = (ImageView)wayOfStopView.findViewById(R.id.iStopOfManAuto);
		
		
		// A new dialog and new views are built on each call, replacing the fields the lStopOfAuto
		// and lStopOfManAuto clicks use.
		stopDialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
				.setView(wayOfStopView).create();
		stopDialog.show();
		
		// Only stopway 2 marks manual; any other value marks auto, matching how the text is drawn
		// in GetPreventLostFromNative.
		if(stopway == 2) {
			iStopOfAuto.setVisibility(View.INVISIBLE);
			iStopOfManAuto.setVisibility(View.VISIBLE);
		}else{
			iStopOfAuto.setVisibility(View.VISIBLE);
			iStopOfManAuto.setVisibility(View.INVISIBLE);
		}
		
		lStopOfAuto.setOnClickListener(new OnClick());
		lStopOfManAuto.setOnClickListener(new OnClick());

	}
	
	/**
	 * 显示防丢时间
	 * 
	 */
	public void showDialogTime(Context context) {

		LayoutInflater inflater = null;
		View timeOfVisualView = null;

		inflater = LayoutInflater.from(context);
		timeOfVisualView = inflater.inflate(R.layout.dialogoftime, null);

		WheelView mins = (WheelView) timeOfVisualView.findViewById(R.id.mins);
		// The wheel offers 1 to 10 with two-digit labels and wraps around at the ends.
		mins.setAdapter(new NumericWheelAdapter(1, 10,"%02d"));
		mins.setCyclic(true);
		
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				System.out.println("oldValue:"+oldValue+",newValue:"+newValue);
				// visual changes only when the wheel moves, so confirming without turning it sends
				// and shows the value it already had.
				visual = newValue+1;
				

			}
		};
		mins.addChangingListener(wheelListener);

		timeDialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
				.setView(timeOfVisualView).setPositiveButton("确定",  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tVisual.setText(new StringBuilder().append(visual).toString());
						// Runs only on the positive button; closing the dialog any other way sends
						// nothing, though visual may already have changed through the wheel
						// listener.
						UpdateLostSetting((byte)shake,(byte)voice,(byte)visual,(byte)stopway,lostswitch);
					}
					
				}).create();
		timeDialog.show();

	}
	
	/**
	 * 发送防丢记录设置
	 */
	public void UpdateLostSetting(byte shake,byte voice,byte visual,byte stopway,int lostswitch) {

		// When disconnected nothing is sent and nothing is saved, so the changed fields stay only
		// in memory.
		if (Constant.CONN_FLAG) {
			// Packet order is shake, voice, visual, stopway; lostswitch is passed only to be
			// saved.
			byte[] data = new byte[] { shake, voice, visual, stopway };

			MyApplication.getApplication().bleService.writeLostData(OrderTag
					.GetSendBluetoothData(OrderTag.updateLostSettingTag, data));
			
			//保存数据
			MyApplication.getApplication().PreferencesSetLost(shake,voice,visual,stopway,lostswitch);
		}

	}
	
	/**
	 * 从本地获取设置数据
	 * 
	 */
	public void  GetPreventLostFromNative(){
		// Expects at least five entries in the order shake, voice, visual, stopway, lostswitch.
		List<Integer> list = MyApplication.getApplication().GetPreferencesSetLost();
		shake = list.get(0);
		voice = list.get(1);
		visual = list.get(2);
		stopway = list.get(3);
		lostswitch = list.get(4);
		
		// A stored shake of 0 is treated as no saved settings, and all five values are reset to
		// the same defaults as the field initializers.
		if(shake == 0){
			voice = 1;
			shake = 1;
			visual = 0;
			stopway = 1;
			lostswitch = 1;
		}
		
		if(shake == 2){
			Shake.setBackgroundResource(R.drawable.close);
		}else{
			Shake.setBackgroundResource(R.drawable.open);
		}
		
		if(voice == 2){
			Sound.setBackgroundResource(R.drawable.close);
		}else{
			Sound.setBackgroundResource(R.drawable.open);
		}
		
		// A visual of 0 is shown as "10"; e.g. stored 5 is shown as "5".
		if(visual == 0){
			tVisual.setText("10");
		}else{
			tVisual.setText(""+visual);
		}
		
		if(stopway == 2){
			tStopway.setText("手动模式");
		}else{
			tStopway.setText("自动模式");
		}
		
		if(lostswitch == 2){
			btnPreventLost.setBackgroundResource(R.drawable.close);;
		}else{
			btnPreventLost.setBackgroundResource(R.drawable.open);
		}
	}
	/**
	 * 连接广播
	 */
	public IntentFilter prevConnectFilter() {

		// The filter matches these action names exactly, while the receiver compares them ignoring
		// case.
		final IntentFilter bleGattFilter = new IntentFilter();

		bleGattFilter.addAction("ACTION_GATT_CONNECTED");
		bleGattFilter.addAction("ACTION_GATT_DISCONNECTED");
		return bleGattFilter;
	}

	@Override
	public Map<String, Object> threadRun(int id, Object[] params)
			throws Exception {
		// This screen does no background work, so it returns no result map.
		return null;
	}


}
