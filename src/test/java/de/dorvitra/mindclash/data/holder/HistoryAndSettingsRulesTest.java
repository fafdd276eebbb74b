/*
 * Checks that the fight history survives a round trip through its file, that the averages of
 * HistoryFight and DirectDuellDataHolder are truncated before any fraction is kept, and that
 * SettingsHolder reads a stored damage type whatever its letter case. Sounds are allowed to play
 * before each test because two of them build MenuActivity, whose screen starts music.
 */
package de.dorvitra.mindclash.data.holder;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.Sounds;
import de.dorvitra.mindclash.data.DirectDuellDataHolder;
import de.dorvitra.mindclash.data.HistoryFight;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.Team;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the history and the settings rest on: the history file, the averages and the stored
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndSettingsRulesTest {

    @Before
    public void letTheSoundsPlay() {
        Sounds.playAny();
    }

    @Test
    public void theHistoryFileIsReadBackAfterARestart() {
        // The menu supplies the Context that deserialize reads the history file through.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Team red = new Team("Red", new ArrayList<>(Arrays.asList(HolderFactory.getUnitHandler().getPresetUnitByClassName("Mage"))), new HashMap<>(), false);
        FightHistoryHolder history = new FightHistoryHolder();
        history.startFight();
        history.getCurrentFight().addDamageValueForTeam1(80);
        history.setTeams(red, red, Team.EMPTY);
        // Adding the fight writes the history that a fresh holder reads back below.
        history.addCurrentFightToHistory();

        FightHistoryHolder restarted = new FightHistoryHolder();
        restarted.deserialize(menu);
        List<HistoryFight> fights = restarted.getHistoryFights();
        assertEquals(1, fights.size());
        assertEquals("Red", fights.get(0).getTeam1().getName());
        assertEquals("Mage", fights.get(0).getTeam1().getUnits().get(0).getUnitClass().getName());
        assertEquals(80, fights.get(0).getAverageDamageForTeam1());

        // A holder that never read the file still adds its fight to the stored ones instead of
        // replacing them, so a further new holder lists 2 fights.
        FightHistoryHolder unread = new FightHistoryHolder();
        unread.startFight();
        unread.setTeams(red, red, Team.EMPTY);
        unread.addCurrentFightToHistory();
        assertEquals("a fight that ends before the history was read", 2, new FightHistoryHolder().getHistoryFights().size());
    }

    @Test
    public void averagesAreTruncatedAndDurationsKeptWhole() {
        HistoryFight fight = new HistoryFight();
        fight.addDamageValueForTeam1(10);
        fight.addDamageValueForTeam1(15);
        fight.addDefenseValueForTeam2(10);
        fight.addDefenseValueForTeam2(15);
        fight.addDefenseValueForTeam2(20);
        // Integer averages: (10 + 15) / 2 gives 12, (10 + 15 + 20) / 3 gives 15, and a team with
        // no values gives 0.
        assertEquals(12, fight.getAverageDamageForTeam1());
        assertEquals(15, fight.getAverageDefenseForTeam2());
        assertEquals(0, fight.getAverageDamageForTeam2());

        DirectDuellDataHolder duel = new DirectDuellDataHolder();
        duel.addValuePlayer1(3);
        duel.addValuePlayer1(4);
        duel.setDuration(2500);
        // (3 + 4) / 2 is truncated to 3 before it becomes 3.0, while 2500 ms keeps its fraction as
        // 2.5 seconds.
        assertEquals(3.0, duel.getAveragePlayer1(), 0);
        assertEquals(0.0, duel.getAveragePlayer2(), 0);
        assertEquals(2.5, duel.getDurationInSeconds(), 0);
    }

    @Test
    public void aStoredDamageTypeInAnotherCaseIsStillRead() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Stored in lower case under the key damageType; init still reads it as RANDOM, and the AI
        // strength, with nothing stored, reads NORMAL.
        menu.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("damageType", "random").commit();
        SettingsHolder settings = new SettingsHolder();
        settings.init();
        assertEquals(SettingsHolder.DamageCalculationType.RANDOM, settings.getDamageCalculationType());
        assertEquals(SettingsHolder.AIStrength.NORMAL, settings.getAiStrength());
    }
}
