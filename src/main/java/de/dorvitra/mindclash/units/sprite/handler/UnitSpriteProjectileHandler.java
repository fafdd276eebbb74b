/*
 * When a projectile task starts, creates one projectile sprite per target, each flying from the
 * attack's origin to that target. The task is reported finished once every sprite reports
 * finished. All sprites sit in one list, which is cleared when any task finishes, not only
 * projectile tasks.
 */
package de.dorvitra.mindclash.units.sprite.handler;

import android.graphics.Canvas;

import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.ProjectileSprite;
import de.dorvitra.mindclash.units.sprite.tasks.IUnitTaskListener;
import de.dorvitra.mindclash.units.sprite.tasks.UnitProjectileTask;
import de.dorvitra.mindclash.units.sprite.tasks.UnitTask;

import java.util.ArrayList;
import java.util.List;

/**
 * handles the update/draw calls for the projectile sprites
 */
public class UnitSpriteProjectileHandler implements IUnitTaskListener {

	List<ProjectileSprite> sprites = new ArrayList<ProjectileSprite>();

	/**
	 * updates all internal sprites
	 */
	public void draw(final Canvas t_canvas) {
		for (final ProjectileSprite sprite : sprites) {
			// Drawing goes through each sprite's update call, which receives the canvas.
			sprite.update(t_canvas);
		}
	}

	@Override
	public void unitTaskStarted(final UnitTask t_task) {
		if (t_task.isProjectileTask()) {
			final UnitProjectileTask projectileTask = (UnitProjectileTask) t_task;
			for (final Unit unit : projectileTask.getTo()) {
				final ProjectileSprite sprite = new ProjectileSprite(
						projectileTask.getProjectile(),
						projectileTask.getFrom().getPosition(),
						unit.getPosition());
				sprites.add(sprite);
			}
		}
	}

	@Override
	public void unitTaskFinished(final UnitTask t_task) {
		sprites.clear();
	}

	@Override
	public void update(final UnitTask t_task) {
		if (t_task.isProjectileTask()) {
			if (isTaskFinished()) {
				t_task.finished();
			}
		}
	}

	private boolean isTaskFinished() {
		// An empty list counts as finished, so a task with no targets finishes on its first
		// update.
		boolean finished = true;
		for (final ProjectileSprite sprite : sprites) {
			if (!sprite.isFinished()) {
				finished = false;
			}
		}

		return finished;
	}
}
