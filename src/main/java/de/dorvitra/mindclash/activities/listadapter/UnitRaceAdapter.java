/*
 * Shows races as name-only rows: it reuses the spell row layout but hides the icon and info button
 * and sets no click listeners.
 */
package de.dorvitra.mindclash.activities.listadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.units.classification.UnitClassification;

import java.util.List;

public class UnitRaceAdapter extends AbstractAdapter<UnitClassification> {

	// Konstruktor
	public UnitRaceAdapter(AbstractActivity activity, List<UnitClassification> races) {
		super(activity, races);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_item_spell, null);

		final UnitClassification classification = data.get(position);

		// Get views
		ImageView icon = (ImageView) vi.findViewById(R.id.list_item_spell_icon);
		TextView name = (TextView) vi.findViewById(R.id.list_item_spell_name);
		Button info = (Button) vi.findViewById(R.id.list_item_spell_info);

		// Set fonts
		AbstractActivity.setFontForViews(name, info);

		// Hide views
		icon.setVisibility(View.GONE);
		// With the icon line above, GONE rather than INVISIBLE frees the space both views take, so
		// the name fills the row; hiding them on each bind keeps recycled views from showing them.
		info.setVisibility(View.GONE);

		// Bind data
		name.setText(classification.getName());

		return vi;
	}
}
