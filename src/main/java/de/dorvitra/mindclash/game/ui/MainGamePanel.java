package de.dorvitra.mindclash.game.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.logic.GameLogicHandler;
import de.dorvitra.mindclash.game.logic.GameThread;
import de.dorvitra.mindclash.units.Unit;

/**
 * The surface the fight is drawn on. The game thread runs while the surface exists; touches are
 * handed to the game logic.
 *
 */
public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback {

	private GameLogicHandler logicHandler;
	private GameThread thread;
	private Bitmap background;

	public MainGamePanel(GameLogicHandler logicHandler) {
		super(HolderFactory.getApplicationDataHolder().getActivity());
		this.logicHandler = logicHandler;
		this.background = HolderFactory.getBitmapHandler().getBackgroundImage("fight");

		getHolder().addCallback(this);
		setFocusable(true);
	}

	/**
	 * Advances every unit sprite to the current game time.
	 */
	public void update() {
		long gameTime = System.currentTimeMillis();
		for (Unit unit : logicHandler.getUnitsToDraw()) {
			unit.getSprite().update(gameTime);
		}
	}

	/**
	 * Draws the background and then the units, the current unit last.
	 */
	public void render(Canvas canvas) {
		// A null source rectangle draws the whole bitmap, stretched to fill the canvas.
		canvas.drawBitmap(background, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);

		for (Unit unit : logicHandler.getUnitsToDraw()) {
			unit.getSprite().draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press counts, so one tap clicks once and not again on move or release.
		// Returning true keeps the rest of the gesture coming here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			logicHandler.canvasClicked((int) event.getX(), (int) event.getY());
		}
		return true;
	}

	/**
	 * Stops the game thread and waits for it to end.
	 */
	public void finish() {
		if (thread != null) {
			thread.setRunning(false);
			// The join is retried after an interrupt, so finish returns only once the thread has
			// ended. surfaceDestroyed relies on this before the surface goes away.
			boolean retry = true;
			while (retry) {
				try {
					thread.join();
					retry = false;
				} catch (InterruptedException e) {
					// try again
				}
			}
			thread = null;
		}
	}

	/**
	 * Starts a new game thread unless one is running.
	 */
	public void play() {
		// A Thread can be started only once, so a thread that has ended is replaced by a new one.
		if (thread == null || !thread.isAlive()) {
			thread = new GameThread(getHolder(), this);
			thread.setRunning(true);
			thread.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		play();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		finish();
	}
}
