package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the car's Bluetooth box (a BLE232 serial adapter), driven through Robolectric's
 * Bluetooth shadows: it advertises under its address, takes the GATT connection, offers the BLE232
 * service (serial characteristic: write + notify, with its notification descriptor), receives the
 * command lines written to it and echoes each line back as a notification; its link can drop.
 */
public final class CarBox implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    static final UUID SERVICE = UUID.fromString("912ffff0-3d4b-11e3-a760-0002a5d5c51b");
    static final UUID SERIAL = UUID.fromString("912ffff1-3d4b-11e3-a760-0002a5d5c51b");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final List<String> lines = new ArrayList<>();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private ShadowBluetoothGatt link;

    public CarBox(String address) {
        this.address = address;
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    /** One advertisement, seen by every LE scan running. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, new byte[0]);
        }
    }

    /** The link drops, as when the car goes out of reach. */
    public void drop() {
        link.notifyDisconnection(address);
    }

    @Override
    public void onNewGattConnection(final BluetoothGatt gatt) {
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(SERIAL,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        serial.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(serial);
        link = shadowOf(gatt);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(serial);
        final BluetoothGattCallback app = link.getGattCallback();
        // The box sits between the link and the app: it reads each written line, then answers it.
        link.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                lines.add(new String(c.getValue()));
                app.onCharacteristicWrite(g, c, status);
                app.onCharacteristicChanged(g, c);
            }
        });
        // The link comes up a moment after the app asked for it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                link.notifyConnection(address);
            }
        });
    }
}
