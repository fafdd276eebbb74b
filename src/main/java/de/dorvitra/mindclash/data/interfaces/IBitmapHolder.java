/*
 * Contract for looking up game images. Backgrounds, UI images and minigame images are found by
 * name. Unit images and sprite sheets come either from a unit or from its class, race and gender.
 * Projectile, class icon, effect type and magic images are also provided, and both class and race
 * are typed as UnitClassification.
 */
package de.dorvitra.mindclash.data.interfaces;

import android.graphics.Bitmap;

import de.dorvitra.mindclash.magic.Magic;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.classification.UnitClassification;
import de.dorvitra.mindclash.units.classification.UnitGender;

public interface IBitmapHolder {

    Bitmap getBackgroundImage(String name);

    Bitmap getUnitImage(UnitClassification classification, UnitClassification race, UnitGender gender);

    Bitmap getUnitImage(Unit unit);

    Bitmap getUnitSpriteSheet(UnitClassification classification, UnitClassification race, UnitGender gender);

    Bitmap getUnitSpriteSheet(Unit unit);

    Bitmap getUIImage(String name);

    Bitmap getProjectileImage(String spellname);

    Bitmap getClassIcon(UnitClassification unitClassification);

    Bitmap getEffectTypeImage(Magic.EffectType type);

    Bitmap getMagicImage(Magic magic);

    Bitmap getMinigameImage(String category, String name);
}
