/*
 * Stage naming a video file: start plays nothing itself. It only records the level as current and
 * calls proceed, so the next stage begins at once while getFile still exposes the name.
 */
package de.dorvitra.mindclash.game.singleplayer.level;

import android.app.Activity;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;

/**
 * Level-Implementierung für das Wiedergeben von Videos
 *
 */
public class VideoLevel extends AbstractLevel {

	public static final VideoLevel EMPTY = new VideoLevel("");

	private String file = "";

	public VideoLevel(String file) {
		super(LevelType.VIDEO);
		this.file = file;
	}

	public String getFile() {
		return file;
	}

	@Override
	public void start(SaveGame saveGame, Activity activity) {
		HolderFactory.getApplicationDataHolder().setCurrentLevel(this);
		saveGame.proceed(activity);
	}

}
