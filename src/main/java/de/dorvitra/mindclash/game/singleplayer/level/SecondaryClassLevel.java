/*
 * Stage for choosing a class: start records it as the current level, opens SecondaryClassActivity
 * and finishes the caller; it carries no data.
 */
package de.dorvitra.mindclash.game.singleplayer.level;

import android.app.Activity;
import android.content.Intent;

import de.dorvitra.mindclash.activities.SecondaryClassActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;

/**
 * Level-Implementierung für das Auswählen einer Klasse
 *
 */
public class SecondaryClassLevel extends AbstractLevel {

	public static final SecondaryClassLevel EMPTY = new SecondaryClassLevel();

	public SecondaryClassLevel() {
		super(LevelType.SECONDARY_CLASS);
	}

	@Override
	public void start(SaveGame saveGame, Activity activity) {
		HolderFactory.getApplicationDataHolder().setCurrentLevel(this);
		Intent intent = new Intent(activity, SecondaryClassActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
