/*
 * Single-player save state: the player's unit and a progress counter, starting at 1, that selects
 * the level to play. proceed raises progress, saves the application data holder and then starts
 * that level through nextLevel, which resets the unit first. Saving after the increment stores the
 * level about to start: 1 becomes 2, and level 2 is saved and launched.
 */
package de.dorvitra.mindclash.game.singleplayer;

import android.app.Activity;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.level.AbstractLevel;
import de.dorvitra.mindclash.units.Unit;

import java.io.Serializable;

/**
 * Spielstatus, bei Veränderungen auf payload prüfen! Proceed muss immer
 * aufgerufen werden
 *
 */
public class SaveGame implements Serializable {

	private static final long serialVersionUID = -7599568868368487214L;

	private int progress = 1;

	private Unit unit;

	public SaveGame(Unit unit) {
		this.unit = unit;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public int getProgress() {
		return progress;
	}

	public void proceed(Activity activity) {
		progress++;
		HolderFactory.getApplicationDataHolder().serialize(
				HolderFactory.getApplicationDataHolder().getContext());
		this.nextLevel(activity);
	}

	public void nextLevel(Activity activity) {
		unit.reset();
		unit.getSprite().stand();

		AbstractLevel level = HolderFactory.getLevelHandler()
				.getLevel(progress);
		level.start(this, activity);
	}

}
