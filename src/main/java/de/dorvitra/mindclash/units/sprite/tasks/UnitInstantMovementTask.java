/*
 * A task for jumping a unit to a destination, typed INSTANT_MOVEMENT, carrying the walk animation
 * that faces the destination. The movement handler moves the sprite and finishes the task when it
 * starts; the animation handler treats it as a non-looping animation.
 */
package de.dorvitra.mindclash.units.sprite.tasks;

import android.graphics.Point;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder.Direction;

/**
 * task for instant moving of a unit
 */
public class UnitInstantMovementTask extends UnitAnimationTask {

	private Point destination = new Point();

	public UnitInstantMovementTask(final Point t_startPosition,
			final Point t_destination) {
		super(HolderFactory.getAnimationHandler().getAnimationByName("walk",
				calculateDirection(t_startPosition, t_destination)));
		destination = t_destination;
		type = TaskType.INSTANT_MOVEMENT;
	}

	private static Direction calculateDirection(final Point t_startPosition,
			final Point t_destination) {
		// Only x decides direction, and equal x values give LEFT.
		return t_startPosition.x < t_destination.x ? Direction.RIGHT
				: Direction.LEFT;
	}

	public Point getDestination() {
		return destination;
	}
}
