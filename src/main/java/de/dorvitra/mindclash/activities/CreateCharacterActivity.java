/*
 * Screen where the player builds a new single-player character from a race, a class, a gender and
 * a name. Two spinners are filled from the race and class handlers, and any change in them or in
 * the gender radio group redraws the preview bitmap for the current combination. Pressing create
 * builds the unit, gives it a fresh spell list holding only the spell looked up by the name
 * autohit, and wraps it in a new save game. That save game is added, serialized and made current,
 * and then its next level starts.
 */
package de.dorvitra.mindclash.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.listadapter.UnitClassAdapter;
import de.dorvitra.mindclash.activities.listadapter.UnitRaceAdapter;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.UnitFactory;
import de.dorvitra.mindclash.units.classification.UnitClassification;
import de.dorvitra.mindclash.units.classification.UnitGender;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.util.ArrayList;
import java.util.List;

public class CreateCharacterActivity extends AbstractActivity {

	/**
	 * Both lists start empty and are replaced in onCreate by the handler lists that the adapters
	 * display.
	 */
	private List<UnitClassification> choosableRaces = new ArrayList<>();
	private List<UnitClassification> choosableClasses = new ArrayList<>();
	private UnitRaceAdapter raceAdapter;
	private UnitClassAdapter classAdapter;
	private Spinner raceSpinner;
	private Spinner classSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the spinners are looked up, and event handlers are wired
		// only after both adapters exist, since setEventhandler attaches listeners to the spinner
		// fields.
		setContentView(R.layout.activity_create_character);
		choosableRaces = HolderFactory.getRaceHandler().getRaces();
		raceAdapter = new UnitRaceAdapter(this, choosableRaces);
		raceSpinner = (Spinner) findViewById(R.id.create_character_race);
		raceSpinner.setAdapter(raceAdapter);

		choosableClasses = HolderFactory.getClassHandler().getClasses();
		classAdapter = new UnitClassAdapter(this, choosableClasses);
		classSpinner = (Spinner) findViewById(R.id.create_character_class);
		classSpinner.setAdapter(classAdapter);

		setEventhandler();
		setFonts();
	}

	@Override
	protected void setFonts() {
		setHeaderFontForViews((TextView) findViewById(R.id.create_character_title));

		setFontForViews((TextView) findViewById(R.id.create_character_lbl1),
				(TextView) findViewById(R.id.create_character_lbl2),
				(TextView) findViewById(R.id.create_character_lbl3),
				(TextView) findViewById(R.id.create_character_lbl4),
				(TextView) findViewById(R.id.create_character_unit_name),
				(Button) findViewById(R.id.create_character_create),
				(Button) findViewById(R.id.create_character_back),
				(RadioButton) findViewById(R.id.create_character_female),
				(RadioButton) findViewById(R.id.create_character_male));
	}
	@Override
	protected void setEventhandler() {
		// One listener serves both spinners, because either selection change needs the same
		// preview refresh.
		AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				updatePreviewImage();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// leave empty

			}
		};

		raceSpinner.setOnItemSelectedListener(itemSelectedListener);
		classSpinner.setOnItemSelectedListener(itemSelectedListener);

		RadioGroup genderSwitch = (RadioGroup) findViewById(R.id.create_character_gender);

		genderSwitch
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						updatePreviewImage();

					}
				});

		Button btnBack = (Button) findViewById(R.id.create_character_back);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Button btnCreate = (Button) findViewById(R.id.create_character_create);

		btnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnitGender gender = getSelectedGender();

				// getSelectedItem returns the adapter entry at the selected position, cast back to
				// the classification type the adapter was built from.
				UnitClassification unitRace = (UnitClassification) CreateCharacterActivity.this.raceSpinner
						.getSelectedItem();

				UnitClassification unitClass = (UnitClassification) CreateCharacterActivity.this.classSpinner
						.getSelectedItem();

				EditText name = (EditText) CreateCharacterActivity.this
						.findViewById(R.id.create_character_unit_name);

				String nameString = name.getText().toString();

				// An empty name field is not rejected; the unit is named Lazybones instead.
				// Whitespace-only input is not empty and is kept as typed.
				if (nameString.isEmpty()) {
					nameString = "Lazybones";
				}

				Unit unit = UnitFactory.createCustomUnit(gender, unitRace,
						unitClass, nameString);

				// The spell list is replaced by a new empty one before learning, so the created
				// unit starts with exactly this one spell.
				unit.setSpells(new ArrayList<>());
				unit.learnSpell(HolderFactory.getSpellHandler().getSpellByName("autohit"));
				SaveGame savegame = new SaveGame(unit);

				// Update saved data
				HolderFactory.getApplicationDataHolder().addSaveGame(savegame);
				// Serialization runs after the save game is added, so the written data includes
				// it; it is made current before nextLevel is called, so the current save game
				// already matches when the level starts.
				HolderFactory.getApplicationDataHolder().serialize(
						getApplicationContext());

				HolderFactory.getApplicationDataHolder().setCurrentSaveGame(savegame);

				savegame.nextLevel(HolderFactory.getApplicationDataHolder()
						.getActivity());

			}
		});
	}

	private void updatePreviewImage() {
		UnitClassification unitRace = (UnitClassification) raceSpinner
				.getSelectedItem();

		UnitClassification unitClass = (UnitClassification) classSpinner
				.getSelectedItem();

		UnitGender gender = getSelectedGender();

		Bitmap image = HolderFactory.getBitmapHandler().getUnitImage(unitClass,
				unitRace, gender);

		((ImageView) findViewById(R.id.create_character_preview_image))
				.setImageBitmap(image);
	}

	/**
	 * Male is the result whenever the female button is not checked, including when neither button
	 * is checked.
	 */
	private UnitGender getSelectedGender() {
		RadioButton female = (RadioButton) findViewById(R.id.create_character_female);

		UnitGender gender = UnitGender.MALE;
		if (female.isChecked()) {
			gender = UnitGender.FEMALE;
		}
		return gender;
	}

	@Override
	protected Class getBackActivity() {
		return SaveGameSelectionActivity.class;
	}

	@Override
	protected MusicHandler.Music getMusic() {
		return MusicHandler.Music.SINGLEPLAYER_THEME;
	}

}
