/*
 * Builds the fixed set of stat drawables for one unit's sprite and hides or shows them together.
 */
package de.dorvitra.mindclash.units.sprite.drawables;

import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.UnitSprite;

import java.util.ArrayList;
import java.util.List;

/**
 * The Handler of all drawables shown on a unit design.
 */
public class UnitStatsDrawablesHandler {

    private List<AbstractDrawable> drawables;

    public UnitStatsDrawablesHandler(Unit unit, UnitSprite sprite) {
        drawables = new ArrayList<AbstractDrawable>();
        drawables.add(new DrawableUnitCircle(sprite));
        // If callers draw in list order, the circle and frame come first and each full-width bar
        // comes before the partial bar painted over it.
        drawables.add(new DrawableBarFrame(sprite));
        drawables.add(new DrawableUnitStatsBar(unit, sprite, DrawableUnitStatsBar.BarType.MAX_HEALTH));
        drawables.add(new DrawableUnitStatsBar(unit, sprite, DrawableUnitStatsBar.BarType.HEALTH));
        drawables.add(new DrawableUnitStatsBar(unit, sprite, DrawableUnitStatsBar.BarType.MAX_MANA));
        drawables.add(new DrawableUnitStatsBar(unit, sprite, DrawableUnitStatsBar.BarType.MANA));
        drawables.add(new DrawableShield(unit, sprite));
        drawables.add(new DrawableClassIcon(unit, sprite));
    }

    public void hide() {
        for (AbstractDrawable d : drawables) d.hide();
    }

    public void show() {
        for (AbstractDrawable d : drawables) d.show();
    }

    public List<AbstractDrawable> getDrawables() {
        // Returns the live list, so changes made through it affect later hide and show calls.
        return drawables;
    }
}
