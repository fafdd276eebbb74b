/*
 * Plays the current dialog level as a conversation that appears line by line in a list. Texts are
 * taken from the level's map starting at key 1, each shown after a delay estimated from the word
 * count of the one before, until the key passes the number of entries; the skip button then reads
 * Continue. Pressing skip twice within 1.5 seconds, or once after the dialog ends, hands control
 * to the current save game's proceed.
 */
package de.dorvitra.mindclash.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.listadapter.DialogAdapter;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.level.DialogLevel;
import de.dorvitra.mindclash.game.singleplayer.level.dialog.DialogText;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.util.ArrayList;

public class DialogLevelActivity extends AbstractActivity{
	
	private DialogLevel level;
	private DialogAdapter adapter;
	private ListView list;
	
	/**
	 * Key of the next text to show; texts are keyed from 1, so index - 1 texts have been shown.
	 */
	int index = 1;
	boolean skip = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

 		setContentView(R.layout.activity_dialog_level);
		
		level = (DialogLevel) HolderFactory.getApplicationDataHolder().getCurrentLevel();
		
		adapter = new DialogAdapter(this, new ArrayList<DialogText>());
		
		list = (ListView) findViewById(R.id.dialog_level_list);
		list.setAdapter(adapter);
		
		addNextItem();
		
		setFonts();
		setEventhandler();
	}
	
	private void addNextItem() {
		if (isFinished()) {
			((Button) findViewById(R.id.dialog_level_skip)).setText("Continue");
		} else {
			DialogText text = level.getTexts().get(index);
			index++;
			adapter.addItem(text);
					
			// Scroll down
			final Handler handler = new Handler();
			final Runnable r = new Runnable() {
			    public void run() {
			        addNextItem();
			    }
			};
			
			// Selecting the last row is posted so it runs after the list has taken in the new
			// item.
			list.post(new Runnable() {
                @Override
                public void run() {
                	DialogLevelActivity.this.list.setSelection(
                		DialogLevelActivity.this.adapter.getCount() - 1);
                }
            });
			 
			// Estimate the speaking time, sleep until the next one
			int countWords = text.getText().split(" ").length;
			
			double wordsPerSecond = 3;
			
			// At three words per second, a 9-word text waits 9 / 3 * 1000 = 3000 ms before the
			// next text is added.
			double time = (countWords) / wordsPerSecond * 1000;
			
			handler.postDelayed(r, (int) time);	
		}
	}

	private boolean isFinished() {
		// With n texts keyed 1 to n, the dialog counts as finished once index reaches n + 1.
		return index > level.getTexts().keySet().size();
	}

	@Override
	protected Class getBackActivity() {
		return SaveGameSelectionActivity.class;
	}

	@Override
	protected void setFonts() {
		setFontForViews((Button) findViewById(R.id.dialog_level_skip));
	}

	@Override
	protected void setEventhandler() {
		final Activity activity = this;
		
		((Button) findViewById(R.id.dialog_level_skip)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// The first press only arms skip for 1500 ms and shows a warning; a second press
				// within that window proceeds.
				if (!skip && !isFinished()) {
					skip = true;
					
					Toast.makeText(getApplicationContext(), "Press again to skip the story", Toast.LENGTH_SHORT).show();
					
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							skip = false;
						}
					}, 1500);
				} else {
					HolderFactory.getApplicationDataHolder().getCurrentSaveGame().proceed(activity);
				}
			}
		});	
	}

	@Override
	protected MusicHandler.Music getMusic() {
		return MusicHandler.Music.SINGLEPLAYER_THEME;
	}
}
