/*
 * Gives the whole app one shared instance of each data holder. Each getter creates its holder on
 * the first call, stores it in a static field and returns that same object on later calls. The
 * interface-typed getters choose the implementation in one place: JSON-backed holders for game
 * definitions and an assets-backed one for bitmaps. Changing a source therefore means changing
 * only the matching getter. The plain holders carry runtime state between screens: the context and
 * activity, the current fight, duel options, settings and history.
 */
package de.dorvitra.mindclash.data;

import de.dorvitra.mindclash.data.holder.ApplicationDataHolder;
import de.dorvitra.mindclash.data.holder.DirectDuellOptionsHolder;
import de.dorvitra.mindclash.data.holder.FightDataHolder;
import de.dorvitra.mindclash.data.holder.FightHistoryHolder;
import de.dorvitra.mindclash.data.holder.SettingsHolder;
import de.dorvitra.mindclash.data.impl.AssetsBitmapHolder;
import de.dorvitra.mindclash.data.impl.JSONAnimationHolder;
import de.dorvitra.mindclash.data.impl.JSONClassHolder;
import de.dorvitra.mindclash.data.impl.JSONItemHolder;
import de.dorvitra.mindclash.data.impl.JSONLevelHolder;
import de.dorvitra.mindclash.data.impl.JSONRaceHolder;
import de.dorvitra.mindclash.data.impl.JSONSpellHolder;
import de.dorvitra.mindclash.data.impl.JSONUnitHolder;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder;
import de.dorvitra.mindclash.data.interfaces.IBitmapHolder;
import de.dorvitra.mindclash.data.interfaces.IClassHolder;
import de.dorvitra.mindclash.data.interfaces.IItemHolder;
import de.dorvitra.mindclash.data.interfaces.ILevelHolder;
import de.dorvitra.mindclash.data.interfaces.IRaceHolder;
import de.dorvitra.mindclash.data.interfaces.ISpellHolder;
import de.dorvitra.mindclash.data.interfaces.IUnitHolder;

public class HolderFactory {

	/**
	 * Every field starts null and is set once by its getter. None has a setter, and nothing here
	 * resets a field, so an instance is never replaced once created.
	 */
	private static IAnimationHolder animationHandler;
	private static IBitmapHolder bitmapHandler;
	private static IClassHolder classHandler;
	private static IRaceHolder raceHandler;
	private static ISpellHolder spellHandler;
	private static IUnitHolder unitHandler;
	private static IItemHolder itemHandler;
	private static ILevelHolder levelHandler;
	private static ApplicationDataHolder applicationHolder;
	private static FightDataHolder fightHolder;
	private static DirectDuellOptionsHolder directDuellOptionsHolder;
	private static SettingsHolder settingsHolder;
	private static FightHistoryHolder fightHistoryHolder;

	/**
	 * Creation is lazy, so a holder's constructor runs on its first request, not when the app
	 * starts.
	 */
	public static IAnimationHolder getAnimationHandler() {
		if (animationHandler == null) {
			animationHandler = new JSONAnimationHolder();
		}
		return animationHandler;
	}

	public static IClassHolder getClassHandler() {
		if (classHandler == null) {
			classHandler = new JSONClassHolder();
		}
		return classHandler;
	}

	public static IRaceHolder getRaceHandler() {
		if (raceHandler == null) {
			raceHandler = new JSONRaceHolder();
		}
		return raceHandler;
	}

	public static ISpellHolder getSpellHandler() {
		if (spellHandler == null) {
			spellHandler = new JSONSpellHolder();
		}
		return spellHandler;
	}

	public static IBitmapHolder getBitmapHandler() {
		if (bitmapHandler == null) {
			bitmapHandler = new AssetsBitmapHolder();
		}
		return bitmapHandler;
	}

	public static IUnitHolder getUnitHandler() {
		if (unitHandler == null) {
			unitHandler = new JSONUnitHolder();
		}
		return unitHandler;
	}

	public static IItemHolder getItemHandler() {
		if (itemHandler == null) {
			itemHandler = new JSONItemHolder();
		}
		return itemHandler;
	}

	public static ILevelHolder getLevelHandler() {
		if (levelHandler == null) {
			levelHandler = new JSONLevelHolder();
		}
		return levelHandler;
	}

	/**
	 * SharedPreferencesHolder and FightHistoryHolder reach the activity and context through this
	 * instance. Its setters must therefore have been called before settings or history are read or
	 * written.
	 */
	public static ApplicationDataHolder getApplicationDataHolder() {
		if (applicationHolder == null) {
			applicationHolder = new ApplicationDataHolder();
		}
		return applicationHolder;
	}

	public static FightDataHolder getFightDataHolder() {
		if (fightHolder == null) {
			fightHolder = new FightDataHolder();
		}
		return fightHolder;
	}

	/**
	 * Returns the holder without calling init, so the settings keep their defaults until init is
	 * called on the holder.
	 */
	public static SettingsHolder getSettingsHolder() {
		if (settingsHolder == null) {
			settingsHolder = new SettingsHolder();
		}
		return settingsHolder;
	}

	public static FightHistoryHolder getFightHistoryHolder() {
		if (fightHistoryHolder == null) {
			fightHistoryHolder = new FightHistoryHolder();
		}
		return fightHistoryHolder;
	}

	public static DirectDuellOptionsHolder getDirectDuellOptionsHolder() {
		if (directDuellOptionsHolder == null) {
			directDuellOptionsHolder = new DirectDuellOptionsHolder();
		}
		return directDuellOptionsHolder;
	}
}
