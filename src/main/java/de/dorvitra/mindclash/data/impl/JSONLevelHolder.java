/*
 * Turns one entry of the levels array into the matching level object on demand, choosing the class
 * by the entry's type field. The JSON is parsed once by the base class, but no level is cached
 * here. Dialog speakers are built through the race and class holders, and fight units through the
 * unit holder's presets, so those holders are used whenever such a level is asked for. A broken
 * entry gives an EndLevel instead of throwing.
 */
package de.dorvitra.mindclash.data.impl;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.ILevelHolder;
import de.dorvitra.mindclash.game.singleplayer.level.AbstractLevel;
import de.dorvitra.mindclash.game.singleplayer.level.DialogLevel;
import de.dorvitra.mindclash.game.singleplayer.level.EndLevel;
import de.dorvitra.mindclash.game.singleplayer.level.FightLevel;
import de.dorvitra.mindclash.game.singleplayer.level.LevelUpLevel;
import de.dorvitra.mindclash.game.singleplayer.level.SecondaryClassLevel;
import de.dorvitra.mindclash.game.singleplayer.level.SpellLevel;
import de.dorvitra.mindclash.game.singleplayer.level.VideoLevel;
import de.dorvitra.mindclash.game.singleplayer.level.dialog.DialogText;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.UnitFactory;
import de.dorvitra.mindclash.units.classification.UnitGender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the single player levels listed under "levels" in data/levels.json. Level 1 is the first
 * entry; every number past the last entry is the end.
 */
public class JSONLevelHolder extends AbstractJSONParser implements ILevelHolder {

    /**
     * The level is built anew on every call, so a retried fight gets fresh enemies and dialog texts
     * name the current save game's unit.
     */
    @Override
    public AbstractLevel getLevel(int level) {
        try {
            JSONArray levels = jsonObject.getJSONArray("levels");
            // Level numbers start at 1. With 5 entries, levels 1 to 5 map to indices 0 to 4, while
            // 0, negative numbers and 6 give an EndLevel.
            if (level < 1 || level > levels.length()) {
                return new EndLevel();
            }
            JSONObject levelObject = levels.getJSONObject(level - 1);

            switch (AbstractLevel.LevelType.valueOf(levelObject.getString("type"))) {
                case DIALOG:
                    Map<Integer, DialogText> texts = new HashMap<>();
                    JSONArray textObjects = levelObject.getJSONArray("texts");
                    for (int i = 0; i < textObjects.length(); i++) {
                        JSONObject text = textObjects.getJSONObject(i);
                        JSONObject speaker = text.getJSONObject("speaker");
                        // A speaker race or class name the holders don't know becomes
                        // UnitClassification.EMPTY rather than an error.
                        Unit speakerUnit = UnitFactory.createCustomUnit(UnitGender.valueOf(speaker.getString("gender")),
                                HolderFactory.getRaceHandler().getRaceByName(speaker.getString("race")),
                                HolderFactory.getClassHandler().getClassByName(speaker.getString("class")),
                                speaker.getString("name"));
                        // Texts are numbered from 1 in array order, so the first line of the
                        // dialog has key 1.
                        texts.put(i + 1, new DialogText(speakerUnit, text.getString("text")));
                    }
                    return new DialogLevel(texts);
                case FIGHT:
                    // The allies and enemies arrays hold class names, each turned into a preset
                    // unit. The enemyTeam string goes to FightLevel as given.
                    return new FightLevel(levelObject.getString("enemyTeam"),
                            getPresetUnits(levelObject.getJSONArray("allies")),
                            getPresetUnits(levelObject.getJSONArray("enemies")));
                case SPELL:
                    return new SpellLevel();
                case LEVEL_UP:
                    return new LevelUpLevel();
                case SECONDARY_CLASS:
                    return new SecondaryClassLevel();
                case VIDEO:
                    return new VideoLevel(levelObject.getString("file"));
                // Any type without its own case also gives an EndLevel.
                default:
                    return new EndLevel();
            }
        } catch (JSONException e) {
            // A missing key anywhere in the chosen entry, such as a text without a speaker, turns
            // the whole level into an EndLevel.
            e.printStackTrace();
            return new EndLevel();
        }
    }

    private List<Unit> getPresetUnits(JSONArray classNames) throws JSONException {
        List<Unit> units = new ArrayList<>();
        for (int i = 0; i < classNames.length(); i++) {
            // Keeps the order and duplicates of the array, so listing Mage twice gives two
            // entries.
            units.add(HolderFactory.getUnitHandler().getPresetUnitByClassName(classNames.getString(i)));
        }
        return units;
    }

    @Override
    protected String getJSONFilePath() {
        return "data/levels.json";
    }
}
