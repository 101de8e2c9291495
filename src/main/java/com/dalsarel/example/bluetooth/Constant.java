/*
 * Holds broadcast action names, extra keys, handler message codes, GATT UUIDs and mutable static
 * state shared across the process; fields such as CONN_FLAG are written by the receiver and polled
 * by its worker threads.
 */
package com.dalsarel.example.bluetooth;

import android.bluetooth.BluetoothDevice;

public class Constant {
	public final static String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
	public final static String ACTION_RECEIVE_RSSI = "ACTION_RECEIVE_RSSI";
    public final static String ACTION_READ_DATA_COMPLETED = "ACTION_READ_DATA_COMPLETED";
	
	public final static String EXTRAS_RSSI_DATA = "EXTRAS_RSSI_DATA";
	public final static String EXTRAS_DATA = "EXTRAS_DATA";
	public final static String EXTRAS_DEVICE_ADDR = "EXTRAS_DEVICE_ADDR";
	public static final String Photograp = "PhotograpFrament";
	
	public final static int REQUEST_G3_DATA = 4;
	public static int SUM_SLEEP_TIME = 0;//个人每天总睡眠值
	/**
	 * STATE_GET_RSSI and STATE_RECONN are the message codes the receiver's handler acts on;
	 * STATE_FIND and STATE_GET_FRAME share the value 3.
	 */
	public final static int STATE_GET_RSSI = 0;//获取信号强度线程
	public final static int STATE_RECONN = 1;//重连线程
	public final static int STATE_CONNECTED = 2;//连接状态
	public final static int STATE_FIND = 3;//绘制第一个界面
	public final static int STATE_GET_FRAME = 3;//获取帧数
	public  static boolean SERVICE_FIND_FLAG = false;
	
	public static boolean CONN_FLAG = false;//蓝牙连接状态量
	
	public static boolean OPEN_CAMERA = false;//拍照启动标志
	
	/**
	 * Once true, the reconnect loop stops retrying.
	 */
	public static boolean MAN_DISCONNECTED_BLE = false;//蓝牙手动断开标志
	public static int STATE_DISCONNECT = 0;
	public static String lstConnDevice;//手动连接的蓝牙地址
	public static String btConnName;//连接设备名称
	public static String btConnAddr;//连接设备地址
	
	/**
	 * These are 16-bit IDs in the Bluetooth base UUID; 2902 is the standard descriptor that turns
	 * on notifications.
	 */
	public static String LOST_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";//防丢主服务
	public static String LOST_WRITE = "0000fff1-0000-1000-8000-00805f9b34fb";//防丢写
	public static String LOST_ENABLE = "0000fff2-0000-1000-8000-00805f9b34fb";//防丢通知
	public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";//蓝牙通知允许   
	public static BluetoothDevice connDevice;//连接设备的实例
	/**
	 * In milliseconds.
	 */
	public static final long SCAN_PERIOD = 30000;//搜索设备时长30s

}
