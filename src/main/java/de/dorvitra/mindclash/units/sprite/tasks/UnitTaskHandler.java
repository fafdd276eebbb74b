/*
 * Turns a unit's attacks into a queue of sprite tasks (moving, sound, animation, projectile and
 * per-target attack tasks) and plays them one at a time as the game loop calls update. Each
 * advance goes through nextTask, which reports the current task finished to listeners, takes the
 * next task or falls back to UnitTask.EMPTY, and reports the new one started. An attack factor is
 * computed for the first attack task of a sequence and reused by the rest until the queue drains.
 * A unit that newly dies has its queue replaced by a single death task.
 */
package de.dorvitra.mindclash.units.sprite.tasks;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.FightHistoryHolder;
import de.dorvitra.mindclash.data.holder.SettingsHolder;
import de.dorvitra.mindclash.game.logic.Attack;
import de.dorvitra.mindclash.game.logic.RandomDamageCalculator;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.UnitSprite;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class UnitTaskHandler
{
    private Queue<UnitTask> taskQueue;
    private UnitTask currentTask;
    private UnitSprite sprite;
    /**
     * IDLE from a non-empty attack until the queue runs empty, when nextTask sets WAITING;
     * UNDEFINED before either.
     */
    private State state;
    /**
     * update does work only once gameTime is past frameTicker + framePeriod; with framePeriod 0
     * and frameTicker 100, a call at 100 is skipped and one at 101 runs.
     */
    private int framePeriod;
    private long frameTicker;
    /**
     * Remembers that the death task was already queued, so a dead unit gets it once rather than on
     * every update.
     */
    private boolean isDead;
    /**
     * -1.0 marks that no factor is known yet for the current attack sequence; nextTask resets it
     * when the queue empties.
     */
    private double attackFactor;
    private List<IUnitTaskListener> listeners;

    public UnitTaskHandler(UnitSprite sprite)
    {
        this.taskQueue = new LinkedList<>();
        this.currentTask = UnitTask.EMPTY;
        this.listeners = new ArrayList<>();
        this.state = State.UNDEFINED;
        this.framePeriod = 0;
        this.frameTicker = 0;
        this.isDead = false;
        this.attackFactor = -1.0;
        this.sprite = sprite;
    }

    public void addListener(IUnitTaskListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(IUnitTaskListener listener)
    {
        listeners.remove(listener);
    }

    public void addTask(UnitTask task)
    {
        taskQueue.add(task);
    }

    /**
     * Does nothing for an attack with no targets. New tasks go behind anything still queued, and
     * the closing nextTask replaces the current task at once.
     */
    public void attack(Attack attack)
    {
        if (attack.getTargets().size() != 0)
        {
            state = State.IDLE;
            // the attacking unit becomes visible again
            sprite.setHidden(false);
            // Hiding is checked first, so a spell flagged both hiding and melee is handled as a
            // hide.
            if (attack.getSpell().isHiding())
            {
                hideSpell(attack);
            }
            else if (attack.getSpell().isMelee())
            {
                meleeAttack(attack);
            }
            else
            {
                rangedAttack(attack);
            }
            nextTask();
        }
    }

    /**
     * Only the first target is hidden, immediately rather than through a task; just the sound is
     * queued.
     */
    private void hideSpell(Attack attack)
    {
        Unit targetUnit = attack.getTargets().get(0);

        taskQueue.add(TaskFactory.createSoundTask(attack.getSpell()));
        targetUnit.getSprite().setHidden(true);
    }

    private void meleeAttack(Attack attack)
    {
        Unit targetUnit = attack.getTargets().get(0);
        boolean isShadowStep = attack.getSpell().getName().equalsIgnoreCase("shadowstep");

        // Queued order: move to the first target, sound, animation, one attack task per target,
        // then move back, with the shadowstep flag passed to both moves.
        taskQueue.add(TaskFactory.createMovingTask(sprite.getUnit(), targetUnit, true, isShadowStep));
        taskQueue.add(TaskFactory.createSoundTask(attack.getSpell()));
        taskQueue.add(TaskFactory.createAnimationTask(attack.getSpell().getAnimation().getName(), sprite.getUnit().getCastDirection()));
        for (Unit unit : attack.getTargets())
        {
            taskQueue.add(TaskFactory.createAttackTask(attack, unit));
        }
        taskQueue.add(TaskFactory.createMovingTask(targetUnit, sprite.getUnit(), false, isShadowStep));
    }

    private void rangedAttack(Attack attack)
    {
        taskQueue.add(TaskFactory.createSoundTask(attack.getSpell()));
        taskQueue.add(TaskFactory.createAnimationTask(attack.getSpell().getAnimation().getName(), sprite.getUnit().getCastDirection()));
        if (attack.getSpell().hasProjectile())
        {
            taskQueue.add(TaskFactory.createProjectileTask(attack));
        }
        for (Unit unit : attack.getTargets())
        {
            taskQueue.add(TaskFactory.createAttackTask(attack, unit));
        }
    }

    public void update(long gameTime)
    {
        if (gameTime > frameTicker + framePeriod)
        {
            // Death is checked before the finish check, so a newly queued death task is what
            // checkIfTaskIsFinished then looks at.
            checkIfUnitIsDead();
            checkIfTaskIsFinished();

            frameTicker = gameTime;

            informTaskUpdate();
        }
    }

    private void checkIfUnitIsDead()
    {
        Unit unit = sprite.getUnit();

        if (!isDead && unit.isDead())
        {
            isDead = true;
            taskQueue.clear();

            UnitTask task = new UnitDeathTask(unit);
            taskQueue.add(task);

            nextTask();
        }
        else if(!unit.isDead())
        {
            isDead = false;
        }
    }

    private void checkIfTaskIsFinished()
    {
        if (currentTask.isFinished())
        {
            nextTask();
        }
    }

    private void informTaskUpdate()
    {
        for (IUnitTaskListener listener : listeners)
        {
            listener.update(currentTask);
        }
    }

    private void informTaskChanged()
    {
        // With a factor already known the attack resolves on the spot: the factor goes onto the
        // task, the target is hit and the task is marked finished without a start notice, and the
        // next update advances past it. Otherwise listeners are told the task started.
        if(currentTask.isAttackTask() && attackFactor != -1.0)
        {
            UnitAttackTask attackTask = (UnitAttackTask) currentTask;
            attackTask.setAttackFactor(attackFactor);
            attackTask.getTarget().getsHitBy(attackTask.getAttack());
            attackTask.finished();
        }
        else
        {
            for (IUnitTaskListener listener : listeners)
            {
                listener.unitTaskStarted(currentTask);
            }
        }
    }

    private void informTaskFinished()
    {
        // Takes the factor from the task when none was computed beforehand, so later attack tasks
        // of the same sequence reuse it.
        if(currentTask.isAttackTask() && attackFactor == -1.0)
        {
            attackFactor = ((UnitAttackTask)currentTask).getAttackFactor();
        }

        for (IUnitTaskListener listener : listeners)
        {
            listener.unitTaskFinished(currentTask);
        }
    }

    public void nextTask()
    {
        // The task being replaced is reported finished first, even when it is UnitTask.EMPTY.
        informTaskFinished();
        if (taskQueue.isEmpty())
        {
            currentTask = UnitTask.EMPTY;

            state = State.WAITING;
            sprite.stand();
            attackFactor = -1.0;
        }
        else
        {
            currentTask = taskQueue.remove();
            if(currentTask.isAttackTask())
            {
                // Only the first attack task of a sequence computes a factor; player units go
                // through the settings, AI units draw a random one.
                if (attackFactor == -1.0)
                {
                    if (!sprite.getUnit().isAI())
                    {
                        calculateFactorOfAttack();
                    }
                    else
                    {
                        attackFactor = RandomDamageCalculator.getKIFactor();
                    }
                }
            }
            informTaskChanged();
        }
    }

    private void calculateFactorOfAttack()
    {
        Attack attack = ((UnitAttackTask)currentTask).getAttack();
        if (attack.getSpell().isFrost())
        {
            // Frost spells use 1.0 and add nothing to the fight history.
            attackFactor = 1.0;
        }
        else
        {
            FightHistoryHolder historyHolder = HolderFactory.getFightHistoryHolder();
            HolderFactory.getFightDataHolder().setAttackTask((UnitAttackTask)currentTask);
            SettingsHolder.DamageCalculationType type = HolderFactory.getSettingsHolder().getDamageCalculationType();
            switch(type)
            {
                case FIXED:
                    attackFactor = 1.0;
                    // History stores the factor as a truncated percentage: 1.0 becomes 100, 0.857
                    // becomes 85.
                    historyHolder.addValueToHistory((int)(attackFactor * 100));
                    break;
                case RANDOM:
                    attackFactor = RandomDamageCalculator.getPlayerFactor();
                    historyHolder.addValueToHistory((int)(attackFactor * 100));
                    break;
                case MINIGAMES:
                    attackFactor = 1.0;
                    historyHolder.addValueToHistory((int)(attackFactor * 100));
                    break;
                case MINDWAVE:
                    // No factor is set here, so it stays -1.0 and informTaskChanged hands the task
                    // to listeners instead of resolving it.
                    HolderFactory.getApplicationDataHolder().getActivity().launchMindwaveIntent((UnitAttackTask)currentTask);
                    break;
            }
        }
    }

    public boolean isIdle()
    {
        return state.equals(State.IDLE);
    }

    private enum State
    {
        IDLE,
        WAITING,
        UNDEFINED
    }
}
