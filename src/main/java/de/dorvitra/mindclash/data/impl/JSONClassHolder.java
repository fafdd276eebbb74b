package de.dorvitra.mindclash.data.impl;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IClassHolder;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.units.classification.UnitClassification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the classes under "classes" in data/classes.json with their description and the names of
 * the spells each class can learn.
 */
public class JSONClassHolder extends AbstractJSONParser implements IClassHolder {

    //data
    private List<UnitClassification> classes = new ArrayList<>();
    private Map<UnitClassification, List<String>> learnableSpellNames = new HashMap<>();

    public JSONClassHolder() {
        try {
            JSONObject classObjects = jsonObject.getJSONObject("classes");
            Iterator<String> keys = classObjects.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                JSONObject classObject = classObjects.getJSONObject(name);
                UnitClassification classification = new UnitClassification(name, classObject.getString("description"));

                // Spell names are resolved when asked for, so this holder never needs the spell holder
                // while it is built.
                List<String> spellNames = new ArrayList<>();
                JSONArray learnable = classObject.getJSONArray("learnable");
                for (int i = 0; i < learnable.length(); i++) {
                    spellNames.add(learnable.getString(i));
                }
                // A class is listed only after its spell names were read. A bad "learnable" entry
                // leaves out that class and every class after it.
                classes.add(classification);
                // This key depends on UnitClassification's name-only equals and hashCode. A
                // classification rebuilt with the same name still finds its spell names.
                learnableSpellNames.put(classification, spellNames);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<UnitClassification> getClasses() {
        return new ArrayList<>(classes);
    }

    /**
     * The name match ignores case; an unknown name gives UnitClassification.EMPTY.
     */
    @Override
    public UnitClassification getClassByName(String name) {
        for (UnitClassification classification : classes) {
            if (classification.getName().equalsIgnoreCase(name)) {
                return classification;
            }
        }
        return UnitClassification.EMPTY;
    }

    /**
     * A new list on every call; an unknown class can learn nothing.
     */
    @Override
    public List<Ability> getLearnableAbilities(UnitClassification unitClassification) {
        List<Ability> abilities = new ArrayList<>();
        List<String> spellNames = learnableSpellNames.get(unitClassification);
        if (spellNames != null) {
            for (String spellName : spellNames) {
                // Names are looked up on every call, and the result is added as given, also for a
                // name the spell holder does not know.
                abilities.add(HolderFactory.getSpellHandler().getSpellByName(spellName));
            }
        }
        return abilities;
    }

    @Override
    protected String getJSONFilePath() {
        return "data/classes.json";
    }
}
