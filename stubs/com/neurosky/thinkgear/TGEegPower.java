/*
 * Stand-in for the EEG band powers of the NeuroSky ThinkGear SDK, which no registry serves.
 * Written for MindClash from its callers: it holds only the value the game reads.
 */
package com.neurosky.thinkgear;

/**
 * The EEG band powers of one reading (ThinkGear row 0x83); only the low alpha band, the third of
 * the eight values, is kept.
 */
public class TGEegPower {

    public int lowAlpha;

    public TGEegPower() {
    }

    public TGEegPower(int lowAlpha) {
        this.lowAlpha = lowAlpha;
    }
}
