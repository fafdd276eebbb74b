/*
 * Runs a turn-based fight by tracking the unit whose turn it is, the selected magic and the
 * selected target, and by turning canvas and magic clicks into target selection and casts. Turn
 * order, hit tests and team membership come from a GameUnitHandler, which is registered as the
 * first event listener. Every change to the current unit, magic or target is pushed to all
 * listeners, and target changes are sent only while a spell is selected. After a cast, a
 * background thread polls the caster's sprite and then posts nextUnit back to the UI thread. AI
 * turns are scheduled with Handler delays, and finish records the fight and clears both stored
 * teams.
 */
package de.dorvitra.mindclash.game.logic;

import android.os.Handler;

import de.dorvitra.mindclash.activities.dialogs.DialogFactory;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.magic.Item;
import de.dorvitra.mindclash.magic.Magic;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.UnitAI;
import de.dorvitra.mindclash.units.sprite.animation.UnitAnimation;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.util.ArrayList;
import java.util.List;

public class GameLogicHandler {

    //data
    private Unit currentUnit;
    private Magic currentMagic;
    private Unit targetUnit;
    /**
     * Holds the time in milliseconds of the last magic click that can start a double click, or 0
     * when none is pending.
     */
    private long doubleClicked;
    private boolean finished;

    //objects
    private List<IGameEventListener> listeners;
    private UnitAI ai;
    private GameUnitHandler unitHandler;

    //--------------------------------------------------------------------------------
    //  Initialization
    //--------------------------------------------------------------------------------

    public GameLogicHandler() {
        listeners = new ArrayList<>();

        // Empty placeholders instead of null let the other methods call isEmpty and equals on
        // these fields directly.
        currentUnit = Unit.EMPTY;
        currentMagic = Magic.EMPTY;
        targetUnit = Unit.EMPTY;

        ai = new UnitAI();
        doubleClicked = 0L;
        finished = false;

        unitHandler = new GameUnitHandler();

        // Registering the unit handler also runs the change notifications right away, so it
        // receives the initial empty state.
        addListener(unitHandler);
    }

    public void start() {
        // Publishes this handler to the fight data holder before the fight starts.
        HolderFactory.getFightDataHolder().setLogicHandler(this);

        unitHandler.start();
        HolderFactory.getFightHistoryHolder().startFight();

        // A Handler created without a Looper binds to the calling thread's looper, so start must
        // run on a looper thread such as the UI thread. The first turn then begins 500 ms later.
        Handler handler = new Handler();
        Runnable r = new Runnable() {

            @Override
            public void run() {
                nextUnit();
            }
        };
        handler.postDelayed(r, 500L);
    }

    //--------------------------------------------------------------------------------
    //	Game
    //--------------------------------------------------------------------------------

    public void addListener(IGameEventListener listener) {
        listeners.add(listener);

        //alert listener
        currentUnitChanged();
        currentMagicChanged();
        targetUnitChanged();
    }

    public void canvasClicked(int x, int y) {
        // Without a selected spell, this plain hit test decides which unit's dialog opens.
        Unit currentlyClickedUnit = unitHandler.getTargetUnit(x, y);

        //if magic is set, take target
        if (!currentMagic.isEmpty() && !currentMagic.isItem()) {
            // With a spell selected, the lookup is repeated with the caster and spell passed in,
            // and its result replaces the plain hit.
            currentlyClickedUnit = unitHandler.getTargetUnit(currentUnit, (Ability) currentMagic, x, y);

            boolean unitDoubleClicked = currentlyClickedUnit.equals(targetUnit);

            //if unit not selected or different unit, select it
            if (!currentlyClickedUnit.isEmpty() && (targetUnit.isEmpty() || !unitDoubleClicked)) {
                targetUnit = currentlyClickedUnit;
                targetUnitChanged();
            }
            //same target clicked again, cast
            else if (currentlyClickedUnit.equals(targetUnit) && targetUnit.isEmpty() == false) cast();
        }
        //open unit information dialog
        else if (!currentlyClickedUnit.isEmpty())
            DialogFactory.showUnitDialog(currentlyClickedUnit);
    }

    private void cast() {
        if (!currentUnit.getSprite().isIdle()) {
            if (currentMagic.isSpell()) {
                Ability spell = (Ability) currentMagic;
                // The unit handler derives the target list from the chosen target and the spell,
                // and the attack keeps the default factor of 1.0.
                Attack attack = new Attack(currentUnit, spell, unitHandler.getTargets(targetUnit, spell));

                currentUnit.attack(attack);
            } else if (currentMagic.isItem()) {
                currentUnit.itemUsed((Item) currentMagic);
                // Using an item removes one of it from the caster's team stock and makes the
                // caster's sprite visible again.
                unitHandler.getTeamOfUnit(currentUnit).removeItem((Item) currentMagic, 1);
                currentUnit.getSprite().setHidden(false);
            }

            //wait until cast finished
            new Thread(new Runnable() {

                @Override
                public void run() {
                    waitUntilCastFinished();

                    //then call next unit
                    HolderFactory.getApplicationDataHolder().getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            nextUnit();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Returns once the current unit's sprite stops reporting idle. An interrupt only prints its
     * stack trace, and the loop keeps waiting.
     */
    private void waitUntilCastFinished() {
        //poll the sprite state every 100 ms
        while (currentUnit.getSprite().isIdle()) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void nextUnit() {
        //set new current unit
        currentUnit = unitHandler.getNextUnit(currentUnit);
        currentUnitChanged();

        //reset selection
        resetSelection();

        //if unit is freezed, set normal and call next unit
        if (currentUnit.isFreezed()) {
            // Being frozen costs exactly one turn: the flag is cleared and the turn passes on
            // through a recursive call.
            currentUnit.setFreezed(false);
            nextUnit();
        }

        //if every unit of the enemy team is hidden, call next unit
        else if (unitHandler.getEnemyTeamOfUnit(currentUnit).everyUnitIsHidden()) nextUnit();
            //if AI controlled, wait some time and then cast a spell
        else {
            // AI turns run in two steps, each delayed 500 ms on this thread's looper. The first
            // step lets the AI choose a target and spell and informs listeners, and the second
            // calls cast. An AI turn starting at t therefore casts at about t + 1000 ms.
            if (unitHandler.getTeamOfUnit(currentUnit).isAIControlled()) {
                Handler handler = new Handler();
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        //only play if the enemy team is still alive
                        if (unitHandler.getEnemyTeamOfUnit(currentUnit).isDead() == false) {
                            ai.play(currentUnit, unitHandler.getTeamOfUnit(currentUnit), unitHandler.getEnemyTeamOfUnit(currentUnit));

                            targetUnit = ai.getTarget();
                            currentMagic = ai.getSpell();

                            targetUnitChanged();
                            currentMagicChanged();

                            //if there is already a winner, finish the game
                            if (!unitHandler.getWinningTeam().equals(Team.EMPTY)) finish();
                                //else cast spell
                            else {
                                Handler handler = new Handler();
                                Runnable r = new Runnable() {

                                    @Override
                                    public void run() {
                                        cast();
                                    }
                                };
                                handler.postDelayed(r, 500L);
                            }
                        }
                    }
                };
                handler.postDelayed(r, 500L);
            }

            //check winner
            if (!unitHandler.getWinningTeam().equals(Team.EMPTY)) finish();
        }
    }

    private void resetSelection() {
        currentMagic = Ability.EMPTY;
        currentMagicChanged();
        targetUnit = Unit.EMPTY;
        targetUnitChanged();
    }

    private void finish() {
        //set values of current fight
        HolderFactory.getFightHistoryHolder().setTeams(unitHandler.getWinningTeam(), unitHandler.getTeam1(), unitHandler.getTeam2());

        DialogFactory.showFightFinishedDialog(HolderFactory.getFightHistoryHolder().getCurrentFight());

        // Clearing the current unit tells listeners that no unit is active any more.
        currentUnit = Unit.EMPTY;
        currentUnitChanged();

        playWinAnimation();
        MusicHandler.playGameSound("sounds/misc/sound_win");

        // From here on, setCurrentMagic ignores all input.
        finished = true;

        HolderFactory.getFightHistoryHolder().addCurrentFightToHistory();

        // The stored teams are cleared only after the fight has been added to the history.
        HolderFactory.getFightDataHolder().setTeam1(Team.EMPTY);
        HolderFactory.getFightDataHolder().setTeam2(Team.EMPTY);
    }

    private void playWinAnimation() {
        // Every living unit of the winning team plays the "castfrontal" animation facing left.
        UnitAnimation cast = HolderFactory.getAnimationHandler().getAnimationByName("castfrontal", IAnimationHolder.Direction.LEFT);

        for (Unit unit : unitHandler.getWinningTeam().getUnits()) {
            if (!unit.isDead()) unit.getSprite().playAnimation(cast, true);
        }
    }

    public List<Unit> getUnitsToDraw() {
    	// Works on a copy, so reordering for drawing leaves the unit handler's list unchanged and
    	// the current unit is painted over the others.
    	List<Unit> toDraw = new ArrayList<>(unitHandler.getUnits());

        //draw the current unit last
        if (!currentUnit.isEmpty()) {
        	toDraw.remove(currentUnit);
        	toDraw.add(currentUnit);
        }
    	
    	return toDraw;
    }

    //--------------------------------------------------------------------------------
    //	Listeners
    //--------------------------------------------------------------------------------

    private void currentUnitChanged() {
        for (IGameEventListener listener : listeners) listener.currentUnitChanged(currentUnit);
    }

    private void currentMagicChanged() {
        for (IGameEventListener listener : listeners) listener.currentMagicChanged(currentMagic);
    }

    private void targetUnitChanged() {
        //only if ability is set
        if (currentMagic.isSpell())
            for (IGameEventListener listener : listeners) listener.targetUnitChanged(targetUnit, (Ability) currentMagic);
    }

    //--------------------------------------------------------------------------------
    //	Getter
    //--------------------------------------------------------------------------------

    public Team getTeamForUnit(Unit unit) {
        return unitHandler.getTeamOfUnit(unit);
    }

    public Team getTeamOfCurrentUnit() {
        return unitHandler.getTeamOfUnit(currentUnit);
    }

    public Unit getCurrentUnit() {
        return currentUnit;
    }

    public void setCurrentMagic(Magic magic) {
        if (!isFinished()) {
            boolean isDoubleClicked = checkIfMagicIsDoubleClicked(magic);
            // After a double click the timestamp resets to 0, so a third quick click starts a new
            // pair. For example, clicks at 0 ms and 400 ms form a double click, and a click at 600
            // ms counts as a fresh first click.
            doubleClicked = isDoubleClicked ? 0L : System.currentTimeMillis();

            //cast self-targetable spell if double clicked
            if (isDoubleClicked && magic.isSelfTargetable()) {
                currentMagic = magic;
                targetUnit = currentUnit;

                cast();
            }

            //unselect magic if the selected one is clicked again
            else if (!isDoubleClicked && currentMagic.equals(magic)) {
                currentMagic = Ability.EMPTY;
                currentMagicChanged();
            }

            //select magic
            else {
                currentMagic = magic;
                currentMagicChanged();
            }
        }
    }

    /**
     * A click counts as double only when the same magic is already selected and the previous timed
     * click was less than 750 ms ago.
     */
    private boolean checkIfMagicIsDoubleClicked(Magic ability) {
        boolean isDoubleClicked = currentMagic.equals(ability);
        if (doubleClicked > 0L) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - doubleClicked < 750L) return isDoubleClicked;
        }
        return false;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * The code treats Team.EMPTY as meaning that no team has won yet.
     */
    public Team getWinningTeam() {
        return unitHandler.getWinningTeam();
    }

    public Team getTeam1() {
        return unitHandler.getTeam1();
    }

    public Team getTeam2() {
        return unitHandler.getTeam2();
    }
}
