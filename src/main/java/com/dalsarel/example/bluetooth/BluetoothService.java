/*
 * Bound service holding one GATT connection; clients reach it through LocalBinder. writeLostData
 * adds frames to writeQueue. sendNext starts one write when none is pending and the service has
 * been discovered. Each write callback calls writeDone, which frees the slot and starts the next
 * frame. After a connect, services are discovered and the notification descriptor is written
 * through the same slot, so queued frames wait for it. A disconnect empties the queue.
 */
package com.dalsarel.example.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dalsarel.G3bluetooth.Instrumental.OrderTag;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

/**
 * 与手环的 BLE 连接：连接/断开，向 LOST_WRITE 写指令帧，把 LOST_ENABLE 的通知帧
 * 按指令字节广播成 OrderTag 的 action（EXTRAS_DATA：每个字节的十六进制字符串）。
 * GATT 同一时间只能有一个写操作，所以写入的帧排队，上一个写完成后再写下一个。
 */
public class BluetoothService extends Service {

	public class LocalBinder extends Binder {
		public BluetoothService getService() {
			return BluetoothService.this;
		}
	}

	private final IBinder binder = new LocalBinder();
	private BluetoothAdapter bleAdapter;
	/**
	 * Public, and replaced when connecting to a different address; sendNext reads it once per
	 * pass, so each write uses a single gatt.
	 */
	public BluetoothGatt bleGatt;

	private final LinkedList<byte[]> writeQueue = new LinkedList<byte[]>();
	/**
	 * Guarded by writeQueue's monitor, like the queue. It stays set while a characteristic or
	 * descriptor write waits for its callback.
	 */
	private boolean writing;//有写操作未完成

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public boolean initBleAdapter() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (manager != null) {
			bleAdapter = manager.getAdapter();
		}
		return bleAdapter != null;
	}

	public boolean bleConnect(String address) {
		if (bleAdapter == null || address == null) {
			return false;
		}
		// The address is stored in Constant.lstConnDevice before connecting, whether or not the
		// connect succeeds.
		Constant.lstConnDevice = address;
		//同一设备断开后重连
		if (bleGatt != null && address.equals(bleGatt.getDevice().getAddress())) {
			return bleGatt.connect();
		}
		// A gatt for another device is closed before the new one replaces it.
		if (bleGatt != null) {
			bleGatt.close();
		}
		// autoConnect is false, so this is a direct connect attempt; the results arrive in
		// gattCallback.
		bleGatt = bleAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
		return bleGatt != null;
	}

	public void bleDisconnect() {
		if (bleGatt != null) {
			bleGatt.disconnect();
		}
	}

	//排队写入一帧，连接后找到服务即发送
	public boolean writeLostData(byte[] data) {
		// Without a gatt nothing is queued. Once a frame is queued the call returns true, even if
		// that frame is later dropped.
		if (bleGatt == null || data == null) {
			return false;
		}
		synchronized (writeQueue) {
			writeQueue.add(data);
		}
		sendNext();
		return true;
	}

	private void sendNext() {
		while (true) {
			BluetoothGatt gatt = bleGatt;
			BluetoothGattCharacteristic characteristic;
			byte[] data;
			synchronized (writeQueue) {
				// Only one write may be in flight: this returns while one is pending or when the
				// queue is empty.
				if (writing || writeQueue.isEmpty()) {
					return;
				}
				characteristic = getCharacteristic(gatt, Constant.LOST_WRITE);
				// Before service discovery the characteristic is not found, so the frame stays
				// queued until onServicesDiscovered calls sendNext.
				if (characteristic == null) {
					return;
				}
				data = writeQueue.poll();
				// writing is set inside the lock, so a concurrent call cannot start a second
				// write.
				writing = true;
			}
			characteristic.setValue(data);
			// A started write keeps the slot until onCharacteristicWrite; the loop goes on only
			// after a write fails to start.
			if (gatt.writeCharacteristic(characteristic)) {
				return;
			}
			//写失败：丢弃这一帧，继续下一帧
			synchronized (writeQueue) {
				writing = false;
			}
		}
	}

	private void writeDone() {
		synchronized (writeQueue) {
			writing = false;
		}
		sendNext();
	}

	private BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, String uuid) {
		BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(Constant.LOST_SERVICE));
		return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
	}

	private void broadcast(String action) {
		sendBroadcast(new Intent(action));
	}

	//通知帧：[1] 指令字节决定广播的 action
	private void broadcastFrame(byte[] frame) {
		// Frames shorter than 3 bytes or without the header are ignored, and so are command bytes
		// that tagOf does not map.
		if (frame == null || frame.length < 3 || frame[0] != OrderTag.HEADER) {
			return;
		}
		String action = OrderTag.tagOf(frame[1]);
		if (action == null) {
			return;
		}
		ArrayList<String> data = new ArrayList<String>();
		for (byte b : frame) {
			// Each byte is written unsigned and unpadded: 0x0A becomes "a" and 0xFF becomes "ff".
			data.add(Integer.toHexString(b & 0xFF));
		}
		Intent intent = new Intent(action);
		intent.putStringArrayListExtra(Constant.EXTRAS_DATA, data);
		sendBroadcast(intent);
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcast(Constant.ACTION_GATT_CONNECTED);
				// Discovery follows every connect, and queued writes wait until it finishes.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				synchronized (writeQueue) {
					// Frames pending at a disconnect are dropped, so none of them is sent after a
					// reconnect.
					writeQueue.clear();
					writing = false;
				}
				broadcast(Constant.ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status != BluetoothGatt.GATT_SUCCESS) {
				return;
			}
			//打开防丢通知
			BluetoothGattCharacteristic notify = getCharacteristic(gatt, Constant.LOST_ENABLE);
			if (notify != null) {
				gatt.setCharacteristicNotification(notify, true);
				BluetoothGattDescriptor descriptor = notify.getDescriptor(UUID.fromString(Constant.CLIENT_CHARACTERISTIC_CONFIG));
				if (descriptor != null) {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					synchronized (writeQueue) {
						// The descriptor write takes the single write slot, so queued frames wait
						// for onDescriptorWrite. If the write cannot start, the slot is freed at
						// once.
						writing = true;
					}
					if (!gatt.writeDescriptor(descriptor)) {
						synchronized (writeQueue) {
							writing = false;
						}
					}
				}
			}
			broadcast(Constant.ACTION_GATT_SERVICES_DISCOVERED);
			// Starts any frames that were queued before discovery finished.
			sendNext();
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// The status is not checked: success and failure both free the slot for the next
			// frame.
			writeDone();
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			writeDone();
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Intent intent = new Intent(Constant.ACTION_RECEIVE_RSSI);
				intent.putExtra(Constant.EXTRAS_RSSI_DATA, String.valueOf(rssi));
				sendBroadcast(intent);
			}
		}

		//API 33 起系统只调用这个；不调 super，所以下面的旧方法不会再收到同一帧
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			broadcastFrame(value);
		}

		//API 33 以前
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastFrame(characteristic.getValue());
		}
	};
}
