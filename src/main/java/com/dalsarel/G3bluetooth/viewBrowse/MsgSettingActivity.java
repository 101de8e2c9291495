/*
 * Shows the SMS reminder switches (master notify, shake and buzzer) and keeps them in step with
 * the stored preferences and the connected Bluetooth device. Each setting is an int: 2 shows the
 * close drawable and any other value shows open. onResume reloads the four values from
 * MyApplication, and each button press flips one value and writes it back. Every toggle requires
 * Constant.CONN_FLAG; without it MyApplication.PromptDialog is shown instead. While the master
 * switch is 2, pressing shake or buzzer opens a dialog offering to turn it back on.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.example.bluetooth.Constant;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.List;
import java.util.Map;

/** 
 * 名称：短信提醒界面
 */
@SuppressLint("SimpleDateFormat")
public class MsgSettingActivity extends  BaseNetActivity {
	
	LinearLayout llMsgBack;
	Button btnMsgNotify;
	Button btnMsgShake;
	Button btnMsgBuzzer;
	/**
	 * The four settings start at 1 (shown as open) until GetMsgSetFromNative loads the stored
	 * values; MsgFlashing has no button here and is only stored and sent along with the others.
	 */
	private int MsgIsOpen=1;
	private int MsgShake=1;
	private int MsgBuzzer=1;
	private int MsgFlashing=1;
	
	@Override
	public Map<String, Object> threadRun(int what, Object[] arg) throws Exception {
		return null;
	}

	@Override
	protected void initBaseView() {
		
		llMsgBack=(LinearLayout) findViewById(R.id.llMsgBack);
		btnMsgNotify=(Button) findViewById(R.id.btnMsgNotify);
		btnMsgShake=(Button) findViewById(R.id.btnMsgShake);
		btnMsgBuzzer=(Button) findViewById(R.id.btnMsgBuzzer);
		llMsgBack.setOnClickListener(new OnClick());
		btnMsgNotify.setOnClickListener(new OnClick());
		btnMsgShake.setOnClickListener(new OnClick());
		btnMsgBuzzer.setOnClickListener(new OnClick());

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The values are reloaded on every resume, not only on creation, so the buttons match the
		// stored state each time the screen returns.
		GetMsgSetFromNative();
	}
	

	@Override
	protected View setConView() {

		return getLayoutInflater().inflate(R.layout.activity_msg_setting, null);
	}
	
    /**
     * Reads indexes 0 to 3 of the stored list, so the list must hold at least four entries. If
     * shake is 0, all four are reset to 1; for example, a stored [0,0,0,0] becomes [1,1,1,1] and
     * every button shows open. This reset is not written back to preferences.
     */
    public void GetMsgSetFromNative()
    {
       	List<Integer> list=MyApplication.getApplication().GetPreferencesMsgSet();
    	MsgIsOpen=list.get(0);
    	MsgShake=list.get(1);
    	MsgBuzzer=list.get(2);
    	MsgFlashing=list.get(3);
    	if(MsgShake==0)
    	{
    		MsgIsOpen=1;
    		MsgShake=1;
    		MsgBuzzer=1;
    		MsgFlashing=1;
    	}
    	
    	if(MsgIsOpen==2)
    	{
    		btnMsgNotify.setBackgroundResource(R.drawable.close);
    	}
    	else
    	{
    		btnMsgNotify.setBackgroundResource(R.drawable.open);
    	}
    	if(MsgShake==2)
    	{
    		btnMsgShake.setBackgroundResource(R.drawable.close);
    	}
    	else
    	{
    		btnMsgShake.setBackgroundResource(R.drawable.open);
    	}
    	if(MsgBuzzer==2)
    	{
    		btnMsgBuzzer.setBackgroundResource(R.drawable.close);
    	}
    	else
    	{
    		btnMsgBuzzer.setBackgroundResource(R.drawable.open);
    	}
    	
    }
      
    /**
     * Offered only while MsgIsOpen is 2, so confirming flips it to 1 and sends the full setting
     * set. The connection flag is checked again because it may change while the dialog is open.
     * Cancel does nothing.
     */
    public void MsgOpenDialog(final Context context) 
	{
		AlertDialog dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("温馨提示")
				.setMessage("是否打开短信提醒？")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					if(Constant.CONN_FLAG)
					{
						if(MsgIsOpen==2)
						{
							btnMsgNotify.setBackgroundResource(R.drawable.open);
							MsgIsOpen=1;
						}
						else
						{
							btnMsgNotify.setBackgroundResource(R.drawable.close);
							MsgIsOpen=2;
						}
						UpdateMsgSetting(MsgIsOpen,(byte)MsgShake,(byte)MsgBuzzer,(byte)MsgFlashing);
					}
					else
					{
						MyApplication.getApplication().PromptDialog(MsgSettingActivity.this);
					}
				} 
			})
			
			.setNegativeButton("取消",null).create();
		dialog.show();
	}
	

    /**
     * The parameters shadow the fields. The device packet holds only shake, buzzer and flashing,
     * in that order. MsgIsOpen goes only to preferences, and it is saved after the packet is
     * written. Nothing happens when not connected.
     */
    public void UpdateMsgSetting(int MsgIsOpen,byte MsgShake,byte MsgBuzzer,byte MsgFlashing)
    {
    	if(Constant.CONN_FLAG)
    	{
    		byte[] msgData = { MsgShake, MsgBuzzer, MsgFlashing };
    		MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.setMsgSetting, msgData));
    		MyApplication.getApplication().PreferencesMsgSet(MsgIsOpen,MsgShake,MsgBuzzer,MsgFlashing);
    	}
     }
    
	public class OnClick implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.llMsgBack:
				back();
				break;
			// The master switch is saved to preferences only; no Bluetooth packet is sent for it
			// here.
			case R.id.btnMsgNotify://点开关
				if (Constant.CONN_FLAG) 
				{
					if(MsgIsOpen==2)
					{
						btnMsgNotify.setBackgroundResource(R.drawable.open);
						MsgIsOpen=1;
						MyApplication.getApplication().PreferencesMsgSet(MsgIsOpen, MsgShake, MsgBuzzer, MsgFlashing);
						
					}
					else
					{
						btnMsgNotify.setBackgroundResource(R.drawable.close);
						MsgIsOpen=2;
						MyApplication.getApplication().PreferencesMsgSet(MsgIsOpen, MsgShake, MsgBuzzer, MsgFlashing);
					}
				}
				else 
				{
					MyApplication.getApplication().PromptDialog(MsgSettingActivity.this);
				}
				break;
			case R.id.btnMsgShake:// 震动开关
				if (Constant.CONN_FLAG) 
				{
					// UpdateMsgSetting runs after either branch, so the current values are resent
					// at once even when only the dialog was shown and nothing changed.
					if(MsgIsOpen==2)
					{
						MsgOpenDialog(getActivity());	
					}
					else
					{
						if(MsgShake==2)
						{
							btnMsgShake.setBackgroundResource(R.drawable.open);
							MsgShake=1;
						}
						else
						{
							btnMsgShake.setBackgroundResource(R.drawable.close);
							MsgShake=2;
						} 
					}
					UpdateMsgSetting(MsgIsOpen,(byte)MsgShake,(byte)MsgBuzzer,(byte)MsgFlashing);
				}
				else 
				{
					MyApplication.getApplication().PromptDialog(MsgSettingActivity.this);
				}
				break;
			case R.id.btnMsgBuzzer://蜂鸣开关 
				if (Constant.CONN_FLAG)
				{
					// Same flow as the shake switch: if master is off, the dialog is shown and the
					// unchanged values are still sent.
					if(MsgIsOpen==2)
					{
						MsgOpenDialog(getActivity());	
					}
					else
					{
						if(MsgBuzzer==2)
						{
							btnMsgBuzzer.setBackgroundResource(R.drawable.open);
							MsgBuzzer=1;
						}
						else
						{
							btnMsgBuzzer.setBackgroundResource(R.drawable.close);
							MsgBuzzer=2;
						}
					}
					UpdateMsgSetting(MsgIsOpen,(byte)MsgShake,(byte)MsgBuzzer,(byte)MsgFlashing);
				}
				else 
				{
					MyApplication.getApplication().PromptDialog(MsgSettingActivity.this);
				}
				break;
				default:
				break;
			}
		}
	}
}
