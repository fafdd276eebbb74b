/*
 * Drives the game loop on its own thread. While the running flag is set, each pass locks the
 * surface canvas, updates and renders the panel once, sleeps out the rest of a 33 ms frame and
 * posts the canvas. When a frame overruns, it runs up to two extra updates without rendering so
 * the game state keeps pace. The loop ends when setRunning(false) is called or the surface yields
 * no canvas.
 */
package de.dorvitra.mindclash.game.logic;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import de.dorvitra.mindclash.game.ui.MainGamePanel;

public class GameThread extends Thread {

	//--------------------------------------------------------------------------------
	//	CONSTANTS
	//--------------------------------------------------------------------------------
	
	private final static int	MAX_FPS = 30;
	private final static int	MAX_FRAME_SKIPS = 2;
	/**
	 * Integer division gives 33 ms, so the real cap is about 30.3 frames per second.
	 */
	private final static int	FRAME_PERIOD = (1000 / MAX_FPS);
	
	//--------------------------------------------------------------------------------
	//	VARS
	//--------------------------------------------------------------------------------
	
	private SurfaceHolder	surfaceHolder;
	private MainGamePanel	gamePanel;
	
	/**
	 * volatile makes a false written from another thread visible to the loop at its next check.
	 */
	private volatile boolean	running;
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	//--------------------------------------------------------------------------------
	//	CONSTRUCTOR
	//--------------------------------------------------------------------------------

	public GameThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
	}
	
	//--------------------------------------------------------------------------------
	//	GAMETHREAD METHODS
	//--------------------------------------------------------------------------------
	
	@Override
	public void run() {
		Canvas	canvas;
		
		long 	beginTime;		//the time when the cycle begun
		long 	timeDiff;		//the time it took for the cycle to execute
		int 	sleepTime;		//time to sleep in a cycle
	    int 	framesSkipped;
	    
		
	    while (running) {
	        canvas = null;
	        try {            
	            canvas = this.surfaceHolder.lockCanvas();
	            // lockCanvas returns null when the surface is unavailable, and that ends the
	            // thread for good instead of retrying.
	            if (canvas == null) {
	                running = false;
	                break;
	            } 
	            
	            // Holding the surface holder's monitor keeps each frame's update and render in one
	            // critical section for any code that synchronizes on the same holder.
	            synchronized (surfaceHolder) {
	                beginTime = System.currentTimeMillis();
	                framesSkipped = 0; 
	               
	                gamePanel.update();
	                gamePanel.render(canvas);
	                
	                timeDiff = System.currentTimeMillis() - beginTime;
	                
	                // For example, a 50 ms frame gives -17, so one extra update follows and brings
	                // it to 16. A 120 ms frame gives -87, then -54 and -21, and stops at the
	                // two-update cap.
	                sleepTime = (int)(FRAME_PERIOD - timeDiff);
	                if (sleepTime > 0) {
	                    try {
	                        Thread.sleep(sleepTime);
	                    } 
	                    catch (InterruptedException e) {}
	                }
	                
	                //catch up on updates without rendering when behind
	                while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
	                    gamePanel.update();
	                    sleepTime += FRAME_PERIOD;
	                    framesSkipped++;
	                }
	            } 
	        }
	        finally {
	            // Posting in finally releases the canvas even when update or render throws.
	            if (canvas != null) surfaceHolder.unlockCanvasAndPost(canvas);
	        }
	    }
	}
}
