/*
 * Collects the readings of one two-player duel, along with the winner, the duration and an
 * attention flag, and reduces them to per-player averages and a duration in seconds.
 */
package de.dorvitra.mindclash.data;

import java.util.ArrayList;
import java.util.List;

public class DirectDuellDataHolder {

	private boolean attentionMeasured = true;
	private int winningPlayer = 1;
	/**
	 * Readings are only ever appended, in call order, and nothing here clears them.
	 */
	private List<Integer> player1Values = new ArrayList<Integer>();
	private List<Integer> player2Values = new ArrayList<Integer>();
	/**
	 * Kept in the unit that getDurationInSeconds divides by 1000 to get seconds.
	 */
	private long duration = 0;

	public void addValuePlayer1(int value) {
		player1Values.add(value);
	}

	public void addValuePlayer2(int value) {
		player2Values.add(value);
	}

	public double getAveragePlayer1() {
		// An empty list returns 0, so there is no division by zero.
		if (player1Values.isEmpty()) {
			return 0;
		}
		return getSum(player1Values) / player1Values.size();
	}

	public double getAveragePlayer2() {
		if (player2Values.isEmpty()) {
			return 0;
		}
		return getSum(player2Values) / player2Values.size();
	}

	/**
	 * Adds in int, unboxing each Integer.
	 */
	private int getSum(List<Integer> values) {
		int result = 0;
		for (Integer value : values) {
			result += value;
		}
		return result;
	}

	public boolean isAttentionMeasured() {
		return attentionMeasured;
	}

	public void setAttentionMeasured(boolean attentionMeasured) {
		this.attentionMeasured = attentionMeasured;
	}

	public int getWinningPlayer() {
		return winningPlayer;
	}

	public void setWinningPlayer(int winningPlayer) {
		this.winningPlayer = winningPlayer;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	/**
	 * Keeps the fraction of a second, so 2500 gives 2.5.
	 */
	public double getDurationInSeconds() {
		return duration / 1000.0;
	}
}
