/*
 * Builds the content of a popup that shows a unit class and the abilities it can learn. Name, icon
 * and description come from the class. The ability list is fetched from the class handler and
 * shown through a SpellAdapter. Tapping an ability opens a spell dialog for it, and the close
 * button dismisses this one.
 */
package de.dorvitra.mindclash.activities.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.activities.listadapter.SpellAdapter;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.units.classification.UnitClassification;

import java.util.List;

/**
 * A popup dialog that displays a unit class and its learnable abilities.
 */
public class UnitClassDialog extends AbstractDialog <UnitClassification> {

	/**
	 * Creates a new unit class dialog.
	 * 
	 * @param context The context of this dialog.
	 */
	protected UnitClassDialog(Context context) {
		super(context);
	}

	@Override
	protected View build(UnitClassification unitClass) {
		// Unlike the spell and unit dialogs, this one inflates through the dialog's own
		// getLayoutInflater instead of getActivityLayoutInflater.
		View layout = getLayoutInflater().inflate(R.layout.dialog_class, null);
		
		TextView name = (TextView) layout.findViewById(R.id.dialog_class_name);
		ImageView icon = (ImageView) layout.findViewById(R.id.dialog_class_icon);
		TextView description = (TextView) layout.findViewById(R.id.dialog_class_description);
		TextView spellsLabel = (TextView) layout.findViewById(R.id.dialog_class_spells_label);
		ListView spells = (ListView) layout.findViewById(R.id.dialog_class_spells);
		Button close = (Button) layout.findViewById(R.id.dialog_class_close);
		
		AbstractActivity.setFontForViews(name, description, spellsLabel, close);
		
		name.setText(unitClass.getName());
		// The icon is not read from the class object; the bitmap handler looks it up for this
		// class.
		icon.setImageBitmap(HolderFactory.getBitmapHandler().getClassIcon(unitClass));
		description.setText(unitClass.getDescription());
		
		// The learnable abilities come from the class handler rather than from the class itself
		// and are only used to feed the adapter.
		final List<Ability> abilities = HolderFactory.getClassHandler().getLearnableAbilities(unitClass);

		// The adapter is built on the activity held by the application data holder, not on this
		// dialog's context. It is final so the anonymous item listener can capture it.
		final SpellAdapter adapter = new SpellAdapter(HolderFactory.getApplicationDataHolder().getActivity(), abilities);
		spells.setAdapter(adapter);
		
		spells.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's position indexes into the adapter, and that ability's spell
				// dialog opens without dismissing this one.
				Ability ability = adapter.getItem(position);
				DialogFactory.showMagicDialog(ability);
			}
			
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		return layout;
	}


}
