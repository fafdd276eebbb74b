/*
 * Lists the existing single-player save games and lets the player create a new character or go
 * back to the menu. When the screen is created it takes the list from the application data holder
 * and shows it through SaveGameAdapter. After fonts are applied, setEventhandler wires the two
 * buttons.
 */
package de.dorvitra.mindclash.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.listadapter.SaveGameAdapter;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.util.ArrayList;
import java.util.List;

public class SaveGameSelectionActivity extends AbstractActivity {

	private SaveGameAdapter adapter;
	/**
	 * Starts as an empty list but is replaced in onCreate by the holder's list, which is the list
	 * the adapter displays.
	 */
	private List<SaveGame> saveGames = new ArrayList<SaveGame>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_savegame_selection);
		saveGames = HolderFactory.getApplicationDataHolder().getSaveGames();
		adapter = new SaveGameAdapter(this, saveGames);
		((ListView) findViewById(R.id.character_selection_list))
				.setAdapter(adapter);
		setFonts();
		setEventhandler();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.dorvitra.mindclash.activities.AbstractActivity#setFonts()
	 */
	@Override
	protected void setFonts() {
		setHeaderFontForViews((TextView) findViewById(R.id.character_selection_title));
		setFontForViews((Button) findViewById(R.id.character_selection_create),
				(Button) findViewById(R.id.character_selection_back));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.dorvitra.mindclash.activities.AbstractActivity#setEventhandler()
	 */
	@Override
	protected void setEventhandler() {
		((Button) findViewById(R.id.character_selection_create))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						createCharacter();
					}
				});
		((Button) findViewById(R.id.character_selection_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back goes through the activity's back handling rather than starting
						// MenuActivity directly.
						onBackPressed();
					}
				});
	}

	private void createCharacter() {
		Intent intent = new Intent(this, CreateCharacterActivity.class);
		startActivity(intent);
		// Finishing here removes this screen from the back stack, so leaving character creation
		// does not return to it.
		finish();
	}

	@Override
	protected Class getBackActivity() {
		return MenuActivity.class;
	}

	@Override
	protected MusicHandler.Music getMusic() {

		return MusicHandler.Music.SINGLEPLAYER_THEME;
	}

}
