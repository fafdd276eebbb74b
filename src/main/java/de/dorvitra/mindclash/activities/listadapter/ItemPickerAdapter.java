/*
 * Lets the player choose how many of each item to take, with plus and minus buttons per row. The
 * constructor seeds a count of zero for every item in the inherited amount map, which the buttons
 * change and getItems hands out. An increase is stored first and rolled back when
 * correctAmountOfUnits rejects the new totals. A decrease is refused below zero. Tapping the name
 * or icon opens the item's magic dialog.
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
import de.dorvitra.mindclash.magic.Item;

import java.util.List;
import java.util.Map;

public class ItemPickerAdapter extends AbstractPickerAdapter<Item> {

	// Konstruktor
	public ItemPickerAdapter(AbstractActivity activity, List<Item> items) {
		super(activity, items);

		// Seeding zero matters because the click handlers unbox amount.get(item) into an int,
		// which throws for an item with no entry.
		for (Item i : items)
			amount.put(i, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_item_number_picker, null);

		final Item item = data.get(position);

		// Get views
		TextView name = (TextView) vi.findViewById(R.id.list_item_duell_selection_class_name);
		final TextView amountView = (TextView) vi.findViewById(R.id.list_item_duell_selection_amount);
		Button add = (Button) vi.findViewById(R.id.list_item_duell_selection_add);
		Button remove = (Button) vi.findViewById(R.id.list_item_duell_selection_remove);
		ImageView icon = (ImageView) vi.findViewById(R.id.list_item_duell_selection_class_icon);

		// Set fonts
		AbstractActivity.setFontForViews(name, add, remove, amountView);

		// Add listener
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new count goes into the map before the check, since correctAmountOfUnits
				// judges the map as it stands; e.g. 2 becomes 3, the check fails, and 2 is put
				// back.
				int oldAmount = amount.get(item);
				int newAmount = oldAmount + 1;
				amount.put(item, newAmount);
				if (!correctAmountOfUnits())
					amount.put(item, oldAmount);
				updateAmountView(amountView, item);
			}
		});

		// Remove listener
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int oldAmount = amount.get(item);
				int newAmount = oldAmount - 1;
				// At 0 the new value -1 is dropped, so a count never goes below zero.
				if (newAmount >= 0)
					amount.put(item, newAmount);
				updateAmountView(amountView, item);
			}
		});

		// Bind data
		icon.setImageBitmap(HolderFactory.getBitmapHandler().getMagicImage(item));
		name.setText(item.getName());
		updateAmountView(amountView, item);

		// Bind dialog
		View.OnClickListener showDialog = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.showMagicDialog(item);
			}
		};
		name.setOnClickListener(showDialog);
		icon.setOnClickListener(showDialog);

		return vi;
	}

	/**
	 * Returns the adapter's own map, not a copy, so later button presses still change what the
	 * caller holds.
	 */
	public Map<Item, Integer> getItems() {
		return amount;
	}

}
