/*
 * Paints a coloured oval near the bottom of the sprite to mark the unit's state: one colour for
 * the active unit, another for a target, and the target colour at lower opacity for an area
 * target. Nothing is drawn when the state is NONE. The oval's size and place are recomputed from
 * the sprite view size and position on each draw.
 */
package de.dorvitra.mindclash.units.sprite.drawables;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.UnitSprite;

/**
 * Drawable unit design at the bottom left of the sprite image.
 */
public class DrawableUnitCircle extends AbstractDrawable {

    public DrawableUnitCircle(UnitSprite sprite) {
        super(sprite);
    }

    @Override
    protected void draw(Canvas canvas) {
        Unit.UnitState state = sprite.getUnit().getUnitState();

        if(!state.equals(Unit.UnitState.NONE)) {
            Paint paint = new Paint();
            switch (state) {
                case ACTIVE:
                    paint.setColor(HolderFactory.getApplicationDataHolder().getContext().getResources().getColor(R.color.active_unit));
                    paint.setAlpha(200);
                    break;
                case IS_TARGET:
                    paint.setColor(HolderFactory.getApplicationDataHolder().getContext().getResources().getColor(R.color.target_unit));
                    paint.setAlpha(200);
                    break;
                case IS_AOE_TARGET:
                    paint.setColor(HolderFactory.getApplicationDataHolder().getContext().getResources().getColor(R.color.target_unit));
                    paint.setAlpha(140);
                    break;
                // Any other state keeps the default paint, and the oval is still drawn.
                default:
                    break;
            }
            drawUnitCircle(canvas, paint);
        }
    }

    private void drawUnitCircle(Canvas canvas, Paint paint) {
        int spriteSize = HolderFactory.getAnimationHandler().getSpriteViewSize();
        int ovalWidth = (spriteSize / 4) * 3;
        int ovalHeight = (ovalWidth / 4);
        Point center = getUnitCircleCenter();
        RectF rect = new RectF(center.x, center.y, center.x + ovalWidth, center.y + ovalHeight);
        canvas.drawOval(rect, paint);
    }

    /**
     * The returned point is used as the oval's top-left corner, not its centre.
     */
    private Point getUnitCircleCenter() {
        double spriteSize = HolderFactory.getAnimationHandler().getSpriteViewSize();
        double ovalHeight = ((spriteSize / 4d) * 3d) / 4d;
        int offset = 5;
        double locX = sprite.getX() + (spriteSize / 6d) - offset;
        // At size 120 the oval height is 22.5, so the corner is x + 15, y + 103.75, truncated to
        // 103. The 90 by 22 oval then reaches 5 pixels below the sprite's bottom.
        double locY = sprite.getY() + spriteSize - (ovalHeight / 2d) - offset;
        return new Point((int) locX, (int) locY);
    }
}
