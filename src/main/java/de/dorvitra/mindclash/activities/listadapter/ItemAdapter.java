/*
 * Shows an inventory of items as list rows, each with icon, name, the count held for it in the
 * given map, and a use button. Tapping a row opens the item's magic dialog. The use button closes
 * the inventory dialog, takes one of that item from the current unit's team, reports the use to
 * the current unit and advances to the next unit. Rows come from a copy of the map's keys made at
 * construction, while counts are read from the live map on each bind.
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
import de.dorvitra.mindclash.game.logic.GameLogicHandler;
import de.dorvitra.mindclash.magic.Item;

import java.util.ArrayList;
import java.util.Map;

public class ItemAdapter extends AbstractAdapter<Item> {

	// Attribute
	private GameLogicHandler logicHandler;
	private Map<Item, Integer> items;

	// Konstruktor
	public ItemAdapter(AbstractActivity activity, Map<Item, Integer> items, GameLogicHandler logicHandler) {
		// The key set is copied into a new list, so keys put into the map later get no row, while
		// count changes still show because getView reads the map.
		super(activity, new ArrayList<Item>(items.keySet()));
		this.logicHandler = logicHandler;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_item_item, null);

		final Item item = data.get(position);

		// Get views
		ImageView image = (ImageView) vi.findViewById(R.id.list_item_item_icon);
		TextView name = (TextView) vi.findViewById(R.id.list_item_item_name);
		TextView amount = (TextView) vi.findViewById(R.id.list_item_item_amount);
		Button use = (Button) vi.findViewById(R.id.list_item_item_use);

		// Set fonts
		AbstractActivity.setFontForViews(name, use, amount);

		// List click listener
		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFactory.showMagicDialog(item);
			}
		});

		image.setImageBitmap(item.getIcon());
		name.setText(item.getName());
		// If the map has no entry for the item, get returns null and String.valueOf prints "null".
		amount.setText(String.valueOf(items.get(item)));

		use.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFactory.closeInventoryDialog();

				// Remove item
				logicHandler.getTeamOfCurrentUnit().removeItem(item, 1);
				logicHandler.getCurrentUnit().itemUsed(item);
				logicHandler.nextUnit();
			}
		});

		return vi;
	}
}
