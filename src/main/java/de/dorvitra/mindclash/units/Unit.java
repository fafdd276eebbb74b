/*
 * Models one combatant: its health, shield and mana (each with a maximum), level, spells, status
 * flags, and a sprite that is not serialized and is rebuilt in both the constructor and
 * readObject. getsHitBy applies an incoming Attack by scaling the spell amount with the attack
 * factor. Damage drains the shield before health, while heal and mana gains are capped at their
 * maxima. Most paths then pass the final amount and spell type to the sprite for display. attack
 * spends mana and hands the attack to the sprite only when there is a target and enough mana.
 */
package de.dorvitra.mindclash.units;

import android.graphics.Bitmap;
import android.graphics.Point;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder;
import de.dorvitra.mindclash.game.logic.Attack;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.magic.Item;
import de.dorvitra.mindclash.units.classification.UnitClassification;
import de.dorvitra.mindclash.units.classification.UnitGender;
import de.dorvitra.mindclash.units.sprite.UnitSprite;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Unit implements Serializable, Cloneable {

    public enum UnitState {ACTIVE, IS_TARGET, IS_AOE_TARGET, NONE}

    private static final long serialVersionUID = 1L;

    /**
     * Shared placeholder unit; isEmpty tests against this exact instance, because Unit does not
     * override equals and so compares by reference.
     */
    public static Unit EMPTY = new Unit(UnitGender.MALE, new UnitClassification("", ""), new UnitClassification("", ""), 0, 0, 0, "", new ArrayList<Ability>());

    private UnitGender unitGender;
    private UnitClassification unitRace;
    private UnitClassification unitClass;

    /**
     * Not set by the constructor, so it stays UnitClassification.EMPTY until setSecondaryClass is
     * called.
     */
    private UnitClassification secondaryClass = UnitClassification.EMPTY;

    private int maxHealth = 0;
    private int health = 0;

    private int maxShield = 0;
    private int shield = 0;

    private int maxMana = 0;
    private int mana = 0;

    private int level = 1;

    private String name = "";

    private List<Ability> spells = new ArrayList<>();

    private boolean dead = false;

    private boolean isAI = false;

    /**
     * Transient, so it is lost on serialization; every other sprite-based accessor (position, x,
     * y) needs it recreated first.
     */
    private transient UnitSprite sprite;

    private IAnimationHolder.Direction castDirection = IAnimationHolder.Direction.NONE;

    private UnitState state = UnitState.NONE;

    /**
     * isFreezed is set by a FROST spell and cleared by reset or setFreezed. isInvulnerable cancels
     * exactly one later DAMAGE hit and is then cleared.
     */
    private boolean isFreezed = false;
    private boolean isInvulnerable = false;

    /**
     * The life, shield and mana arguments set both the maximum and the current value. The spells
     * list is stored as given, so learnSpell and removeSpell change the caller's list.
     */
    public Unit(UnitGender unitGender, UnitClassification unitRace, UnitClassification unitClass, int life, int shield, int mana, String name, List<Ability> spells) {
        this.unitGender = unitGender;
        this.unitRace = unitRace;
        this.unitClass = unitClass;
        this.maxHealth = life;
        this.health = life;
        this.maxShield = shield;
        this.shield = shield;
        this.maxMana = mana;
        this.mana = mana;
        this.name = name;
        this.spells = spells;
        this.sprite = new UnitSprite(this, 0, 0);
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        // the sprite is transient and has to be recreated after deserialization
        sprite = new UnitSprite(this, 0, 0);
    }

    public void getsHitBy(final Attack attack) {
        String soundString = attack.getSpell().getType().toString().toLowerCase(Locale.US);

        // Truncation of the product, e.g. amount 40 with factor 0.75 gives 30.0 and so 30, while
        // 29.9 would give 29.
        final double oddAmount = attack.getSpell().getAmount() * attack.getFactor();
        int spellAmount = (int) oddAmount;

        switch (attack.getSpell().getType()) {
            case DAMAGE:
                // An invulnerable unit absorbs the whole hit and loses the flag; the early return
                // also skips the hit sound and the sprite notification.
                if (isInvulnerable) {
                    isInvulnerable = false;
                    return;
                }
                // The shield absorbs first and any overflow comes off health, e.g. shield 20,
                // health 100, hit 30: shield becomes -10, health 90, shield 0.
                shield -= spellAmount;
                if (shield < 0) {
                    health = health + shield;
                    shield = 0;
                }

                // Health is clamped at 0 and the sound switches to the death sound instead of the
                // spell's own.
                if (health <= 0) {
                    health = 0;
                    dead = true;
                    soundString = "death";
                    sprite.setHidden(false);
                }
                MusicHandler.playGameSound(getSoundString(soundString));
                break;
            case HEAL:
                health += spellAmount;
                if (health > maxHealth) {
                    health = maxHealth;
                }
                break;
            case MANA:
                mana += spellAmount;
                if (mana > maxMana) {
                    mana = maxMana;
                }
                break;
            case SHIELD:
                // Unlike heal and mana, the shield is not capped at maxShield here.
                shield += spellAmount;
                break;
            case REVIVE:
                dead = false;
                // The amount is read as a percentage of maxHealth, e.g. amount 50 with maxHealth
                // 120 gives 0.5 * 120 = 60 health. spellAmount is replaced so the sprite shows the
                // restored health.
                final double factor = ((double) spellAmount) / 100;
                final double newHitPoints = factor * maxHealth;
                health = (int) newHitPoints;
                sprite.stand();
                spellAmount = (int) newHitPoints;
                break;

            // FROST and INVULNERABLE only set a flag and return before the sprite notification.
            case FROST:
                isFreezed = true;
                return;

            case INVULNERABLE:
                isInvulnerable = true;
                return;

            default:
                break;

        }
        // Reached for DAMAGE, HEAL, MANA, SHIELD, REVIVE and any other type.
        sprite.unitGotHit(spellAmount, attack.getSpell().getType());
    }

    /**
     * Gets the path of a sound for this unit (folder and filename, without
     * extension).
     *
     * @param sound Sound type
     * @return path to the sound file as string.
     */
    private String getSoundString(final String sound) {
        // Builds the path from lower-cased parts, e.g. sound "damage", gender "male" and race
        // "elf" give sounds/character/damage/sound_damage_male_elf.
        return "sounds/character/" + sound + "/sound_" + sound + "_" + unitGender.toString().toLowerCase(Locale.US) + "_" + unitRace.getName().toLowerCase(Locale.US);
    }

    public void attack(Attack attack) {
        // With no targets or too little mana, nothing happens: no mana is spent and no animation
        // starts.
        if (attack.getTargets().size() != 0 && hasEnoughMana(attack.getSpell())) {
            mana -= attack.getSpell().getCost();
            this.sprite.attack(attack);
        }
    }

    public void learnSpell(Ability spell) {
        this.spells.add(spell);
    }

    public void removeSpell(Ability spell) {
        this.spells.remove(spell);
    }

    /**
     * Only HEAL and MANA items have an effect, each capped at its maximum; other item types are
     * ignored.
     */
    public void itemUsed(Item item) {
        switch (item.getType()) {

            case HEAL:
                this.health += item.getAmount();
                if (this.health > this.maxHealth) {
                    this.health = this.maxHealth;
                }
                break;
            case MANA:
                this.mana += item.getAmount();
                if (this.mana > this.maxMana) {
                    this.mana = this.maxMana;
                }
                break;
            default:
                break;
        }
    }

    public boolean hasEnoughMana(Ability spell) {
        // A cost equal to the current mana is enough.
        return spell.getCost() <= this.mana;
    }

    /**
     * Restores health, mana and shield to their maxima and clears death and frost.
     * Invulnerability, unit state and cast direction are left as they are.
     */
    public void reset() {
        this.health = this.getMaxHealth();
        this.mana = this.getMaxMana();
        this.shield = this.getMaxShield();
        this.dead = false;
        this.isFreezed = false;
    }

    public UnitGender getUnitGender() {
        return unitGender;
    }

    public UnitClassification getUnitRace() {
        return unitRace;
    }

    public UnitClassification getUnitClass() {
        return unitClass;
    }

    public int getHealth() {
        return health;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public int getShield() {
        return shield;
    }

    /**
     * Effective hit points, since damage must get through the shield before health drops.
     */
    public int getHealthPlusShield() {
        return health + shield;
    }

    public int getMana() {
        return mana;
    }

    public int getMaxMana() {
        return maxMana;
    }

    public int getMaxShield() {
        return maxShield;
    }

    public String getName() {
        return name;
    }

    public List<Ability> getSpells() {
        return spells;
    }

    public void setSpells(List<Ability> spells) {
        this.spells = spells;
    }

    public Bitmap getImage() {
        return HolderFactory.getBitmapHandler().getUnitImage(this);
    }

    public UnitSprite getSprite() {
        return sprite;
    }

    /**
     * Returns a fresh Point on each call, so changing it does not move the sprite.
     */
    public Point getPosition() {
        return new Point(sprite.getX(), sprite.getY());
    }

    public int getX() {
        return sprite.getX();
    }

    public int getY() {
        return sprite.getY();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void levelUp() {
        this.level++;
    }

    public boolean isDead() {
        return dead;
    }

    /**
     * Reference comparison with EMPTY, so a separately built unit with the same values is not
     * empty.
     */
    public boolean isEmpty() {
        return this.equals(EMPTY);
    }

    public IAnimationHolder.Direction getCastDirection() {
        return castDirection;
    }

    public void setCastDirection(IAnimationHolder.Direction direction) {
        this.castDirection = direction;
    }

    public void setUnitState(UnitState state) {
        this.state = state;
    }

    public UnitState getUnitState() {
        return this.state;
    }

    public UnitClassification getSecondaryClass() {
        return secondaryClass;
    }

    public void setSecondaryClass(UnitClassification secondaryClass) {
        this.secondaryClass = secondaryClass;
    }

    /**
     * True only in the ACTIVE state; IS_TARGET, IS_AOE_TARGET and NONE all return false.
     */
    public boolean isActive() {
        return this.state.equals(UnitState.ACTIVE);
    }

    public boolean isAI() {
        return isAI;
    }

    public void setAI(boolean isAI) {
        this.isAI = isAI;
    }

    public boolean isFreezed() {
        return isFreezed;
    }

    public void setFreezed(boolean isFreezed) {
        this.isFreezed = isFreezed;
    }

    public boolean isInvulnerable() {
        return isInvulnerable;
    }

    public void setInvulnerable(boolean isInvulnerable) {
        this.isInvulnerable = isInvulnerable;
    }

    /**
     * Raises only the maximum; current health stays the same until healed or reset.
     */
    public void addMaxHealth(int bonus) {
        maxHealth += bonus;
    }

    public void addMaxMana(int bonus) {
        maxMana += bonus;
    }

    public void addMaxShield(int bonus) {
        maxShield += bonus;
    }

    @Override
    public String toString() {
        // Race name, class name and gender, e.g. "Elf Mage (FEMALE)", if those are the names and
        // the gender's string form.
        return unitRace.getName() + " " + unitClass.getName() + " (" + unitGender.toString() + ")";
    }
}
