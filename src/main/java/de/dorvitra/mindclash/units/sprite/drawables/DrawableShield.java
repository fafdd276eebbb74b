/*
 * Shows the unit's shield as an icon with its value on top, at the right edge below the two stat
 * bars. Nothing is drawn while the shield is zero or less.
 */
package de.dorvitra.mindclash.units.sprite.drawables;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.UnitSprite;

public class DrawableShield extends AbstractDrawable {

    public final static int SHIELD_ICON_SIZE = (HolderFactory.getAnimationHandler().getSpriteViewSize() / 5);

    private Unit unit;
    private Bitmap image;
    private Rect destination;

    public DrawableShield(Unit unit, UnitSprite sprite) {
        super(sprite);
        this.unit = unit;
        destination = new Rect();
        image = HolderFactory.getBitmapHandler().getUIImage("icon_shield");
    }

    @Override
    protected void draw(Canvas canvas) {
        int shield = unit.getShield();
        if (shield > 0) {
            updateDestination();
            drawShieldIcon(canvas);
            drawShieldText(canvas, shield);
        }
    }

    private void updateDestination(){
        int x = sprite.getX() + spriteViewSize - SHIELD_ICON_SIZE;
        // The 6 + 2 * BAR_HEIGHT + 2 offset puts the icon under both bars. At view size 120 the
        // 24-pixel icon sits at x + 96, y + 24.
        int y = sprite.getY() + 6 + DrawableUnitStatsBar.BAR_HEIGHT*2 + 2;
        destination = getRectangleByDimensions(x, y, SHIELD_ICON_SIZE, SHIELD_ICON_SIZE);
    }

    private void drawShieldIcon(Canvas canvas){
        canvas.drawBitmap(image, null, destination, null);
    }

    private void drawShieldText(Canvas canvas, int shield){
        String shieldString = String.valueOf(shield);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(17);

        int x = destination.centerX();
        int y = destination.centerY();

        // Shifts the text left of the icon's centre so the number looks centred: 8 pixels for one
        // or two digits, 12 for three or more.
        if(shieldString.length() > 2) x -= 12;
        else x -= 8;

        // Moves the baseline 3 pixels down, because drawText places the text above its y.
        y += 3;

        canvas.drawText(shieldString, x, y, paint);
    }
}
