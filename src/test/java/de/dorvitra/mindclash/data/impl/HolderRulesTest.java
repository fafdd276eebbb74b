/*
 * Checks the lookup rules of the handlers HolderFactory hands out: names match whatever their
 * letter case, unknown names give the matching EMPTY instance instead of null, handed out lists
 * are copies, levels are counted from 1 and every number past the last gives an end level, and
 * animations are found by name together with direction. Each test sets the application context
 * first, since the handlers are used only after that.
 */
package de.dorvitra.mindclash.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder.Direction;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;
import de.dorvitra.mindclash.game.singleplayer.level.AbstractLevel;
import de.dorvitra.mindclash.game.singleplayer.level.DialogLevel;
import de.dorvitra.mindclash.game.singleplayer.level.FightLevel;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.magic.Item;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.classification.UnitClassification;
import de.dorvitra.mindclash.units.sprite.animation.UnitAnimation;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the data holders that every job rests on, as HolderFactory binds them.
 */
@RunWith(RobolectricTestRunner.class)
public class HolderRulesTest {

    @Before
    public void setContext() {
        HolderFactory.getApplicationDataHolder().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lookupsIgnoreCaseAndUnknownNamesGiveEmpty() {
        Ability autohit = HolderFactory.getSpellHandler().getSpellByName("Autohit");
        // assertSame: both spellings give the very same instance, not an equal copy.
        assertSame(autohit, HolderFactory.getSpellHandler().getSpellByName("autohit"));
        assertTrue(autohit.isMelee());
        // Unknown names give each type's EMPTY instance, so callers compare with it instead of
        // checking for null.
        assertSame(Ability.EMPTY, HolderFactory.getSpellHandler().getSpellByName("no such spell"));

        assertEquals("Priest", HolderFactory.getClassHandler().getClassByName("priest").getName());
        assertSame(UnitClassification.EMPTY, HolderFactory.getClassHandler().getClassByName("no such class"));
        assertSame(UnitClassification.EMPTY, HolderFactory.getRaceHandler().getRaceByName("no such race"));

        Item potion = HolderFactory.getItemHandler().getItemByName("healing potion");
        assertEquals("Healing Potion", potion.getName());
        assertSame(Item.EMPTY, HolderFactory.getItemHandler().getItemByName("no such item"));
        assertTrue(Item.EMPTY.isEmpty());

        assertEquals("Priest", HolderFactory.getUnitHandler().getPresetUnitByClassName("PRIEST").getUnitClass().getName());
        assertSame(Unit.EMPTY, HolderFactory.getUnitHandler().getPresetUnitByClassName("no such class"));
    }

    @Test
    public void listsHandedOutAreCopies() {
        List<UnitClassification> classes = HolderFactory.getClassHandler().getClasses();
        int count = classes.size();
        // Removing from the returned list leaves the next call's size unchanged, so callers may
        // change what they get.
        classes.remove(0);
        assertEquals(count, HolderFactory.getClassHandler().getClasses().size());

        UnitClassification priest = HolderFactory.getClassHandler().getClassByName("Priest");
        List<Ability> learnable = HolderFactory.getClassHandler().getLearnableAbilities(priest);
        int learnableCount = learnable.size();
        learnable.clear();
        assertEquals(learnableCount, HolderFactory.getClassHandler().getLearnableAbilities(priest).size());
        // The EMPTY class gives an empty list, not null.
        assertTrue(HolderFactory.getClassHandler().getLearnableAbilities(UnitClassification.EMPTY).isEmpty());
    }

    @Test
    public void levelsAreNumberedFromOneAndEndPastTheLast() {
        Unit player = HolderFactory.getUnitHandler().getPresetUnitByClassName("Mage");
        // Level 1's texts include the player's name, so a save game has to be set before the
        // levels are read.
        HolderFactory.getApplicationDataHolder().setCurrentSaveGame(new SaveGame(player));

        DialogLevel first = (DialogLevel) HolderFactory.getLevelHandler().getLevel(1);
        assertTrue(first.getTexts().get(1).getText().contains(player.getName()));
        // The largest text key equals the number of texts, which fits keys counted 1 to n.
        assertEquals(first.getTexts().size(), (int) first.getTexts().keySet().stream().max(Integer::compare).get());

        FightLevel fight = (FightLevel) HolderFactory.getLevelHandler().getLevel(2);
        FightLevel retried = (FightLevel) HolderFactory.getLevelHandler().getLevel(2);
        // Each getLevel call builds new enemy units, so a retried fight does not reuse the units
        // of the first try.
        assertNotSame(fight.getEnemyUnits().get(0), retried.getEnemyUnits().get(0));

        // Level 7 is the last one; 8 and any number after it, such as 100, give an end level too.
        AbstractLevel last = HolderFactory.getLevelHandler().getLevel(7);
        assertTrue(last.isEndLevel());
        assertTrue(HolderFactory.getLevelHandler().getLevel(8).isEndLevel());
        assertTrue(HolderFactory.getLevelHandler().getLevel(100).isEndLevel());
        // The holders are shared between tests, so the save game is cleared again for the ones
        // that follow.
        HolderFactory.getApplicationDataHolder().setCurrentSaveGame(null);
    }

    @Test
    public void animationsAreFoundByNameAndDirection() {
        UnitAnimation walkLeft = HolderFactory.getAnimationHandler().getAnimationByName("walk", Direction.LEFT);
        UnitAnimation walkRight = HolderFactory.getAnimationHandler().getAnimationByName("walk", Direction.RIGHT);
        assertEquals(Direction.LEFT, walkLeft.getDirection());
        assertEquals(Direction.RIGHT, walkRight.getDirection());
        // Left and right walks use different sprite rows; an empty name or the NONE direction both
        // give UnitAnimation.EMPTY.
        assertTrue(walkLeft.getRow() != walkRight.getRow());
        assertSame(UnitAnimation.EMPTY, HolderFactory.getAnimationHandler().getAnimationByName("", Direction.RIGHT));
        assertSame(UnitAnimation.EMPTY, HolderFactory.getAnimationHandler().getAnimationByName("walk", Direction.NONE));
    }
}
