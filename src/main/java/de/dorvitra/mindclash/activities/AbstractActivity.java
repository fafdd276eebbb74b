/*
 * Base for the game's screens: each subclass supplies its music, fonts, event handlers and the
 * screen to return to on Back. On creation it registers itself and the application context with
 * the shared application data holder and starts its music, and pause and resume pause and resume
 * that music. The static font helpers load assets through that stored context, so they work only
 * after some activity's onCreate has run.
 */
package de.dorvitra.mindclash.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.sprite.tasks.UnitAttackTask;
import de.dorvitra.mindclash.util.handler.MusicHandler;

public abstract class AbstractActivity extends Activity {

	public boolean quit = false;
	
	/**
	 * Registers the instance as soon as it is constructed; onCreate registers it again and also
	 * stores the application context.
	 */
	public AbstractActivity() {
		HolderFactory.getApplicationDataHolder().setActivity(this);
	}

	
	protected abstract MusicHandler.Music getMusic();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HolderFactory.getApplicationDataHolder().setActivity(this);
		HolderFactory.getApplicationDataHolder().setContext(getApplicationContext());
		MusicHandler.playMusic(getMusic(), true);
	}
	
	protected abstract void setFonts();
	
	protected abstract void setEventhandler();
	
	protected abstract Class getBackActivity();
	
	@Override
	public void onBackPressed() {
	    // Back always starts a new instance of the screen named by getBackActivity and finishes
	    // this one, rather than returning to whatever is below on the task stack.
	    Intent intent = new Intent(this, getBackActivity());
	    startActivity(intent);
	    finish();	   
	}
	
	public static void setFontForViews(TextView ...views) {
		Typeface font = Typeface.createFromAsset(HolderFactory.getApplicationDataHolder().getContext().getAssets(), "fonts/Charakterny.otf");
		
		setFontForTextViews(font, views);
	}
	
	public static void setHeaderFontForViews(TextView ...views) {
		Typeface font = Typeface.createFromAsset(HolderFactory.getApplicationDataHolder().getContext().getAssets(), "fonts/FairyDustB.otf");
				
		setFontForTextViews(font, views);
	}
	
	private static void setFontForTextViews(Typeface font, TextView ... views) {
		
		for (TextView view : views) {
			view.setTypeface(font);
		}
	}
	
	public void launchMindwaveIntent(final UnitAttackTask attackTask) {
		System.out.println("Trying to start activity");
		final Activity activity = this;
		// Both steps are posted to the UI thread so this method can be called from any thread; the
		// attack task is stored in the fight data holder before MindwaveActivity starts so that
		// screen can find it there.
		runOnUiThread(new Runnable() {
			  public void run() {
		    	HolderFactory.getFightDataHolder().setAttackTask(attackTask);
			    Intent intent = new Intent(activity,MindwaveActivity.class);
			    startActivity(intent);
		    }
	    });
			
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MusicHandler.resume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MusicHandler.pause();
	}
	
}
