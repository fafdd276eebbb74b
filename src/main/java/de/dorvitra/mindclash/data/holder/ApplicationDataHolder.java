/*
 * Holds application-wide state: the Android context and current activity, the current level and
 * save game, and the unit and item limits. Its serialized payload is the list of save games,
 * stored in the file savegames.ser. Adding or removing save games changes only the list in memory.
 * The changes reach the file only when serialize is called with a context.
 */
package de.dorvitra.mindclash.data.holder;

import android.content.Context;

import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;
import de.dorvitra.mindclash.game.singleplayer.level.AbstractLevel;
import de.dorvitra.mindclash.units.Unit;

import java.util.ArrayList;
import java.util.List;

public class ApplicationDataHolder extends
		SerializableDataHolder<List<SaveGame>> {

	/**
	 * A fixed constant, separate from the adjustable maxUnitAmount below, which starts at 6.
	 */
	public static final int MAX_UNIT_AMOUNT = 9;
	private static final String FILENAME = "savegames.ser";
	private Context context;
	private AbstractActivity activity;
	private int maxUnitAmount = 6;
	private int maxItemAmount = 2;
	private AbstractLevel currentLevel;
	private SaveGame currentSaveGame;

	public ApplicationDataHolder() {
		super(FILENAME, new ArrayList<SaveGame>());
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public AbstractActivity getActivity() {
		return activity;
	}

	public void setActivity(AbstractActivity activity) {
		this.activity = activity;
	}

	public AbstractLevel getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(AbstractLevel currentLevel) {
		this.currentLevel = currentLevel;
	}

	public SaveGame getCurrentSaveGame() {
		return currentSaveGame;
	}

	public void setCurrentSaveGame(SaveGame currentSaveGame) {
		this.currentSaveGame = currentSaveGame;
	}

	public int getMaxUnitAmount() {
		return maxUnitAmount;
	}

	public void setMaxUnitAmount(int maxUnitAmount) {
		this.maxUnitAmount = maxUnitAmount;
	}

	public int getMaxItemAmount() {
		return maxItemAmount;
	}

	public void setMaxItemAmount(int maxItemAmount) {
		this.maxItemAmount = maxItemAmount;
	}

	public void addUnitToSaveGames(Unit unit) {
		// Wraps the unit in a new SaveGame and appends it to the list.
		getSerializedObject().add(new SaveGame(unit));
	}

	public List<SaveGame> getSaveGames() {
		return getSerializedObject();
	}

	public void removeSaveGame(SaveGame savegame) {
		// List.remove matches entries by equals and removes only the first equal one.
		getSerializedObject().remove(savegame);
	}
	
	public boolean isSingleplayer() {
		// A non-null current save game is what marks the session as singleplayer. Setting it back
		// to null switches the check to false.
		return currentSaveGame != null;
	}

	public void addSaveGame(SaveGame savegame) {
		getSerializedObject().add(savegame);
	}
}
