/*
 * A task for walking a unit to a destination, typed MOVEMENT, carrying the walk animation that
 * faces the destination. The animation handler loops that animation, and the movement handler
 * finishes the task on arrival.
 */
package de.dorvitra.mindclash.units.sprite.tasks;

import android.graphics.Point;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder.Direction;

/**
 * task for moving a unit
 */
public class UnitMovementTask extends UnitAnimationTask {

	private Point destination = new Point();

	public UnitMovementTask(final Point t_startPosition,
			final Point t_destination) {
		super(HolderFactory.getAnimationHandler().getAnimationByName("walk",
				calculateDirection(t_startPosition, t_destination)));
		destination = t_destination;
		type = TaskType.MOVEMENT;
	}

	private static Direction calculateDirection(final Point t_startPosition,
			final Point t_destination) {
		// Only x decides direction: start x 200 to destination x 50 gives LEFT, and equal x also
		// gives LEFT.
		return t_startPosition.x < t_destination.x ? Direction.RIGHT
				: Direction.LEFT;
	}

	public Point getDestination() {
		return destination;
	}
}
