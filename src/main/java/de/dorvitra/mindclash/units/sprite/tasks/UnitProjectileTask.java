/*
 * A task for showing an attack's projectiles, typed PROJECTILE. The constructor takes the spell's
 * projectile, the attacking unit and the target list from the attack. The projectile handler
 * creates one sprite per target from these values.
 */
package de.dorvitra.mindclash.units.sprite.tasks;

import de.dorvitra.mindclash.game.logic.Attack;
import de.dorvitra.mindclash.magic.Projectile;
import de.dorvitra.mindclash.units.Unit;

import java.util.List;

/**
 * task for showing the projectiles of an attack
 */
public class UnitProjectileTask extends UnitTask {

	private Projectile projectile = new Projectile("");
	private Unit from = Unit.EMPTY;
	private List<Unit> to;

	public UnitProjectileTask(final Attack t_attack) {
		projectile = t_attack.getSpell().getProjectile();
		from = t_attack.getOrigin();
		to = t_attack.getTargets();
		type = TaskType.PROJECTILE;
	}

	public Projectile getProjectile() {
		return projectile;
	}

	public Unit getFrom() {
		return from;
	}

	public List<Unit> getTo() {
		return to;
	}
}
