/*
 * Binds a ThinkGear TGDevice to the paired BluetoothDevice it talks to and to the device index
 * that MindwaveObserver uses both as a list position and as the tag on events. The constructor
 * sets all three fields, and a reconnect in the observer swaps in a whole new triplet.
 */
package de.dorvitra.mindclash.game.mindwave;

import android.bluetooth.BluetoothDevice;

import com.neurosky.thinkgear.TGDevice;

/**
 * Speichert zusammengehörige Daten
 *
 */
public class MindwaveTriplet {

	private TGDevice tgDevice = null;
	private BluetoothDevice bluetoothDevice = null;
	private int deviceIndex = -1;

	public MindwaveTriplet(TGDevice tgDevice, BluetoothDevice bluetoothDevice,
			int deviceIndex) {
		this.tgDevice = tgDevice;
		this.bluetoothDevice = bluetoothDevice;
		this.deviceIndex = deviceIndex;
	}

	public TGDevice getTgDevice() {
		return tgDevice;
	}

	public void setTgDevice(TGDevice tgDevice) {
		this.tgDevice = tgDevice;
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
	}

	public int getDeviceIndex() {
		return deviceIndex;
	}

	public void setDeviceIndex(int deviceIndex) {
		this.deviceIndex = deviceIndex;
	}

}
