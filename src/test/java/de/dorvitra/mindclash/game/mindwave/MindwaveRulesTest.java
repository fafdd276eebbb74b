/*
 * Checks the rules beneath the headset jobs, driving single screens with state set directly in
 * HolderFactory's holders rather than through the menus. One test checks that a reading from
 * another team's headset is ignored and that random damage can be kept. Others play a meditation
 * duel lost to the computer, reconnect a headset that was out of range, and check that closed
 * screens release their listeners and timers. The last test checks which packets the observer
 * passes on as type 0. The teardown empties both teams before putting the headsets away, because
 * several tests set them.
 */
package de.dorvitra.mindclash.game.mindwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neurosky.thinkgear.TGDevice;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.Sounds;
import de.dorvitra.mindclash.activities.CreateTeamActivity;
import de.dorvitra.mindclash.activities.DirectDuellActivity;
import de.dorvitra.mindclash.activities.DirectDuellOptionsActivity;
import de.dorvitra.mindclash.activities.MindwaveActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.DirectDuellOptionsHolder;
import de.dorvitra.mindclash.data.holder.SettingsHolder;
import de.dorvitra.mindclash.game.logic.Attack;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.tasks.UnitAttackTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the headset jobs rest on: whose readings count, how a duel ends, which readings the
 * observer drops.
 */
@RunWith(RobolectricTestRunner.class)
public class MindwaveRulesTest {

    @Before
    public void letTheSoundsPlay() {
        Sounds.playAny();
    }

    @After
    public void putTheHeadsetsAway() throws Exception {
        // Both teams are emptied here, because the tests below set them directly, not through the
        // builder.
        HolderFactory.getFightDataHolder().setTeam1(Team.EMPTY);
        HolderFactory.getFightDataHolder().setTeam2(Team.EMPTY);
        Headset.putAway();
    }

    @Test
    public void onlyTheTeamsHeadsetCountsAndRandomCanBeKept() throws Exception {
        Headset headset = new Headset(1);
        Robolectric.buildActivity(MenuActivity.class).setup();
        Unit mage = HolderFactory.getUnitHandler().getPresetUnitByClassName("Mage");
        Unit priest = HolderFactory.getUnitHandler().getPresetUnitByClassName("Priest");
        Team team = new Team("Minds", new ArrayList<>(Arrays.asList(mage)), new HashMap<>(), false);
        // The only bonded headset has index 0, so with index 1 here, every reading comes from
        // another team's headset.
        team.setMindwaveDeviceIndex(1);
        // no fight runs: the logic handler's empty current unit counts for the second team
        HolderFactory.getFightDataHolder().setTeam1(new Team("Bots", new ArrayList<>(Arrays.asList(priest)), new HashMap<>(), true));
        HolderFactory.getFightDataHolder().setTeam2(team);
        // With no logic handler, the measuring screen takes team two, the human Minds, as the side
        // that measures.
        HolderFactory.getFightDataHolder().setLogicHandler(null);
        HolderFactory.getFightHistoryHolder().startFight();
        // The measuring screen reads this pending attack: the computer priest's Autohit on the
        // mage.
        HolderFactory.getFightDataHolder().setAttackTask(new UnitAttackTask(new Attack(priest,
                HolderFactory.getSpellHandler().getSpellByName("Autohit"), mage), mage));

        MindwaveActivity measure = Robolectric.buildActivity(MindwaveActivity.class).setup().get();
        headset.attention(80);
        // Even attention 80 leaves Start disabled, because the reading carries the wrong device
        // index.
        assertFalse("a reading from another team's headset", measure.findViewById(R.id.mindwave_waiting_overlay_start).isEnabled());

        int before = mage.getHealthPlusShield();
        ((CheckBox) measure.findViewById(R.id.mindwave_waiting_allways_random)).setChecked(true);
        measure.findViewById(R.id.mindwave_waiting_random).performClick();
        assertEquals(SettingsHolder.DamageCalculationType.RANDOM, HolderFactory.getSettingsHolder().getDamageCalculationType());
        int lost = before - mage.getHealthPlusShield();
        // Random damage costs the mage between 8 and 19, and the one value is recorded in team
        // two's history.
        assertTrue(lost >= 8 && lost <= 19);
        assertTrue(measure.isFinishing());
        assertEquals(1, HolderFactory.getFightHistoryHolder().getCurrentFight().getDamageValues2().size());
    }

    @Test
    public void aWeakerMindLosesTheDuelToTheComputer() throws Exception {
        Headset headset = new Headset(1);
        Robolectric.buildActivity(MenuActivity.class).setup();
        DirectDuellOptionsHolder options = HolderFactory.getDirectDuellOptionsHolder();
        // A meditation duel against the computer, with the human on device 0. The options are
        // reset at the end, because the holder is shared.
        options.setAttention(false);
        options.setPlayer2IsAI(true);
        options.setPlayer1DeviceIndex(0);
        DirectDuellActivity duel = Robolectric.buildActivity(DirectDuellActivity.class).setup().get();

        // Attention does not connect the player in a meditation duel. The meditation reading that
        // follows does.
        headset.attention(50);
        assertEquals("attention is not measured in a meditation duel", "Waiting",
                ((TextView) duel.findViewById(R.id.direct_duell_player1)).getText().toString());
        headset.meditation(50);
        View blue = duel.findViewById(R.id.direct_duell_blue_side);
        // Low meditation loses. The loop allows at most 40 readings of 1 before the result dialog
        // must appear.
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == null; i++) {
            headset.meditation(1);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertNotNull(result);
        // The blue side is squeezed to weight 0, and only the computer's crown two shows.
        assertEquals(0f, ((LinearLayout.LayoutParams) blue.getLayoutParams()).weight, 0f);
        assertEquals(View.GONE, result.findViewById(R.id.dialog_direct_duell_crown1).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.dialog_direct_duell_crown2).getVisibility());
        options.setAttention(true);
        options.setPlayer2IsAI(false);
    }

    @Test
    public void aHeadsetOutOfRangeIsConnectedAgain() throws Exception {
        // the observer hands a lost headset's replacement to the screen shown
        Robolectric.buildActivity(MenuActivity.class).setup();
        // The socket is closed before the headset connects, so the observer first marks its device
        // not found. comeInRange then opens a new socket and waits for the replacement.
        Headset headset = new Headset(1, false);
        headset.comeInRange();
        assertEquals("the observer holds the replacement", TGDevice.STATE_CONNECTED,
                MindwaveObserver.getInstance().getDevices().get(0).getState());
        // A reading through the new socket arrives as an attention event, type 4.
        assertEquals(4, headset.attention(50).getType());
    }

    @Test
    public void closedScreensNoLongerHearTheHeadsets() throws Exception {
        new Headset(1);
        Robolectric.buildActivity(MenuActivity.class).setup();
        Unit mage = HolderFactory.getUnitHandler().getPresetUnitByClassName("Mage");
        HolderFactory.getFightDataHolder().setTeam1(new Team("Minds", new ArrayList<>(Arrays.asList(mage)), new HashMap<>(), false));
        HolderFactory.getFightDataHolder().setLogicHandler(null);
        HolderFactory.getFightDataHolder().setAttackTask(new UnitAttackTask(new Attack(mage,
                HolderFactory.getSpellHandler().getSpellByName("Autohit"), mage), mage));
        // The baseline of live timer threads, taken before any screen runs.
        int timers = timerThreads();

        for (Class<? extends Activity> screen : Arrays.asList(CreateTeamActivity.class, DirectDuellOptionsActivity.class,
                DirectDuellActivity.class, MindwaveActivity.class)) {
            // Each screen goes through its full lifecycle up to destroy.
            Robolectric.buildActivity(screen).setup().pause().stop().destroy();
        }
        Field listeners = MindwaveObserver.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // Only Headset's own listener remains on the observer.
        assertEquals("only the test's own listener", 1, ((List<?>) listeners.get(MindwaveObserver.getInstance())).size());
        // Timer threads may end a little after destroy, so the count is polled for up to 100 times
        // 10 ms before it must be back at the baseline.
        for (int i = 0; i < 100 && timerThreads() > timers; i++) {
            Thread.sleep(10);
        }
        assertEquals("the device lists' refresh timers", timers, timerThreads());
    }

    /**
     * Counts live threads named like java.util.Timer's default "Timer-" threads.
     */
    private static int timerThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theObserverDropsEegOutliersAndZeroAttention() throws Exception {
        Headset headset = new Headset(1);
        Robolectric.buildActivity(MenuActivity.class).setup();

        int[] powers = new int[26];
        powers[0] = 0x83;
        powers[1] = 24;
        powers[8] = 0x03; // low alpha 0x030D40 = 200000
        powers[9] = 0x0D;
        powers[10] = 0x40;
        // A power packet whose low alpha is 200000 still produces an event, but with type 0, so it
        // is dropped.
        assertEquals(0, headset.send(1, powers).get(0).getType());
        powers[8] = 0;
        powers[9] = 0x13; // low alpha 0x001388 = 5000
        powers[10] = 0x88;
        MindwaveEvent power = headset.send(1, powers).get(0);
        // With low alpha at 5000 the event keeps its type, 131, the same as the 0x83 code. The
        // value comes through unchanged.
        assertEquals(131, power.getType());
        assertEquals(5000, power.getPower().lowAlpha);

        // An attention of 0 is dropped the same way.
        assertEquals(0, headset.attention(0).getType());
        // One packet yields two rows: attention 33, then code 0x80 with two bytes. The asserted -2
        // is 0xFF 0xFE read as one signed 16-bit number.
        List<MindwaveEvent> rows = headset.send(2, 0x04, 33, 0x80, 2, 0xFF, 0xFE);
        assertEquals(4, rows.get(0).getType());
        assertEquals(33, rows.get(0).getValue());
        assertEquals(128, rows.get(1).getType());
        assertEquals(-2, rows.get(1).getValue());
    }
}
