package de.dorvitra.mindclash.units;

import de.dorvitra.mindclash.magic.Ability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class UnitAI {

    private Ability spell = Ability.EMPTY;
    private Unit target = Unit.EMPTY;

    public UnitAI() {}

    /**
     * Defensive spells are tried in list order and the first one that applies ends the turn;
     * checks per spell go shield, then revive, then heal or hide.
     */
    public void play(Unit unit, Team unitTeam, Team enemyTeam) {
        for (Ability defensiveSpell : getDefensiveSpellOfUnit(unit)) {
            if (shieldSelf(unit, defensiveSpell)) {
                return;
            } else if (reviveAllie(unit, defensiveSpell, unitTeam)) {
                return;
            } else if (healOrHideUnit(unit, defensiveSpell, unitTeam)) {
                return;
            }
        }

        // With no defensive choice the AI falls back to an offensive spell aimed at the weakest
        // visible enemy.
        spell = getOffensiveSpellOfUnit(unit);
        target = getLowestUnitInTeam(enemyTeam);
    }

    /**
     * If the unit could need some shield, and has the required mana, then the
     * spell is saved and returns true. False otherwise.
     *
     * @param unit  Current AI unit.
     * @param spell Active defensive spell with shield.
     * @return true if this method decided to use this spell.
     */
    private boolean shieldSelf(Unit unit, Ability spell) {
        // Shielding targets only the caster itself and only while it is low on health.
        if (spell.isShielding() && unitIsLowHP(unit) && unit.hasEnoughMana(spell)) {
            this.spell = spell;
            this.target = unit;
            return true;
        }
        return false;
    }

    /**
     * If the given spell can be used for reviving ally and there is one or more
     * units dead, and the unit has enough mana, then a random dead unit is made
     * the target unit.
     *
     * @param unit  Current AI unit
     * @param spell Active defensive AI spell with revive.
     * @param team  Own team.
     * @return true if this method decided to use this spell.
     */
    private boolean reviveAllie(Unit unit, Ability spell, Team team) {
        if (spell.isReviving() && !getDeadAllies(team).isEmpty() && unit.hasEnoughMana(spell)) {
            final List<Unit> potentialTargets = getDeadAllies(team);
            setTargetToRandomUnitOfList(potentialTargets);
            this.spell = spell;
            return true;
        }
        return false;
    }

    /**
     * If the given spell can be used for healing or hiding allies and there is
     * one or more living units in team, which have less than 50 health plus
     * shield and are not at full health, and the unit has enough mana, then a
     * random one of them is made the target unit.
     *
     * @param unit  Current AI unit.
     * @param spell Active defensive AI spell with healing or hiding.
     * @param team  Own team.
     * @return true if this method decided to use this spell.
     */
    private boolean healOrHideUnit(Unit unit, Ability spell, Team team) {
        if ((spell.isHealing() || spell.isHiding()) && unit.hasEnoughMana(spell)) {
            List<Unit> potentialTargets = getLowHPAllies(team);

            if (!potentialTargets.isEmpty()) {
                // The loop leaves target as the last list entry, which is not EMPTY whenever the
                // list is non-empty; a random entry then replaces it.
                target = Unit.EMPTY;
                for (Unit potentialTarget : potentialTargets) {
                    target = potentialTarget;
                }
                if (!target.isEmpty()) {
                    setTargetToRandomUnitOfList(potentialTargets);
                    this.spell = spell;
                    return true;
                }
            }
        }
        return false;
    }

    private boolean unitIsLowHP(Unit unit) {
        // A unit counts as low when health plus shield is under 50 and it is missing some health,
        // so a unit at full health never qualifies.
        return (unit.getHealthPlusShield() < 50) && (unit.getHealth() != unit.getMaxHealth());
    }

    /**
     * All non-damaging spells of the unit (heal, shield, revive etc.)
     */
    private List<Ability> getDefensiveSpellOfUnit(Unit unit) {
        List<Ability> defensiveSpells = new ArrayList<>();

        for (Ability spell : unit.getSpells()) {
            if (!spell.isDamaging()) {
                defensiveSpells.add(spell);
            }
        }

        return defensiveSpells;
    }

    private List<Unit> getDeadAllies(Team team) {
        List<Unit> units = new ArrayList<>();

        for (Unit allie : team.getUnits()) {
            if (allie.isDead()) {
                units.add(allie);
            }
        }

        return units;
    }

    private List<Unit> getLowHPAllies(Team team) {
        List<Unit> units = new ArrayList<>();

        for (Unit allie : team.getUnits()) {
            if (unitIsLowHP(allie) && !allie.isDead()) {
                units.add(allie);
            }
        }
        Collections.shuffle(units);

        return units;
    }

    private void setTargetToRandomUnitOfList(List<Unit> units) {
        if (units.size() == 0) {
            target = Unit.EMPTY;
        } else {
            int index = new Random().nextInt(units.size());
            target = units.get(index);
        }
    }

    private Ability getOffensiveSpellOfUnit(Unit unit) {
        Ability offensiveSpell = Ability.EMPTY;
        Ability autohit = Ability.EMPTY;
        // Shuffling a copy makes the chosen damaging spell random among affordable ones without
        // reordering the unit's own list.
        List<Ability> spells = new ArrayList<>(unit.getSpells());
        Collections.shuffle(spells);

        for (Ability spell : spells) {
            // Autohit is kept aside as a fallback and is used only when no other affordable
            // damaging spell exists.
            if (spell.getName().equalsIgnoreCase("autohit")) {
                autohit = spell;
            } else if (spell.isDamaging() && unit.hasEnoughMana(spell)) {
                offensiveSpell = spell;
            }
        }

        if (offensiveSpell.isEmpty()) {
            offensiveSpell = autohit;
        }

        return offensiveSpell;
    }

    /**
     * Detects/returns the unit with the lowest health that is still alive and
     * not hidden.
     *
     * @param team Opposing team.
     * @return Lowest unit that is not hidden or dead.
     */
    private Unit getLowestUnitInTeam(Team team) {
        Unit lowest;

        if(team.getUnits().size() > 0) {
            lowest = team.getUnits().get(0);
        } else {
            lowest = Unit.EMPTY;
        }

        if(!lowest.isEmpty()) {
            int index = 0;
            /* go to next index till a visible living unit is reached */
            while (lowest.getSprite().isHidden() || lowest.isDead()) {
                if (team.getUnits().size() <= index) {
                    return lowest;
                } else {
                    lowest = team.getUnits().get(index);
                }
                ++index;
            }

            for (Unit unit : team.getUnits()) {
                // Compares health plus shield, so a unit with more health but less shield can
                // still be chosen as lowest.
                if (!unit.getSprite().isHidden() && unit.getHealthPlusShield() < lowest.getHealthPlusShield() && !unit.isDead()) {
                    lowest = unit;
                }
            }
        }

        return lowest;
    }

    // ================================================
    // Getters
    // ================================================

    public Ability getSpell() {
        return spell;
    }

    public Unit getTarget() {
        return target;
    }
    
    public static double getRandomFactor() {
        // Returns a factor from 0.30 to 0.99 in steps of 0.01, since nextInt(70) yields 0 to 69.
        return ((new Random().nextInt(70) + 30) / 100d);
    }
}
