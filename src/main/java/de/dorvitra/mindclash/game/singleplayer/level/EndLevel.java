/*
 * Final stage: start records it as the current level and returns to MenuActivity, finishing the
 * caller; progress is not raised, so the save game stays on this stage.
 */
package de.dorvitra.mindclash.game.singleplayer.level;

import android.app.Activity;
import android.content.Intent;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;

/**
 * Level-Implementierung für Spielende (Ende des Singleplayer-Modus)
 *
 */
public class EndLevel extends AbstractLevel {

	public static final EndLevel EMPTY = new EndLevel();

	public EndLevel() {
		super(LevelType.END);
	}

	@Override
	public void start(SaveGame saveGame, Activity activity) {
		HolderFactory.getApplicationDataHolder().setCurrentLevel(this);
		Intent intent = new Intent(activity, MenuActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
