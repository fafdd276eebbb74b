package de.dorvitra.mindclash.units.sprite.drawables;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.sprite.UnitSprite;

/**
 * Drawable for the unit on {@link android.graphics.Canvas}.
 */
public abstract class AbstractDrawable implements Drawable {

    protected UnitSprite sprite;
    protected Paint paint;
    protected boolean show = true;
    /**
     * Loaded from the assets once per instance, so every drawable created opens the font file
     * again.
     */
    protected Typeface font = Typeface.createFromAsset(HolderFactory.getApplicationDataHolder().getContext().getAssets(),
            "fonts/Charakterny.otf");
    /**
     * Read once at construction; a later change of the sprite view size is not picked up by
     * existing drawables.
     */
    protected int spriteViewSize = HolderFactory.getAnimationHandler().getSpriteViewSize();
    /**
     * Only some subclasses use x and y; others recompute positions from the sprite on every draw.
     */
    protected int x;
    protected int y;

    /**
     * Constructor.
     *
     * @param sprite The sprite containing this drawable.
     */
    public AbstractDrawable(UnitSprite sprite) {
        this.sprite = sprite;
    }

    /**
     * Draws this instance only if {@link #show} set to 'true'
     */
    @Override
    public void tryDraw(Canvas canvas) {
        // Hidden drawables stay in the sprite and keep their state; they are only skipped while
        // drawing.
        if (show) {
            draw(canvas);
        }
    }

    /**
     * Set {@link #show} to 'false'
     */
    public void hide() {
        show = false;
    }

    /**
     * Set {@link #show} to 'true'
     */
    public void show() {
        show = true;
    }


    /**
     * Draws this instance on a reference {@link android.graphics.Canvas}
     *
     * @param canvas The canvas to draw on.
     */
    protected abstract void draw(Canvas canvas);

    /**
     * Destroys this instance and removes its reference in the {@link #sprite}
     */
    public void destroy() {
        // Removal is delegated to the sprite; this object holds no other resources to release.
        sprite.removeDrawable(this);
    }

    /**
     * Draws a rectangle on the reference canvas.
     *
     * @param canvas The canvas to draw on.
     * @param dest   The destination rectangle.
     * @param color  The color of the drawn rectangle.
     */
    public static void drawBar(Canvas canvas, Rect dest, int color) {
        // A new Paint is created on every call, so no color leaks between bars.
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(dest, paint);
    }

    /**
     * Generates a new {@link android.graphics.Rect} by the given dimensions.
     *
     * @param x      Upper left X coordinate.
     * @param y      Upper left Y coordinate.
     * @param width  Width of the rectangle.
     * @param height Height of the rectangle.
     * @return A new Rect instance.
     */
    public static Rect getRectangleByDimensions(int x, int y, int width, int height) {
        // Width and height are added to the corner, e.g. (10, 20, 30, 8) gives right 40 and bottom
        // 28.
        return new Rect(x, y, x + width, y + height);
    }
}
