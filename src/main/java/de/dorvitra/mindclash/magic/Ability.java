package de.dorvitra.mindclash.magic;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder;
import de.dorvitra.mindclash.units.sprite.animation.UnitAnimation;

import java.io.Serializable;

/**
 * Spell class.
 * Abilities have one of the spell effect types (see magic class).
 * And most have an animation associated with them.
 *
 */
public class Ability extends Magic implements Serializable {
	private static final long serialVersionUID = -6393483079869418818L;

	/**
	 * Created at class load, so the animation handler must already be available then; equality
	 * with this instance is what marks an empty ability.
	 */
	public static Ability EMPTY = new Ability(0, 0, "", "", Magic.EffectType.DAMAGE, "", 0, 0, Projectile.EMPTY);
	private int hitsVertical = 0;
	private int hitsHorizontal = 0;
	private Projectile projectile = Projectile.EMPTY;

	private UnitAnimation animation; // The spell animation

	/**
	 * Default constructor.
	 * Creates a new spell instance.
	 * @param amount the effective amount of the spell if casted
	 * @param cost the mana cost
	 * @param name the name of the spell
	 * @param description a short description
	 * @param type the effect type
	 * @param animationString the name of the spells animation
	 * @param hitsHorizontal the number of targets hit horizontally (attack range)
	 * @param hitsVertical the number of targets hit vertical (attack range)
	 * @param projectile the associated projectile of this spell
	 */
	public Ability(int amount, int cost, String name, String description, Magic.EffectType type, String animationString,
				   int hitsHorizontal, int hitsVertical, Projectile projectile) {
		super(name, description, amount, cost, type);

		this.hitsHorizontal = hitsHorizontal;
		this.hitsVertical = hitsVertical;
		this.projectile = projectile;

		// Animations are always looked up facing right, whatever direction the caster will later
		// face.
		this.animation = HolderFactory.getAnimationHandler().getAnimationByName(animationString, IAnimationHolder.Direction.RIGHT);
	}

	/**
	 * Has this spell a melee animation.
	 * @return true, if melee.
	 */
	public boolean isMelee()
	{
		// Throws if no animation was found for the name given at construction.
		return this.animation.getName().equals("melee");
	}

	@Override
	public boolean isEmpty()
	{
		// Uses Object equality, so only this exact instance counts as empty, not a copy with the
		// same values.
		return this.equals(EMPTY);
	}
	
	/**
	 * Return the associated animation to this spell.
	 * @return the spells animation
	 */
	public UnitAnimation getAnimation()
	{
		return this.animation;
	}

	/**
	 * The number of targets hit vertically by this spell.
	 * @return the number of hit units
	 */
	public int getHitsVertical()
	{
		return this.hitsVertical;
	}

	/**
	 * The number of targets hit horizontal by this spell.
	 * @return the number of hit units
	 */
	public int getHitsHorizontal()
	{
		return hitsHorizontal;
	}
	
	/**
	 * Set the spell animation of this spell to another.
	 * @param animation the animation
	 */
	public void setAnimation(UnitAnimation animation)
	{
		this.animation = animation;
	}

	/**
	 * Get the projectile for this spell.
	 * @return the projectile.
	 */
	public Projectile getProjectile() {
		return this.projectile;
	}

	/**
	 * Has this spell a projectile.
	 * @return true, if so.
	 */
	public boolean hasProjectile() {
		// A spell has a projectile only when the projectile's name is non-empty.
		return !this.projectile.isEmpty();
	}
}
