/*
 * Produces a random whole number from 0 to 99, using a new Random on each call.
 */
package de.dorvitra.mindclash.game.attackfactor;

import java.util.Random;

public class MindwaveSimulator {

    public static int getKIFactor() {
        return new Random().nextInt(100);
    }
}
