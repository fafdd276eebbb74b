/*
 * Bundles one cast: the casting unit, the ability, the target units and a multiplier factor. The
 * factor defaults to 1.0 and is the only field with a setter.
 */
package de.dorvitra.mindclash.game.logic;

import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.units.Unit;

import java.util.Arrays;
import java.util.List;

public class Attack {

	private Unit origin;
	private List<Unit> targets;
	private Ability spell;
	private double factor = 1.0D;
		
	public Attack(Unit origin, Ability spell, double factor, Unit... targets) {
		this.origin = origin;
        // Arrays.asList wraps the varargs array in a fixed-size list, so adding or removing
        // targets through getTargets throws UnsupportedOperationException.
        this.targets = Arrays.asList(targets);
		this.spell = spell;
		this.factor = factor;
	}

    /**
     * This constructor leaves the factor at its default of 1.0.
     */
    public Attack(Unit origin, Ability spell, Unit... targets) {
        this.origin = origin;
        this.targets = Arrays.asList(targets);
        this.spell = spell;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

	public Unit getOrigin() {
		return origin;
	}

	public List<Unit> getTargets() {
		return targets;
	}
	
	public Ability getSpell() {
		return spell;
	}
}
