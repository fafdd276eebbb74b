/*
 * Robolectric tests that start the menu activity and drive it through its buttons, the back key,
 * the settings screen and the fight history screen. Each test launches the menu before it touches
 * HolderFactory or opens another screen. The settings and history tests change shared holder state
 * through HolderFactory, then check that the screens show it and store it.
 */
package de.dorvitra.mindclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import de.dorvitra.mindclash.activities.DuellOptionsActivity;
import de.dorvitra.mindclash.activities.GameActivity;
import de.dorvitra.mindclash.activities.HistoryActivity;
import de.dorvitra.mindclash.activities.SaveGameSelectionActivity;
import de.dorvitra.mindclash.activities.SettingsActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.FightHistoryHolder;
import de.dorvitra.mindclash.data.holder.SettingsHolder;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launch and the menu's jobs: its buttons, the settings and the fight history.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Runs before each test method, ahead of any activity being built.
     */
    @Before
    public void letTheSoundsPlay() {
        Sounds.playAny();
    }

    @Test
    public void launcherOpensTheMenuWithItsButtons() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Each of the four main buttons must be shown and carry a non-empty label.
        for (int id : new int[] {R.id.btn_play_singleplayer, R.id.btn_play_duell, R.id.btn_quickstart, R.id.btn_history}) {
            Button button = menu.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.getText().length() > 0);
        }
        assertTrue(menu.findViewById(R.id.btn_settings).isClickable());
        assertTrue(menu.findViewById(R.id.btn_quit).isClickable());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndBackTwiceQuits() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The message ties the hidden brain duell button to the lack of a headset in the test run.
        assertEquals("no headset, no brain duell", View.GONE, menu.findViewById(R.id.btn_brainduell).getVisibility());
        Object[][] buttons = {{R.id.btn_play_singleplayer, SaveGameSelectionActivity.class}, {R.id.btn_play_duell, DuellOptionsActivity.class},
                {R.id.btn_quickstart, GameActivity.class}, {R.id.btn_history, HistoryActivity.class}, {R.id.btn_settings, SettingsActivity.class}};
        for (Object[] button : buttons) {
            // Under Robolectric a click does not open the screen; the started intent is only
            // recorded. getNextStartedActivity takes it off the queue, so each loop step checks
            // the intent of its own click.
            menu.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        menu.onBackPressed();
        assertEquals("Press back again to quit", ShadowToast.getTextOfLatestToast());
        // Idling 1600 ms moves the clock past the 1.5 s window, so the next press counts as a new
        // first press. Per the assertion, it sets quit again instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        menu.onBackPressed();
        assertTrue("a slow second press starts over", menu.quit);

        // The save game file is deleted first, so the later exists check shows that the quit path
        // wrote it.
        File saveGames = new File(menu.getFilesDir(), "savegames.ser");
        saveGames.delete();
        SecurityManager before = System.getSecurityManager();
        // Robolectric runs inside the test JVM, so a real System.exit would end the test run. This
        // manager allows every permission but turns an exit into a SecurityException carrying the
        // status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press comes right after the previous one, inside the 1.5 s window, so it quits
            // with status 0.
            menu.onBackPressed();
            fail("the second press within 1.5 s quits");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restoring the old manager in finally keeps the replacement from outliving this test,
            // even when an assertion fails.
            System.setSecurityManager(before);
        }
        assertTrue("the save games are written before the process ends", saveGames.exists());
    }

    @Test
    public void settingsShowStoreAndReadBackTheChoices() {
        Robolectric.buildActivity(MenuActivity.class).setup();
        // The settings are put into the holder before the settings screen is built, so its radio
        // buttons must reflect them when it opens.
        HolderFactory.getSettingsHolder().setAiStrength(SettingsHolder.AIStrength.EASY);
        HolderFactory.getSettingsHolder().setDamageCalculationType(SettingsHolder.DamageCalculationType.MINIGAMES);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.settings_ai_easy)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.settings_damage_minigames)).isChecked());
        // The mindwave damage choice is expected to be hidden here, just as the brain duell button
        // is in the menu test.
        assertEquals(View.GONE, settings.findViewById(R.id.settings_damage_mindwave).getVisibility());

        ((SeekBar) settings.findViewById(R.id.settings_audio_volume)).setProgress(40);
        // Moving the seek bar updates its label at once, before anything is saved.
        assertEquals("40", ((TextView) settings.findViewById(R.id.settings_audio_volume_value)).getText().toString());
        ((RadioButton) settings.findViewById(R.id.settings_ai_hard)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.settings_damage_random)).setChecked(true);
        // Saving must write the preferences and start the menu again; the checks below read them
        // back.
        settings.findViewById(R.id.settings_save).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        SharedPreferences preferences = settings.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals("HARD", preferences.getString("aiStrength", null));
        assertEquals("RANDOM", preferences.getString("damageType", null));

        // A fresh SettingsHolder that reads the stored preferences shows that the choices outlive
        // the screen. Progress 40 comes back as volume 0.4, which is the progress divided by 100.
        SettingsHolder restarted = new SettingsHolder();
        restarted.init();
        assertEquals(SettingsHolder.AIStrength.HARD, restarted.getAiStrength());
        assertEquals(SettingsHolder.DamageCalculationType.RANDOM, restarted.getDamageCalculationType());
        assertEquals(0.4, restarted.getAudioVolume(), 1e-9);
    }

    @Test
    public void historyListsAStoredFightAndShowsItsDetails() {
        Robolectric.buildActivity(MenuActivity.class).setup();
        Unit fallen = HolderFactory.getUnitHandler().getPresetUnitByClassName("Mage");
        // The Mage is hit by its own Autohit with 100.0. The row below is expected to show this
        // unit's icon at half alpha and the unhit Warrior's icon at full alpha.
        fallen.getsHitBy(new de.dorvitra.mindclash.game.logic.Attack(fallen, HolderFactory.getSpellHandler().getSpellByName("Autohit"), 100.0, fallen));
        // The winning team has an empty name, which the row is expected to show as Team 1.
        Team winners = new Team("", new ArrayList<>(Arrays.asList(HolderFactory.getUnitHandler().getPresetUnitByClassName("Priest"))), new HashMap<>(), false);
        Team losers = new Team("Goblins", new ArrayList<>(Arrays.asList(fallen, HolderFactory.getUnitHandler().getPresetUnitByClassName("Warrior"))), new HashMap<>(), true);
        FightHistoryHolder history = HolderFactory.getFightHistoryHolder();
        history.startFight();
        // The winners team is passed both as the first argument and as team 1; the crown checks
        // expect team 1 to be marked and team 2 not.
        history.setTeams(winners, winners, losers);
        history.addCurrentFightToHistory();

        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.history_list);
        // The test takes the last row as the fight just added, so fights stored earlier in the
        // shared holder don't affect the checks.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Team 1", ((TextView) row.findViewById(R.id.history_item_team1_name)).getText().toString());
        assertEquals("Goblins", ((TextView) row.findViewById(R.id.history_item_team2_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.history_item_team1_crown).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.history_item_team2_crown).getVisibility());
        LinearLayout icons = row.findViewById(R.id.history_item_team2_units);
        assertEquals(2, icons.getChildCount());
        assertEquals(0.5f, ((ImageView) icons.getChildAt(0)).getAlpha(), 0f);
        assertEquals(1f, ((ImageView) icons.getChildAt(1)).getAlpha(), 0f);

        row.findViewById(R.id.history_item_details).performClick();
        assertEquals("Goblins", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fight_finished_name_team2)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.fight_finished_proceed).performClick();
        // Idling the main looper lets the dismissal finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull("closing the details stays in the history", shadowOf(screen).getNextStartedActivity());
    }
}
