/*
 * Drives the frame-by-frame display of a unit's sprite sheet in reaction to unit tasks. Frames are
 * laid out in columns and animations in rows, each cell sized by the sprite's width and height.
 * When a task starts, its animation is chosen, and only movement tasks loop. Each update call
 * advances the frame index and recomputes the source rectangle. Construction and task end fall
 * back to the standing pose, or the death pose if the unit is dead.
 */
package de.dorvitra.mindclash.units.sprite.handler;

import android.graphics.Rect;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder.Direction;
import de.dorvitra.mindclash.units.sprite.UnitSprite;
import de.dorvitra.mindclash.units.sprite.animation.UnitAnimation;
import de.dorvitra.mindclash.units.sprite.tasks.IUnitTaskListener;
import de.dorvitra.mindclash.units.sprite.tasks.UnitAnimationTask;
import de.dorvitra.mindclash.units.sprite.tasks.UnitTask;

public class UnitSpriteAnimationHandler implements IUnitTaskListener {

	private enum State {
		ANIMATING, WAITING;
	}

	/**
	 * Mutated in place by updateSourceRectangle; getSourceRectangle hands out this same instance,
	 * so callers see every later change.
	 */
	private Rect sourceRect = new Rect();
	private int currentFrame = 0;
	/**
	 * Frame count of the playing animation; once the index reaches it, the animation wraps or the
	 * task is finished.
	 */
	private int frameNr = 0;
	private int row = 0;
	private int spriteWidth = 0;
	private int spriteHeight = 0;

	private State state = State.WAITING;
	private boolean loop = false;
	private UnitSprite sprite;

	public UnitSpriteAnimationHandler(final UnitSprite t_sprite) {
		sprite = t_sprite;
		spriteWidth = t_sprite.getSpriteWidth();
		spriteHeight = t_sprite.getSpriteHeight();
		sourceRect = new Rect(0, 0, spriteWidth, spriteHeight);
		// stand reads the sprite's unit, so the rectangle starts on the idle or death pose.
		stand();
	}

	public void playAnimation(final UnitAnimation t_animation,
			final boolean t_loop) {
		loop = t_loop;
		frameNr = t_animation.getNumerOfImages();
		row = t_animation.getRow();
		// update advances the frame before it is shown, so the first update shows frame 0.
		currentFrame = -1;
		state = State.ANIMATING;
	}

	public void stand() {
		UnitAnimation animationToPlay = HolderFactory.getAnimationHandler()
				.getAnimationByName("stand", Direction.LEFT);
		if (sprite.getUnit().isDead()) {
			animationToPlay = HolderFactory.getAnimationHandler()
					.getAnimationByName("death", Direction.LEFT);
		}
		row = animationToPlay.getRow();
		// The frame index is set to the last frame; the source rectangle points there while
		// waiting.
		currentFrame = animationToPlay.getNumerOfImages() - 1;
		updateSourceRectangle();
		state = State.WAITING;
	}

	private void updateSourceRectangle() {
		// Example: with a width of 64, frame 3 gives left 192 and right 256; with a height of 64,
		// row 2 gives top 128 and bottom 192.
		sourceRect.left = currentFrame * spriteWidth;
		sourceRect.right = sourceRect.left + spriteWidth;

		sourceRect.top = row * spriteHeight;
		sourceRect.bottom = (row * spriteHeight) + spriteHeight;
	}

	/**
	 * @return the currently active area on the source-bitmap which ist for
	 *         drawing
	 */
	public Rect getSourceRectangle() {
		return sourceRect;
	}

	@Override
	public void unitTaskStarted(final UnitTask t_task) {
		if (t_task.isAnimationTask()) {
			final UnitAnimationTask animationTask = (UnitAnimationTask) t_task;
			stand();
			boolean isLooped = false;
			// Other animation tasks, including death and instant movement, play once and then
			// finish the task in update.
			if (t_task.isMovementTask()) {
				isLooped = true;
			}
			state = State.ANIMATING;
			playAnimation(animationTask.getAnimation(), isLooped);
		}
	}

	@Override
	public void unitTaskFinished(final UnitTask t_task) {
		stand();
	}

	@Override
	public void update(final UnitTask t_task) {
		boolean animationFinished = false;
		// While waiting, or for a projectile task, the frame index stays where it is and only the
		// rectangle is refreshed.
		if (state.equals(State.WAITING) || t_task.isProjectileTask()) {
			animationFinished = true;
		}

		if (animationFinished) {
			updateSourceRectangle();
		} else {
			currentFrame++;
			// Past the last frame, a looping animation restarts at 0; otherwise the task is marked
			// finished, and the rectangle is still computed from the current index.
			if (currentFrame >= frameNr) {
				if (loop) {
					currentFrame = 0;
				} else {
					t_task.finished();
				}
			}
			updateSourceRectangle();
		}
	}

}
