/*
 * Holds one reading from a headset: a message type, an integer value, the index of the device that
 * sent it and, for band readings, a TGEegPower. The three-argument constructor keeps the fresh
 * empty TGEegPower, so getPower never returns null from it.
 */
package de.dorvitra.mindclash.game.mindwave;

import com.neurosky.thinkgear.TGEegPower;

/**
 * Datencontainer für Mindwave-Events
 *
 */
public class MindwaveEvent {

	private int type = 0;
	private int value = 0;
	private int deviceIndex = 0;
	private TGEegPower power = new TGEegPower();

	public MindwaveEvent(int type, int value, int deviceIndex) {
		this.type = type;
		this.value = value;
		this.deviceIndex = deviceIndex;
	}

	public MindwaveEvent(int type, int value, TGEegPower power, int deviceIndex) {
		this.type = type;
		this.value = value;
		this.power = power;
		this.deviceIndex = deviceIndex;
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	public TGEegPower getPower() {
		return power;
	}

	public int getDeviceIndex() {
		return deviceIndex;
	}

}
