/*
 * Contract returning the single-player level for a given level number.
 */
package de.dorvitra.mindclash.data.interfaces;

import de.dorvitra.mindclash.game.singleplayer.level.AbstractLevel;

public interface ILevelHolder {

    AbstractLevel getLevel(int level);
}
