package de.dorvitra.mindclash.data.impl;

import de.dorvitra.mindclash.data.HolderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON file from the assets that the subclass names. The parsed object is ready when the
 * subclass constructor runs.
 */
public abstract class AbstractJSONParser {

    //data
    protected JSONObject jsonObject = new JSONObject();

    public AbstractJSONParser() {
        // getJSONFilePath runs from this constructor, before the subclass's own fields are set, so
        // it has to return a constant and may not read subclass state.
        try (InputStream stream = HolderFactory.getApplicationDataHolder().getContext().getAssets().open(getJSONFilePath())) {
            jsonObject = new JSONObject(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // An unreadable file leaves the empty object, so the holder has no entries.
            e.printStackTrace();
        }
    }

    /**
     * The path of the JSON file inside the assets, e.g. "data/classes.json".
     */
    protected abstract String getJSONFilePath();
}
