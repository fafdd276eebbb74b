/*
 * Stand-in for the headset connection of the NeuroSky ThinkGear SDK, which no registry serves.
 * Written for MindClash from its callers: it connects to a paired MindWave headset over a
 * Bluetooth serial (RFCOMM) socket, parses the ThinkGear serial stream and hands states and
 * readings to the given Handler.
 */
package com.neurosky.thinkgear;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * One headset link. Messages go to the handler as what 1 with arg1 the new state, or as what the
 * row code of a reading (4 attention, 5 meditation, 22 blink, 128 raw, 131 EEG powers) with arg1
 * the value; EEG powers come as a {@link TGEegPower} in obj. Readings flow only after start().
 */
public class TGDevice {

    public static final int MSG_STATE_CHANGE = 1;

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_NOT_FOUND = 4;
    public static final int STATE_DISCONNECTED = 5;

    /** The serial port profile the headset offers. */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final int SYNC = 0xAA;
    private static final int EXCODE = 0x55;
    private static final int CODE_EEG_POWER = 0x83;
    private static final int CODE_RAW = 0x80;

    private final Handler handler;
    private BluetoothDevice device;
    private volatile BluetoothSocket socket;
    private volatile int state = STATE_IDLE;
    private volatile boolean started = false;

    public TGDevice(BluetoothAdapter adapter, Handler handler) {
        this.handler = handler;
    }

    public int getState() {
        return state;
    }

    /**
     * Opens the link to the headset on a thread of its own.
     */
    public void connect(final BluetoothDevice device) {
        this.device = device;
        setState(STATE_CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket opened;
                try {
                    opened = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                    opened.connect();
                } catch (IOException e) {
                    setState(STATE_NOT_FOUND);
                    return;
                }
                socket = opened;
                setState(STATE_CONNECTED);
                try {
                    read(new BufferedInputStream(opened.getInputStream()));
                } catch (IOException e) {
                    // the link is lost
                }
                setState(STATE_DISCONNECTED);
            }
        }).start();
    }

    /**
     * Connects the last headset again; the flag is not used by this stand-in.
     */
    public void connect(boolean rawEnabled) {
        if (device != null) {
            connect(device);
        }
    }

    public void start() {
        started = true;
    }

    /**
     * Drops the link; no readings are handed on after this.
     */
    public void close() {
        started = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void setState(int newState) {
        state = newState;
        handler.obtainMessage(MSG_STATE_CHANGE, newState, 0).sendToTarget();
    }

    /**
     * Reads packets until the stream ends: two sync bytes, the payload length, the payload and a
     * checksum, the low byte of the inverted sum of the payload bytes.
     */
    private void read(InputStream in) throws IOException {
        while (true) {
            if (readByte(in) != SYNC || readByte(in) != SYNC) {
                continue;
            }
            int length = readByte(in);
            while (length == SYNC) {
                length = readByte(in);
            }
            if (length > SYNC) {
                continue;
            }
            int[] payload = new int[length];
            int sum = 0;
            for (int i = 0; i < length; i++) {
                payload[i] = readByte(in);
                sum += payload[i];
            }
            if (((~sum) & 0xFF) == readByte(in)) {
                parsePayload(payload);
            }
        }
    }

    private int readByte(InputStream in) throws IOException {
        int value = in.read();
        if (value < 0) {
            throw new IOException("stream ended");
        }
        return value;
    }

    /**
     * Rows below 0x80 carry one byte, the others a length byte and that many bytes.
     */
    private void parsePayload(int[] payload) {
        int i = 0;
        while (i < payload.length) {
            while (i < payload.length && payload[i] == EXCODE) {
                i++;
            }
            if (i >= payload.length) {
                return;
            }
            int code = payload[i++];
            int length = code >= 0x80 ? payload[i++] : 1;
            if (i + length > payload.length) {
                return;
            }
            if (code == CODE_EEG_POWER) {
                // eight 3-byte big endian values; low alpha is the third
                send(code, 0, new TGEegPower(bigEndian(payload, i + 6, 3)));
            } else if (code == CODE_RAW) {
                send(code, (short) bigEndian(payload, i, 2), null);
            } else {
                send(code, payload[i], null);
            }
            i += length;
        }
    }

    private static int bigEndian(int[] bytes, int start, int count) {
        int value = 0;
        for (int i = start; i < start + count; i++) {
            value = (value << 8) | bytes[i];
        }
        return value;
    }

    private void send(int code, int value, Object obj) {
        if (started) {
            handler.obtainMessage(code, value, 0, obj).sendToTarget();
        }
    }
}
