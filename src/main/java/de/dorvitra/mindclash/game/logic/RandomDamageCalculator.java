/*
 * Random damage multipliers: players get 0.40 to 0.99, and the AI gets 0.70 to 0.99 scaled by its
 * strength setting.
 */
package de.dorvitra.mindclash.game.logic;

import de.dorvitra.mindclash.data.HolderFactory;

import java.util.Random;

public class RandomDamageCalculator {

	public static double getPlayerFactor() {
		int rnd = new Random().nextInt(60)+40;
		return rnd/100.;
	}

	public static double getKIFactor() {
		int rnd = new Random().nextInt(30)+70;
		return HolderFactory.getSettingsHolder().getAiStrength().getFactor() * (rnd/100.);
	}

}
