/*
 * Static helpers that build each kind of unit task, looking animations up by name and direction
 * through the shared animation holder. The unit-to-unit movement helper works out the target
 * point, then chooses between a stepwise and an instant movement task.
 */
package de.dorvitra.mindclash.units.sprite.tasks;

import android.graphics.Point;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder.Direction;
import de.dorvitra.mindclash.game.logic.Attack;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.animation.UnitAnimation;

/**
 * creates the correct tasks for the given attributes
 */
public class TaskFactory {

	public static UnitTask createMovingTask(final Point t_from, final Point t_to) {
		return new UnitMovementTask(t_from, t_to);
	}

	public static UnitTask createInstantMovingTask(final Point t_from,
			final Point t_to) {
		return new UnitInstantMovementTask(t_from, t_to);
	}

	public static UnitTask createMovingTask(final Unit t_from, final Unit t_to,
			final boolean t_offset, final boolean t_instant) {
		Point destination = null;
		// With an offset, the destination sits half the sprite view size beside the target, on the
		// side its cast direction points to. For a view size of 128 and a target at x 500, LEFT
		// gives x 436 and any other direction gives 564.
		if (t_offset) {
			final int distance = HolderFactory.getAnimationHandler()
					.getSpriteViewSize();
			int direction = 1;
			if (t_to.getCastDirection().equals(Direction.LEFT)) {
				direction *= -1;
			}
			final int offset = (distance / 2) * direction;
			destination = new Point(t_to.getPosition().x + offset,
					t_to.getPosition().y);
		} else {
			// A copy, so the task does not share the target's point object.
			destination = new Point(t_to.getPosition());
		}
		// Either way, the task constructor derives the walk direction from the start and
		// destination x values.
		return t_instant ? createInstantMovingTask(t_from.getPosition(),
				destination) : createMovingTask(t_from.getPosition(),
				destination);
	}

	public static UnitTask createAnimationTask(final String t_animationName,
			final Direction t_direction) {
		final UnitAnimation animation = HolderFactory.getAnimationHandler()
				.getAnimationByName(t_animationName, t_direction);
		return new UnitAnimationTask(animation);
	}

	public static UnitTask createProjectileTask(final Attack t_attack) {
		return new UnitProjectileTask(t_attack);
	}

	public static UnitTask createAttackTask(final Attack t_attack,
			final Unit t_target) {
		return new UnitAttackTask(t_attack, t_target);
	}

	public static UnitTask createSoundTask(final Ability t_ability) {
		return new UnitSoundTask(t_ability);
	}
}
