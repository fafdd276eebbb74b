/*
 * Contract for the preset units and for getting a unit by its class name.
 */
package de.dorvitra.mindclash.data.interfaces;

import de.dorvitra.mindclash.units.Unit;

import java.util.List;

public interface IUnitHolder {

    List<Unit> getPresetUnits();

    Unit getPresetUnitByClassName(String name);
}
