/*
 * Keeps the damage calculation type, AI strength and audio volume in memory. init loads them from
 * shared preferences once, and each setter writes its value back as a string. init needs the
 * activity in ApplicationDataHolder to be set first.
 */
package de.dorvitra.mindclash.data.holder;

import java.util.Locale;

public class SettingsHolder extends SharedPreferencesHolder {

	public enum AIStrength {
		/**
		 * Each strength carries a factor, read through getFactor.
		 */
		EASY(0.5), NORMAL(0.7), HARD(1.0);

		double factor = 0;

		AIStrength(double factor) {
			this.factor = factor;
		}

		public double getFactor() {
			return factor;
		}
	}

	public enum DamageCalculationType {
		FIXED, RANDOM, MINIGAMES, MINDWAVE
	}

	private boolean isInitialized = false;
	private DamageCalculationType damageType = DamageCalculationType.FIXED;
	private AIStrength aiStrength = AIStrength.NORMAL;
	private double audioVolume = 1;

	public void init() {
		if (!isInitialized) {
			isInitialized = true;
			// The stored name is upper-cased with Locale.UK before valueOf, so "fixed" also
			// matches. valueOf throws IllegalArgumentException for a name that matches no
			// constant.
			damageType = DamageCalculationType.valueOf(getValue("damageType",
					DamageCalculationType.FIXED.toString()).toUpperCase(
					Locale.UK));
			// Unlike damageType, this name is not upper-cased, so the stored text must match a
			// constant exactly.
			aiStrength = AIStrength.valueOf(getValue("aiStrength",
					AIStrength.NORMAL.toString()));
			// The volume is stored as text, so the default 1d is saved and read as "1.0".
			audioVolume = Double.valueOf(getValue("audioVolume",
					String.valueOf(1d)));
		}
	}

	public void setDamageCalculationType(DamageCalculationType type) {
		// The field changes before the write, so it holds the new value even if the preference
		// write fails.
		this.damageType = type;
		writeValue("damageType", damageType.toString());
	}

	public DamageCalculationType getDamageCalculationType() {
		return damageType;
	}

	public AIStrength getAiStrength() {
		return aiStrength;
	}

	public void setAiStrength(AIStrength aiStrength) {
		this.aiStrength = aiStrength;
		writeValue("aiStrength", aiStrength.toString());
	}

	public double getAudioVolume() {
		return audioVolume;
	}

	public void setAudioVolume(double audioVolume) {
		this.audioVolume = audioVolume;
		writeValue("audioVolume", String.valueOf(audioVolume));
	}
}
