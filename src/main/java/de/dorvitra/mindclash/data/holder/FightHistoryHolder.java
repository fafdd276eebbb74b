/*
 * Builds the record of the current fight and appends finished fights to the list stored in
 * history.ser. Calls must come in order: startFight first, then setTeams and addValueToHistory
 * during the fight, then addCurrentFightToHistory. setTeams and addValueToHistory dereference the
 * current fight and throw if startFight was not called. addValueToHistory also needs an attack
 * task set in FightDataHolder.
 */
package de.dorvitra.mindclash.data.holder;

import de.dorvitra.mindclash.data.HistoryFight;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.logic.GameLogicHandler;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.sprite.tasks.UnitAttackTask;

import java.util.ArrayList;
import java.util.List;

public class FightHistoryHolder extends
		SerializableDataHolder<List<HistoryFight>> {

	private static final String FILENAME = "history.ser";
	private HistoryFight fight;

	public FightHistoryHolder() {
		super(FILENAME, new ArrayList<HistoryFight>());
	}

	/**
	 * Does nothing when no fight was started. The stored fights are read first, if that has not
	 * happened yet, then the whole list is rewritten using the application context, and the
	 * current fight is cleared so it cannot be added twice.
	 */
	public void addCurrentFightToHistory() {
		if (fight != null) {
			deserialize(HolderFactory.getApplicationDataHolder().getContext());
			getSerializedObject().add(fight);
			serialize(HolderFactory.getApplicationDataHolder().getContext());
			fight = null;
		}
	}

	public void startFight() {
		fight = new HistoryFight();
	}

	public void setTeams(Team winningTeam, Team team1, Team team2) {
		fight.setWinningTeam(winningTeam);
		fight.setTeam1(team1);
		fight.setTeam2(team2);
	}

	public HistoryFight getCurrentFight() {
		return fight;
	}

	public void addValueToHistory(int value) {
		UnitAttackTask task = HolderFactory.getFightDataHolder()
				.getAttackTask();
		GameLogicHandler logicHandler = HolderFactory.getFightDataHolder()
				.getLogicHandler();
		// True when the unit whose turn it is belongs to team 1, judged by equals against the
		// logic handler's team 1.
		boolean team1 = logicHandler.getTeamForUnit(
				logicHandler.getCurrentUnit()).equals(logicHandler.getTeam1());
		// A damaging spell files the value as damage and any other spell files it as defense. For
		// example, team 2 casting a non-damaging spell lands in defenseValues2.
		boolean damaging = task.getAttack().getSpell().isDamaging();
		HistoryFight current = HolderFactory.getFightHistoryHolder()
				.getCurrentFight();
		if (damaging) {
			if (team1) {
				current.addDamageValueForTeam1(value);
			} else {
				current.addDamageValueForTeam2(value);
			}
		} else {
			if (team1) {
				current.addDefenseValueForTeam1(value);
			} else {
				current.addDefenseValueForTeam2(value);
			}
		}
	}

	public List<HistoryFight> getHistoryFights() {
		// The file is read only until one read succeeds. After that this returns the list in
		// memory, which already holds fights added since.
		deserialize(HolderFactory.getApplicationDataHolder().getContext());
		return getSerializedObject();
	}
}
