/*
 * Runs the level-up step of a single-player save game: the player picks one new spell and one stat
 * bonus for the save game's unit. While the radio choice changes, the screen previews the
 * resulting values. On Proceed it applies the spell and the bonus, raises the unit's level and
 * hands control back to the save game through proceed. Every read goes through the current save
 * game in the application data holder, so that save game must be set before this screen opens.
 */
package de.dorvitra.mindclash.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.listadapter.SpellAdapter;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.classification.UnitClassification;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.util.ArrayList;
import java.util.List;

public class LevelUpActivity extends AbstractActivity {

	/**
	 * Flat amounts added to the chosen stat; the same constants drive both the preview in
	 * updateStats and the real change on Proceed, so the two stay in step.
	 */
	private static final int LEVEL_UP_HEALTH_BONUS = 20;
	private static final int LEVEL_UP_MANA_BONUS = 30;
	private static final int LEVEL_UP_SHIELD_BONUS = 40;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_up);
		((ImageView) findViewById(R.id.level_up_unit_image)).setImageBitmap(HolderFactory
				.getApplicationDataHolder().getCurrentSaveGame().getUnit()
				.getImage());
		// Fills the preview before any radio button is touched, so the labels start with the
		// values for the layout's initial selection.
		updateStats();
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
		setHeaderFontForViews((TextView) findViewById(R.id.level_up_title));
		setFontForViews((TextView) findViewById(R.id.level_up_spells_label), 
				(TextView) findViewById(R.id.level_up_health), (TextView) findViewById(R.id.level_up_health_label), 
				(TextView) findViewById(R.id.level_up_mana), (TextView) findViewById(R.id.level_up_mana_label), 
				(TextView) findViewById(R.id.level_up_shield), (TextView) findViewById(R.id.level_up_shield_label), 
				(Button) findViewById(R.id.level_up_proceed));
	}

	/* (non-Javadoc)
	 * @see de.dorvitra.mindclash.activities.AbstractActivity#setEventhandler()
	 */
	@Override
	protected void setEventhandler() {
		final Unit currentUnit = HolderFactory.getApplicationDataHolder()
				.getCurrentSaveGame().getUnit();

		final Spinner spinner = (Spinner) findViewById(R.id.level_up_spell_spinner);
		// Offered spells are those learnable by the primary class, plus those of the secondary
		// class when one is set, minus the spells the unit already knows; for example, learnable
		// A, B and C with B known leaves A and C.
		List<Ability> abilities = HolderFactory.getClassHandler().getLearnableAbilities(currentUnit.getUnitClass());
		if (!currentUnit.getSecondaryClass().equals(UnitClassification.EMPTY)) {
			abilities.addAll(HolderFactory.getClassHandler().getLearnableAbilities(
					currentUnit.getSecondaryClass()));
		}
		List<Ability> knownAbilities = HolderFactory.getApplicationDataHolder()
				.getCurrentSaveGame().getUnit().getSpells();
		List<Ability> intersection = new ArrayList<Ability>(abilities);
		intersection.retainAll(knownAbilities);
		abilities.removeAll(intersection);
		SpellAdapter adapter = new SpellAdapter(this, abilities);
		spinner.setAdapter(adapter);
		
		Button btn = (Button) findViewById(R.id.level_up_proceed);
		btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Unit unit = HolderFactory
								.getApplicationDataHolder().getCurrentSaveGame()
								.getUnit();
						// If every learnable spell is already known the spinner is empty, and
						// getSelectedItem then returns null, which is what learnSpell receives.
						unit.learnSpell((Ability) spinner.getSelectedItem());
						// The else-if chain applies at most one bonus; with no radio button
						// checked none is applied, but the spell is still learned and the level
						// still rises.
						if (healIsChecked()) {
							unit.addMaxHealth(LEVEL_UP_HEALTH_BONUS);
						} else if (manaIsChecked()) {
							unit.addMaxMana(LEVEL_UP_MANA_BONUS);
						} else if (shieldIsChecked()) {
							unit.addMaxShield(LEVEL_UP_SHIELD_BONUS);
						}
						// The level is raised only after the spell and the bonus are applied, and
						// proceed runs last, after every change to the unit.
						unit.levelUp();
						HolderFactory.getApplicationDataHolder().getCurrentSaveGame()
								.proceed(LevelUpActivity.this);
					}
				});

		RadioGroup grp = (RadioGroup) findViewById(R.id.level_up_stats);
		grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Refreshes the preview whenever the choice changes; the unit itself is changed
				// only on Proceed.
				updateStats();
			}
		});

	}

	private void updateStats() {
		Unit unit = HolderFactory.getApplicationDataHolder().getCurrentSaveGame().getUnit();
		// Preview only: each label shows the current value plus the bonus when its button is
		// checked; for example, max health 100 shows 120 with health chosen and 100 otherwise.
		int newHealth = healIsChecked() ? unit.getMaxHealth() + LEVEL_UP_HEALTH_BONUS : unit.getMaxHealth();
		((TextView) findViewById(R.id.level_up_health)).setText(String.valueOf(newHealth));
		int newMana = manaIsChecked() ? unit.getMaxMana() + LEVEL_UP_MANA_BONUS : unit.getMaxMana();
		((TextView) findViewById(R.id.level_up_mana)).setText(String.valueOf(newMana));
		int newShield = shieldIsChecked() ? unit.getShield() + LEVEL_UP_SHIELD_BONUS : unit.getShield();
		((TextView) findViewById(R.id.level_up_shield)).setText(String.valueOf(newShield));
	}
	
	private boolean healIsChecked() {
		RadioButton levelHealth = (RadioButton) findViewById(R.id.level_up_health_button);
		return levelHealth.isChecked();
	}

	private boolean manaIsChecked() {
		RadioButton levelMana = (RadioButton) findViewById(R.id.level_up_mana_button);
		return levelMana.isChecked();
	}

	private boolean shieldIsChecked() {
		RadioButton levelShield = (RadioButton) findViewById(R.id.level_up_shield_button);
		return levelShield.isChecked();
	}

	@Override
	protected MusicHandler.Music getMusic() {
		return MusicHandler.Music.SINGLEPLAYER_THEME;
	}

}
