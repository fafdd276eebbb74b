/*
 * Holds the description of one unit animation (its name, facing direction, row and image count) as
 * a serializable value with getters and setters. The name alone classifies it: the two checks at
 * the end compare it with fixed strings.
 */
package de.dorvitra.mindclash.units.sprite.animation;

import de.dorvitra.mindclash.data.interfaces.IAnimationHolder.Direction;

import java.io.Serializable;

/** This class holds all information regarding an animation of a unit */
public class UnitAnimation implements Serializable {

    private static final long serialVersionUID = 968606757010565892L;

    /**
     * Placeholder with an empty name, LEFT, row 0 and zero images; being a mutable shared static,
     * any setter call on it changes it for every user.
     */
    public static UnitAnimation EMPTY = new UnitAnimation("", Direction.LEFT, 0, 0);

    private Direction direction = Direction.LEFT;

    private String name = "";

    private int row = 0;

    private int numerOfImages = 0;

    public UnitAnimation(String name, Direction direction, int row, int numberOfImages) {
        this.name = name;
        this.direction = direction;
        this.row = row;
        this.numerOfImages = numberOfImages;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String animationName) {
        this.name = animationName;
    }

    public int getRow() {
        return this.row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getNumerOfImages() {
        return this.numerOfImages;
    }

    public void setNumerOfImages(int numerOfImages) {
        this.numerOfImages = numerOfImages;
    }

    public Direction getDirection() {
        return this.direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * Exact, case-sensitive match on the name, so an animation named "Cast" returns false; the
     * melee check works the same way.
     */
    public boolean isCastAnimation() {
        return this.name.equals("cast");
    }

    public boolean isMeleeAnimation() {
        return this.name.equals("melee");
    }
}
