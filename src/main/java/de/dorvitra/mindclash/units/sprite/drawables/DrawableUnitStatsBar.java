/*
 * Draws one stat bar per instance. The type picks a colour once at construction, and on each draw
 * it picks the bar's row and width. Full-width bars in the "missing" colours form the background.
 * The current health or mana bar is scaled to the unit's value over its maximum.
 */
package de.dorvitra.mindclash.units.sprite.drawables;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.UnitSprite;

/**
 * Drawable unit's stats design at the top of the sprite image.
 */
public class DrawableUnitStatsBar extends AbstractDrawable {

    /**
     * Health sits at sprite y + 3 and mana one BAR_HEIGHT lower, at y + 11. The shield icon is
     * placed below both using this height.
     */
    public final static int BAR_HEIGHT = 8;

    public enum BarType {
        MAX_HEALTH,
        MAX_MANA,
        HEALTH,
        MANA,
        NONE
    }

    private BarType type = BarType.NONE;
    private int color = Color.BLACK;
    private Unit unit;
    private Rect destination;

    public DrawableUnitStatsBar(Unit unit, UnitSprite sprite, BarType type) {
        super(sprite);
        destination = new Rect();
        this.type = type;
        this.unit = unit;
        color = getColorForType();
    }

    private int getColorForType() {
        Resources resources = HolderFactory.getApplicationDataHolder().getContext().getResources();
        int color;
        switch (type) {
            case MAX_HEALTH:
                color = resources.getColor(R.color.font_health_missing);
                break;
            case MAX_MANA:
                color = resources.getColor(R.color.font_mana_missing);
                break;
            case HEALTH:
                color = resources.getColor(R.color.font_health);
                break;
            case MANA:
                color = resources.getColor(R.color.font_mana);
                break;
            // NONE and any unlisted type fall back to the health colour.
            case NONE:
                color = resources.getColor(R.color.font_health);
                break;
            default:
                color = resources.getColor(R.color.font_health);
                break;
        }
        return color;
    }

    private void updateRect() {
        int frameSize = 3;
        int x = sprite.getX() + DrawableClassIcon.CLASS_ICON_SIZE;
        int y = sprite.getY() + frameSize;

        if (type.equals(BarType.MANA) || type.equals(BarType.MAX_MANA)) {
            y = y + BAR_HEIGHT;
        }

        int barMaxWidth = spriteViewSize - DrawableClassIcon.CLASS_ICON_SIZE;
        // MAX_HEALTH, MAX_MANA and NONE keep this full width.
        int width = barMaxWidth;

        if (type.equals(BarType.HEALTH)) {
            // The values go through doubles so integer division does not cut the ratio to zero. At
            // view size 120 with 30 of 60 health, the bar is 0.5 * 90 = 45 pixels, and the cast
            // truncates any fraction.
            width = (int) ((Double.valueOf(unit.getHealth()) / Double.valueOf(unit.getMaxHealth())) * Double.valueOf(barMaxWidth));
        } else if (type.equals(BarType.MANA)) {
            width = (int) ((Double.valueOf(unit.getMana()) / Double.valueOf(unit.getMaxMana())) * Double.valueOf(barMaxWidth));
        }

        destination = getRectangleByDimensions(x, y, width, BAR_HEIGHT);
    }

    @Override
    protected void draw(Canvas canvas) {
        updateRect();
        drawBar(canvas, destination, color);
    }
}
