/*
 * Records one fight for the stored history: both teams, the winner, the damage calculation type,
 * and four value lists holding damage and defense for each team. Values are appended one at a time
 * while the fight runs. The four average getters each reduce one list to a whole number. Instances
 * are saved and loaded with Java serialization as elements of the list kept by FightHistoryHolder.
 */
package de.dorvitra.mindclash.data;

import de.dorvitra.mindclash.data.holder.SettingsHolder;
import de.dorvitra.mindclash.units.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryFight implements Serializable {

	private Team team1, team2, winningTeam;
	private List<Integer> damageValues1, damageValues2, defenseValues1,
			defenseValues2;

	/**
	 * Stays FIXED until setType is called.
	 */
	private SettingsHolder.DamageCalculationType type = SettingsHolder.DamageCalculationType.FIXED;

	public HistoryFight() {
		damageValues1 = new ArrayList<Integer>();
		damageValues2 = new ArrayList<Integer>();
		defenseValues1 = new ArrayList<Integer>();
		defenseValues2 = new ArrayList<Integer>();
	}

	public void addDamageValueForTeam1(int value) {
		damageValues1.add(value);
	}

	public void addDamageValueForTeam2(int value) {
		damageValues2.add(value);
	}

	public void addDefenseValueForTeam1(int value) {
		defenseValues1.add(value);
	}

	public void addDefenseValueForTeam2(int value) {
		defenseValues2.add(value);
	}

	public void setTeam1(Team team1) {
		this.team1 = team1;
	}

	public void setTeam2(Team team2) {
		this.team2 = team2;
	}

	public void setWinningTeam(Team winningTeam) {
		this.winningTeam = winningTeam;
	}

	public Team getTeam1() {
		return team1;
	}

	public Team getTeam2() {
		return team2;
	}

	public Team getWinningTeam() {
		return winningTeam;
	}

	public int getAverageDamageForTeam1() {
		// sum / size is int division done before the value is stored in the double, so values 3
		// and 4 give 7 / 2 = 3. An empty list leaves the result at 0, so there is no division by
		// zero.
		int sum = getSumOfList(damageValues1);
		double result = 0;
		if (damageValues1.size() > 0) {
			result = sum / damageValues1.size();
		}
		return (int) result;
	}

	public int getAverageDamageForTeam2() {
		int sum = getSumOfList(damageValues2);
		double result = 0;
		if (damageValues2.size() > 0) {
			result = sum / damageValues2.size();
		}
		return (int) result;
	}

	public int getAverageDefenseForTeam1() {
		int sum = getSumOfList(defenseValues1);
		double result = 0;
		if (defenseValues1.size() > 0) {
			result = sum / defenseValues1.size();
		}
		return (int) result;
	}

	public int getAverageDefenseForTeam2() {
		int sum = getSumOfList(defenseValues2);
		double result = 0;
		if (defenseValues2.size() > 0) {
			result = sum / defenseValues2.size();
		}
		return (int) result;
	}

	/**
	 * Shared by the four average getters, which each pass one of the value lists.
	 */
	private int getSumOfList(List<Integer> list) {
		int result = 0;
		for (Integer value : list) {
			result += value;
		}
		return result;
	}

	/**
	 * Returns the live list, not a copy, so changes a caller makes alter this fight's record.
	 */
	public List<Integer> getDamageValues1() {
		return damageValues1;
	}

	public List<Integer> getDamageValues2() {
		return damageValues2;
	}

	public List<Integer> getDefenseValues1() {
		return defenseValues1;
	}

	public List<Integer> getDefenseValues2() {
		return defenseValues2;
	}

	public SettingsHolder.DamageCalculationType getType() {
		return type;
	}

	public void setType(SettingsHolder.DamageCalculationType type) {
		this.type = type;
	}
}
