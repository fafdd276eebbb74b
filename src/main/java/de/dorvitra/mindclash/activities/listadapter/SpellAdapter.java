/*
 * Shows abilities as rows with icon and name, using the spell row layout. Only the info button
 * reacts to taps, opening the magic dialog for that ability; the row itself gets no click listener
 * here.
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
import de.dorvitra.mindclash.magic.Ability;

import java.util.List;

public class SpellAdapter extends AbstractAdapter<Ability> {

	// Konstruktor
	public SpellAdapter(AbstractActivity activity, List<Ability> spells) {
		super(activity, spells);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_item_spell, null);

		// Captured as final for the info listener; because that listener is set anew on every
		// bind, a recycled row opens the dialog of the ability it now shows.
		final Ability spell = data.get(position);

		// Get views
		ImageView image = (ImageView) vi.findViewById(R.id.list_item_spell_icon);
		TextView name = (TextView) vi.findViewById(R.id.list_item_spell_name);
		Button info = (Button) vi.findViewById(R.id.list_item_spell_info);

		// Set fonts
		AbstractActivity.setFontForViews(name, info);

		// Info click listener
		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFactory.showMagicDialog(spell);
			}
		});

		// Bind data
		image.setImageBitmap(spell.getIcon());
		name.setText(spell.getName());

		return vi;
	}
}
