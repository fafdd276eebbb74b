/*
 * Builds the list of preset units once, during construction, from the "classes" object of a JSON
 * file whose path this class supplies to its parser base class. For each class entry it reads
 * health, mana, shield and a list of spell names from the entry's "presets" object. It resolves
 * each spell name through the spell holder and creates a unit through the unit factory. A lookup
 * by class name then builds a new unit from the stats of a matching preset.
 */
package de.dorvitra.mindclash.data.impl;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.ISpellHolder;
import de.dorvitra.mindclash.data.interfaces.IUnitHolder;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.UnitFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUnitHolder extends AbstractJSONParser implements IUnitHolder {

    //data
    private List<Unit> presetUnits;

    public JSONUnitHolder() {
        presetUnits = new ArrayList<>();

        // readUnits works on the jsonObject field inherited from the parser base class, so that
        // field has to be filled before this call.
        readUnits();
    }

    private void readUnits() {

        try {
            //read classes
            JSONObject unitsObject = jsonObject.getJSONObject("classes");

            Iterator<String> keys = unitsObject.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                JSONObject classObject = unitsObject.getJSONObject(name);

                //read class presets
                JSONObject classPresets = classObject.getJSONObject("presets");
                int health = classPresets.getInt("health");
                int mana = classPresets.getInt("mana");
                int shield = classPresets.getInt("shield");

                //read spells
                List<Ability> spells = new ArrayList<>();
                // The same spell holder serves every spell name of every class in the loop below.
                ISpellHolder spellHandler = HolderFactory.getSpellHandler();

                JSONArray spellsObjects = classPresets.getJSONArray("spells");
                for (int i = 0; i < spellsObjects.length(); i++) {
                    String spellName = spellsObjects.getString(i);
                    Ability spell = spellHandler.getSpellByName(spellName);
                    spells.add(spell);
                }

                Unit unitObject = UnitFactory.createUnitWithRandomOptic(name, health, mana, shield, spells);
                presetUnits.add(unitObject);
            }
        } catch (JSONException e) {
            // A single JSONException stops the whole loop, for example a missing "presets" key or
            // a non-integer health. Classes read before the failure stay in the list and the rest
            // are dropped.
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------------
    //	Getter
    //--------------------------------------------------------------------------------

    @Override
    public List<Unit> getPresetUnits() {
        // Returns the live list, so a caller that changes it also changes what later lookups by
        // class name can find.
        return presetUnits;
    }

    @Override
    public Unit getPresetUnitByClassName(String name) {
        for (Unit presetUnit : presetUnits) {
            // Matching ignores case, so "Mage" and "mage" find the same preset, and the first
            // match in list order wins.
            if (presetUnit.getUnitClass().getName().equalsIgnoreCase(name)) {
                // The new unit keeps the class name as stored in the preset, not as the caller
                // spelled it, and is passed the preset's spell list.
                return UnitFactory.createUnitWithRandomOptic(presetUnit.getUnitClass().getName(), presetUnit.getHealth(), presetUnit.getMana(),
                        presetUnit.getShield(), presetUnit.getSpells());
            }
        }
        // Unit.EMPTY rather than null signals that no class matched.
        return Unit.EMPTY;
    }

    //--------------------------------------------------------------------------------
    //	JSONParser
    //--------------------------------------------------------------------------------

    @Override
    protected String getJSONFilePath() {
        return "data/classes.json";
    }
}
