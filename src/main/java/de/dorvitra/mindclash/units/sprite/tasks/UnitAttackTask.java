/*
 * A task pairing an attack with its target unit, typed ATTACK. The factor accessors read and write
 * the factor on the held attack object itself, so anyone else holding that attack sees the change.
 */
package de.dorvitra.mindclash.units.sprite.tasks;

import de.dorvitra.mindclash.game.logic.Attack;
import de.dorvitra.mindclash.units.Unit;

/**
 * task for an attack on a target unit
 */
public class UnitAttackTask extends UnitTask {

	private Attack attack;
	private Unit target;

	public UnitAttackTask(final Attack t_attack, final Unit t_target) {
		attack = t_attack;
		target = t_target;
		type = TaskType.ATTACK;
	}

	public Attack getAttack() {
		return attack;
	}

	public Unit getTarget() {
		return target;
	}

	public void setAttackFactor(final double t_factor) {
		attack.setFactor(t_factor);
	}

	public double getAttackFactor() {
		return attack.getFactor();
	}
}
