/*
 * Drives the game's screens under Robolectric the way a player would: each test builds the next
 * activity from the intent the previous screen asked to start, clicks real views, and lets
 * FightDriver step the game panel and the main looper until the fight is over. State passes
 * between screens only through the holders from HolderFactory, which the tests both set up front
 * and read back afterwards. Dialog contents are always read from the latest shown dialog, so every
 * such check has to follow directly after the click that opened it.
 */
package de.dorvitra.mindclash.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.Sounds;
import de.dorvitra.mindclash.data.HistoryFight;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.SettingsHolder;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;
import de.dorvitra.mindclash.magic.Item;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The fight jobs as a player runs them, from the menu to the result.
 */
@RunWith(RobolectricTestRunner.class)
public class FightJobsTest {

    @Before
    public void fixedDamageAndNormalComputers() {
        // Must come before any activity is built, since every screen starts its music and the
        // player would otherwise know no sound file.
        Sounds.playAny();
        // The settings below are written only after the menu has started, and FIXED damage with
        // NORMAL computers lets the tests expect exact numbers such as a hit of 100 or 25.
        Robolectric.buildActivity(MenuActivity.class).setup();
        HolderFactory.getSettingsHolder().setDamageCalculationType(SettingsHolder.DamageCalculationType.FIXED);
        HolderFactory.getSettingsHolder().setAiStrength(SettingsHolder.AIStrength.NORMAL);
    }

    @Test
    public void quickstartPlaysARandomFightToItsResultAndHistory() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The limit is set before the quickstart click, so the random teams are built under it and
        // the fight stays short.
        HolderFactory.getApplicationDataHolder().setMaxUnitAmount(1);
        // Counted up front so that the later check is relative: fightsBefore + 1 holds whatever
        // fights earlier tests left in the history.
        int fightsBefore = HolderFactory.getFightHistoryHolder().getHistoryFights().size();

        menu.findViewById(R.id.btn_quickstart).performClick();
        // Robolectric only records the intent the menu started; the test builds GameActivity from
        // that same intent itself.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        assertEquals("Random Team", ((TextView) game.findViewById(R.id.team_names_team1)).getText().toString());
        assertEquals("Random Team", ((TextView) game.findViewById(R.id.team_names_team2)).getText().toString());

        FightDriver fight = new FightDriver(game);
        // Starting the fight also begins the driver's turn count, which awaitHumanTurn compares
        // against.
        fight.tapTeamNames();
        assertFalse(fight.logic().getTeam1().isAIControlled());
        assertTrue(fight.logic().getTeam2().isAIControlled());

        // dialogs while it is the player's turn: the unit icon, a long press on a spell, a tap on a unit
        assertTrue(fight.awaitHumanTurn(0));
        // awaitHumanTurn(0) has returned true, so this is a human unit whose turn has begun and
        // whose spells fill the bottom menu.
        Unit current = fight.logic().getCurrentUnit();
        // Each dialog check reads the latest dialog, so the order click then read must be kept for
        // all three.
        game.findViewById(R.id.activityfragment_game_spells_icon_container).performClick();
        assertEquals(current.getName(), dialogText(R.id.dialog_unit_name));
        LinearLayout spells = game.findViewById(R.id.activityfragment_game_spells_listview);
        // The first row of the spell list must belong to the unit's first spell, as the name check
        // shows.
        spells.getChildAt(0).performLongClick();
        assertEquals(current.getSpells().get(0).getName(), dialogText(R.id.dialog_magic_name));
        Unit enemy = fight.logic().getTeam2().getUnits().get(0);
        // A single touch with no spell tapped shows the unit's dialog; casting needs a spell tap
        // and two touches, as FightDriver.cast does.
        fight.touch(enemy);
        assertEquals(enemy.getName(), dialogText(R.id.dialog_unit_name));

        // Throws an AssertionError if the fight is still running when awaitHumanTurn gives up
        // after its 2000 steps.
        fight.playAutohitsToTheEnd();

        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // Either side may win the random fight, so the expected crown visibility is derived from
        // the winner: if team 1 won, its crown is VISIBLE and team 2's is GONE, and the other way
        // round.
        boolean team1Won = fight.logic().getWinningTeam() == fight.logic().getTeam1();
        assertEquals(team1Won ? View.VISIBLE : View.GONE, result.findViewById(R.id.fight_finished_crown_team1).getVisibility());
        assertEquals(team1Won ? View.GONE : View.VISIBLE, result.findViewById(R.id.fight_finished_crown_team2).getVisibility());

        List<HistoryFight> history = HolderFactory.getFightHistoryHolder().getHistoryFights();
        assertEquals(fightsBefore + 1, history.size());
        HistoryFight stored = history.get(history.size() - 1);
        // Team 1 is the human side that only casts Autohit, so with FIXED damage its stored damage
        // values must include 100.
        assertTrue(stored.getDamageValues1().contains(100));

        result.findViewById(R.id.fight_finished_proceed).performClick();
        // Runs what the proceed click posted to the main looper; without it the menu intent may
        // not have been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQuickstartAfterTheCampaignEndsInTheMenu() {
        // A save game is set before the menu is built, so the quickstart runs with a campaign in
        // progress.
        SaveGame saveGame = new SaveGame(HolderFactory.getUnitHandler().getPresetUnitByClassName("Warrior"));
        HolderFactory.getApplicationDataHolder().setCurrentSaveGame(saveGame);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        HolderFactory.getApplicationDataHolder().setMaxUnitAmount(1);
        menu.findViewById(R.id.btn_quickstart).performClick();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        FightDriver fight = new FightDriver(game);
        fight.tapTeamNames();
        fight.playAutohitsToTheEnd();

        ShadowDialog.getLatestDialog().findViewById(R.id.fight_finished_proceed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Read on the same SaveGame object that was set, so it shows what finishing the quickstart
        // fight wrote into it.
        assertEquals(1, saveGame.getProgress());
    }

    @Test
    public void duelSetupBuildsBothTeamsAndStartsTheFight() {
        DuellOptionsActivity options = Robolectric.buildActivity(DuellOptionsActivity.class).setup().get();
        // Twelve removes and one add leave the unit amount at 2, so it was 1 before the add; one
        // add on the items shows 3, so that amount started at 2.
        for (int i = 0; i < 12; i++) {
            options.findViewById(R.id.duell_selection_max_unit_remove).performClick();
        }
        options.findViewById(R.id.duell_selection_max_unit_add).performClick();
        options.findViewById(R.id.duell_selection_max_items_add).performClick();
        assertEquals("2", ((TextView) options.findViewById(R.id.duell_selection_max_unit_amount)).getText().toString());
        assertEquals("3", ((TextView) options.findViewById(R.id.duell_selection_max_items_amount)).getText().toString());
        options.findViewById(R.id.duell_selection_proceed).performClick();

        CreateTeamActivity first = Robolectric.buildActivity(CreateTeamActivity.class, shadowOf(options).getNextStartedActivity()).setup().get();
        assertEquals("Create Team 1", ((TextView) first.findViewById(R.id.create_team_title)).getText().toString());
        ((EditText) first.findViewById(R.id.create_team_name)).setText("Red");
        // Proceeding with a name shows the class page, where proceed stays disabled until the team
        // is full.
        first.findViewById(R.id.create_team_proceed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, first.findViewById(R.id.create_team_container2).getVisibility());
        assertFalse(first.findViewById(R.id.create_team_proceed).isEnabled());

        View classRow = ((ListView) first.findViewById(R.id.create_team_list)).getChildAt(0);
        TextView className = classRow.findViewById(R.id.list_item_duell_selection_class_name);
        className.performClick();
        assertEquals(className.getText().toString(), dialogText(R.id.dialog_class_name));
        // Three adds but the row shows 2: the count stops at the unit limit of 2 chosen above, and
        // the counter reads (2/2).
        for (int i = 0; i < 3; i++) {
            classRow.findViewById(R.id.list_item_duell_selection_add).performClick();
        }
        assertEquals("2", ((TextView) classRow.findViewById(R.id.list_item_duell_selection_amount)).getText().toString());
        assertEquals("(2/2)", ((TextView) first.findViewById(R.id.create_team_amount)).getText().toString());
        assertTrue(first.findViewById(R.id.create_team_proceed).isEnabled());

        // The second proceed leads to the item page; back returns to the class page, and the two
        // proceeds at the end pass the class page and then the item page.
        first.findViewById(R.id.create_team_proceed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View itemRow = ((ListView) first.findViewById(R.id.create_team_item)).getChildAt(0);
        TextView itemName = itemRow.findViewById(R.id.list_item_duell_selection_class_name);
        itemName.performClick();
        assertEquals(itemName.getText().toString(), dialogText(R.id.dialog_magic_name));
        itemRow.findViewById(R.id.list_item_duell_selection_add).performClick();
        first.findViewById(R.id.create_team_back).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.create_team_container2).getVisibility());
        first.findViewById(R.id.create_team_proceed).performClick();
        first.findViewById(R.id.create_team_proceed).performClick();

        Team red = HolderFactory.getFightDataHolder().getTeam1();
        assertEquals("Red", red.getName());
        assertEquals(2, red.getUnits().size());
        // Sums the counts of all items in the team's map, so 1 means exactly one item was taken
        // over all kinds.
        assertEquals(Integer.valueOf(1), red.getItems().values().stream().reduce(0, Integer::sum));

        CreateTeamActivity second = Robolectric.buildActivity(CreateTeamActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        assertEquals("Create Team 2", ((TextView) second.findViewById(R.id.create_team_title)).getText().toString());
        ((CheckBox) second.findViewById(R.id.create_team_is_ki)).setChecked(true);
        second.findViewById(R.id.create_team_random).performClick();
        for (int i = 0; i < 3; i++) {
            second.findViewById(R.id.create_team_proceed).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Team blue = HolderFactory.getFightDataHolder().getTeam2();
        assertTrue(blue.isAIControlled());
        assertEquals(2, blue.getUnits().size());

        Intent fight = shadowOf(second).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), fight.getComponent().getClassName());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, fight).setup().get();
        assertEquals("Red", ((TextView) game.findViewById(R.id.team_names_team1)).getText().toString());

        // The first back only shows a toast and starts nothing; only the second back starts the
        // menu.
        game.onBackPressed();
        assertEquals("Press back again to quit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        game.onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spellsTargetsAndItemsDecideAFight() {
        Robolectric.buildActivity(MenuActivity.class).setup();
        Item potion = HolderFactory.getItemHandler().getItemByName("Healing Potion");
        Unit mage = HolderFactory.getUnitHandler().getPresetUnitByClassName("Mage");
        Unit priest = HolderFactory.getUnitHandler().getPresetUnitByClassName("Priest");
        // Both teams are human, so every turn reaches the test loop; the lists are wrapped in
        // ArrayList and HashMap so the fight can change them, and only the priest side holds a
        // Healing Potion.
        HolderFactory.getFightDataHolder().setTeam1(new Team("Mages", new ArrayList<>(List.of(mage)), new HashMap<>(), false));
        Map<Item, Integer> priestItems = new HashMap<>();
        priestItems.put(potion, 1);
        HolderFactory.getFightDataHolder().setTeam2(new Team("Priests", new ArrayList<>(List.of(priest)), priestItems, false));

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        FightDriver fight = new FightDriver(game);
        fight.tapTeamNames();

        int mageTurns = 0;
        int priestTurns = 0;
        int turnsSeen = 0;
        // Each pass waits for a turn begun after turnsSeen; the loop ends when the fight is over
        // or no such turn came within the driver's steps.
        while (fight.awaitHumanTurn(turnsSeen) && !fight.logic().isFinished()) {
            turnsSeen = fight.turns;
            if (fight.logic().getCurrentUnit() == mage) {
                mageTurns++;
                // The first touch only marks the priest as target, the second casts; after the
                // next turn has begun the priest's health plus shield must be exactly 25 lower.
                if (mageTurns == 1) {
                    int before = priest.getHealthPlusShield();
                    fight.tapSpell("Fireball");
                    fight.touch(priest);
                    assertEquals(Unit.UnitState.IS_TARGET, priest.getUnitState());
                    fight.touch(priest);
                    fight.awaitHumanTurn(turnsSeen);
                    assertEquals(before - 25, priest.getHealthPlusShield());
                } else if (mageTurns == 2) {
                    fight.cast("Frost Nova", priest);
                    // Waits for a turn after the current count; the frozen priest skips its turn,
                    // so the next unit is the mage again and the priest is no longer frozen.
                    assertTrue(fight.awaitHumanTurn(fight.turns));
                    assertSame("the frozen priest skips its turn", mage, fight.logic().getCurrentUnit());
                    assertFalse(priest.isFreezed());
                    // One below the count, so the loop's next awaitHumanTurn returns at once for
                    // the mage's turn that has already begun instead of waiting for a later one.
                    turnsSeen = fight.turns - 1;
                } else if (mageTurns == 3) {
                    int mana = mage.getMana();
                    // Mana Flow is tapped twice, and after the next turn has begun the mana must
                    // be up by 30 but capped: with mana 90 and a maximum of 100 it reads 100.
                    fight.tapSpell("Mana Flow");
                    fight.tapSpell("Mana Flow");
                    fight.awaitHumanTurn(turnsSeen);
                    assertEquals(Math.min(mage.getMaxMana(), mana + 30), mage.getMana());
                } else {
                    fight.cast("Autohit", priest);
                }
            } else {
                priestTurns++;
                // On the priest's second turn the potion is used from the inventory dialog: health
                // back to its maximum, the team's items empty, and the turn passed on; all its
                // other turns hit the mage.
                if (priestTurns == 2) {
                    game.findViewById(R.id.activityfragment_game_inventory_container).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_inventory_item_list);
                    items.getChildAt(0).findViewById(R.id.list_item_item_use).performClick();
                    assertEquals(priest.getMaxHealth(), priest.getHealth());
                    assertTrue(fight.logic().getTeam2().getItems().isEmpty());
                    assertNotSame(priest, fight.logic().getCurrentUnit());
                } else {
                    fight.cast("Autohit", mage);
                }
            }
        }
        // Rules out the loop having stopped because awaitHumanTurn ran out of steps.
        assertTrue(fight.logic().isFinished());
        assertTrue(mageTurns >= 3);
        assertTrue(priestTurns >= 2);
        Team winner = fight.logic().getWinningTeam();
        // Exactly one of the two units is in the winning team.
        assertTrue(winner.getUnits().contains(mage) != winner.getUnits().contains(priest));
    }

    /**
     * Reads from the latest dialog, so the dialog with that id must have been opened by the click
     * just before.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
