package de.dorvitra.mindclash.units.sprite.tasks;

import de.dorvitra.mindclash.magic.Ability;

/**
 * task which indicates playing a sound effect
 */
public class UnitSoundTask extends UnitTask {

	private Ability spell;

	public UnitSoundTask(final Ability t_spell) {
		// Type must be SOUND so the sound handler plays and finishes it.
		type = TaskType.SOUND;
		spell = t_spell;
	}

	public Ability getSpell() {
		return spell;
	}
}
