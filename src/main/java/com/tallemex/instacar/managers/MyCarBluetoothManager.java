/*
 * Drives a Bluetooth Low Energy session with a car to send one lock or unlock command. A click
 * handler records the car address and the command in pendingAction and, when no command is pending
 * yet, starts setup: initBluetooth gets the adapter, start_discovery starts an LE scan, and the
 * scan callback connects when a result's address equals carBtAddress. The GATT callback then
 * discovers services and enables notifications on the interface characteristic, and once that
 * descriptor write succeeds it writes the pending command. All steps share the singleton's fields,
 * and close() resets them so the next click starts a new scan.
 */
package com.tallemex.instacar.managers;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.tallemex.instacar.pojos.enums.MyCarBluetoothActionsEnum;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MyCarBluetoothManager {
	/**
	 * Descriptor on the interface characteristic that receives ENABLE_NOTIFICATION_VALUE during
	 * setup; a successful write of it is what triggers sending the pending command.
	 */
	private final static UUID CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Service and characteristic that commands are written to and notifications come from; both
	 * are looked up by these UUIDs once services are discovered.
	 */
	private final static UUID BLE232_SERVICE_UUID = UUID.fromString("912ffff0-3d4b-11e3-a760-0002a5d5c51b");
	private final static UUID BLE232_CHAR_INTERFACE_UUID = UUID.fromString("912ffff1-3d4b-11e3-a760-0002a5d5c51b");
	private final static UUID BLE232_CHAR_CONFIG_UUID = UUID.fromString("912ffff2-3d4b-11e3-a760-0002a5d5c51b");

	private static MyCarBluetoothManager instance;

	private AppCompatActivity activity;
	private BluetoothAdapter mBluetoothAdapter; 
	private static String address = null;   
	private BluetoothManager bluetoothManager;

	int mSelectedItem;  
	int[] rssi_array = new int[100];  
	private BluetoothGatt gatt; 
	private String deviceAddress;


	/**
	 * True between the STATE_CONNECTED and STATE_DISCONNECTED callbacks, and reset by close().
	 * While it is true, connect() does nothing and the click handlers write their command at once
	 * instead of waiting for setup.
	 */
	Boolean ble_connected = false;  

	/**
	 * Last newState passed to onConnectionStateChange, one of the BluetoothProfile STATE_
	 * constants.
	 */
	int BLE_STATE;
	boolean foundBluetooth = false;

	/**
	 * Address a scan result must equal, by String.equals, to be connected; it is replaced on every
	 * click.
	 */
	private String carBtAddress;
	/**
	 * Command text to send. Null or empty means no session is under way, which is what makes a
	 * click start Bluetooth setup; close() sets it back to null.
	 */
	private String pendingAction;

	private MyCarBluetoothManager() {
	}

	/**
	 * Created on the first call and kept afterwards, so every caller shares the same connection
	 * state.
	 */
	public static MyCarBluetoothManager getInstance() {
		if (instance == null) {
			instance = new MyCarBluetoothManager();
		}
		return instance;
	}

	/**
	 * Runs its setup only while bluetoothManager is null, which holds at first use and after
	 * close(), so a click during an ongoing setup does not start a second scan. Needs the activity
	 * to be set, since the system service is fetched through it.
	 */
	private void initBluetooth() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
			if (Build.VERSION.SDK_INT >= 
					Build.VERSION_CODES.JELLY_BEAN_MR2  ) {
				// BLE is JellyBean MR2 feature
				mBluetoothAdapter= bluetoothManager.getAdapter();
			}

			// Start scanning for the car's device
			start_discovery();
		}
	}

	/**
	 * Needs mBluetoothAdapter to be non-null, as initBluetooth sets it. With Bluetooth on, it
	 * starts an LE scan whose results go to mLeScanCallback.
	 */
	private void start_discovery() { 
		// Check whether Bluetooth is enabled
		if( mBluetoothAdapter.isEnabled() ) {
			if (Build.VERSION.SDK_INT >=
					Build.VERSION_CODES.JELLY_BEAN_MR2  ) {
				Toast.makeText(getActivity(), "Started scanning for devices", Toast.LENGTH_SHORT).show();
				mBluetoothAdapter.startLeScan(mLeScanCallback);

			}
		}

		// If Bluetooth is currently disabled...	   
		else{
			// Ask the user to enable Bluetooth
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// close() runs right after the request is sent, so the pending command is dropped and
			// nothing waits for the user's answer; a later click must start over.
			getActivity().startActivity(enableBtIntent);
			close();
		}
	}

	/**
	 * Called for each advertisement seen during the scan. Only one whose address equals
	 * carBtAddress leads to a connection, and connect() stops the scan once it has the device.
	 */
	private final BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback() {

				@Override
				public void onLeScan(final BluetoothDevice device, int rssi,
									 byte[] scanRecord) {

					if (device.getAddress().equals(carBtAddress)) {
						foundBluetooth = true;
						connect(device.getAddress());
						Toast.makeText(getActivity(), "found the bluetooth device", Toast.LENGTH_SHORT).show();



					}



				}
			};

	/**
	 * Opens a GATT link to the given address unless one is already up. A missing adapter or
	 * address ends the whole session through close().
	 */
	private void connect(String address) {
		if (!ble_connected) {
			if (mBluetoothAdapter == null || address == null) {
				Toast.makeText(getActivity(), " BluetoothAdapter not initialized or unspecified address. ", Toast.LENGTH_SHORT).show();
				close();
				return;
			}

			// Previously connected device: drop the existing connection state.
			if (deviceAddress != null && address.equals(deviceAddress)
					&& gatt != null) {
				Toast.makeText(getActivity(), "Trying to use an existing BluetoothGatt for connection.", Toast.LENGTH_SHORT).show();
				// close() also nulls pendingAction and bluetoothManager, so the next click runs
				// initBluetooth and scans again.
				close();
				return;
			}

			final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
			if (device == null) {
				Toast.makeText(getActivity(), "Device not found.  Unable to connect.", Toast.LENGTH_SHORT).show();
				close();
			}
			// We want to directly connect to the device, so we are setting the autoConnect
			// parameter to false.
			if (device != null) {
				// Stopping the scan here keeps further advertisements from the same car from
				// calling connect() again while the link is being set up. deviceAddress records
				// which device this gatt belongs to, for the repeat-connect check above.
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				deviceAddress = address;
				// From Android 8 the callbacks can run on the main thread, where their toasts work.
				gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? device.connectGatt(getActivity(), false, btGattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK, new Handler(Looper.getMainLooper()))
						: device.connectGatt(getActivity(), false, btGattCallback);
			}
			Toast.makeText(getActivity(), "Connected to bt", Toast.LENGTH_SHORT).show();
		} else if (ble_connected) {
		}
	}

	/**
	 * Writes value to the characteristic found by the two UUIDs on the open gatt, so it may only
	 * run after connect() has set gatt and services have been discovered. A missing service or
	 * characteristic shows a short error toast and returns without writing.
	 */
	public void write_characteristic(final UUID service_uuid, final UUID characteristic_uuid, final byte[] value)
	{

		Toast.makeText(getActivity(), "Sending action to car, pending: "+pendingAction+";", Toast.LENGTH_LONG).show();

		BluetoothGattService mBluetoothGattService = gatt.getService(service_uuid);
		if (mBluetoothGattService == null) {

			Toast.makeText(getActivity(), "err1", Toast.LENGTH_SHORT).show();

			return;
		}

		BluetoothGattCharacteristic mBluetoothGattCharacteristic = mBluetoothGattService
				.getCharacteristic(characteristic_uuid);
		if (mBluetoothGattCharacteristic == null) {

			Toast.makeText(getActivity(), "err2", Toast.LENGTH_SHORT).show();

			return;
		}

		mBluetoothGattCharacteristic.setValue(value);
		// WRITE_TYPE_DEFAULT is a write that the device answers with a response.
		mBluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		// A true result only means the write was started; the device's outcome arrives later in
		// onCharacteristicWrite with its status.
		boolean status = gatt.writeCharacteristic(mBluetoothGattCharacteristic);

		if (status) {
			Toast.makeText(getActivity(), "Action sent success: "+new String(value)+";", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(), "Action sent fail: "+new String(value)+";", Toast.LENGTH_LONG).show();
		}
	}

	public AppCompatActivity getActivity() {
		return activity;
	}

	public void setActivity(AppCompatActivity activity) {
		this.activity = activity;
	}

	//Callback  
	private BluetoothGattCallback btGattCallback = new BluetoothGattCallback() {
		// On STATE_CONNECTED it marks the link as up and starts service discovery, which continues
		// setup in onServicesDiscovered. On STATE_DISCONNECTED it marks the link as down.
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);



			BLE_STATE = newState;
			// A callback thread may already have a looper from an earlier call
			if (Looper.myLooper() == null) {
				// Looper.prepare throws if the thread already has a looper, hence the check; the
				// looper lets the toasts below be created on a callback thread.
				Looper.prepare();
			}
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				ble_connected = true;
				Toast.makeText(getActivity(), "CONNECTED",
						Toast.LENGTH_SHORT).show();

				BLE_STATE = newState;
				gatt.discoverServices();
			}if(newState == BluetoothProfile.STATE_DISCONNECTED){
				ble_connected = false;
				Toast.makeText(getActivity(), "DISCONNECTED",
						Toast.LENGTH_SHORT).show();
				// All state goes with the link, so the next click scans and connects afresh.
				close();
			}
		}

		// Runs after discoverServices. On success it turns on notifications for the interface
		// characteristic, locally with setCharacteristicNotification and on the device by writing
		// ENABLE_NOTIFICATION_VALUE to CONFIG_DESCRIPTOR. The outcome arrives in
		// onDescriptorWrite, which sends the command.
		@Override
		public void onServicesDiscovered (BluetoothGatt gatt, int status) {
			//setup the notify on the characteristics
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (gatt != null) {
					BluetoothGattCharacteristic characteristic;
					try {
						characteristic = gatt.getService(
								BLE232_SERVICE_UUID)
								.getCharacteristic(BLE232_CHAR_INTERFACE_UUID);
						gatt.setCharacteristicNotification(characteristic, true);
						BluetoothGattDescriptor desc = characteristic.getDescriptor(CONFIG_DESCRIPTOR);
						desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(desc);
					} catch(Exception e) {
						// A missing service, characteristic or descriptor shows up here as an
						// exception from the chained calls, so it is only logged and no command is
						// sent.
						Log.d("", "Error: " + e.toString());
					}
				}
			} else {
				Toast.makeText(getActivity(),"Service discovery failed", Toast.LENGTH_LONG).show();  
				return;
			}    
		};

		// Called when the device notifies a new value on the interface characteristic. It also
		// requests the link's signal strength and shows the received text next to the pending
		// command in a toast.
		@Override
		public void onCharacteristicChanged (BluetoothGatt gatt, 
				BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);

			byte[] data = characteristic.getValue();

			gatt.readRemoteRssi();

			Toast.makeText(getActivity(), "on Characteristic Changed",
					Toast.LENGTH_LONG).show();

			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				// Each byte becomes two uppercase hex digits and a space; for example, a received
				// line feed gives "0A ". %02X formats a byte argument as its unsigned value, so
				// the byte -1 gives "FF".
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));

				// new String decodes with the platform default charset, the same one getBytes uses
				// in sendCommandToDevice.
				String received = new String(data);
				String pendingLine = pendingAction+"\n";

				Toast.makeText(getActivity(), "on Characteristic Changed: \ngot:"+received+";\npending:"+pendingLine+";",
						Toast.LENGTH_LONG).show();
			}
		}

		// Reports the device's answer to a write from write_characteristic, where status 0
		// (GATT_SUCCESS) means the write succeeded.
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, 
				BluetoothGattCharacteristic characteristic, int status)
		{

			Toast.makeText(getActivity(), "BT Characteristic written, status "+status+"; action: "+new String(characteristic.getValue())+";",
					Toast.LENGTH_LONG).show();

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, 
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			// Only successful reads with a non-empty value are formatted, in the same hex form as
			// onCharacteristicChanged.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				byte[] data = characteristic.getValue();
				if (data != null && data.length > 0) {
					final StringBuilder stringBuilder = new StringBuilder(data.length);
					for (byte byteChar : data)
						stringBuilder.append(String.format("%02X ", byteChar));
				}
			}
		};

		// Final setup step: once the notification descriptor write succeeds, the pending command
		// goes out. Two failure statuses are shown by name, and any other status shows nothing.
		@Override
		public void onDescriptorWrite (BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				// Notifications are enabled, send the pending action
				sendCommandToDevice(pendingAction);
			} else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
				Toast.makeText(getActivity(), "GATT_INSUFFICIENT_AUTHENTICATION",
						Toast.LENGTH_LONG).show();
			} else if (status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
				Toast.makeText(getActivity(), "GATT_WRITE_NOT_PERMITTED",
						Toast.LENGTH_LONG).show();
			}
		}
	};  

	// Enables notifications and sends the pending action a second later
	private Handler set_notify = new Handler() {
		// new Handler() with no arguments binds to the looper of the thread that creates this
		// manager. pendingAction is read when the delayed Runnable runs, not when it is posted, so
		// a click within that second changes which command is sent.
		@Override
		public void handleMessage(Message msg) {
			try{
				if (gatt != null) {
					BluetoothGattCharacteristic characteristic = gatt.getService(
							BLE232_SERVICE_UUID)
							.getCharacteristic(BLE232_CHAR_INTERFACE_UUID);
					gatt.setCharacteristicNotification(characteristic, true);
					BluetoothGattDescriptor desc = characteristic.getDescriptor(CONFIG_DESCRIPTOR);
					desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					gatt.writeDescriptor(desc);
					if (pendingAction != null && !pendingAction.equals("")) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								sendCommandToDevice(pendingAction);
							}
						}, 1000);
					}
				}
			}catch(Exception e)
			{    
				Log.d("", "Error: " + e.toString());    
			}    
		}
	};

	/**
	 * Arms the lock command. If a command is already pending, setup is under way and only the
	 * command is replaced, so the later descriptor write sends the newest one; otherwise setup
	 * starts. Example: tapping unlock and then lock before the link is up sends only the lock
	 * command.
	 */
	public void onBtLockClicked(AppCompatActivity activity, String carBtAddress) {
		setActivity(activity);
		this.carBtAddress = carBtAddress;

		if (pendingAction != null && !pendingAction.equals("")) {
			pendingAction = MyCarBluetoothActionsEnum.LOCK.getCommandValue();
			Toast.makeText(getActivity(), "got pending action", Toast.LENGTH_LONG).show();

		} else {
			pendingAction = MyCarBluetoothActionsEnum.LOCK.getCommandValue();
			initBluetooth();
			Toast.makeText(getActivity(), "init bluetooth", Toast.LENGTH_LONG).show();

		}

		// With the link already up, the setup callbacks have run, so the command is written
		// directly.
		if (ble_connected) {
			sendCommandToDevice(pendingAction);
		}
	}

	/**
	 * Same flow as onBtLockClicked with the unlock command: it replaces any pending command or
	 * starts setup, and sends at once if connected.
	 */
	public void onBtUnlockClicked(AppCompatActivity activity, String carBtAddress) {
		setActivity(activity);
		this.carBtAddress = carBtAddress;

		if (pendingAction != null && !pendingAction.equals("")) {
			pendingAction = MyCarBluetoothActionsEnum.UNLOCK.getCommandValue();
			Toast.makeText(getActivity(), "got pending action", Toast.LENGTH_LONG).show();

		} else {
			pendingAction = MyCarBluetoothActionsEnum.UNLOCK.getCommandValue();
			initBluetooth();
			Toast.makeText(getActivity(), "init bluetooth", Toast.LENGTH_LONG).show();

		}

		if (ble_connected) {
			sendCommandToDevice(pendingAction);
		}
	}

	/**
	 * Commands go out as text ending in a line feed: a command c is written as the bytes of c
	 * followed by \n, using getBytes with the platform default charset.
	 */
	private void sendCommandToDevice(String command) {
		String data = command + "\n";

		byte[] byte_data = data.getBytes();

		write_characteristic(BLE232_SERVICE_UUID, BLE232_CHAR_INTERFACE_UUID, byte_data);
	}

	/**
	 * Resets only when an activity is set; with none, the fields and any open gatt stay as they
	 * are. Stopping the scan and closing gatt release the system resources, and nulling
	 * bluetoothManager lets initBluetooth run again.
	 */
	public void close() {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "closing", Toast.LENGTH_LONG).show();

			bluetoothManager = null;
			deviceAddress = null;
			pendingAction = null;
			ble_connected = false;
			foundBluetooth = false;
			if (mBluetoothAdapter != null) {
				mBluetoothAdapter.cancelDiscovery();
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				mBluetoothAdapter = null;
			}
			if (gatt != null) {
				gatt.close();
				gatt = null;
			}
		}
	}
}
