/*
 * Contract for listing all spells, only the offensive or only the defensive ones, and finding a
 * spell by name.
 */
package de.dorvitra.mindclash.data.interfaces;

import de.dorvitra.mindclash.magic.Ability;

import java.util.List;

public interface ISpellHolder {

    List<Ability> getSpells();

    List<Ability> getOffensiveSpells();

    List<Ability> getDefensiveSpells();

    Ability getSpellByName(String name);
}
