/*
 * Shows unit classes as rows, reusing the spell row layout and its view ids. Each row gets the
 * class icon from the bitmap handler and the class name. Its info button opens the unit class
 * dialog for that class.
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
import de.dorvitra.mindclash.units.classification.UnitClassification;

import java.util.List;

public class UnitClassAdapter extends AbstractAdapter<UnitClassification> {

	// Konstruktor
	public UnitClassAdapter(AbstractActivity activity, List<UnitClassification> classes) {
		super(activity, classes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_item_spell, null);

		// Captured as final for the info listener; because the listener is replaced on every bind,
		// a recycled row opens the dialog of the class it now shows.
		final UnitClassification classification = data.get(position);

		// Get views
		ImageView icon = (ImageView) vi.findViewById(R.id.list_item_spell_icon);
		TextView name = (TextView) vi.findViewById(R.id.list_item_spell_name);
		Button info = (Button) vi.findViewById(R.id.list_item_spell_info);

		// Set fonts
		AbstractActivity.setFontForViews(name, info);

		// Info click listener
		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFactory.showUnitClassDialog(classification);
			}
		});

		// Bind data
		icon.setImageBitmap(HolderFactory.getBitmapHandler().getClassIcon(classification));
		name.setText(classification.getName());

		return vi;
	}
}
