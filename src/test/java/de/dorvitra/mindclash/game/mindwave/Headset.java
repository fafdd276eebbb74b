package de.dorvitra.mindclash.game.mindwave;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.neurosky.thinkgear.TGDevice;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.SettingsHolder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Paired MindWave headsets under Robolectric: bonded shadow devices named "MindWave Mobile" whose
 * one shared socket the test feeds with ThinkGear packets, as a headset sends them.
 */
public class Headset {

    private BluetoothSocket socket;
    private final List<MindwaveEvent> events = new ArrayList<>();

    public Headset(int count) throws Exception {
        this(count, true);
    }

    /**
     * Bonds the headsets, beside a paired device that reports no name, and builds the observer
     * anew, as on the first use after the app starts, then waits until every headset is connected
     * or, out of range, not found.
     */
    public Headset(int count, boolean inRange) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>();
        for (int i = 0; i < count; i++) {
            BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:5" + i);
            shadowOf(device).setName("MindWave Mobile");
            bonded.add(device);
        }
        socket = bonded.iterator().next().createRfcommSocketToServiceRecord(UUID.randomUUID());
        if (!inRange) {
            socket.close();
        }
        bonded.add(adapter.getRemoteDevice("00:11:22:33:44:60"));
        shadowOf(adapter).setBondedDevices(bonded);

        forget();
        MindwaveObserver.getInstance().addListener(events::add);
        await(inRange ? TGDevice.STATE_CONNECTED : TGDevice.STATE_NOT_FOUND, 500);
    }

    /**
     * Lets the headsets' links open again once every replacement tried so far has failed, waits
     * for the observer's timer to hand the UI thread the next one and then, well before its next
     * check, until they are connected.
     */
    public void comeInRange() throws Exception {
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!all(TGDevice.STATE_NOT_FOUND));
        ShadowBluetoothDevice.reset();
        socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:50")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        await(TGDevice.STATE_CONNECTED, 300);
    }

    private static void await(int state, int rounds) {
        for (int i = 0; i < rounds && !all(state); i++) {
            pause();
        }
        pause();
    }

    private static boolean all(int state) {
        for (TGDevice device : MindwaveObserver.getInstance().getDevices()) {
            if (device.getState() != state) {
                return false;
            }
        }
        return true;
    }

    private static void pause() {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back to fixed damage and no observer, as the other tests expect. */
    public static void putAway() throws Exception {
        HolderFactory.getSettingsHolder().setDamageCalculationType(SettingsHolder.DamageCalculationType.FIXED);
        forget();
    }

    /**
     * Drops the observer, so the next use builds it from the headsets bonded then. The old one
     * keeps its timer: it is paused and given no devices, so it reconnects none to a later socket.
     */
    public static void forget() throws Exception {
        Field instance = MindwaveObserver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        MindwaveObserver old = (MindwaveObserver) instance.get(null);
        if (old != null) {
            old.pause();
            Field devices = MindwaveObserver.class.getDeclaredField("devices");
            devices.setAccessible(true);
            ((List<?>) devices.get(old)).clear();
        }
        instance.set(null, null);
    }

    /** Sends one packet of the given rows and waits until the observer has handed on each. */
    public List<MindwaveEvent> send(int rows, int... payload) throws IOException {
        int sum = 0;
        byte[] packet = new byte[payload.length + 4];
        packet[0] = (byte) 0xAA;
        packet[1] = (byte) 0xAA;
        packet[2] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            packet[3 + i] = (byte) payload[i];
            sum += payload[i];
        }
        packet[packet.length - 1] = (byte) ~sum;
        int before = events.size();
        shadowOf(socket).getInputStreamFeeder().write(packet);
        shadowOf(socket).getInputStreamFeeder().flush();
        for (int i = 0; i < 500 && events.size() < before + rows; i++) {
            pause();
        }
        return new ArrayList<>(events.subList(before, events.size()));
    }

    public MindwaveEvent attention(int value) throws IOException {
        return send(1, 0x04, value).get(0);
    }

    public MindwaveEvent meditation(int value) throws IOException {
        return send(1, 0x05, value).get(0);
    }
}
