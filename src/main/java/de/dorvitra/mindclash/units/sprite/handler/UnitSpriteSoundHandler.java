/*
 * Plays a sound when a sound task or a movement task starts. A sound task's file path is built
 * from the spell name, and the task is finished at once. Movement tasks play a walk sound but are
 * left running for the other handlers.
 */
package de.dorvitra.mindclash.units.sprite.handler;

import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.units.sprite.tasks.IUnitTaskListener;
import de.dorvitra.mindclash.units.sprite.tasks.UnitSoundTask;
import de.dorvitra.mindclash.units.sprite.tasks.UnitTask;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.util.Locale;

/**
 * plays sound effects when tasks are started
 */
public class UnitSpriteSoundHandler implements IUnitTaskListener {

	@Override
	public void unitTaskStarted(final UnitTask t_task) {
		if (t_task.isSoundTask()) {
			final UnitSoundTask taskSound = (UnitSoundTask) t_task;
			final Ability spell = taskSound.getSpell();
			final String soundName = "sounds/spells/sound_spell_"
					+ spell.getName().toLowerCase(Locale.US).replace(" ", "_");
			MusicHandler.playGameSound(soundName);
			t_task.finished();
		} else if (t_task.isMovementTask()) {
			MusicHandler.playGameSound("sounds/misc/sound_unit_walk");
		}
	}

	@Override
	public void unitTaskFinished(final UnitTask t_task) {
		// nothing here
	}

	@Override
	public void update(final UnitTask t_task) {
		// nothing here
	}

}
