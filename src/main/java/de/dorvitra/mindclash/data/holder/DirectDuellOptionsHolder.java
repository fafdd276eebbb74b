/*
 * Holds the choices made for a direct duel: the device index for each player, whether player 2 is
 * controlled by the AI, and an attention flag. The values live only in memory. They start with
 * both players on device 0, a human player 2 and attention on.
 */
package de.dorvitra.mindclash.data.holder;

public class DirectDuellOptionsHolder {

	private int player1DeviceIndex = 0;
	private int player2DeviceIndex = 0;
	private boolean player2IsAI = false;
	private boolean attention = true;

	public int getPlayer1DeviceIndex() {
		return player1DeviceIndex;
	}

	public void setPlayer1DeviceIndex(int player1DeviceIndex) {
		this.player1DeviceIndex = player1DeviceIndex;
	}

	public int getPlayer2DeviceIndex() {
		return player2DeviceIndex;
	}

	public void setPlayer2DeviceIndex(int player2DeviceIndex) {
		this.player2DeviceIndex = player2DeviceIndex;
	}

	public boolean isPlayer2IsAI() {
		return player2IsAI;
	}

	public void setPlayer2IsAI(boolean player2IsAI) {
		this.player2IsAI = player2IsAI;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}
}
