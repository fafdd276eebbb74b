/*
 * Drives the single-player screens end to end under Robolectric by clicking real views and
 * following each started intent into the next activity through next(). All three tests work on the
 * global holders reached through HolderFactory (save games, current save game, settings) and end
 * by setting the current save game to null. The campaign test walks the story, a lost fight, its
 * replay, the level up and the second class, then reads the stored save games back to check what
 * was persisted.
 */
package de.dorvitra.mindclash.game.singleplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.Sounds;
import de.dorvitra.mindclash.activities.CreateCharacterActivity;
import de.dorvitra.mindclash.activities.DialogLevelActivity;
import de.dorvitra.mindclash.activities.FightDriver;
import de.dorvitra.mindclash.activities.GameActivity;
import de.dorvitra.mindclash.activities.LevelUpActivity;
import de.dorvitra.mindclash.activities.SaveGameSelectionActivity;
import de.dorvitra.mindclash.activities.SecondaryClassActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.ApplicationDataHolder;
import de.dorvitra.mindclash.data.holder.SettingsHolder;
import de.dorvitra.mindclash.game.logic.Attack;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.UnitFactory;
import de.dorvitra.mindclash.units.classification.UnitClassification;
import de.dorvitra.mindclash.units.classification.UnitGender;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The single player jobs: the save games, a new character, and the campaign to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerJobsTest {

    @Before
    public void letTheSoundsPlay() {
        Sounds.playAny();
    }

    /**
     * Takes the intent the given activity started last, checks that it targets the expected class,
     * then builds that class with the same intent and runs it through setup(), so any extras reach
     * the new screen; if nothing was started the intent is null and the call fails with a
     * NullPointerException.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Moves the paused main looper's clock forward by the given time and runs the tasks that fall
     * due; idle(0) runs only those already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void saveGamesAreListedContinuedShownAndDeleted() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ApplicationDataHolder data = HolderFactory.getApplicationDataHolder();
        // Clears the list so the two units added next sit at indices 0 and 1.
        data.getSaveGames().clear();
        data.addUnitToSaveGames(UnitFactory.createCustomUnit(UnitGender.FEMALE, HolderFactory.getRaceHandler().getRaceByName("Elf"),
                HolderFactory.getClassHandler().getClassByName("Mage"), "Ayla"));
        data.addUnitToSaveGames(UnitFactory.createCustomUnit(UnitGender.MALE, HolderFactory.getRaceHandler().getRaceByName("Human"),
                HolderFactory.getClassHandler().getClassByName("Warrior"), "Bran"));
        // A level of 3 on the second save game makes its level column differ from a fresh unit's.
        data.getSaveGames().get(1).getUnit().setLevel(3);

        menu.findViewById(R.id.btn_play_singleplayer).performClick();
        SaveGameSelectionActivity selection = next(menu, SaveGameSelectionActivity.class);
        ListView list = selection.findViewById(R.id.character_selection_list);
        // Builds a fresh row for the second save game with no recycled view; clicks on it reach
        // the listeners the adapter sets on that row.
        View bran = list.getAdapter().getView(1, null, list);
        assertEquals("Bran", ((TextView) bran.findViewById(R.id.list_item_savegame_name)).getText().toString());
        assertEquals("3", ((TextView) bran.findViewById(R.id.list_item_savegame_level)).getText().toString());
        assertNotNull(((ImageView) bran.findViewById(R.id.list_item_savegame_icon)).getDrawable());

        // A long click opens a dialog showing that save game's unit.
        bran.performLongClick();
        assertEquals("Bran", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_unit_name)).getText().toString());

        // One press on the first row's delete button, so the next press on the second row still
        // only asks for confirmation: the toast appears and both save games remain.
        list.getAdapter().getView(0, null, list).findViewById(R.id.list_item_savegame_delete).performClick();
        View delete = bran.findViewById(R.id.list_item_savegame_delete);
        delete.performClick();
        assertEquals("Press again to delete this savegame", ShadowToast.getTextOfLatestToast());
        assertEquals(2, data.getSaveGames().size());
        // The second press on the same row removes it from the holder's list and from the adapter,
        // leaving 1 of each.
        delete.performClick();
        assertEquals(1, data.getSaveGames().size());
        assertEquals(1, list.getAdapter().getCount());

        // After the deletion the remaining save game is at index 0.
        View ayla = list.getAdapter().getView(0, null, list);
        ayla.performClick();
        // Clicking a row makes that save game current, and its current level is a story (dialog)
        // level.
        assertSame(data.getSaveGames().get(0), data.getCurrentSaveGame());
        assertTrue(data.getCurrentLevel().isDialogLevel());
        DialogLevelActivity story = next(selection, DialogLevelActivity.class);
        story.findViewById(R.id.dialog_level_skip).performClick();
        assertEquals("Press again to skip the story", ShadowToast.getTextOfLatestToast());
        // After the first press, before any skip, the progress already reads 1.
        assertEquals(1, data.getCurrentSaveGame().getProgress());
        story.findViewById(R.id.dialog_level_skip).performClick();
        // The second press skips the story, raising the progress from 1 to 2 and starting the
        // fight screen.
        assertEquals(2, data.getCurrentSaveGame().getProgress());
        assertEquals(GameActivity.class.getName(), shadowOf(story).getNextStartedActivity().getComponent().getClassName());

        // A new selection screen, built without an intent, offers the create button that leads to
        // character creation.
        SaveGameSelectionActivity again = Robolectric.buildActivity(SaveGameSelectionActivity.class).setup().get();
        again.findViewById(R.id.character_selection_create).performClick();
        assertEquals(CreateCharacterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        data.setCurrentSaveGame(null);
    }

    @Test
    public void aNewCharacterIsSavedAndStartsLevelOne() {
        Robolectric.buildActivity(MenuActivity.class).setup();
        // The count before creation is the index at which the new save game must appear.
        int saved = HolderFactory.getApplicationDataHolder().getSaveGames().size();
        CreateCharacterActivity create = Robolectric.buildActivity(CreateCharacterActivity.class).setup().get();
        ((Spinner) create.findViewById(R.id.create_character_race)).setSelection(1);
        ((Spinner) create.findViewById(R.id.create_character_class)).setSelection(2);
        ((RadioButton) create.findViewById(R.id.create_character_female)).setChecked(true);
        // Runs the queued spinner selection callbacks so the preview image reflects race 1, class
        // 2 and female.
        shadowOf(Looper.getMainLooper()).idle();

        UnitClassification race = HolderFactory.getRaceHandler().getRaces().get(1);
        UnitClassification unitClass = HolderFactory.getClassHandler().getClasses().get(2);
        ImageView preview = create.findViewById(R.id.create_character_preview_image);
        // assertSame checks that the preview shows the very bitmap the bitmap handler returns for
        // that combination.
        assertSame(HolderFactory.getBitmapHandler().getUnitImage(unitClass, race, UnitGender.FEMALE),
                ((BitmapDrawable) preview.getDrawable()).getBitmap());

        // The name field is left as it is; the created unit gets the name checked below and
        // exactly one spell, Autohit.
        create.findViewById(R.id.create_character_create).performClick();
        List<SaveGame> saveGames = HolderFactory.getApplicationDataHolder().getSaveGames();
        assertEquals(saved + 1, saveGames.size());
        Unit unit = saveGames.get(saved).getUnit();
        assertEquals("Lazybones", unit.getName());
        assertEquals(unitClass, unit.getUnitClass());
        assertEquals(race, unit.getUnitRace());
        assertEquals(1, unit.getSpells().size());
        assertEquals("Autohit", unit.getSpells().get(0).getName());

        // A fresh holder read from storage through the activity's context shows the new save game
        // was written, not only kept in memory.
        ApplicationDataHolder readBack = new ApplicationDataHolder();
        assertTrue(readBack.deserialize(create));
        assertEquals("Lazybones", readBack.getSaveGames().get(saved).getUnit().getName());
        next(create, DialogLevelActivity.class);
        HolderFactory.getApplicationDataHolder().setCurrentSaveGame(null);
    }

    @Test
    public void theCampaignIsPlayedToItsEndWithALostFightReplayed() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        HolderFactory.getSettingsHolder().setAiStrength(SettingsHolder.AIStrength.EASY);
        HolderFactory.getSettingsHolder().setDamageCalculationType(SettingsHolder.DamageCalculationType.FIXED);
        Unit hero = UnitFactory.createCustomUnit(UnitGender.MALE, HolderFactory.getRaceHandler().getRaceByName("Human"),
                HolderFactory.getClassHandler().getClassByName("Warrior"), "Hero");
        // The spell list is reset to Autohit alone, so the hero starts the campaign with one
        // spell; the count of 2 checked after the fight shows one was learned there.
        hero.setSpells(new ArrayList<>());
        hero.learnSpell(HolderFactory.getSpellHandler().getSpellByName("Autohit"));
        SaveGame saveGame = new SaveGame(hero);
        HolderFactory.getApplicationDataHolder().addSaveGame(saveGame);
        HolderFactory.getApplicationDataHolder().setCurrentSaveGame(saveGame);
        // The save game is added and made current before nextLevel(menu) starts its first level
        // from the menu.
        saveGame.nextLevel(menu);

        // the story: line by line, the player named, then on
        DialogLevelActivity dialog = next(menu, DialogLevelActivity.class);
        // Story lines appear one at a time: one at first, two once 5000 ms have passed on the
        // looper.
        ListView lines = dialog.findViewById(R.id.dialog_level_list);
        assertEquals(1, lines.getAdapter().getCount());
        idle(5000);
        assertEquals(2, lines.getAdapter().getCount());
        View first = lines.getAdapter().getView(0, null, lines);
        assertTrue(((TextView) first.findViewById(R.id.list_item_dialog_text)).getText().toString().contains("Hero"));
        assertEquals("Continue", ((Button) dialog.findViewById(R.id.dialog_level_skip)).getText().toString());
        dialog.findViewById(R.id.dialog_level_skip).performClick();
        // Leaving the story raises the progress to 2, the same value the skip reached in the first
        // test.
        assertEquals(2, saveGame.getProgress());

        // the fight, lost once: the player's side falls on its first turn
        GameActivity lost = next(dialog, GameActivity.class);
        FightDriver fight = new FightDriver(lost);
        fight.tapTeamNames();
        assertTrue(fight.awaitHumanTurn(0));
        // A copy of the first enemies, kept so the replay's enemies can be compared against them
        // by identity.
        List<Unit> firstEnemies = new ArrayList<>(fight.logic().getTeam2().getUnits());
        Ability autohit = HolderFactory.getSpellHandler().getSpellByName("Autohit");
        for (Unit ally : fight.logic().getTeam1().getUnits()) {
            // Every ally is hit by an Autohit from the first enemy with the value 100.0, the same
            // form the music test uses to kill a unit.
            ally.getsHitBy(new Attack(firstEnemies.get(0), autohit, 100.0, ally));
        }
        fight.cast("Autohit", firstEnemies.get(0));
        // Steps the fight until the logic reports it finished, with 500 as the step limit; false
        // means it never finished.
        assertTrue(fight.stepUntil(() -> fight.logic().isFinished(), 500));
        ShadowDialog.getLatestDialog().findViewById(R.id.fight_finished_proceed).performClick();
        idle(0);
        // The lost fight leaves the progress at 2, and the next screen is a new fight screen.
        assertEquals("a lost fight is played again", 2, saveGame.getProgress());

        // the replay with fresh enemies, won
        GameActivity replay = next(lost, GameActivity.class);
        FightDriver again = new FightDriver(replay);
        again.tapTeamNames();
        // The replay's enemies are new objects, none of them the first enemies and none dead.
        for (Unit enemy : again.logic().getTeam2().getUnits()) {
            assertFalse(firstEnemies.contains(enemy));
            assertFalse(enemy.isDead());
        }
        // The hero comes back at full health for the replay.
        assertEquals(hero.getMaxHealth(), hero.getHealth());
        again.playAutohitsToTheEnd();
        assertSame(again.logic().getTeam1(), again.logic().getWinningTeam());
        ShadowDialog.getLatestDialog().findViewById(R.id.fight_finished_proceed).performClick();
        idle(0);

        // a spell learned on the way, then the level up
        assertEquals(2, hero.getSpells().size());
        // The level-up screen's mana option shows the current maximum mana plus 30, and proceeding
        // applies exactly that.
        LevelUpActivity levelUp = next(replay, LevelUpActivity.class);
        int maxMana = hero.getMaxMana();
        ((RadioButton) levelUp.findViewById(R.id.level_up_mana_button)).setChecked(true);
        assertEquals(String.valueOf(maxMana + 30), ((TextView) levelUp.findViewById(R.id.level_up_mana)).getText().toString());
        // The spinner's selected item, left at its default, is the spell the hero receives.
        Ability offered = (Ability) ((Spinner) levelUp.findViewById(R.id.level_up_spell_spinner)).getSelectedItem();
        levelUp.findViewById(R.id.level_up_proceed).performClick();
        assertEquals(maxMana + 30, hero.getMaxMana());
        assertEquals(2, hero.getLevel());
        assertTrue(hero.getSpells().contains(offered));

        // the second class, then on to the end
        SecondaryClassActivity secondary = next(levelUp, SecondaryClassActivity.class);
        // The class left selected by default is the one stored as the hero's second class.
        UnitClassification chosen = (UnitClassification) ((Spinner) secondary.findViewById(R.id.secondary_class_spinner)).getSelectedItem();
        secondary.findViewById(R.id.secondary_class_proceed).performClick();
        assertEquals(chosen, hero.getSecondaryClass());
        next(secondary, MenuActivity.class);
        // After the second class the menu is shown again and the current level is the end level.
        assertTrue(HolderFactory.getApplicationDataHolder().getCurrentLevel().isEndLevel());

        ApplicationDataHolder readBack = new ApplicationDataHolder();
        assertTrue(readBack.deserialize(menu));
        // The last save game read back from storage carries progress 7, level 2 and the chosen
        // second class.
        SaveGame stored = readBack.getSaveGames().get(readBack.getSaveGames().size() - 1);
        assertEquals(7, stored.getProgress());
        assertEquals(2, stored.getUnit().getLevel());
        assertEquals(chosen, stored.getUnit().getSecondaryClass());
        HolderFactory.getApplicationDataHolder().setCurrentSaveGame(null);
    }
}
