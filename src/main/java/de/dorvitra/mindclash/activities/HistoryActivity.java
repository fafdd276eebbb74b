/*
 * Shows the saved fight history as a scrolling list with a back button and plays the menu theme.
 * onCreate sets the layout, wires the list and the button in setEventhandler, then applies fonts.
 * The history is loaded again each time the screen is created.
 */
package de.dorvitra.mindclash.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.listadapter.FightAdapter;
import de.dorvitra.mindclash.data.HistoryFight;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.util.List;

public class HistoryActivity extends AbstractActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		setEventhandler();
		setFonts();
	}

	protected Class getBackActivity() {
		return MenuActivity.class;
	}

	/* (non-Javadoc)
	 * @see de.dorvitra.mindclash.activities.AbstractActivity#setFonts()
	 */
	@Override
	protected void setFonts() {
		setHeaderFontForViews((TextView) findViewById(R.id.history_title));
		setFontForViews((Button) findViewById(R.id.history_back));		
	}

	/* (non-Javadoc)
	 * @see de.dorvitra.mindclash.activities.AbstractActivity#setEventhandler()
	 */
	@Override
	protected void setEventhandler() {
		ListView list = (ListView) findViewById(R.id.history_list);
		// Loads the history with this activity as context; it runs before getHistoryFights so the
		// adapter receives the loaded fights.
		HolderFactory.getFightHistoryHolder().deserialize(this);
		List<HistoryFight> fights = HolderFactory.getFightHistoryHolder().getHistoryFights();
		FightAdapter adapter = new FightAdapter(this, fights);
		list.setAdapter(adapter);
		
		findViewById(R.id.history_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button reuses the activity's back handling instead of starting another
				// screen itself.
				onBackPressed();
			}
		});
	}
	
	@Override
	protected MusicHandler.Music getMusic() {

		return MusicHandler.Music.MENU_THEME;
	}

}
