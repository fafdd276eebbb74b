/*
 * Holds the state of the fight in progress: both teams, the current attack task and the game logic
 * handler. FightHistoryHolder reads these when it files values.
 */
package de.dorvitra.mindclash.data.holder;

import de.dorvitra.mindclash.game.logic.GameLogicHandler;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.tasks.UnitAttackTask;

public class FightDataHolder {

	/**
	 * Both teams start as Team.EMPTY rather than null, so the getters never return null before a
	 * setter runs. The add and remove methods act on whatever Team is set.
	 */
	private Team team1 = Team.EMPTY;
	private Team team2 = Team.EMPTY;
	private UnitAttackTask attackTask;
	private GameLogicHandler logicHandler = null;

	public FightDataHolder() {
	}
	
	public Team getTeam1() {
		return team1;
	}

	public void setTeam1(Team team1) {
		this.team1 = team1;
	}

	public void addUnitToTeam1(Unit unit) {
		team1.addUnit(unit);
	}

	public void removeUnitFromTeam1(Unit unit) {
		team1.removeUnit(unit);
	}

	public Team getTeam2() {
		return team2;
	}

	public void setTeam2(Team team2) {
		this.team2 = team2;
	}

	public void addUnitToTeam2(Unit unit) {
		team2.addUnit(unit);
	}

	public void removeUnitFromTeam2(Unit unit) {
		team2.removeUnit(unit);
	}

	public UnitAttackTask getAttackTask() {
		return attackTask;
	}

	public void setAttackTask(UnitAttackTask attackTask) {
		this.attackTask = attackTask;
	}

	/**
	 * @return the logicHandler
	 */
	public GameLogicHandler getLogicHandler() {
		// With no handler set, each call builds a new GameLogicHandler and does not store it, so
		// any state on the returned object is gone on the next call. Call setLogicHandler to share
		// one handler.
		return (logicHandler == null) ? new GameLogicHandler() : logicHandler;
	}

	/**
	 * @param logicHandler
	 *            the logicHandler to set
	 */
	public void setLogicHandler(GameLogicHandler logicHandler) {
		this.logicHandler = logicHandler;
	}
}
