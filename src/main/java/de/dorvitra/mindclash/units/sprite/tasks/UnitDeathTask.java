/*
 * An animation task typed DEATH that always plays the left-facing death animation and records
 * which unit is dying. The type is set after super, replacing the ANIMATION type the parent
 * constructor assigns.
 */
package de.dorvitra.mindclash.units.sprite.tasks;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder.Direction;
import de.dorvitra.mindclash.units.Unit;

/**
 * task for playing the death animation of a unit
 */
public class UnitDeathTask extends UnitAnimationTask {

	private Unit currentUnit = Unit.EMPTY;

	public UnitDeathTask(final Unit t_currentUnit) {
		super(HolderFactory.getAnimationHandler().getAnimationByName("death",
				Direction.LEFT));
		currentUnit = t_currentUnit;
		type = TaskType.DEATH;
	}

	public Unit getCurrentUnit() {
		return currentUnit;
	}
}
