/*
 * Contract for the unit classes: listing them, finding one by name, and listing the abilities a
 * given class can learn.
 */
package de.dorvitra.mindclash.data.interfaces;

import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.units.classification.UnitClassification;

import java.util.List;

public interface IClassHolder {

    List<UnitClassification> getClasses();

    UnitClassification getClassByName(String name);

    List<Ability> getLearnableAbilities(UnitClassification unitClassification);
}
