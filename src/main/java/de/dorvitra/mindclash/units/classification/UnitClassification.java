package de.dorvitra.mindclash.units.classification;

import java.io.Serializable;

/**
 * A named unit class or race with a short description.
 * Two classifications are equal when their names are equal, so a unit read back from a save game
 * still matches the classes handed out by the class holder.
 *
 */
public class UnitClassification implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The classification without a name, e.g. a unit without a secondary class.
	 */
	public static final UnitClassification EMPTY = new UnitClassification("", "");

	private String name = "";
	private String description = "";

	public UnitClassification(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public boolean equals(Object other) {
		// The description is ignored. Two entries with the same name and different texts count as
		// one, for example as map keys.
		return other instanceof UnitClassification && name.equals(((UnitClassification) other).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
