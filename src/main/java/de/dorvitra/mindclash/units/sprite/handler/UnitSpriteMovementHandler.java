/*
 * Moves a unit sprite toward a destination in fixed steps, one step per update call, and builds
 * movement tasks toward other units or back to a stored home point. When a movement task starts,
 * its destination is copied and both axis directions are fixed from the sprite's current
 * coordinates. Each update then steps the sprite 30 units horizontally and 15 vertically until the
 * task can be finished. Instant movement tasks jump straight to their destination, reset the home
 * point there and finish at once. The sprite's coordinates are the source of truth, and
 * currentPosition is refreshed from them before use.
 */
package de.dorvitra.mindclash.units.sprite.handler;

import android.graphics.Point;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder.Direction;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.UnitSprite;
import de.dorvitra.mindclash.units.sprite.tasks.IUnitTaskListener;
import de.dorvitra.mindclash.units.sprite.tasks.UnitInstantMovementTask;
import de.dorvitra.mindclash.units.sprite.tasks.UnitMovementTask;
import de.dorvitra.mindclash.units.sprite.tasks.UnitTask;

public class UnitSpriteMovementHandler implements IUnitTaskListener {

	/**
	 * Per-update step sizes; compound assignment adds them to int coordinates and narrows the
	 * result back to int.
	 */
	private final double MOVEMENT_SPEED_X = 30;
	private final double MOVEMENT_SPEED_Y = 15;
	/**
	 * Return point for getSpriteTaskMoveToHome; after construction only moveInstantTo changes it.
	 */
	private Point homePosition;
	private Point destinationPosition;
	private Point currentPosition;
	private Direction horizontalDirection = Direction.NONE;
	private Direction verticalDirection = Direction.NONE;

	private UnitSprite sprite;

	public UnitSpriteMovementHandler(final UnitSprite t_sprite) {
		sprite = t_sprite;
		// The sprite returns a new Point on each call, so the three positions start equal but are
		// separate objects.
		currentPosition = t_sprite.getPosition();
		destinationPosition = t_sprite.getPosition();
		homePosition = t_sprite.getPosition();
	}

	public void moveInstantTo(final int t_newX, final int t_newY) {
		setHomePosition(t_newX, t_newY);
		currentPosition = new Point(t_newX, t_newY);
		destinationPosition = new Point(t_newX, t_newY);
		sprite.setX(t_newX);
		sprite.setY(t_newY);
	}

	public void moveToUnit(final Unit t_unit) {
		destinationPosition = t_unit.getPosition();
	}

	private void setHomePosition(final int t_newX, final int t_newY) {
		homePosition = new Point(t_newX, t_newY);
	}

	public void setDestination(final Point t_dest) {
		// Copies the coordinates, so later changes to the task's point do not move the
		// destination.
		destinationPosition = new Point(t_dest.x, t_dest.y);
	}

	public boolean isMovingFinished() {
		// Point.equals compares both x and y, so this holds only once both coordinates match the
		// destination.
		return currentPosition.equals(destinationPosition);
	}

	private void updateMovingDirection() {
		updateCurrentPosition();
		// A tie on an axis counts as LEFT or UP; moveToDestination then steps away and clamps
		// straight back onto the destination, so the axis stays put.
		horizontalDirection = currentPosition.x < destinationPosition.x ? Direction.RIGHT
				: Direction.LEFT;
		verticalDirection = currentPosition.y < destinationPosition.y ? Direction.DOWN
				: Direction.UP;
	}

	private void updateCurrentPosition() {
		currentPosition.x = sprite.getX();
		currentPosition.y = sprite.getY();
	}

	private void moveToDestination() {
		final int destX = destinationPosition.x;
		final int destY = destinationPosition.y;
		int currentX = sprite.getX();
		int currentY = sprite.getY();

		// Overshoot is clamped to the destination and that axis set to NONE, which stops later
		// movement on it. Example: from x 100 moving RIGHT to 140, the first step gives 130 and
		// the next gives 160, clamped to 140.
		if (horizontalDirection.equals(Direction.RIGHT)) {
			currentX += MOVEMENT_SPEED_X;
			if (currentX > destX) {
				currentX = destX;
				horizontalDirection = Direction.NONE;
			}
		} else if (horizontalDirection.equals(Direction.LEFT)) {
			currentX -= MOVEMENT_SPEED_X;
			if (currentX < destX) {
				currentX = destX;
				horizontalDirection = Direction.NONE;
			}
		}

		if (verticalDirection.equals(Direction.DOWN)) {
			currentY += MOVEMENT_SPEED_Y;
			if (currentY > destY) {
				currentY = destY;
				verticalDirection = Direction.NONE;
			}
		} else if (verticalDirection.equals(Direction.UP)) {
			currentY -= MOVEMENT_SPEED_Y;
			if (currentY < destY) {
				currentY = destY;
				verticalDirection = Direction.NONE;
			}
		}

		sprite.setX(currentX);
		sprite.setY(currentY);
	}

	public UnitTask getSpriteTaskMoveToUnit(final Unit t_other) {
		final int x = t_other.getX();
		final int distance = HolderFactory.getAnimationHandler()
				.getSpriteViewSize();
		int destX = 0;
		// Stops half a sprite view short of the other unit, on the side facing this sprite. With
		// the other unit at x 400, this sprite at 100 and a view size of 128, destX is 336.
		if (x > sprite.getX()) {
			destX = x - distance / 2;
		} else {
			destX = x + distance / 2;
		}
		final int destY = t_other.getY();
		// Also sets the handler's own destination, not only the returned task's.
		destinationPosition = new Point(destX, destY);
		updateCurrentPosition();
		return new UnitMovementTask(currentPosition, destinationPosition);
	}

	public UnitTask getSpriteTaskMoveToHome(final Unit t_other) {
		// The start point only chooses the walk direction inside UnitMovementTask; the actual
		// route begins wherever the sprite currently is.
		return new UnitMovementTask(t_other.getPosition(), homePosition);
	}

	public Direction getHorizontalDirection(final int t_currentX,
			final int t_destinationX) {
		return t_currentX < t_destinationX ? Direction.RIGHT : Direction.LEFT;
	}

	@Override
	public void unitTaskStarted(final UnitTask t_task) {
		if (t_task.isMovementTask()) {
			final UnitMovementTask movementTask = (UnitMovementTask) t_task;
			final Point destination = movementTask.getDestination();
			setDestination(destination);
			updateMovingDirection();
		} else if (t_task.isInstantMovementTask()) {
			final UnitInstantMovementTask movementTask = (UnitInstantMovementTask) t_task;
			moveInstantTo(movementTask.getDestination().x,
					movementTask.getDestination().y);
			// The jump completes inside this call, so the task is finished immediately.
			t_task.finished();
		}
	}

	@Override
	public void unitTaskFinished(final UnitTask t_task) {
		// nothing here
	}

	@Override
	public void update(final UnitTask t_task) {
		if (t_task.isMovementTask()) {
			// isMovingFinished compares the position read before this step, so the task finishes
			// on the update after the sprite arrives.
			updateCurrentPosition();
			moveToDestination();
			if (isMovingFinished()) {
				t_task.finished();
			}
		}
	}

}
