/*
 * Contract for listing all items and finding one by name.
 */
package de.dorvitra.mindclash.data.interfaces;

import de.dorvitra.mindclash.magic.Item;

import java.util.List;

public interface IItemHolder {

    List<Item> getItems();

    Item getItemByName(String name);
}
