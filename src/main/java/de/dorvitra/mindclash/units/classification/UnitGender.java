package de.dorvitra.mindclash.units.classification;

import java.io.Serializable;

/**
 * Enum determining a units gender.
 * 
 */
public enum UnitGender implements Serializable {
	/**
	 * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based
	 * value.
	 */
	MALE, FEMALE
}
