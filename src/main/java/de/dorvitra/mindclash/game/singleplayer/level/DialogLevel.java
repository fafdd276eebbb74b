/*
 * Stage that shows a map of dialog texts keyed by integer. start records the level as current in
 * the application data holder, opens DialogLevelActivity and finishes the calling activity.
 */
package de.dorvitra.mindclash.game.singleplayer.level;

import android.app.Activity;
import android.content.Intent;

import de.dorvitra.mindclash.activities.DialogLevelActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;
import de.dorvitra.mindclash.game.singleplayer.level.dialog.DialogText;

import java.util.HashMap;
import java.util.Map;

/**
 * Level-Implementierung für anzuzeigende Texte (mit Avataren)
 *
 */
public class DialogLevel extends AbstractLevel {

	/**
	 * One shared instance whose map getTexts returns as is, so a change to it is seen wherever
	 * EMPTY is used.
	 */
	public static final DialogLevel EMPTY = new DialogLevel(
			new HashMap<Integer, DialogText>());

	private Map<Integer, DialogText> dialogs = new HashMap<Integer, DialogText>();

	public DialogLevel(Map<Integer, DialogText> dialogs) {
		super(LevelType.DIALOG);
		this.dialogs = dialogs;
	}

	public Map<Integer, DialogText> getTexts() {
		return dialogs;
	}

	@Override
	public void start(SaveGame saveGame, Activity activity) {
		HolderFactory.getApplicationDataHolder().setCurrentLevel(this);
		Intent intent = new Intent(activity, DialogLevelActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
