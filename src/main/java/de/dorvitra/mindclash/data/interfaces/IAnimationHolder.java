/*
 * Contract for a source of unit animations plus frame, sprite sheet, screen and sprite view sizes;
 * an animation is looked up by name together with a direction from the nested enum.
 */
package de.dorvitra.mindclash.data.interfaces;

import android.graphics.Point;

import de.dorvitra.mindclash.units.sprite.animation.UnitAnimation;

import java.util.List;

public interface IAnimationHolder {

    List<UnitAnimation> getAnimations();

    int getFrameWidth();

    int getFrameHeight();

    Point getScreenSize();

    int getSpriteSheetWidth();

    int getSpriteSheetHeight();

    int getSpriteViewSize();

    UnitAnimation getAnimationByName(String name, Direction direction);

    enum Direction {
        LEFT,
        RIGHT,
        UP,
        DOWN,
        NONE
    }
}
