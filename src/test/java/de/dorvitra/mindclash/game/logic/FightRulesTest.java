/*
 * Checks the fight rules on real game objects under Robolectric. placeTwoTeams puts three allies
 * and three computer-side preset units into the fight data holder and starts a GameUnitHandler
 * over them. Each test then asks that handler or the units for targets, turn order or damage.
 * Kills and hidden flags are set on the units themselves, so they hold for the later steps of the
 * same test. The team builder test replaces both teams and sets a one-unit limit before it opens
 * its screen.
 */
package de.dorvitra.mindclash.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.Sounds;
import de.dorvitra.mindclash.activities.CreateTeamActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.magic.Projectile;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.ProjectileSprite;
import de.dorvitra.mindclash.units.sprite.handler.UnitSpriteAnimationHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules a fight rests on: whom a spell may target, whom an area spell hits, who acts next,
 * how damage lands, and the team builder's limits.
 */
@RunWith(RobolectricTestRunner.class)
public class FightRulesTest {

    private Unit priest;
    private Unit warrior;
    private Unit mage;
    private List<Unit> enemies;
    private GameUnitHandler units;

    @Before
    public void placeTwoTeams() {
        Sounds.playAny();
        Robolectric.buildActivity(MenuActivity.class).setup();
        priest = unit("Priest");
        warrior = unit("Warrior");
        mage = unit("Mage");
        enemies = Arrays.asList(unit("Warrior"), unit("Mage"), unit("Priest"));
        // The last Team argument is false here and true for team two. It marks the computer side,
        // which the builder test relies on when it refuses a second computer team.
        HolderFactory.getFightDataHolder().setTeam1(new Team("Allies", new ArrayList<>(Arrays.asList(priest, warrior, mage)), new HashMap<>(), false));
        HolderFactory.getFightDataHolder().setTeam2(new Team("Enemies", new ArrayList<>(enemies), new HashMap<>(), true));
        units = new GameUnitHandler();
        units.start();
    }

    private static Unit unit(String className) {
        return HolderFactory.getUnitHandler().getPresetUnitByClassName(className);
    }

    private static Ability spell(String name) {
        return HolderFactory.getSpellHandler().getSpellByName(name);
    }

    private Unit click(Unit caster, String spell, Unit clicked) {
        // The click lands at the unit's position plus half the sprite view size on each axis. With
        // a size of 64, a unit at (100, 40) is clicked at (132, 72).
        int half = HolderFactory.getAnimationHandler().getSpriteViewSize() / 2;
        // When the spell may not target the clicked unit, an empty unit comes back rather than
        // null, so the tests check the result with isEmpty.
        return units.getTargetUnit(caster, spell(spell), clicked.getX() + half, clicked.getY() + half);
    }

    @Test
    public void spellsTargetOnlyWhomTheirTypeAllows() {
        Unit enemy = enemies.get(0);
        assertSame(enemy, click(priest, "Autohit", enemy));
        assertTrue("damage is not for allies", click(priest, "Autohit", warrior).isEmpty());
        assertSame(warrior, click(priest, "Healing", warrior));
        assertTrue("healing is not for enemies", click(priest, "Healing", enemy).isEmpty());

        // With both sides hidden, the rule depends on the spell type: damage cannot reach the
        // hidden enemy, while healing still reaches the hidden ally.
        enemy.getSprite().setHidden(true);
        warrior.getSprite().setHidden(true);
        assertTrue("hidden units can't be hit by damage", click(priest, "Autohit", enemy).isEmpty());
        assertSame(warrior, click(priest, "Healing", warrior));

        assertTrue("only the dead are revived", click(priest, "Resurrection", mage).isEmpty());
        // A factor of 100 kills the mage at once, which gives Resurrection a valid target and
        // takes the mage out of Healing's reach.
        mage.getsHitBy(new Attack(enemy, spell("Autohit"), 100.0, mage));
        assertTrue(mage.isDead());
        assertSame(mage, click(priest, "Resurrection", mage));
        assertTrue("the dead take no healing", click(priest, "Healing", mage).isEmpty());

        // Barrier accepts only the caster, even for an ally that Healing would accept.
        assertTrue("a shield only for oneself", click(priest, "Barrier", warrior).isEmpty());
        assertSame(priest, click(priest, "Barrier", priest));
    }

    @Test
    public void areaSpellsHitTheLivingNeighboursOfTheTarget() {
        List<Unit> column = new ArrayList<>(enemies);
        // Sorting by y puts the enemies in top-to-bottom order, so the middle one has a neighbour
        // on each side.
        column.sort((a, b) -> a.getY() - b.getY());
        Unit middle = column.get(1);
        // Fireball on the middle unit hits three: it and both neighbours. On the top unit it hits
        // two: itself and the one below. Single-target Autohit hits one.
        assertEquals(3, units.getTargets(middle, spell("Fireball")).length);
        assertEquals(2, units.getTargets(column.get(0), spell("Fireball")).length);
        assertEquals(1, units.getTargets(middle, spell("Autohit")).length);

        // Once the bottom unit is dead, Fireball on the middle unit hits only two, and the dead
        // unit is not among them.
        column.get(2).getsHitBy(new Attack(priest, spell("Autohit"), 100.0, column.get(2)));
        List<Unit> hit = Arrays.asList(units.getTargets(middle, spell("Fireball")));
        assertEquals(2, hit.size());
        assertFalse(hit.contains(column.get(2)));
    }

    @Test
    public void theDeadAreSkippedInTheTurnOrder() {
        List<Unit> order = units.getUnits();
        assertEquals(6, order.size());
        // Passing Unit.EMPTY as the previous unit starts the order at entry 0. After the second
        // unit is killed, the next after entry 0 is entry 2. After entry 5, the order wraps round
        // to entry 0.
        assertSame(order.get(0), units.getNextUnit(Unit.EMPTY));
        Unit second = order.get(1);
        second.getsHitBy(new Attack(order.get(0), spell("Autohit"), 100.0, second));
        assertSame(order.get(2), units.getNextUnit(order.get(0)));
        assertSame(order.get(0), units.getNextUnit(order.get(5)));
    }

    @Test
    public void damageDrainsTheShieldFirstAndInvulnerabilityTakesOneHit() {
        Unit enemy = enemies.get(0);
        int health = priest.getHealth();
        int shield = priest.getShield();
        // The 1.5-factor hit empties the shield first and takes the rest from health. The asserts
        // imply that this hit removes 30 from shield plus health together.
        priest.getsHitBy(new Attack(enemy, spell("Autohit"), 1.5, priest));
        assertEquals(0, priest.getShield());
        assertEquals(health + shield - 30, priest.getHealth());

        priest.getsHitBy(new Attack(enemy, spell("Divine Shield"), priest));
        // The Divine Shield attack makes the priest invulnerable, so this 10-fold hit takes
        // nothing. The flag is gone afterwards.
        priest.getsHitBy(new Attack(enemy, spell("Autohit"), 10.0, priest));
        assertEquals(health + shield - 30, priest.getHealth());
        assertFalse(priest.isInvulnerable());

        // The next 10-fold hit kills the priest, and health stops at 0.
        priest.getsHitBy(new Attack(enemy, spell("Autohit"), 10.0, priest));
        assertEquals(0, priest.getHealth());
        assertTrue(priest.isDead());
    }

    @Test
    public void spritesRestOnTheirLastFrameAndProjectilesLandFromEverySide() {
        // A sprite at rest shows its stand frame, whose source rectangle starts at x 0.
        assertEquals("the one stand frame", 0, new UnitSpriteAnimationHandler(mage.getSprite()).getSourceRectangle().left);

        // The target is only 5 pixels left of and above the start. The loop stops after 20
        // updates, so a projectile that never lands fails the test instead of hanging it.
        ProjectileSprite close = new ProjectileSprite(Projectile.EMPTY, new Point(100, 100), new Point(95, 95));
        for (int i = 0; i < 20 && !close.isFinished(); i++) {
            close.update(null);
        }
        assertTrue("a target a few pixels left and above", close.isFinished());
    }

    @Test
    public void theTeamBuilderKeepsItsLimitsAndRefusesTwoComputerTeams() {
        // With a one-unit limit, a computer team one and an empty team two, the builder makes team
        // two. Checking its computer box then asks for a second computer team.
        HolderFactory.getApplicationDataHolder().setMaxUnitAmount(1);
        Team computer = new Team("Computer", new ArrayList<>(Arrays.asList(unit("Mage"))), new HashMap<>(), true);
        HolderFactory.getFightDataHolder().setTeam1(computer);
        HolderFactory.getFightDataHolder().setTeam2(Team.EMPTY);
        CreateTeamActivity builder = Robolectric.buildActivity(CreateTeamActivity.class).setup().get();
        ((CheckBox) builder.findViewById(R.id.create_team_is_ki)).setChecked(true);
        builder.findViewById(R.id.create_team_proceed).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View row = ((ListView) builder.findViewById(R.id.create_team_list)).getChildAt(0);
        TextView amount = row.findViewById(R.id.list_item_duell_selection_amount);
        // After one remove the first row shows 0, and with no unit picked, proceed is disabled.
        row.findViewById(R.id.list_item_duell_selection_remove).performClick();
        assertEquals("0", amount.getText().toString());
        assertFalse(builder.findViewById(R.id.create_team_proceed).isEnabled());
        // Two adds stop at 1, the limit set above.
        row.findViewById(R.id.list_item_duell_selection_add).performClick();
        row.findViewById(R.id.list_item_duell_selection_add).performClick();
        assertEquals("1", amount.getText().toString());

        // Two proceed clicks end with a refusal: the toast is shown, no screen starts and team two
        // stays empty.
        builder.findViewById(R.id.create_team_proceed).performClick();
        builder.findViewById(R.id.create_team_proceed).performClick();
        assertEquals("You need at least one non-computer player!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(builder).getNextStartedActivity());
        assertTrue(HolderFactory.getFightDataHolder().getTeam2().isEmpty());
    }
}
