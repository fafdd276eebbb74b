/*
 * Lets the player pick a secondary class for the current save game's unit, then continues the save
 * game flow. The spinner offers every class from the class handler except the unit's primary
 * class. Proceed stores the selection on the unit and then calls proceed on the save game.
 */
package de.dorvitra.mindclash.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.listadapter.UnitClassAdapter;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.classification.UnitClassification;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.util.List;

public class SecondaryClassActivity extends AbstractActivity {
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondary_class);
		setFonts();
		setEventhandler();
	}

	/* (non-Javadoc)
	 * @see de.dorvitra.mindclash.activities.AbstractActivity#getBackActivity()
	 */
	@Override
	protected Class getBackActivity() {
		return MenuActivity.class;
	}

	/* (non-Javadoc)
	 * @see de.dorvitra.mindclash.activities.AbstractActivity#setFonts()
	 */
	@Override
	protected void setFonts() {
		setHeaderFontForViews((TextView) findViewById(R.id.secondary_class_title));
		setFontForViews((Button) findViewById(R.id.secondary_class_proceed));
	}

	/* (non-Javadoc)
	 * @see de.dorvitra.mindclash.activities.AbstractActivity#setEventhandler()
	 */
	@Override
	protected void setEventhandler() {
		List<UnitClassification> availableClasses = HolderFactory.getClassHandler().getClasses();
		// Removes the primary class so it cannot also be chosen as the secondary one; if it is not
		// in the list, the list is left unchanged.
		availableClasses.remove(HolderFactory.getApplicationDataHolder().getCurrentSaveGame().getUnit().getUnitClass());
		final UnitClassAdapter classAdapter = new UnitClassAdapter(this, availableClasses);
		final Spinner classSpinner = (Spinner) findViewById(R.id.secondary_class_spinner);
		classSpinner.setAdapter(classAdapter);
		findViewById(R.id.secondary_class_proceed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The class is set on the unit before proceed is called, so the save game
				// continues with the secondary class already in place.
				HolderFactory.getApplicationDataHolder().getCurrentSaveGame().getUnit()
						.setSecondaryClass((UnitClassification) classSpinner.getSelectedItem());
				HolderFactory.getApplicationDataHolder().getCurrentSaveGame().proceed(SecondaryClassActivity.this);
			}
		});
	}
	
	@Override
	protected MusicHandler.Music getMusic() {
		return MusicHandler.Music.SINGLEPLAYER_THEME;
	}
}
