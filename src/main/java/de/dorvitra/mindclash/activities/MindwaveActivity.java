/*
 * Scales the pending attack in a fight by readings delivered through the shared MindwaveObserver,
 * with a random fallback button. A damaging spell is measured in attention mode, any other spell
 * in calm mode. The screen waits for a first usable reading, enables Start, then collects ten
 * readings and applies the highest as a percentage attack factor before closing. The attack task
 * and the current team come from the fight data holder, which must be filled before this activity
 * is created.
 */
package de.dorvitra.mindclash.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.SettingsHolder;
import de.dorvitra.mindclash.game.logic.RandomDamageCalculator;
import de.dorvitra.mindclash.game.mindwave.IMindwaveListener;
import de.dorvitra.mindclash.game.mindwave.MindwaveEvent;
import de.dorvitra.mindclash.game.mindwave.MindwaveObserver;
import de.dorvitra.mindclash.units.sprite.tasks.UnitAttackTask;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MindwaveActivity extends Activity implements IMindwaveListener {
	/**
	 * WAITING_FOR_MINDWAVE lasts until a usable reading arrives, WAITING_FOR_BUTTON_CLICK until
	 * Start is pressed, MEASURING while readings are collected, and FINISHED once the result is
	 * applied, so later events are ignored.
	 */
	private enum State {WAITING_FOR_MINDWAVE, WAITING_FOR_BUTTON_CLICK, MEASURING, FINISHED}
	private final static int MAX_MEASURED_VALUES = 10;
	
	private ScaleAnimation scale;
	private State state = State.WAITING_FOR_MINDWAVE;
	/**
	 * True measures attention events, false measures calm ones; it is set in onCreate from whether
	 * the attack's spell is damaging.
	 */
	private boolean attention = true;
	private List<Integer> measuredValues = new ArrayList<Integer>();
	/**
	 * Initialized when the activity object is constructed, before onCreate, so the logic handler
	 * must already have a current unit; -1 accepts events from any device.
	 */
	int teamDeviceIndex = HolderFactory.getFightDataHolder().getLogicHandler().getTeamOfCurrentUnit().getMindwaveDeviceIndex();
	private float lastScale = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_mindwave);
		setFonts();
		
		attention = HolderFactory.getFightDataHolder().getAttackTask().getAttack().getSpell().isDamaging();
		Resources res = HolderFactory.getApplicationDataHolder().getContext().getResources();
		int color = attention ? res.getColor(R.color.font_health) : res.getColor(R.color.font_mana);
		((TextView) findViewById(R.id.mindwave_value)).setTextColor(color);
		
		MindwaveObserver.getInstance().addListener(this);
		MindwaveObserver.getInstance().start();
		
		TextView description = (TextView) findViewById(R.id.mindwave_waiting_overlay_text);
		if (attention)
			description.setText("Try to pay as much attention as possible in the next 10 seconds");
		else 
			description.setText("Try to keep calm as much as possible in the next 10 seconds");
		
		setEventHandler();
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving the shared observer here stops its events from reaching a closed screen.
		MindwaveObserver.getInstance().removeListener(this);
	}

	private void setFonts() {
		AbstractActivity.setFontForViews(
				(TextView) findViewById(R.id.mindwave_waiting_overlay_text),
				(TextView) findViewById(R.id.mindwave_value),
				(Button) findViewById(R.id.mindwave_waiting_overlay_start),
				(CheckBox) findViewById(R.id.mindwave_waiting_allways_random),
				(Button) findViewById(R.id.mindwave_waiting_random),
				(TextView) findViewById(R.id.mindwave_waiting_random_label)
				);		
	}

	private void setEventHandler() {
		findViewById(R.id.mindwave_waiting_overlay_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start();
			}
		});
		findViewById(R.id.mindwave_waiting_random).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the checkbox ticked, the damage calculation setting is switched to RANDOM
				// before this attack is resolved.
				if (((CheckBox) findViewById(R.id.mindwave_waiting_allways_random)).isChecked()) {
					HolderFactory.getSettingsHolder().setDamageCalculationType(SettingsHolder.DamageCalculationType.RANDOM);
				}
				// The random factor is turned into a percent and truncated by the int cast, so
				// 0.759 becomes 75; this path can end the screen from any state.
				end((int)(RandomDamageCalculator.getPlayerFactor() * 100));
			}
		});
	}

	@Override
	public void processEvent(MindwaveEvent event) {
		// Type 4 counts only in attention mode and type 5 only in calm mode; any other type, or a
		// reading from another device, is ignored in every state.
		boolean isCorrectDeviceIndex = event.getDeviceIndex() == teamDeviceIndex || teamDeviceIndex == -1;
		boolean isAttentionEvent = attention && event.getType() == 4;
		boolean isMeditationEvent = !attention && event.getType() == 5;
		if (state.equals(State.WAITING_FOR_MINDWAVE)) {
			// A zero reading does not unlock Start, so the button is enabled only once a matching
			// positive value arrives.
			if (event.getValue() > 0 && isCorrectDeviceIndex && (isAttentionEvent || isMeditationEvent)) {
				state = State.WAITING_FOR_BUTTON_CLICK;
				Button start = (Button) findViewById(R.id.mindwave_waiting_overlay_start);
				start.setEnabled(true);
				start.setText("Start");
			}
		} else if (state.equals(State.MEASURING)) {
			if (isAttentionEvent && isCorrectDeviceIndex) {
				((TextView) findViewById(R.id.mindwave_value)).setText(String.valueOf(event.getValue()));
				measuredValues.add(event.getValue());
				setAnimationSize(event.getValue());
				// After ten accepted readings the highest one wins; for example, values peaking at
				// 73 give an attack factor of 0.73.
				if (measuredValues.size() >= MAX_MEASURED_VALUES) {
					state = State.FINISHED;
					end(Collections.max(measuredValues));
				}
			} else if (isMeditationEvent && isCorrectDeviceIndex){
				((TextView) findViewById(R.id.mindwave_value)).setText(String.valueOf(event.getValue()));
				measuredValues.add(event.getValue());
				setAnimationSize(event.getValue());
				if (measuredValues.size() >= MAX_MEASURED_VALUES) {
					state = State.FINISHED;
					end(Collections.max(measuredValues));
				}
			}
		}
	}

	private void setAnimationSize(int percent) {
		// Readings are treated as percentages: 80 scales the image to 0.8 of its size and 0
		// shrinks it to nothing; lastScale keeps the previous factor.
		float scaleFactor = (float) (percent / 100.);
		scale  = new ScaleAnimation(lastScale, scaleFactor, lastScale, scaleFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		System.out.println("scaling from: " + lastScale + " to: " + scaleFactor);
		scale.setFillAfter(true);
		scale.setDuration(500);
		lastScale = scaleFactor;
		
		((ImageView)findViewById(R.id.mindwave_animation)).setScaleX(scaleFactor);
		((ImageView)findViewById(R.id.mindwave_animation)).setScaleY(scaleFactor);
	}

	private void start() {
		// Hides the overlay and shows the animation before switching to MEASURING, so readings are
		// counted only after Start is pressed.
		findViewById(R.id.mindwave_waiting_overlay).setVisibility(View.INVISIBLE);
		((ImageView) findViewById(R.id.mindwave_animation)).setVisibility(View.VISIBLE);
		startAnimation();
		state = State.MEASURING;		
	}

	private void startAnimation() {
		final ImageView iv = (ImageView) findViewById(R.id.mindwave_animation);
        iv.setBackgroundResource(R.drawable.eeg_animation);
        // A square 90 percent of the screen height, centered.
        int maxHeight = (int) (HolderFactory.getAnimationHandler().getScreenSize().y * 0.9);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(maxHeight, maxHeight, Gravity.CENTER);
		iv.setLayoutParams(params);
        // The frame animation is the background set above; starting it through post defers the
        // call to the UI thread's queue, after the current pass.
        final AnimationDrawable eegAnimation = (AnimationDrawable) iv.getBackground();

        // Start the animation.
        iv.post(new Runnable() {
			@Override
			public void run() {
				if (eegAnimation != null) {
					eegAnimation.start();
				}
			}           
        });
	}

	private void end(int factor) {
		UnitAttackTask attackTask = HolderFactory.getFightDataHolder().getAttackTask();
		// The result is recorded in the fight history and announced with a sound and a toast. It
		// is then stored on the task as a fraction before the hit is applied to the target and the
		// task is marked finished; finish closes the screen last.
		HolderFactory.getFightHistoryHolder().addValueToHistory(factor);
		MusicHandler.playGameSound("sounds/misc/sound_win");
		Toast.makeText(getApplicationContext(), "Highest Value: " + factor, Toast.LENGTH_LONG).show();
		attackTask.setAttackFactor(factor / 100.);
		attackTask.getTarget().getsHitBy(attackTask.getAttack());
		attackTask.finished();
		finish();		
	}
}
