package de.dorvitra.mindclash.units.sprite.drawables;

import android.graphics.Canvas;

/**
 *
 * Interface for all drawables that should be drawn on the game field.
 */
public interface Drawable {

    /**
     * Callers go through this method so that subclasses can skip drawing while hidden.
     */
    void tryDraw(Canvas canvas);
}
