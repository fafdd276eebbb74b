/*
 * Holds one selectable device entry: the index is fixed at construction, while the value (starting
 * at 0) and the selected flag (starting false) are set afterwards.
 */
package de.dorvitra.mindclash.game.mindwave;

/**
 * Datencontainer für ein Mindwave-Gerät in Auswahllisten
 *
 */
public class MindwaveDevice {

	private int index = 0;
	private int value = 0;
	private boolean selected = false;

	public MindwaveDevice(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
