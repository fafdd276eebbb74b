/*
 * Shows a floating number: red for damage, gray for shield and blue for any other effect. Its
 * start point is fixed at construction, and each draw raises it one pixel.
 */
package de.dorvitra.mindclash.units.sprite.drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import de.dorvitra.mindclash.magic.Magic;
import de.dorvitra.mindclash.units.sprite.UnitSprite;

/**
 * Drawing class for damage, healing and shield numbers. The number moves upwards on each draw
 * and removes itself from the sprite after 50 draws.
 */
public class DrawableUnitHitFont extends AbstractDrawable {

    private String amount = "";
    private Paint paint;
    private int fontSize;
    private int countDraws;

    public DrawableUnitHitFont(UnitSprite sprite, int amount, Magic.EffectType type) {
        super(sprite);
        fontSize = spriteViewSize / 2;
        this.amount = String.valueOf(amount);
        paint = getPaintByType(type);
        x = sprite.getX() + (fontSize / 2);
        // At view size 120 the font is 60 pixels and the text starts at sprite x + 30, y + 60.
        y = sprite.getY() + spriteViewSize / 2;
    }

    private Paint getPaintByType(Magic.EffectType type) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setTypeface(font);

        if (type.equals(Magic.EffectType.DAMAGE)) {
            paint.setColor(Color.RED);
        } else if (type.equals(Magic.EffectType.SHIELD)) {
            paint.setColor(Color.GRAY);
        } else {
            paint.setColor(Color.BLUE);
        }

        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        // The counter is checked before it grows, so destroy runs on the 52nd call, after 51
        // earlier draws.
        if (countDraws > 50) destroy();
        countDraws++;
        y--;
        canvas.drawText(amount, x, y, paint);
    }
}
