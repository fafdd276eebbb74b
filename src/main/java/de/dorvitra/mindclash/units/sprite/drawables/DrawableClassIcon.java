/*
 * Draws the unit's class icon as a square in the sprite's top-left corner, one quarter of the
 * sprite view size wide. Its rectangle is recomputed from the sprite's position on each draw.
 */
package de.dorvitra.mindclash.units.sprite.drawables;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.UnitSprite;

public class DrawableClassIcon extends AbstractDrawable {

    /**
     * Read once when the class loads. The bars and the frame are offset by it too, so all of them
     * stay in step.
     */
    public final static int CLASS_ICON_SIZE = (HolderFactory.getAnimationHandler().getSpriteViewSize() / 4);

    private Bitmap icon;
    private Rect destination;

    public DrawableClassIcon(Unit unit, UnitSprite sprite) {
        super(sprite);
        destination = new Rect();
        icon = HolderFactory.getBitmapHandler().getClassIcon(unit.getUnitClass());
    }

    @Override
    protected void draw(Canvas canvas) {
        updateDestination();
        canvas.drawBitmap(icon, null, destination, null);
    }

    private void updateDestination() {
        destination = getRectangleByDimensions(sprite.getX(), sprite.getY(), CLASS_ICON_SIZE, CLASS_ICON_SIZE);
    }
}
