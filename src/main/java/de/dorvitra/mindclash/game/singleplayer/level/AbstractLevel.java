/*
 * Base for single-player stages: each subclass fixes its LevelType in its constructor and
 * implements start, which gets the save game and the current activity and hands control to the
 * next screen or stage. The is-predicates only compare the stored type.
 */
package de.dorvitra.mindclash.game.singleplayer.level;

import android.app.Activity;

import de.dorvitra.mindclash.game.singleplayer.SaveGame;

/**
 * Abstrakter Level-Input und Logik
 *
 */
public abstract class AbstractLevel {

	private LevelType type = LevelType.FIGHT;

	public AbstractLevel(LevelType type) {
		this.type = type;
	}

	/**
	 * Level Typen (bei neuen bei de.dorvitra.mindclash.data.handlers.LevelHandler mit
	 * anmelden)
	 */
	public static enum LevelType {
		VIDEO, FIGHT, SPELL, DIALOG, END, LEVEL_UP, SECONDARY_CLASS;
	};

	public boolean isVideoLevel() {
		return type.equals(LevelType.VIDEO);
	}

	public boolean isFightLevel() {
		return type.equals(LevelType.FIGHT);
	}

	public boolean isSpellLevel() {
		return type.equals(LevelType.SPELL);
	}

	public boolean isEndLevel() {
		return type.equals(LevelType.END);
	}
	
	public boolean isDialogLevel() {
		return type.equals(LevelType.DIALOG);
	}

	public abstract void start(SaveGame saveGame, Activity activity);

}
