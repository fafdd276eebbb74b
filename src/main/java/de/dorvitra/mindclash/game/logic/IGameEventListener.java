/*
 * Callbacks fired when the active unit, the chosen magic, or the target unit with its ability
 * changes.
 */
package de.dorvitra.mindclash.game.logic;

import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.magic.Magic;
import de.dorvitra.mindclash.units.Unit;

public interface IGameEventListener {

	public void currentUnitChanged(Unit unit);

	public void currentMagicChanged(Magic spell);

	public void targetUnitChanged(Unit targetUnit, Ability spell);

}
