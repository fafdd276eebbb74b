/*
 * Checks two campaign screens against a prepared unit set as the current save game: the level-up
 * screen offers only spells the unit does not know, from both its class and its second class, and
 * applies the chosen bonus, while the second-class screen offers every class except the unit's
 * own, also for a unit read back from storage. After each test the current save game is set to
 * null, since both screens read it from the global holder.
 */
package de.dorvitra.mindclash.game.singleplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.Sounds;
import de.dorvitra.mindclash.activities.LevelUpActivity;
import de.dorvitra.mindclash.activities.SecondaryClassActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.ApplicationDataHolder;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.UnitFactory;
import de.dorvitra.mindclash.units.classification.UnitClassification;
import de.dorvitra.mindclash.units.classification.UnitGender;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the campaign's screens rest on: what a level up offers and gives, and which classes
 * are offered as a second class.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerRulesTest {

    @Before
    public void letTheSoundsPlay() {
        Sounds.playAny();
    }

    /**
     * A mage whose spells are reset to exactly Autohit and Fireball, so Fireball counts as known
     * and a level up takes the count from 2 to 3.
     */
    private static Unit mage() {
        Unit mage = UnitFactory.createCustomUnit(UnitGender.FEMALE, HolderFactory.getRaceHandler().getRaceByName("Elf"),
                HolderFactory.getClassHandler().getClassByName("Mage"), "Ayla");
        mage.setSpells(new ArrayList<>());
        mage.learnSpell(HolderFactory.getSpellHandler().getSpellByName("Autohit"));
        mage.learnSpell(HolderFactory.getSpellHandler().getSpellByName("Fireball"));
        return mage;
    }

    /**
     * Collects the toString() of each spinner item, in adapter order.
     */
    private static List<String> names(SpinnerAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).toString());
        }
        return names;
    }

    @After
    public void leaveTheCampaign() {
        HolderFactory.getApplicationDataHolder().setCurrentSaveGame(null);
    }

    @Test
    public void aLevelUpOffersUnknownSpellsOfBothClassesAndGivesTheChosenBonus() {
        Robolectric.buildActivity(MenuActivity.class).setup();
        Unit mage = mage();
        mage.setSecondaryClass(HolderFactory.getClassHandler().getClassByName("Priest"));
        // The level-up screen reads its unit from the current save game, so it must be set before
        // the screen is built.
        HolderFactory.getApplicationDataHolder().setCurrentSaveGame(new SaveGame(mage));

        LevelUpActivity levelUp = Robolectric.buildActivity(LevelUpActivity.class).setup().get();
        List<String> offered = names(((Spinner) levelUp.findViewById(R.id.level_up_spell_spinner)).getAdapter());
        assertFalse("a known spell is not offered", offered.contains("Fireball"));
        assertTrue(offered.contains("Frost Nova"));
        assertTrue("the second class adds its spells", offered.contains("Resurrection"));

        int health = mage.getMaxHealth();
        // Before any choice the health field shows the maximum health plus 20; selecting the
        // shield option puts it back to the plain maximum and shows the shield plus 40.
        assertEquals(String.valueOf(health + 20), ((TextView) levelUp.findViewById(R.id.level_up_health)).getText().toString());
        ((RadioButton) levelUp.findViewById(R.id.level_up_shield_button)).setChecked(true);
        assertEquals(String.valueOf(health), ((TextView) levelUp.findViewById(R.id.level_up_health)).getText().toString());
        assertEquals(String.valueOf(mage.getShield() + 40), ((TextView) levelUp.findViewById(R.id.level_up_shield)).getText().toString());
        int shield = mage.getMaxShield();
        levelUp.findViewById(R.id.level_up_proceed).performClick();
        // Proceeding with the shield option raises the maximum shield by 40 and leaves the maximum
        // health unchanged.
        assertEquals(shield + 40, mage.getMaxShield());
        assertEquals(health, mage.getMaxHealth());
        // Two known spells plus the one taken from the spinner.
        assertEquals(3, mage.getSpells().size());
    }

    @Test
    public void theSecondClassIsAnyButTheOwnAlsoForAUnitReadBackFromTheSaveGames() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ApplicationDataHolder data = HolderFactory.getApplicationDataHolder();
        // The mage is serialized and read back, and the read-back save game becomes current, so
        // the screen works on a deserialized unit.
        data.addSaveGame(new SaveGame(mage()));
        data.serialize(menu);
        ApplicationDataHolder readBack = new ApplicationDataHolder();
        readBack.deserialize(menu);
        SaveGame stored = readBack.getSaveGames().get(readBack.getSaveGames().size() - 1);
        data.setCurrentSaveGame(stored);

        SecondaryClassActivity secondary = Robolectric.buildActivity(SecondaryClassActivity.class).setup().get();
        List<String> offered = new ArrayList<>();
        SpinnerAdapter adapter = ((Spinner) secondary.findViewById(R.id.secondary_class_spinner)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            offered.add(((UnitClassification) adapter.getItem(i)).getName());
        }
        // One class fewer than the class handler holds, and the missing one is Mage, the unit's
        // own class.
        assertEquals(HolderFactory.getClassHandler().getClasses().size() - 1, offered.size());
        assertFalse(offered.contains("Mage"));
    }
}
