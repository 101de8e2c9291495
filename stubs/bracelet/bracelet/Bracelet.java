package bracelet;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.example.bluetooth.Constant;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the 'Nice one' bracelet (a device, not rebuilt): it lives on Robolectric's Bluetooth
 * shadows. Once in range it advertises its name to the app's LE scan (advertise()) and accepts the
 * GATT link the app opens to its address: it offers Constant.LOST_SERVICE with LOST_WRITE (the app
 * writes frames) and LOST_ENABLE (it notifies frames once the app has written ENABLE_NOTIFICATION_VALUE
 * to its CLIENT_CHARACTERISTIC_CONFIG descriptor). Frames both ways: [0] 0xAA, [1] command byte
 * (OrderTag's table), [2] payload length, [3..] payload. It keeps every frame written to it and the
 * last payload per command; it answers, from its state, deviceTypeVersionInfoTag (type, hardware,
 * version, version, battery), readMovementFramesTag (frame count: high nibble, low byte + 1) and
 * readMovementTag (frame number, steps high and low, repeat count, mode 0 sport / 1 sleep); the other
 * commands are settings and reminders it takes without answering. Its button sends
 * braceletSearchMobileTag. Links and notifications reach the app through the main looper, so a test
 * idles it after each step. Frame n (1 = oldest) is the n-th record added.
 */
public class Bracelet {

	private static final int RSSI = -60;
	private static final byte TYPE = 0x01, HARDWARE = 0x01, VERSION_HIGH = 0x01, VERSION_LOW = 0x00;

	private final String address;
	private final BluetoothDevice device;
	private final byte[] scanRecord;
	private final BluetoothGattService service = new BluetoothGattService(
			UUID.fromString(Constant.LOST_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
	private final BluetoothGattCharacteristic notifier = new BluetoothGattCharacteristic(
			UUID.fromString(Constant.LOST_ENABLE), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
	private final Handler main = new Handler(Looper.getMainLooper());

	private final List<int[]> records = new ArrayList<int[]>();//{steps (flips when sleep), repeat, mode}
	private final Map<String, byte[]> payloads = new HashMap<String, byte[]>();
	private final List<byte[]> written = new ArrayList<byte[]>();
	private int battery = 80;

	private boolean inRange = true;
	private boolean linked;//connected to the app
	private boolean notifying;//the app enabled notifications on this link
	private BluetoothGatt gatt;//the app's end of the link
	private BluetoothGattCallback app;//the app's callback

	private static final Map<String, Bracelet> known = new HashMap<String, Bracelet>();//by address

	/**
	 * Puts the bracelet in range; call inside a Robolectric test (address like "C8:FD:19:00:00:01").
	 * Called again in the same test (a second start of the app), it is the same bracelet, back in range.
	 */
	public static Bracelet inRange(String name, String address) {
		Bracelet bracelet = known.get(address);
		if (bracelet == null || bracelet.device != BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)) {
			bracelet = new Bracelet(name, address);
			known.put(address, bracelet);
		}
		bracelet.comeBack();
		return bracelet;
	}

	private Bracelet(String name, String address) {
		this.address = address;
		byte[] n = name.getBytes(StandardCharsets.UTF_8);
		scanRecord = new byte[5 + n.length];//flags, complete local name
		scanRecord[0] = 2;
		scanRecord[1] = 0x01;
		scanRecord[2] = 0x06;
		scanRecord[3] = (byte) (n.length + 1);
		scanRecord[4] = 0x09;
		System.arraycopy(n, 0, scanRecord, 5, n.length);

		BluetoothGattCharacteristic writer = new BluetoothGattCharacteristic(UUID.fromString(Constant.LOST_WRITE),
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		notifier.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(Constant.CLIENT_CHARACTERISTIC_CONFIG),
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(writer);
		service.addCharacteristic(notifier);

		//the same cached device the app gets from getRemoteDevice(address)
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::opened);
	}

	/** One advertisement: every LE scan the app has running sees the bracelet (if in range). */
	public void advertise() {
		if (!inRange) {
			return;
		}
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(
				shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
			scan.onLeScan(device, RSSI, scanRecord.clone());
		}
	}

	/** Stores one more per-minute record (the newest); for mode 1 (sleep) steps are the flips. */
	public void addRecord(int steps, int repeat, int mode) {
		records.add(new int[] { steps, repeat, mode });
	}

	/** Loses every record it holds (as after a reset): its frame count starts again from 0. */
	public void clearRecords() {
		records.clear();
	}

	/** The battery byte sent at [7] of the version reply (the app warns below 14). */
	public void setBattery(int raw) {
		battery = raw;
	}

	/** The bracelet reports its type, version and battery on its own. */
	public void reportBattery() {
		send(OrderTag.GetSendBluetoothData(OrderTag.deviceTypeVersionInfoTag, versionInfo()));
	}

	/** The bracelet's button: it asks the phone to ring. */
	public void pressButton() {
		send(OrderTag.GetSendBluetoothData(OrderTag.braceletSearchMobileTag, null));
	}

	/** Walks out of range: the link drops and connection attempts fail until comeBack(). */
	public void dropLink() {
		inRange = false;
		if (linked) {
			shadowOf(gatt).notifyDisconnection(address);
		}
	}

	/** Back in range: the app's next connect() (or connectGatt) links again. */
	public void comeBack() {
		inRange = true;
	}

	/** Last payload the app wrote under this OrderTag command, or null. */
	public byte[] lastPayload(String tag) {
		byte[] payload = payloads.get(tag);
		return payload == null ? null : payload.clone();
	}

	/** Every frame the app wrote over a live link, in order. */
	public List<byte[]> written() {
		return new ArrayList<byte[]>(written);
	}

	//the app called connectGatt to this address
	private void opened(BluetoothGatt gatt) {
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		this.gatt = gatt;
		app = shadow.getGattCallback();
		shadow.setGattCallback(new Link());
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(notifier);
		shadow.setRssi(RSSI);
		linked = false;
		if (inRange) {
			shadow.notifyConnection(address);
		}
	}

	private void received(byte[] frame) {
		written.add(frame.clone());
		String tag = frame.length < 3 || frame[0] != OrderTag.HEADER ? null : OrderTag.tagOf(frame[1]);
		if (tag == null) {
			return;
		}
		byte[] payload = Arrays.copyOfRange(frame, 3, Math.min(frame.length, 3 + (frame[2] & 0xFF)));
		payloads.put(tag, payload);
		byte[] answer = null;
		if (OrderTag.deviceTypeVersionInfoTag.equals(tag)) {
			answer = versionInfo();
		} else if (OrderTag.readMovementFramesTag.equals(tag)) {
			int frames = records.size();
			answer = new byte[] { (byte) ((frames >> 8) & 0x0F), (byte) ((frames & 0xFF) + 1) };
		} else if (OrderTag.readMovementTag.equals(tag) && payload.length == 2) {
			int n = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
			if (n >= 1 && n <= records.size()) {
				int[] r = records.get(n - 1);
				answer = new byte[] { payload[0], payload[1], (byte) ((r[0] >> 8) & 0x0F), (byte) r[0],
						(byte) r[1], (byte) r[2] };
			}
		}
		if (answer != null) {
			send(OrderTag.GetSendBluetoothData(tag, answer));
		}
	}

	private byte[] versionInfo() {
		return new byte[] { TYPE, HARDWARE, VERSION_HIGH, VERSION_LOW, (byte) battery };
	}

	//a notification on LOST_ENABLE, delivered on the main looper like the system does
	private void send(final byte[] frame) {
		main.post(() -> {
			if (linked && notifying) {
				notifier.setValue(frame);
				app.onCharacteristicChanged(gatt, notifier, frame.clone());
			}
		});
	}

	//stands between the shadow and the app's callback: the bracelet's side of the link
	private class Link extends BluetoothGattCallback {

		@Override
		public void onConnectionStateChange(final BluetoothGatt g, final int status, final int state) {
			if (state == BluetoothProfile.STATE_CONNECTED && !inRange) {
				return;//nobody answers
			}
			linked = state == BluetoothProfile.STATE_CONNECTED;
			notifying = false;
			main.post(() -> app.onConnectionStateChange(g, status, state));
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			if (linked && descriptor.getCharacteristic() == notifier) {
				notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			}
			app.onDescriptorWrite(g, descriptor, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			if (linked && characteristic.getValue() != null) {
				received(characteristic.getValue());
			}
			app.onCharacteristicWrite(g, characteristic, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
			app.onReadRemoteRssi(g, rssi, status);
		}
	}
}
