/*
 * Parses the item list from the items JSON once, at construction, into Item objects that carry
 * name, description, amount, cost and effect type, and answers lookups from that list.
 */
package de.dorvitra.mindclash.data.impl;

import de.dorvitra.mindclash.data.interfaces.IItemHolder;
import de.dorvitra.mindclash.magic.Item;
import de.dorvitra.mindclash.magic.Magic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the items listed under "items" in data/items.json.
 */
public class JSONItemHolder extends AbstractJSONParser implements IItemHolder {

    //data
    private List<Item> items = new ArrayList<>();

    public JSONItemHolder() {
        try {
            // A missing key or wrong value in any entry ends the parse there; items read before it
            // are kept.
            JSONArray itemObjects = jsonObject.getJSONArray("items");
            for (int i = 0; i < itemObjects.length(); i++) {
                JSONObject item = itemObjects.getJSONObject(i);
                items.add(new Item(item.getString("name"), item.getString("description"), item.getInt("amount"),
                        item.getInt("cost"), Magic.EffectType.valueOf(item.getString("type"))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Item> getItems() {
        // Returns a copy of the list, so callers can change it without touching the holder's
        // items.
        return new ArrayList<>(items);
    }

    /**
     * The name match ignores case; an unknown name gives Item.EMPTY.
     */
    @Override
    public Item getItemByName(String name) {
        for (Item item : items) {
            // The first item in file order with a matching name wins.
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return Item.EMPTY;
    }

    @Override
    protected String getJSONFilePath() {
        return "data/items.json";
    }
}
