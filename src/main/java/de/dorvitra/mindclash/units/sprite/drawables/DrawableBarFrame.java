/*
 * Draws a frame image around the health and mana bars, to the right of the class icon. The
 * rectangle is rebuilt on each draw, so the frame follows the sprite.
 */
package de.dorvitra.mindclash.units.sprite.drawables;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.sprite.UnitSprite;

public class DrawableBarFrame extends AbstractDrawable {

    private Bitmap image;
    private Rect destination;

    public DrawableBarFrame(UnitSprite sprite) {
        super(sprite);
        image = HolderFactory.getBitmapHandler().getUIImage("bar_frame.9");
        destination = new Rect();
    }

    private void updateRect() {
        int x = sprite.getX();
        int y = sprite.getY();
        int barMaxWidth = spriteViewSize - DrawableClassIcon.CLASS_ICON_SIZE;
        int frameWidth = 3;

        x = x + DrawableClassIcon.CLASS_ICON_SIZE;
        // At a view size of 120 the icon is 30 wide, so the frame starts at x + 30 and is 93 by 22
        // pixels.
        destination = getRectangleByDimensions(x, y, barMaxWidth + frameWidth, 22);
    }

    @Override
    protected void draw(Canvas canvas) {
        updateRect();
        canvas.drawBitmap(image, null, destination, null);
    }
}
