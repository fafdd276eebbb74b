/*
 * A task carrying the unit animation to play, typed ANIMATION. Subclasses reuse the field and
 * overwrite the type after calling this constructor.
 */
package de.dorvitra.mindclash.units.sprite.tasks;

import de.dorvitra.mindclash.units.sprite.animation.UnitAnimation;

/**
 * task for playing an animation
 */
public class UnitAnimationTask extends UnitTask {

	protected UnitAnimation animation = UnitAnimation.EMPTY;

	public UnitAnimationTask(final UnitAnimation t_animation) {
		animation = t_animation;
		type = TaskType.ANIMATION;
	}

	public UnitAnimation getAnimation() {
		return animation;
	}

	public void setAnimation(final UnitAnimation t_animation) {
		animation = t_animation;
	}
}
