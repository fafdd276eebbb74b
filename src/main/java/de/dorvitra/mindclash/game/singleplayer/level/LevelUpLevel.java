/*
 * Stage that records itself as the current level and opens LevelUpActivity, finishing the calling
 * activity; it holds no data of its own.
 */
package de.dorvitra.mindclash.game.singleplayer.level;

import android.app.Activity;
import android.content.Intent;

import de.dorvitra.mindclash.activities.LevelUpActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;

/**
 * Level-Implementierung zum Nutzen alter Themenclashs
 *
 */
public class LevelUpLevel extends AbstractLevel {

	public static final LevelUpLevel EMPTY = new LevelUpLevel();

	public LevelUpLevel() {
		super(LevelType.LEVEL_UP);
	}

	@Override
	public void start(SaveGame saveGame, Activity activity) {
		HolderFactory.getApplicationDataHolder().setCurrentLevel(this);
		Intent intent = new Intent(activity, LevelUpActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
