/*
 * Runs whole headset jobs through the app's screens, with readings fed by Headset into its socket.
 * In the first job, a human turn in a fight opens the measuring screen and sets a spell's damage.
 * In the second, a brain duel against the computer is played to its result dialog. In the third,
 * the team builder picks a headset for its team. Each test builds its Headset before the screens,
 * so the observer already holds a connected device when the screens ask for one. After every test,
 * putTheHeadsetsAway resets the shared settings and drops the observer.
 */
package de.dorvitra.mindclash.game.mindwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.Sounds;
import de.dorvitra.mindclash.activities.CreateTeamActivity;
import de.dorvitra.mindclash.activities.DirectDuellActivity;
import de.dorvitra.mindclash.activities.DirectDuellOptionsActivity;
import de.dorvitra.mindclash.activities.FightDriver;
import de.dorvitra.mindclash.activities.GameActivity;
import de.dorvitra.mindclash.activities.MindwaveActivity;
import de.dorvitra.mindclash.activities.SettingsActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.SettingsHolder;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The headset jobs, fed through the headset's socket as a MindWave sends its readings.
 */
@RunWith(RobolectricTestRunner.class)
public class MindwaveJobsTest {

    @Before
    public void letTheSoundsPlay() {
        Sounds.playAny();
    }

    /**
     * Restores fixed damage and drops the observer, so the next test starts from its own headsets
     * and not this test's mindwave setting.
     */
    @After
    public void putTheHeadsetsAway() throws Exception {
        Headset.putAway();
    }

    /**
     * Reads the screen the given activity just asked to start, asserts its class, and builds it
     * with that same intent, so the intent's extras reach the new screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void theHighestOfTenAttentionReadingsSetsTheAttackStrength() throws Exception {
        // The headset is bonded and connected before the settings screen is built; the test then
        // expects the mindwave damage option to be shown.
        Headset headset = new Headset(1);
        Robolectric.buildActivity(MenuActivity.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RadioButton mindwaveOption = settings.findViewById(R.id.settings_damage_mindwave);
        assertEquals(View.VISIBLE, mindwaveOption.getVisibility());
        mindwaveOption.setChecked(true);
        settings.findViewById(R.id.settings_save).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        Unit mage = HolderFactory.getUnitHandler().getPresetUnitByClassName("Mage");
        Unit priest = HolderFactory.getUnitHandler().getPresetUnitByClassName("Priest");
        HolderFactory.getFightDataHolder().setTeam1(new Team("Minds", new ArrayList<>(Arrays.asList(mage)), new HashMap<>(), false));
        HolderFactory.getFightDataHolder().setTeam2(new Team("Bots", new ArrayList<>(Arrays.asList(priest)), new HashMap<>(), true));
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        FightDriver fight = new FightDriver(game);
        fight.tapTeamNames();
        assertTrue(fight.awaitHumanTurn(0));
        // The computer's turns have run by now, and none of them opened a measuring screen.
        assertNull("computer units never measure", shadowOf(game).peekNextStartedActivity());
        int priestBefore = priest.getHealthPlusShield();
        fight.cast("Autohit", priest);
        // The human's Autohit on the priest has to open the measuring screen within 500 steps
        // before any damage is dealt.
        assertTrue(fight.stepUntil(() -> shadowOf(game).peekNextStartedActivity() != null, 500));
        MindwaveActivity measure = next(game, MindwaveActivity.class);

        Button start = measure.findViewById(R.id.mindwave_waiting_overlay_start);
        // A meditation reading alone leaves Start disabled for a damaging spell. The attention
        // reading of 45 that follows enables it.
        headset.meditation(70);
        assertFalse("a damaging spell waits for attention", start.isEnabled());
        headset.attention(45);
        assertTrue(start.isEnabled());
        assertEquals("Start", start.getText().toString());

        start.performClick();
        assertEquals(View.VISIBLE, measure.findViewById(R.id.mindwave_animation).getVisibility());
        // These nine attention readings, each followed by a meditation of 99, deal no damage yet.
        // The tenth attention reading, 50, ends the measurement. The toast then names 90 and not
        // 99, so only attention readings count.
        int[] readings = {20, 35, 90, 10, 55, 60, 40, 30, 25};
        for (int reading : readings) {
            headset.attention(reading);
            headset.meditation(99);
        }
        assertEquals(priestBefore, priest.getHealthPlusShield());
        headset.attention(50);

        assertEquals("Highest Value: 90", ShadowToast.getTextOfLatestToast());
        assertTrue(measure.isFinishing());
        // The highest reading, 90, takes 18 from the priest and goes into team one's damage
        // history.
        assertEquals(priestBefore - 18, priest.getHealthPlusShield());
        assertTrue(HolderFactory.getFightHistoryHolder().getCurrentFight().getDamageValues1().contains(90));

        int turns = fight.turns;
        // After the measuring screen closes, the fight has to reach another turn.
        assertTrue("the fight goes on", fight.stepUntil(() -> fight.turns > turns, 500));
    }

    @Test
    public void aBrainDuelAgainstTheComputerIsWonByTheStrongerMind() throws Exception {
        Headset headset = new Headset(1);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The AI strength is fixed at NORMAL, so the computer's side of the duel does not depend
        // on earlier settings.
        HolderFactory.getSettingsHolder().setAiStrength(SettingsHolder.AIStrength.NORMAL);
        Button brainDuell = menu.findViewById(R.id.btn_brainduell);
        assertEquals(View.VISIBLE, brainDuell.getVisibility());
        brainDuell.performClick();
        DirectDuellOptionsActivity options = next(menu, DirectDuellOptionsActivity.class);

        ((CheckBox) options.findViewById(R.id.direct_duell_computer)).setChecked(true);
        // With the computer opponent checked, proceeding shows the headset list. Proceed stays
        // disabled until a headset is picked.
        options.findViewById(R.id.direct_duell_proceed).performClick();
        assertEquals(View.VISIBLE, options.findViewById(R.id.direct_duell_container2).getVisibility());
        assertFalse(options.findViewById(R.id.direct_duell_proceed).isEnabled());
        // 15 does not pick the headset, 25 does, so the threshold lies above 20.
        headset.attention(15);
        assertFalse("a headset is picked by attention above 20", options.findViewById(R.id.direct_duell_proceed).isEnabled());
        headset.attention(25);
        assertTrue(options.findViewById(R.id.direct_duell_proceed).isEnabled());
        ListView devices = options.findViewById(R.id.direct_duell_mindwave_list1);
        assertTrue(((MindwaveDevice) devices.getAdapter().getItem(0)).isSelected());
        options.findViewById(R.id.direct_duell_proceed).performClick();

        DirectDuellActivity duel = next(options, DirectDuellActivity.class);
        // The computer player shows Connected at once. The human player shows it only after a
        // reading arrives.
        assertEquals("Connected", ((TextView) duel.findViewById(R.id.direct_duell_player2)).getText().toString());
        headset.attention(50);
        assertEquals("Connected", ((TextView) duel.findViewById(R.id.direct_duell_player1)).getText().toString());

        View red = duel.findViewById(R.id.direct_duell_red_side);
        // A reading of 100 against the computer shrinks the red side's layout weight below 1.
        headset.attention(100);
        float weight = ((LinearLayout.LayoutParams) red.getLayoutParams()).weight;
        assertTrue(weight < 1f);
        // Readings of 100 continue for at most 15 rounds, until the result dialog appears.
        for (int i = 0; i < 15 && ShadowDialog.getLatestDialog() == null; i++) {
            headset.attention(100);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertNotNull(result);
        assertEquals(View.VISIBLE, result.findViewById(R.id.dialog_direct_duell_crown1).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.dialog_direct_duell_crown2).getVisibility());
        // The human wins: crown one shows, and the average is 100.0, so the connecting reading of
        // 50 is not part of it.
        assertEquals("100.0", ((TextView) result.findViewById(R.id.dialog_direct_duell_average1)).getText().toString());
        assertEquals(0f, ((LinearLayout.LayoutParams) red.getLayoutParams()).weight, 0f);

        // Rematch starts a new duel screen.
        result.findViewById(R.id.dialog_direct_duell_rematch).performClick();
        assertEquals(DirectDuellActivity.class.getName(), shadowOf(duel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTeamPicksItsHeadsetByAttention() throws Exception {
        // There are two bonded headsets, but readings arrive through the one socket Headset
        // opened. Which device index they carry is therefore read from the event, not assumed.
        Headset headset = new Headset(2);
        Robolectric.buildActivity(MenuActivity.class).setup();
        HolderFactory.getSettingsHolder().setDamageCalculationType(SettingsHolder.DamageCalculationType.MINDWAVE);
        HolderFactory.getApplicationDataHolder().setMaxUnitAmount(1);
        HolderFactory.getFightDataHolder().setTeam1(Team.EMPTY);

        CreateTeamActivity builder = Robolectric.buildActivity(CreateTeamActivity.class).setup().get();
        builder.findViewById(R.id.create_team_proceed).performClick();
        headset.attention(75);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((ListView) builder.findViewById(R.id.create_team_list)).getChildAt(0).findViewById(R.id.list_item_duell_selection_add).performClick();
        builder.findViewById(R.id.create_team_proceed).performClick();
        builder.findViewById(R.id.create_team_proceed).performClick();
        // The third proceed click reaches the headset step, container four, where proceed waits
        // for a pick.
        assertEquals(View.VISIBLE, builder.findViewById(R.id.create_team_container4).getVisibility());
        assertFalse(builder.findViewById(R.id.create_team_proceed).isEnabled());
        ListView devices = builder.findViewById(R.id.create_team_mindwave_list);
        assertEquals(2, devices.getAdapter().getCount());

        headset.attention(50);
        // 50 does not pick, 75 does, so the threshold lies above 60.
        assertFalse("a headset is picked by attention above 60", builder.findViewById(R.id.create_team_proceed).isEnabled());
        MindwaveEvent picked = headset.attention(75);
        assertTrue(builder.findViewById(R.id.create_team_proceed).isEnabled());
        // The device picked is the one at the reading's index. It shows as selected and keeps the
        // reading's value.
        MindwaveDevice device = (MindwaveDevice) devices.getAdapter().getItem(picked.getDeviceIndex());
        assertTrue(device.isSelected());
        assertEquals(75, device.getValue());

        builder.findViewById(R.id.create_team_proceed).performClick();
        // Proceeding stores the picked index on team one. Team one is reset afterwards, because
        // the fight data holder outlives this test.
        assertEquals(picked.getDeviceIndex(), HolderFactory.getFightDataHolder().getTeam1().getMindwaveDeviceIndex());
        HolderFactory.getFightDataHolder().setTeam1(Team.EMPTY);
    }
}
