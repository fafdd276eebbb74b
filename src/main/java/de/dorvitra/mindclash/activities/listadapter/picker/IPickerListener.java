package de.dorvitra.mindclash.activities.listadapter.picker;

/**
 * Listener notified when a picker entry's amount changes.
 */
public interface IPickerListener {

	/**
	 * Receives the changed entry's amount after the change and the total amount of all entries.
	 */
	void amountChanged(int newAmount, int wholeAmount);
	
}
