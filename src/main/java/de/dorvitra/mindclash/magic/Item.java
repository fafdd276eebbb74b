package de.dorvitra.mindclash.magic;

/**
 * Simple Item class.
 * An item always has one effect type (see Magic class).
 * 
 *
 */
public class Item extends Magic {
	/**
	 * The empty item has no effect type, unlike the empty ability, which uses DAMAGE.
	 */
	public static Item EMPTY = new Item("", "", 0, 0, Magic.EffectType.NONE);
	
	/**
	 * Default constructor.
	 * You provide every item attribute for a new instance.
	 * @param name the name of the item
	 * @param description a short description
	 * @param amount the amount to effect if used
	 * @param cost the mana cost
	 * @param type the effect type
	 */
	public Item(String name, String description, int amount, int cost, Magic.EffectType type)
	{		
		// The argument order differs from Ability, which takes amount and cost first.
		super(name, description, amount, cost, type);
	}

	@Override
	public boolean isEmpty()
	{
		// Compared with the empty item, as Ability does with the empty ability.
		return this.equals(EMPTY);
	}
}
