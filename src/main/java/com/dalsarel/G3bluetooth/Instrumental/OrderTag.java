package com.dalsarel.G3bluetooth.Instrumental;

/**
 * 手环指令：每条指令一个广播 action，一个指令字节。
 *
 * 帧格式（收发相同）：[0] 帧头 HEADER，[1] 指令字节，[2] 数据长度 n，[3..3+n-1] 数据。
 * BluetoothService 把手环通知的帧按 [1] 的指令字节广播为对应的 action。
 *
 * 指令字节 = TAGS 中的序号 + 1：
 *  0x01 connectTag               0x0B updateDeviceTimeTag
 *  0x02 deviceTypeVersionInfoTag 0x0C readDeviceTimeTag
 *  0x03 writeDeviceIDTag         0x0D setModelTag
 *  0x04 readDeviceIDTag          0x0E mobileNoteTag
 *  0x05 updateLostSettingTag     0x0F braceletSearchMobileTag
 *  0x06 readLostSettingTag       0x10 GSENOSRTag
 *  0x07 readAlarmSettingTag      0x11 setAlermTag
 *  0x08 updateAlarmSettingTag    0x12 setSleepTime
 *  0x09 readMovementFramesTag    0x13 setTelSetting
 *  0x0A readMovementTag          0x14 setMsgSetting
 */
public class OrderTag {
	public static final byte HEADER = (byte) 0xAA;//帧头

	public static final String connectTag = "com.dalsarel.bluetooth.connectTag";//连接
	public static final String deviceTypeVersionInfoTag = "com.dalsarel.bluetooth.deviceTypeVersionInfoTag";//设备类型版本信息、电量
	public static final String writeDeviceIDTag = "com.dalsarel.bluetooth.writeDeviceIDTag";//写设备ID
	public static final String readDeviceIDTag = "com.dalsarel.bluetooth.readDeviceIDTag";//读设备ID
	public static final String updateLostSettingTag = "com.dalsarel.bluetooth.updateLostSettingTag";//更新防丢设置
	public static final String readLostSettingTag = "com.dalsarel.bluetooth.readLostSettingTag";//读取防丢设置
	public static final String readAlarmSettingTag = "com.dalsarel.bluetooth.readAlarmSettingTag";//读取闹钟提示设置
	public static final String updateAlarmSettingTag = "com.dalsarel.bluetooth.updateAlarmSettingTag";//更新闹钟提示设置
	public static final String readMovementFramesTag = "com.dalsarel.bluetooth.readMovementFramesTag";//读取运动帧数
	public static final String readMovementTag = "com.dalsarel.bluetooth.readMovementTag";//读取一帧运动数据
	public static final String updateDeviceTimeTag = "com.dalsarel.bluetooth.updateDeviceTimeTag";//更新设备时间
	public static final String readDeviceTimeTag = "com.dalsarel.bluetooth.readDeviceTimeTag";//读取设备时间
	public static final String setModelTag = "com.dalsarel.bluetooth.setModelTag";//设置模式
	public static final String mobileNoteTag = "com.dalsarel.bluetooth.mobileNoteTag";//手机提醒（寻找手环、短信、来电）
	public static final String braceletSearchMobileTag = "com.dalsarel.bluetooth.braceletSearchMobileTag";//手环寻找手机
	public static final String GSENOSRTag = "com.dalsarel.bluetooth.GSENOSRTag";//三轴数据
	public static final String setAlermTag = "com.dalsarel.bluetooth.setAlermTag";//闹钟开关与时间
	public static final String setSleepTime = "com.dalsarel.bluetooth.setSleepTime";//睡眠时段
	public static final String setTelSetting = "com.dalsarel.bluetooth.setTelSetting";//来电提醒设置
	public static final String setMsgSetting = "com.dalsarel.bluetooth.setMsgSetting";//短信提醒设置

	//顺序即指令字节，见上表
	private static final String[] TAGS = { connectTag, deviceTypeVersionInfoTag, writeDeviceIDTag,
			readDeviceIDTag, updateLostSettingTag, readLostSettingTag, readAlarmSettingTag,
			updateAlarmSettingTag, readMovementFramesTag, readMovementTag, updateDeviceTimeTag,
			readDeviceTimeTag, setModelTag, mobileNoteTag, braceletSearchMobileTag, GSENOSRTag,
			setAlermTag, setSleepTime, setTelSetting, setMsgSetting };

	//组帧：帧头、指令、长度、数据（data 可为 null）
	public static byte[] GetSendBluetoothData(String tag, byte[] data) {
		int length = data == null ? 0 : data.length;
		byte[] frame = new byte[3 + length];
		frame[0] = HEADER;
		frame[1] = commandOf(tag);
		frame[2] = (byte) length;
		if (length > 0) {
			System.arraycopy(data, 0, frame, 3, length);
		}
		return frame;
	}

	//指令字节对应的广播 action，未知指令返回 null
	public static String tagOf(byte cmd) {
		return cmd >= 1 && cmd <= TAGS.length ? TAGS[cmd - 1] : null;
	}

	private static byte commandOf(String tag) {
		for (int i = 0; i < TAGS.length; i++) {
			if (TAGS[i].equals(tag)) {
				return (byte) (i + 1);
			}
		}
		throw new IllegalArgumentException("unknown tag " + tag);
	}
}
