package de.dorvitra.mindclash.activities;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.logic.GameLogicHandler;
import de.dorvitra.mindclash.game.logic.IGameEventListener;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.magic.Magic;
import de.dorvitra.mindclash.game.ui.MainGamePanel;
import de.dorvitra.mindclash.units.Unit;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the part of the surface and of the player in a running GameActivity: no surface exists
 * under Robolectric, so the driver calls the panel's update() itself and lets the main looper run
 * the posted turns.
 */
public class FightDriver {

    public final GameActivity activity;
    public final MainGamePanel panel;
    /**
     * Only render() draws into this canvas; nothing in the driver reads the bitmap back.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

    public FightDriver(GameActivity activity) {
        this.activity = activity;
        // find() gives null when the layout holds no MainGamePanel, and step() and touch() then
        // throw a NullPointerException.
        this.panel = find(activity.getWindow().getDecorView(), MainGamePanel.class);
    }

    /** How many turns have begun since the fight started. */
    public int turns = 0;

    /** Taps the team names overlay, which starts the fight, and counts the turns from then on. */
    public void tapTeamNames() {
        ((View) activity.findViewById(R.id.team_names_vs).getParent()).performClick();
        // The listener is added after the tap, so a unit change fired while the tap itself runs is
        // not counted. Each call adds one more listener, so calling this twice counts every turn
        // twice.
        logic().addListener(new IGameEventListener() {
            @Override
            public void currentUnitChanged(Unit unit) {
                // An empty unit means no one's turn, so it does not count.
                if (!unit.isEmpty()) {
                    turns++;
                }
            }

            @Override
            public void currentMagicChanged(Magic spell) {
            }

            @Override
            public void targetUnitChanged(Unit targetUnit, Ability spell) {
            }
        });
    }

    /** Steps until a human unit's turn has begun, or the fight is over. */
    public boolean awaitHumanTurn(int turnsSeen) {
        // turns > turnsSeen makes sure a new turn has begun, not the human turn the caller already
        // played. 2000 steps of 40 ms is 80 s of looper time; false if that runs out.
        return stepUntil(() -> logic().isFinished()
                || (turns > turnsSeen && !logic().getCurrentUnit().isEmpty() && !logic().getCurrentUnit().isAI()), 2000);
    }

    /** The human side casts Autohit on the weakest visible enemy each turn until the fight ends. */
    public void playAutohitsToTheEnd() {
        int turnsSeen = 0;
        // Ends when the fight is over or when no human turn comes within the step limit; the check
        // below tells the two apart.
        while (awaitHumanTurn(turnsSeen) && !logic().isFinished()) {
            turnsSeen = turns;
            Unit caster = logic().getCurrentUnit();
            Unit target = null;
            // A caster in team 1 attacks team 2; any other caster attacks team 1.
            for (Unit enemy : logic().getTeamForUnit(caster) == logic().getTeam1() ? logic().getTeam2().getUnits() : logic().getTeam1().getUnits()) {
                // The last enemy in team order that is alive and not hidden wins. The target stays
                // null if every enemy is dead or hidden.
                if (!enemy.isDead() && !enemy.getSprite().isHidden()) {
                    target = enemy;
                }
            }
            cast("Autohit", target);
        }
        if (!logic().isFinished()) {
            Unit current = logic().getCurrentUnit();
            throw new AssertionError("the fight did not end: turns " + turns + ", current " + current + " ai " + current.isAI()
                    + " busy " + current.getSprite().isIdle() + " hp " + current.getHealth() + " magic");
        }
    }

    public GameLogicHandler logic() {
        return HolderFactory.getFightDataHolder().getLogicHandler();
    }

    /** One frame: the clock and the looper move on, the panel updates its sprites and draws them. */
    public void step() {
        // idleFor moves the clock on by 40 ms and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        panel.update();
        panel.render(canvas);
        // the cast watcher polls on a thread of its own
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            // Rethrown unchecked, so step() and its callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Steps until the condition holds; false if it never did within the given steps. */
    public boolean stepUntil(BooleanSupplier condition, int maxSteps) {
        // The condition is checked before the first step, so a condition that already holds costs
        // no step. At most maxSteps steps run, with one last check after the last step.
        for (int i = 0; i < maxSteps; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    /** Taps the spell of the current unit in the bottom menu. */
    public void tapSpell(String name) {
        LinearLayout spells = activity.findViewById(R.id.activityfragment_game_spells_listview);
        for (int i = 0; i < spells.getChildCount(); i++) {
            View spell = spells.getChildAt(i);
            // Exact, case-sensitive match on the shown name; the first matching row wins.
            if (((TextView) spell.findViewById(R.id.menu_spell_view_name)).getText().toString().equals(name)) {
                spell.performClick();
                return;
            }
        }
        throw new AssertionError("no spell " + name);
    }

    /** Touches the game panel in the middle of the unit's sprite. */
    public void touch(Unit unit) {
        // The unit's x and y are the sprite's corner. For example, a sprite size of 64 puts the
        // touch 32 px right of and below that corner.
        int half = HolderFactory.getAnimationHandler().getSpriteViewSize() / 2;
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, with no up. Down time and event time are the same instant.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, unit.getX() + half, unit.getY() + half, 0);
        panel.dispatchTouchEvent(event);
        // The event goes back to the pool and must not be used after this.
        event.recycle();
    }

    /** Taps a spell and then the target twice, which casts it. */
    public void cast(String spell, Unit target) {
        tapSpell(spell);
        // The first touch marks the unit as target, and the second one casts on it.
        touch(target);
        touch(target);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth first, with the view itself checked before its children; the first match in child
        // order is returned.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
