package de.dorvitra.mindclash.units.sprite;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder.Direction;
import de.dorvitra.mindclash.magic.Projectile;

/**
 * A projectile flying from a start point to a target point.
 * 
 */
public class ProjectileSprite {

    private Projectile projectile = Projectile.EMPTY;

    private transient Point currentPosition = new Point();
    private transient Point targetPosition = new Point();

    private Direction horizontalDirection = Direction.NONE;
    private Direction verticalDirection = Direction.NONE;

    private int speedX = 0;
    private int speedY = 0;

    private int offsetY = 0;

    /**
     * The given points are kept and shifted in place, not copied, so callers should not reuse them
     * afterwards.
     */
    public ProjectileSprite(Projectile projectile, Point currentPosition, Point targetPosition) {
	this.projectile = projectile;
	this.currentPosition = currentPosition;
	this.targetPosition = targetPosition;

	this.calculateSteps();
    }

    private void calculateSteps() {
	// Each step covers a tenth of the distance, rounded down, so a gap of under 10 pixels to the
	// right or below gives a speed of 0, and one to the left or above a speed of -1. A zero speed
	// counts as LEFT or UP, which is then already finished, as current is not behind target.
	this.speedX = (int) Math.floor((this.targetPosition.x - this.currentPosition.x) / 10.0);
	this.speedY = (int) Math.floor((this.targetPosition.y - this.currentPosition.y) / 10.0);

	// Zero speed falls into LEFT or UP; the finished checks below rely on direction matching the
	// sign of the speed.
	this.horizontalDirection = this.speedX > 0 ? Direction.RIGHT : Direction.LEFT;
	this.verticalDirection = this.speedY > 0 ? Direction.DOWN : Direction.UP;

	// Both points are shifted down by half the view size so the projectile travels through the
	// sprite's middle rather than its top edge.
	this.offsetY = HolderFactory.getAnimationHandler().getSpriteViewSize() / 2;
	this.currentPosition.y += this.offsetY;
	this.targetPosition.y += this.offsetY;
    }

    private void draw(Canvas canvas) {
	if (!this.projectile.isEmpty()) {
	    canvas.drawBitmap(this.projectile.getImage(this.horizontalDirection), null, this.getDestinationRectangle(),
		    null);
	}
    }

    private Rect getDestinationRectangle() {
	// The projectile is drawn at two thirds of the view size, e.g. 96 gives 64, centred vertically
	// on the current y.
	int spriteDimension = HolderFactory.getAnimationHandler().getSpriteViewSize() / 3 * 2;
	int locY = this.currentPosition.y - spriteDimension / 2;
	return new Rect(this.currentPosition.x, locY, this.currentPosition.x + spriteDimension, locY + spriteDimension);
    }

    /**
     * After arrival the projectile is swapped for EMPTY, so later draw calls render nothing.
     */
    public void update(Canvas canvas) {
	if (!this.isFinished()) {
	    this.moveToDestination();
	    this.draw(canvas);
	} else {
	    this.reset();
	}
    }

    private void moveToDestination() {
	this.currentPosition.x += this.speedX;
	this.currentPosition.y += this.speedY;
    }

    public boolean isFinished() {
	return this.horizontalFinished() && this.verticalFinished();
    }

    private boolean horizontalFinished() {
	// The axis is finished once the position reaches or passes the target in the travel direction;
	// steps can overshoot because speed is truncated.
	return (this.horizontalDirection.equals(Direction.RIGHT) && this.currentPosition.x >= this.targetPosition.x)
		|| (this.horizontalDirection.equals(Direction.LEFT) && this.currentPosition.x <= this.targetPosition.x);
    }

    private boolean verticalFinished() {
	return (this.verticalDirection.equals(Direction.DOWN) && this.currentPosition.y >= this.targetPosition.y)
		|| (this.verticalDirection.equals(Direction.UP) && this.currentPosition.y <= this.targetPosition.y);
    }

    private void reset() {
	this.projectile = Projectile.EMPTY;
    }
}
