package de.dorvitra.mindclash.magic;

import android.graphics.Bitmap;

import de.dorvitra.mindclash.data.HolderFactory;

import java.io.Serializable;

/**
 * Base magic class.
 * Both, abilitys (spells) and items extend this class.
 * 
 *
 */
public class Magic implements Serializable
{
	/**
	 * All effect types of magic items.
	 * Either healing, shielding ...
	 */
    public enum EffectType implements Serializable
    {
    	HEAL,
    	DAMAGE,
		SHIELD,
		MANA,
		REVIVE,
		INVISIBLE,
		NONE,
    	FROST,
    	INVULNERABLE;
    }

	/**
	 * The sentinel for isEmpty(); only this instance is empty, since equals is not overridden
	 * here.
	 */
	public static final Magic EMPTY = new Magic("", "", 0, 0, EffectType.NONE);

	protected EffectType type = EffectType.NONE;
	protected String name = "";
	protected String description = "";
	protected int amount = 0;
	protected int cost = 0;
	
	/**
	 * Default constructor.
	 * You have to provide every attribute for a new magic instance.
	 * 
	 * @param name the name of the magic
	 * @param description a short effect description
	 * @param amount the potential amount of the magics effect
	 * @param cost the mana cost
	 * @param type the effect type
	 */
	public Magic(String name, String description, int amount, int cost, EffectType type)
	{
		this.name = name;
		this.description = description;
		this.amount = amount;
		this.cost = cost;
		this.type = type;
	}
	
	public EffectType getType()
	{
		return this.type;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public int getAmount()
	{
		return this.amount;
	}
	
	public int getCost()
	{
		return this.cost;
	}

	/**
	 * Return the magic icon of this magic.
	 * @return the icon
	 */
	public Bitmap getIcon() {
		return HolderFactory.getBitmapHandler().getMagicImage(this);
	}

	/**
	 * Can this magic be used on a unit itself?
	 * @return true, if so
	 */
	public boolean isSelfTargetable() {
		// Damage, frost and revive magic cannot target the caster; every other type, including
		// NONE, can.
		return !this.isDamaging() && !this.isReviving();
	}

	/**
	 * Has this magic a damaging effect?
	 * @return true, if damaging
	 */
	public boolean isDamaging() {
		// Frost counts as damaging, so it is not self-targetable either.
		return this.type.equals(EffectType.DAMAGE)
				|| this.type.equals(EffectType.FROST);
	}

	/**
	 * Has this magic a healing effect?
	 * @return true, if healing
	 */
	public boolean isHealing() {
		return this.type.equals(EffectType.HEAL);
	}

	/**
	 * Has this magic a shielding effect?
	 * @return true, if shielding
	 */
	public boolean isShielding() {
		return this.type.equals(EffectType.SHIELD);
	}

	/**
	 * Has this magic a mana restoring effect?
	 * @return true, if restoring
	 */
	public boolean isGivingMana() {
		return this.type.equals(EffectType.MANA);
	}

	/**
	 * Has this magic an effect over a whole team?
	 * (And revives dead units)
	 * @return true, if reviving
	 */
	public boolean isReviving() {
		// Only REVIVE counts; it acts on a whole team.
		return this.type.equals(EffectType.REVIVE);
	}

	/**
	 * Has this magic an effect which hides units?
	 * @return true, if so
	 */
	public boolean isHiding() {
		return this.type.equals(EffectType.INVISIBLE);
	}

	/**
	 * Does the type of this magic freeze something?
	 * @return true, if so
	 */
	public boolean isFrost() {
		return this.type.equals(EffectType.FROST);
	}

	/**
	 * Does the type of this magic make something invulnerable?
	 * @return true, if so
	 */
	public boolean isInvulnerable() {
		return this.type.equals(EffectType.INVULNERABLE);
	}

	/**
	 * Is this magic an item?
	 * @return true, if so.
	 */
	public boolean isItem()
	{
		return (this instanceof Item);
	}

	/**
	 * Is this magic an ability?
	 * @return true, if so.
	 */
	public boolean isSpell()
	{
		return (this instanceof Ability);
	}

	/**
	 * Is this magic the empty magic?
	 * @return true, if so.
	 */
	public boolean isEmpty()
	{
		return this.equals(EMPTY);
	}

	/**
	 * Get the string of the effect type.
	 * @return the effect type as a string
	 */
	public String getTypeString()
	{
		// FROST and INVULNERABLE have no case and fall through to the empty string, the same as
		// NONE.
		String typeString = "";
		
		switch(this.type)
		{
			case HEAL:
				typeString = "Heal";
				break;
			case DAMAGE:
				typeString = "Damage";
				break;
			case SHIELD:
				typeString = "Shield";
				break;
			case MANA:
				typeString = "Mana Restore";
				break;
			case REVIVE:
				typeString = "Revived Units";
				break;
			case INVISIBLE:
				typeString = "Hidden Units";
				break;
			case NONE:
				typeString = "";
				break;
		}
		
		return typeString;
	}

	/**
	 * The magic name as a simple string.
	 * @return the name of the magic
	 */
	@Override
	public String toString()
	{
		return this.name;
	}
}
