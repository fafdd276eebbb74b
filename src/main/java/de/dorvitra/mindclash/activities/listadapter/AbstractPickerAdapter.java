package de.dorvitra.mindclash.activities.listadapter;

import android.widget.TextView;

import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.activities.listadapter.picker.IPickerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the abstract {@link AbstractAdapter} that will be common for all adapters that pick amount of units.
 * 
 *
 * @param <T> The type of the picked items.
 */
public abstract class AbstractPickerAdapter <T> extends AbstractAdapter <T> {

	/**
	 * The currently picked amount of units (the return value).
	 */
	protected Map<T, Integer> amount;

	/**
	 * The listeners that will be notified if there was an amount change.
	 */
	private List<IPickerListener> listeners;

	/**
	 * The maximum of units allowed to pick.
	 */
	private int maxAmount;

	/**
	 * Creates a new abstract picker adapter using the given parameters.
	 * 
	 * @param context The context this adapter is created in.
	 * @param data The list to display.
	 */
	public AbstractPickerAdapter(final AbstractActivity context, final List<T> data) {
		super(context, data);
		// Every item starts at 0, so lookups for items in the list never return null.
		amount = new HashMap<T, Integer>();
		listeners = new ArrayList<IPickerListener>();
		// With a maximum of 0 no pick is valid until setMaxAmount is called.
		this.maxAmount = 0;
		
		for (T item : data) {
			amount.put(item, 0);
		}
	}

	/**
	 * Adds a listerner that will be notified if the picked amount changes.
	 * 
	 * @param listener The new listener.
	 */
	public void addListener(IPickerListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Removes a listerner that will no longer be notified if the picked amount changes.
	 * 
	 * @param listener The listener to remove.
	 */
	public void removeListener(IPickerListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Updates the view that contains the picked amount of units.
	 * 
	 * @param view The view that contains the picked amount.
	 * @param data The data where the {@link #amount} of units can be requested.
	 */
	protected void updateAmountView(final TextView view, final T data) {
		String amountString;
		
		if (amount.containsKey(data)) {
			// Items missing from the map are shown as 0.
			amountString = String.valueOf(amount.get(data));
		} else {
			amountString = "0";
		}
		
		view.setText(amountString);
		
		// Listeners get the item's amount and the total across all items, e.g. (2, 5) when this
		// class has 2 of 5 picked units.
		for (IPickerListener listener : listeners) {
			listener.amountChanged(amount.containsKey(data) ? amount.get(data) : 0, getAmount());
		}
	}
	
	/**
	 * Indicates if the picked amount of units is valid.
	 *  
	 * @return Returns true if the amount of units is not 0 and less or equals the maximum.
	 */
	protected boolean correctAmountOfUnits() {
		int countUnits = getAmount();
		
		// Valid only if at least one unit is picked and the total does not exceed the maximum,
		// e.g. 3 of max 4 is valid, 0 is not.
		return countUnits > 0 && countUnits <= maxAmount;
	}

	/**
	 * Returns the current amount of units that were selected in this listview.
	 * 
	 * @return The units.
	 */
	protected int getAmount() {
		int countUnits = 0;

		for (T entry : amount.keySet()) {
			int classAmount = amount.get(entry);
			countUnits += classAmount;
		}

		return countUnits;
	}
	
	/**
	 * Returns the currently picked amount of units (the return value).
	 * 
	 * @return The currently picked amount of units.
	 */
	public Map<T, Integer> getPickedAmount() {
		return amount;
	}
	
	/**
	 * Sets the maximum amount of units allowed to pick.
	 * 
	 * @param maxAmount The new amount.
	 */
	public void setMaxAmount(int maxAmount) {
		this.maxAmount = maxAmount;
	}

	/**
	 * Resets the picker
	 */
	public void setAmount(Map<T, Integer> amount) {
		// Keys the new map lacks are added with 0, so every known item still has an entry; the
		// caller's map is changed and then kept, not copied.
		for (T entry : this.amount.keySet()) {
			if(!amount.containsKey(entry)) {
				amount.put(entry, 0);
			}
		}
		this.amount = amount;
		
		// Redraws the rows so every amount view shows the new values.
		notifyDataSetChanged();
	}
}
