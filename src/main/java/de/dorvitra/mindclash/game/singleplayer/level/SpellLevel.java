/*
 * Stage with no screen of its own: start teaches the player's unit one spell, drawn at random from
 * the preset unit of the same class, and then calls proceed at once.
 */
package de.dorvitra.mindclash.game.singleplayer.level;

import android.app.Activity;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.units.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Level-Implementierung zum Neuerlernen von Spells
 *
 */
public class SpellLevel extends AbstractLevel {

	public static final SpellLevel EMPTY = new SpellLevel();

	public SpellLevel() {
		super(LevelType.SPELL);
	}

	@Override
	public void start(SaveGame saveGame, Activity activity) {
		HolderFactory.getApplicationDataHolder().setCurrentLevel(this);
		Unit unit = saveGame.getUnit();
		Unit classUnit = HolderFactory.getUnitHandler()
				.getPresetUnitByClassName(unit.getUnitClass().getName());
		// Shuffling a copy gives a random order without reordering the preset's list.
		List<Ability> spells = new ArrayList<Ability>(classUnit.getSpells());
		Collections.shuffle(spells);
		for (Ability spell : spells) {
			if (spell.isHiding()) {
				// Verbergende Spells werden durch Barrier ersetzt
				spell = HolderFactory.getSpellHandler()
						.getSpellByName("Barrier");
			}
			// The first spell the unit lacks that is not named autohit is learned; if none
			// qualifies, nothing is learned but progress still advances.
			if (!unit.getSpells().contains(spell)
					&& !spell.getName().equalsIgnoreCase("autohit")) {
				unit.learnSpell(spell);
				break;
			}
		}
		saveGame.proceed(activity);
	}

}
