/*
 * Shows three phone-call switches (notify, shake, buzzer) and keeps them in step with stored
 * preferences and the device. onResume loads the four stored values into fields and sets each
 * button's open or close image, and each click flips a field and its image. Shake and buzzer
 * changes go through UpdateTelSetting, which sends the shake, buzzer and flashing bytes over
 * Bluetooth and saves all four values, while the notify toggle only saves. While notify is off
 * (2), shake and buzzer taps offer a dialog to switch notify on instead.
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

@SuppressLint("SimpleDateFormat")
public class TelSettingActivity extends BaseNetActivity {

	LinearLayout llTelBack;
	Button btnTelNotify, btnTelShake, btnTelBuzzer;
	/**
	 * Each flag uses 1 for on (open image) and 2 for off (close image). TelFlashing has no button
	 * and keeps its loaded value.
	 */
	private int TelIsOpen = 1, TelShake = 1, TelBuzzer = 1, TelFlashing = 1;

	@Override
	public Map<String, Object> threadRun(int what, Object[] arg)
			throws Exception {
		return null;
	}

	@Override
	protected void initBaseView() {
		llTelBack = (LinearLayout) findViewById(R.id.llTelBack);
		btnTelNotify = (Button) findViewById(R.id.btnTelNotify);
		btnTelShake = (Button) findViewById(R.id.btnTelShake);
		btnTelBuzzer = (Button) findViewById(R.id.btnTelBuzzer);

		llTelBack.setOnClickListener(new OnClick());
		btnTelNotify.setOnClickListener(new OnClick());
		btnTelShake.setOnClickListener(new OnClick());
		btnTelBuzzer.setOnClickListener(new OnClick());
	}

	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_tel_setting, null);
	}

	public class OnClick implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llTelBack:
				back();
				break;
			case R.id.btnTelNotify:
				if (Constant.CONN_FLAG) {
					// Notify only changes the stored value; nothing is written to the device in
					// this branch.
					if (TelIsOpen == 2) {
						btnTelNotify.setBackgroundResource(R.drawable.open);
						TelIsOpen = 1;
						MyApplication.getApplication().PreferencesTelSet(
								TelIsOpen, (byte) TelShake, (byte) TelBuzzer,
								(byte) TelFlashing);
					} else {
						btnTelNotify.setBackgroundResource(R.drawable.close);
						TelIsOpen = 2;
						MyApplication.getApplication().PreferencesTelSet(
								TelIsOpen, (byte) TelShake, (byte) TelBuzzer,
								(byte) TelFlashing);
					}
				} else {
					MyApplication.getApplication().PromptDialog(
							TelSettingActivity.this);
				}
				break;
			case R.id.btnTelShake:
				if (Constant.CONN_FLAG) {
					// With notify off, the tap only offers the dialog, but the UpdateTelSetting
					// call below still runs and sends the unchanged values.
					if (TelIsOpen == 2) {
						TelOpenDialog(getActivity());
					} else {
						if (TelShake == 2) {
							btnTelShake.setBackgroundResource(R.drawable.open);
							TelShake = 1;
						} else {
							btnTelShake.setBackgroundResource(R.drawable.close);
							TelShake = 2;
						}
					}
					UpdateTelSetting(TelIsOpen, (byte) TelShake,
							(byte) TelBuzzer, (byte) TelFlashing);
				} else {
					MyApplication.getApplication().PromptDialog(
							TelSettingActivity.this);
				}

				break;
			case R.id.btnTelBuzzer:
				if (Constant.CONN_FLAG) {
					if (TelIsOpen == 2) {
						TelOpenDialog(getActivity());
					} else {
						if (TelBuzzer == 2) {
							btnTelBuzzer.setBackgroundResource(R.drawable.open);
							TelBuzzer = 1;
						} else {
							btnTelBuzzer
									.setBackgroundResource(R.drawable.close);
							TelBuzzer = 2;
						}
					}
					UpdateTelSetting(TelIsOpen, (byte) TelShake,
							(byte) TelBuzzer, (byte) TelFlashing);
				} else {
					MyApplication.getApplication().PromptDialog(
							TelSettingActivity.this);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads after super.onResume so the buttons match preferences each time the screen comes
		// back.
		GetTelSetFromNative();
	}

	public void GetTelSetFromNative() {
		List<Integer> lTelSet = MyApplication.getApplication()
				.GetPreferencesTelSet();
		TelIsOpen = lTelSet.get(0);
		TelShake = lTelSet.get(1);
		TelBuzzer = lTelSet.get(2);
		TelFlashing = lTelSet.get(3);
		// A stored shake of 0 resets all four flags to 1, so every button shows open and later
		// writes send 1 rather than 0.
		if (TelShake == 0) {
			TelIsOpen = 1;
			TelShake = 1;
			TelBuzzer = 1;
			TelFlashing = 1;
		}

		if (TelIsOpen == 2) {
			btnTelNotify.setBackgroundResource(R.drawable.close);
		} else {
			btnTelNotify.setBackgroundResource(R.drawable.open);
		}

		if (TelShake == 2) {
			btnTelShake.setBackgroundResource(R.drawable.close);
		} else {
			btnTelShake.setBackgroundResource(R.drawable.open);
		}

		if (TelBuzzer == 2) {
			btnTelBuzzer.setBackgroundResource(R.drawable.close);
		} else {
			btnTelBuzzer.setBackgroundResource(R.drawable.open);
		}

	}

	public void TelOpenDialog(Context context) {
		AlertDialog alert = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("温馨提示")
				.setMessage("是否打开电话提醒？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (Constant.CONN_FLAG) {
							// Flips notify the same way the notify button does, but also sends and
							// saves through UpdateTelSetting.
							if (TelIsOpen == 2) {
								btnTelNotify
										.setBackgroundResource(R.drawable.open);
								TelIsOpen = 1;
							} else {
								btnTelNotify
										.setBackgroundResource(R.drawable.close);
								TelIsOpen = 2;
							}

							UpdateTelSetting(TelIsOpen, (byte) TelShake,
									(byte) TelBuzzer, (byte) TelFlashing);
						} else {
							MyApplication.getApplication().PromptDialog(
									TelSettingActivity.this);
						}
					}
				}).setNegativeButton("取消", null).create();

		alert.show();
	}

	public void UpdateTelSetting(int TelIsOpen, byte TelShake, byte TelBuzzer,
			byte TelFlashing) {
		// Both the Bluetooth write and the preference save are skipped when not connected.
		if (Constant.CONN_FLAG) {
			// TelIsOpen is not part of the three-byte payload (shake, buzzer, flashing); it is
			// only saved to preferences.
			byte[] bTelSet = new byte[3];
			bTelSet[0] = TelShake;
			bTelSet[1] = TelBuzzer;
			bTelSet[2] = TelFlashing;
			MyApplication
					.getApplication()
					.bleService
					.writeLostData(
							OrderTag.GetSendBluetoothData(
									OrderTag.setTelSetting, bTelSet));
			MyApplication.getApplication().PreferencesTelSet(TelIsOpen,
					TelShake, TelBuzzer, TelFlashing);
		}
	}
}
