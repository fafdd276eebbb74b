/*
 * Parses each race's name and description from the races JSON into UnitClassification objects
 * once, at construction, and answers list and name lookups from them.
 */
package de.dorvitra.mindclash.data.impl;

import de.dorvitra.mindclash.data.interfaces.IRaceHolder;
import de.dorvitra.mindclash.units.classification.UnitClassification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the races listed under "races" in data/races.json.
 */
public class JSONRaceHolder extends AbstractJSONParser implements IRaceHolder {

    //data
    private List<UnitClassification> races = new ArrayList<>();

    public JSONRaceHolder() {
        try {
            // A missing key in any entry stops the parse there, keeping the races read before it.
            JSONArray raceObjects = jsonObject.getJSONArray("races");
            for (int i = 0; i < raceObjects.length(); i++) {
                JSONObject race = raceObjects.getJSONObject(i);
                races.add(new UnitClassification(race.getString("name"), race.getString("description")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<UnitClassification> getRaces() {
        // Returns a copy of the list; the classification objects themselves are shared.
        return new ArrayList<>(races);
    }

    /**
     * The name match ignores case; an unknown name gives UnitClassification.EMPTY.
     */
    @Override
    public UnitClassification getRaceByName(String name) {
        for (UnitClassification race : races) {
            // Races use UnitClassification just as classes do; here the first case-insensitive
            // match in file order wins.
            if (race.getName().equalsIgnoreCase(name)) {
                return race;
            }
        }
        return UnitClassification.EMPTY;
    }

    @Override
    protected String getJSONFilePath() {
        return "data/races.json";
    }
}
