/*
 * Adapter for a list of unit classes, where each row lets the player raise or lower how many units
 * of that class to pick. Counts live in the inherited amount map, and every change goes through
 * updateAmountView, which also notifies the picker listeners. The add handler keeps the total
 * within the allowed maximum, and the remove handler never lets a count drop below zero. getUnits
 * turns the final counts into preset units.
 */
package de.dorvitra.mindclash.activities.listadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.activities.dialogs.DialogFactory;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.classification.UnitClassification;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter that counts an amount of unit classes.
 *
 *
 */
public class ClassPickerAdapter extends AbstractPickerAdapter <UnitClassification> {

	/**
	 * Creates a new class picker adapter using the given parameters.
	 * 
	 * @param context The context this adapter is created in.
	 * @param data The list to display.
	 */
	public ClassPickerAdapter(final AbstractActivity context, List<UnitClassification> data) {
		super(context, data);
		
		// Every listed class starts at 0, so the add and remove handlers can unbox amount.get
		// without meeting a missing key.
		for (UnitClassification item : data) {
			amount.put(item, 0);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// A recycled row is reused and the layout is only inflated when there is none. Every view
		// and listener below is therefore reset for this position.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_item_number_picker, null);
		}

		final UnitClassification classification = data.get(position);

		final TextView name = (TextView) vi.findViewById(R.id.list_item_duell_selection_class_name);
		final TextView amountView = (TextView) vi.findViewById(R.id.list_item_duell_selection_amount);
		Button add = (Button) vi.findViewById(R.id.list_item_duell_selection_add);
		Button remove = (Button) vi
				.findViewById(R.id.list_item_duell_selection_remove);
		ImageView icon = (ImageView) vi
				.findViewById(R.id.list_item_duell_selection_class_icon);

		AbstractActivity.setFontForViews(name, add, remove, amountView);
		
		// Listeners are replaced on each call, so a recycled row acts on the class at its new
		// position.
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				int oldAmount = amount.get(classification);
				int newAmount = oldAmount + 1;
				
				amount.put(classification, newAmount);
				
				// The count is raised first and then checked against correctAmountOfUnits, which
				// requires a total above 0 and no more than maxAmount. For example, with a maximum
				// of 3 and a total of 3, the new total of 4 is rejected and the old count is put
				// back. Because maxAmount starts at 0, every add is undone until setMaxAmount is
				// called.
				if (!correctAmountOfUnits()) {
					amount.put(classification, oldAmount);
				}
				
				updateAmountView(amountView, classification);
				
			}
		});

		remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int oldAmount = amount.get(classification);
				int newAmount = oldAmount - 1;

				// A count of 0 stays at 0, but the view and listeners are still refreshed.
				if (newAmount >= 0) {
					amount.put(classification, newAmount);
				}

				updateAmountView(amountView, classification);
			}
		});

		icon.setImageBitmap(HolderFactory.getBitmapHandler().getClassIcon(classification));
		name.setText(classification.getName());

		// Rendering a row also calls updateAmountView, so the listeners hear the current counts
		// each time a row is drawn.
		updateAmountView(amountView, classification);

		// add an onclick listener that shows details about the class
		View.OnClickListener showDialog = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFactory.showUnitClassDialog(classification);
			}
		};
		name.setOnClickListener(showDialog );
		icon.setOnClickListener(showDialog);
	
		return vi;
	}
	
	/**
	 * Creates an unit list for the picked amounts of chosen classes.
	 * 
	 * @return The units.
	 */
	public List<Unit> getUnits() {
		final List<Unit> units = new ArrayList<Unit>();
		
		for (UnitClassification unitClass : amount.keySet()) {
			// Each class adds as many preset units, looked up by class name, as its count; for
			// example, {A:2, B:1} yields three units. Their order follows the map's key iteration,
			// not the list order.
			for (int i = 0; i < amount.get(unitClass); i++) {
				units.add(HolderFactory.getUnitHandler().getPresetUnitByClassName(unitClass.getName()));
			}
		}
		
		return units;
	}
}
