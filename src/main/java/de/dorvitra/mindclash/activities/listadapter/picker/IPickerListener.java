package de.dorvitra.mindclash.activities.listadapter.picker;

/**
 * Listener notified when a picker entry's amount changes.
 */
public interface IPickerListener {

	/**
	 * Receives the position of the changed entry and its amount after the change.
	 */
	void amountChanged(int index, int newAmount);
	
}
