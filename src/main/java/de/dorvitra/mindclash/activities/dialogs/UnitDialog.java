/*
 * Builds the content of a popup showing one unit. build fills the name, image, health, mana and
 * shield views from the Unit and lists its spells through a SpellAdapter. The close button
 * dismisses the dialog.
 */
package de.dorvitra.mindclash.activities.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.activities.listadapter.SpellAdapter;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.Unit;

/**
 * A popup dialog that displays a unit.
 */
public class UnitDialog extends AbstractDialog <Unit> {

	/**
	 * Creates a new unit dialog.
	 * 
	 * @param context The context of this dialog.
	 */
	protected UnitDialog(Context context) {
		super(context);
	}

	@Override
	protected View build(Unit unit) {
		View layout = getActivityLayoutInflater().inflate(R.layout.dialog_unit, null);
		
		TextView name = (TextView)layout.findViewById(R.id.dialog_unit_name);
		TextView health = (TextView)layout.findViewById(R.id.dialog_unit_health);
		TextView mana = (TextView)layout.findViewById(R.id.dialog_unit_mana);
		TextView shield = (TextView)layout.findViewById(R.id.dialog_unit_shield);
		TextView spellLabel = (TextView)layout.findViewById(R.id.dialog_unit_spells_label);
		ListView spells = (ListView)layout.findViewById(R.id.dialog_unit_spells_list);
		Button close = (Button)layout.findViewById(R.id.dialog_unit_close);
		ImageView icon = (ImageView)layout.findViewById(R.id.dialog_unit_icon);
		AbstractActivity.setFontForViews(name, health, mana, shield, close, spellLabel);

		name.setText(unit.getName());
		icon.setImageBitmap(unit.getImage());

		// The spell list here is display only; no item click listener is set, so tapping a spell
		// does nothing.
		final SpellAdapter adapter = new SpellAdapter(HolderFactory.getApplicationDataHolder().getActivity(), unit.getSpells());
		spells.setAdapter(adapter);
		
		// Health is shown as current over maximum; for example, 30 health out of 50 gives "30/50".
		// Mana below uses the same form.
		String healthText = unit.getHealth() + "/" + unit.getMaxHealth();
		health.setText(healthText);
		
		String manaText = unit.getMana() + "/" + unit.getMaxMana();
		mana.setText(manaText);
		
		// The shield has no maximum, so only its current value is shown, converted with
		// String.valueOf.
		String shieldText = String.valueOf(unit.getShield());
		shield.setText(shieldText);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return layout;
	}

}
