/*
 * Parses every spell in the spells JSON into an Ability once, at construction. It serves the full
 * list, the damaging and non-damaging subsets, and name lookups from it. Each subset is filtered
 * by one isDamaging test, so together the two subsets hold every spell exactly once.
 */
package de.dorvitra.mindclash.data.impl;

import de.dorvitra.mindclash.data.interfaces.ISpellHolder;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.magic.Magic;
import de.dorvitra.mindclash.magic.Projectile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the spells listed under "spells" in data/spells.json.
 */
public class JSONSpellHolder extends AbstractJSONParser implements ISpellHolder {

    //data
    private List<Ability> spells = new ArrayList<>();

    public JSONSpellHolder() {
        try {
            JSONArray spellObjects = jsonObject.getJSONArray("spells");
            for (int i = 0; i < spellObjects.length(); i++) {
                JSONObject spell = spellObjects.getJSONObject(i);
                // Amount, cost, name, description, type and animation are required. When absent,
                // the hit counts fall back to 0 and the projectile name to an empty string, so
                // every spell still gets a Projectile.
                spells.add(new Ability(spell.getInt("amount"), spell.getInt("cost"), spell.getString("name"),
                        spell.getString("description"), Magic.EffectType.valueOf(spell.getString("type")),
                        spell.getString("animation"), spell.optInt("hitsHorizontal"), spell.optInt("hitsVertical"),
                        new Projectile(spell.optString("projectile"))));
            }
        } catch (JSONException e) {
            // A failure in one entry stops the parse there; spells read before it are kept.
            e.printStackTrace();
        }
    }

    @Override
    public List<Ability> getSpells() {
        return new ArrayList<>(spells);
    }

    @Override
    public List<Ability> getOffensiveSpells() {
        List<Ability> offensive = new ArrayList<>();
        // Each call filters anew and returns a fresh list.
        for (Ability spell : spells) {
            if (spell.isDamaging()) {
                offensive.add(spell);
            }
        }
        return offensive;
    }

    @Override
    public List<Ability> getDefensiveSpells() {
        List<Ability> defensive = new ArrayList<>();
        for (Ability spell : spells) {
            if (!spell.isDamaging()) {
                defensive.add(spell);
            }
        }
        return defensive;
    }

    /**
     * The name match ignores case; an unknown name gives Ability.EMPTY.
     */
    @Override
    public Ability getSpellByName(String name) {
        for (Ability spell : spells) {
            // The first match in file order wins.
            if (spell.getName().equalsIgnoreCase(name)) {
                return spell;
            }
        }
        return Ability.EMPTY;
    }

    @Override
    protected String getJSONFilePath() {
        return "data/spells.json";
    }
}
