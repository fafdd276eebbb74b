/*
 * Loads PNG images from the app's assets by folder and name, and keeps each decoded bitmap in a
 * map keyed by its full path. Every public getter is a thin wrapper that picks a folder and builds
 * a name for getImage. Unit portraits and sprite sheets share one name built from race, class and
 * gender, so the same three classifications select the matching file in both folders. The assets
 * are opened through the application data holder's context, which must be available before the
 * first image is asked for.
 */
package de.dorvitra.mindclash.data.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IBitmapHolder;
import de.dorvitra.mindclash.magic.Magic;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.classification.UnitClassification;
import de.dorvitra.mindclash.units.classification.UnitGender;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Decodes the images under images/ in the assets, each once; later calls get the kept bitmap.
 * File names are lower case with spaces as underscores, e.g. images/magic/healing_potion.png.
 */
public class AssetsBitmapHolder implements IBitmapHolder {

    //data
    private Map<String, Bitmap> bitmaps = new HashMap<>();

    /**
     * Synchronized, since the game thread draws while the UI thread builds views. A missing file
     * gives null.
     */
    private synchronized Bitmap getImage(String folder, String name) {
        // Lowering with Locale.US keeps the path the same under every device locale. For example,
        // folder magic and name "Healing Potion" give images/magic/healing_potion.png, which is
        // also the map key.
        String path = "images/" + folder + "/" + name.toLowerCase(Locale.US).replace(" ", "_") + ".png";
        if (!bitmaps.containsKey(path)) {
            try (InputStream stream = HolderFactory.getApplicationDataHolder().getContext().getAssets().open(path)) {
                // BitmapFactory gives null when the data cannot be decoded, and that null is
                // cached just like a missing file.
                bitmaps.put(path, BitmapFactory.decodeStream(stream));
            } catch (IOException e) {
                e.printStackTrace();
                // The null is stored as well, so containsKey finds the path next time and a
                // missing file is not opened again.
                bitmaps.put(path, null);
            }
        }
        return bitmaps.get(path);
    }

    private String getUnitName(UnitClassification classification, UnitClassification race, UnitGender gender) {
        // Joins race, class and gender with underscores. For example, race Human, class Mage and a
        // gender whose toString is MALE give Human_Mage_MALE, which getImage then lowers to
        // human_mage_male.
        return race.getName() + "_" + classification.getName() + "_" + gender.toString();
    }

    @Override
    public Bitmap getBackgroundImage(String name) {
        return getImage("backgrounds", name);
    }

    @Override
    public Bitmap getUnitImage(UnitClassification classification, UnitClassification race, UnitGender gender) {
        return getImage("portraits", getUnitName(classification, race, gender));
    }

    @Override
    public Bitmap getUnitImage(Unit unit) {
        return getUnitImage(unit.getUnitClass(), unit.getUnitRace(), unit.getUnitGender());
    }

    @Override
    public Bitmap getUnitSpriteSheet(UnitClassification classification, UnitClassification race, UnitGender gender) {
        return getImage("sprites", getUnitName(classification, race, gender));
    }

    @Override
    public Bitmap getUnitSpriteSheet(Unit unit) {
        return getUnitSpriteSheet(unit.getUnitClass(), unit.getUnitRace(), unit.getUnitGender());
    }

    @Override
    public Bitmap getUIImage(String name) {
        return getImage("ui", name);
    }

    @Override
    public Bitmap getProjectileImage(String spellname) {
        return getImage("projectiles", spellname);
    }

    @Override
    public Bitmap getClassIcon(UnitClassification unitClassification) {
        return getImage("classes", unitClassification.getName());
    }

    @Override
    public Bitmap getEffectTypeImage(Magic.EffectType type) {
        return getImage("effects", type.toString());
    }

    @Override
    public Bitmap getMagicImage(Magic magic) {
        return getImage("magic", magic.getName());
    }

    @Override
    public Bitmap getMinigameImage(String category, String name) {
        return getImage("minigames/" + category, name);
    }
}
