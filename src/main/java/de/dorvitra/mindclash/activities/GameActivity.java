/*
 * Hosts the game screen. The content view is the panel built by GamePanelHandler, and lifecycle
 * calls are passed on to that handler. onPause pauses it, while onStop, onDestroy and a confirmed
 * back press each call its finish, so finish can run more than once during a single exit.
 */
package de.dorvitra.mindclash.activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.game.ui.GamePanelHandler;
import de.dorvitra.mindclash.util.handler.MusicHandler;

/**
 * Handles the gaming activity.
 */
public class GameActivity extends AbstractActivity {

	private GamePanelHandler panelHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		panelHandler = new GamePanelHandler(this);
		setContentView(panelHandler.getGamingPanel()); // Simply display the game panel
	}

	@Override
	public void onBackPressed() {
		// A second press within 1500 ms finishes the panel before leaving; the first press only
		// arms quit and shows a hint.
		if (quit) {
			panelHandler.finish();
			super.onBackPressed();
		} else {
			quit = true;
			Toast.makeText(getApplicationContext(), "Press back again to quit", Toast.LENGTH_SHORT).show();
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					quit = false;
				}
			}, 1500);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		panelHandler.pause();
	}

	@Override
	public void onStop() {
		super.onStop();
		panelHandler.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		panelHandler.finish();
	}

	@Override
	protected Class getBackActivity() {
		return MenuActivity.class;
	}

	@Override
	protected void setFonts() {
	}

	/**
	 * No specific eventhandling.
	 */
	@Override
	protected void setEventhandler() {
	}

	@Override
	protected MusicHandler.Music getMusic() {
		return MusicHandler.Music.FIGHT_THEME;
	}
}
