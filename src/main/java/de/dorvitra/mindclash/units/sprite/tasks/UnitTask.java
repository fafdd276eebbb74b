/*
 * A base task holding a type tag and a finished flag; subclasses set the type in their
 * constructors, and listeners branch on the is-methods. isAnimationTask covers ANIMATION,
 * MOVEMENT, INSTANT_MOVEMENT and DEATH, so a movement task answers true to both its own check and
 * that one.
 */
package de.dorvitra.mindclash.units.sprite.tasks;

/**
 * stores basic data for animation/status of a unit
 */
public class UnitTask {
	protected enum TaskType {
		ANIMATION, ATTACK, DEATH, INSTANT_MOVEMENT, MOVEMENT, PROJECTILE, SOUND, UNDEFINED;
	}

	/** constant empty task */
	public static final UnitTask EMPTY = new UnitTask();

	protected TaskType type = TaskType.UNDEFINED;

	protected boolean finished = false;

	public boolean isMovementTask() {
		return type.equals(TaskType.MOVEMENT);
	}

	public boolean isInstantMovementTask() {
		return type.equals(TaskType.INSTANT_MOVEMENT);
	}

	public boolean isAttackTask() {
		return type.equals(TaskType.ATTACK);
	}

	public boolean isDeathTask() {
		return type.equals(TaskType.DEATH);
	}

	public boolean isProjectileTask() {
		return type.equals(TaskType.PROJECTILE);
	}

	public boolean isAnimationTask() {
		return isMovementTask() || isDeathTask() || isInstantMovementTask()
				|| type.equals(TaskType.ANIMATION);
	}

	public boolean isSoundTask() {
		return type.equals(TaskType.SOUND);
	}

	/**
	 * Only sets the flag; whoever polls isFinished decides what follows, and nothing shown here
	 * sets it back to false.
	 */
	public void finished() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}
}
