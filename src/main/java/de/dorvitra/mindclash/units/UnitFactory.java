package de.dorvitra.mindclash.units;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.units.classification.UnitClassification;
import de.dorvitra.mindclash.units.classification.UnitGender;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public abstract class UnitFactory {

    public static Unit createCustomUnit(final UnitGender unitGender, final UnitClassification unitRace, final UnitClassification unitClass, final String name) {
        // The preset unit for the class supplies stats and spells; its spell list is passed on
        // directly.
        Unit classUnit = HolderFactory.getUnitHandler().getPresetUnitByClassName(unitClass.getName());
        return new Unit(unitGender, unitRace, unitClass, classUnit.getHealth(), classUnit.getShield(), classUnit.getMana(), name, classUnit.getSpells());
    }

    public static Unit createCustomUnit(final UnitGender unitGender, final UnitClassification unitRace, final UnitClassification unitClass, final String name, final int hitpoints, final int mana, final int shield) {
        Unit classUnit = HolderFactory.getUnitHandler().getPresetUnitByClassName(unitClass.getName());
        // Stats come from the arguments while spells still come from the class preset.
        return new Unit(unitGender, unitRace, unitClass, hitpoints, shield, mana, name, classUnit.getSpells());
    }

    /**
     * Creates a random unit with two random spells (1x defensive, 1x offensive)
     * and a Autohit spell. Gender, race and class are also randomly selected.
     *
     * @return Unit object with random values.
     */
    public static Unit createRandomUnit() {
        final List<UnitClassification> unitRaces = HolderFactory.getRaceHandler().getRaces();
        final List<UnitClassification> unitClasses = HolderFactory.getClassHandler().getClasses();

        final Random random = new Random();

        int index = random.nextInt(unitRaces.size());
        final UnitClassification unitRace = unitRaces.get(index);

        index = random.nextInt(unitClasses.size());
        final UnitClassification unitClass = unitClasses.get(index);

        index = random.nextInt(UnitGender.values().length);
        final UnitGender unitGender = UnitGender.values()[index];

        List<Ability> randomSpells = new ArrayList<>();
        // The spell list always holds Autohit first, then one offensive and one defensive spell.
        randomSpells.add(HolderFactory.getSpellHandler().getSpellByName("Autohit"));
        randomSpells.add(getRandomOffensiveSpell());
        randomSpells.add(getRandomDefensiveSpell());

        /* Unit gets its name from the given attributes. */
        final String name = toProperCase(unitGender.toString()) + " " + unitRace.getName() + " " + unitClass.getName();

        // Random units always start with 100 health, shield and mana regardless of class.
        return new Unit(unitGender, unitRace, unitClass, 100, 100, 100, name, randomSpells);
    }

    /**
     * Creates a unit with random gender and race, but the given class and
     * the given spells.
     *
     * @param className Class name
     * @param health    Health value
     * @param mana      Mana value
     * @param shield    Shield value
     * @param spells    List of spells.
     * @return Unit object with random values.
     */
    public static Unit createUnitWithRandomOptic(final String className, final int health, final int mana, final int shield, final List<Ability> spells) {
        final List<UnitClassification> unitRaces = HolderFactory.getRaceHandler().getRaces();
        final UnitClassification unitClass = HolderFactory.getClassHandler().getClassByName(className);

        final Random random = new Random();

        int index = random.nextInt(unitRaces.size());
        final UnitClassification unitRace = unitRaces.get(index);

        index = random.nextInt(UnitGender.values().length);
        final UnitGender unitGender = UnitGender.values()[index];

        final String name = toProperCase(unitGender.toString()) + " " + unitRace.getName() + " " + unitClass.getName();
        return new Unit(unitGender, unitRace, unitClass, health, shield, mana, name, spells);
    }

    /**
     * Gives a random spell, which works as defensive (shield, revive, heal etc),
     * excluding "next".
     *
     * @return Random Spell from the spell handler.
     */
    private static Ability getRandomDefensiveSpell() {
        Ability spell = getRandomSpell();

        // Rerolls until a non-damaging spell other than next is drawn; this loops forever if the
        // spell list has none.
        while (spell.isDamaging() || spell.getName().equalsIgnoreCase("next")) {
            spell = getRandomSpell();
        }

        return spell;
    }

    /**
     * Gives a random offensive spell, excluding Autohit.
     *
     * @return Random Spell from the spell handler.
     */
    private static Ability getRandomOffensiveSpell() {
        Ability spell = getRandomSpell();

        // Rerolls until a damaging spell other than Autohit is drawn; this loops forever if no
        // such spell exists.
        while (!spell.isDamaging() || spell.getName().equalsIgnoreCase("autohit")) {
            spell = getRandomSpell();
        }

        return spell;
    }

    private static Ability getRandomSpell() {
        final List<Ability> spells = HolderFactory.getSpellHandler().getSpells();
        Random random = new Random();
        int index = random.nextInt(spells.size());
        return spells.get(index);
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so MALE becomes Male; text must
     * not be empty.
     */
    private static String toProperCase(final String text) {
        final StringBuilder bld = new StringBuilder();

        /* First letter. */
        bld.append(Character.toUpperCase(text.charAt(0)));
        /* Further letters. */
        bld.append(text.substring(1).toLowerCase(Locale.US));

        return bld.toString();
    }
}
