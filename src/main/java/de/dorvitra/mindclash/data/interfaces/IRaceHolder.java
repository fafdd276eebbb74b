/*
 * Contract for listing races and finding one by name; races use the same UnitClassification type
 * as classes.
 */
package de.dorvitra.mindclash.data.interfaces;

import de.dorvitra.mindclash.units.classification.UnitClassification;

import java.util.List;

public interface IRaceHolder {

    List<UnitClassification> getRaces();

    UnitClassification getRaceByName(String name);
}
