/*
 * Runs a live duel between two headset readings, or one headset against a computer-generated
 * value, shown as two coloured sides that shrink. Events come through processEvent from the shared
 * MindwaveObserver, which gets this activity in onCreate and drops it in onDestroy. Before the
 * duel, events mark each player as connected. Once both are connected, start records the time and
 * launches the animations. After that, each pair of readings goes to compare, which stores the
 * pair in dataHolder, shifts the layout weights, and calls finish when a side reaches zero weight;
 * finish reports the result through a dialog.
 */
package de.dorvitra.mindclash.activities;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.dialogs.DialogFactory;
import de.dorvitra.mindclash.data.DirectDuellDataHolder;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.logic.RandomDamageCalculator;
import de.dorvitra.mindclash.game.mindwave.IMindwaveListener;
import de.dorvitra.mindclash.game.mindwave.MindwaveEvent;
import de.dorvitra.mindclash.game.mindwave.MindwaveObserver;
import de.dorvitra.mindclash.util.handler.MusicHandler;

public class DirectDuellActivity extends AbstractActivity implements IMindwaveListener {

	/**
	 * Collects every compared value pair, the winner, the measured type and the duration for the
	 * end-of-duel dialog; each activity instance makes its own holder.
	 */
	private DirectDuellDataHolder dataHolder = new DirectDuellDataHolder();
	/**
	 * Set in start and subtracted in finish to give the duel length in milliseconds.
	 */
	private long startTime = 0L;
	private TextView player1Value;
	private TextView player2Value;
	/**
	 * Both flags must be true before start runs; with an AI opponent, player 2 is set in onCreate,
	 * so only player 1's device has to report.
	 */
	private boolean player1Initialized = false;
	private boolean player2Initialized = false;
	private boolean duellStarted = false;
	/**
	 * Once true, processEvent ignores every further event, so finish runs at most once.
	 */
	private boolean finished = false;
	/**
	 * -1 marks that no reading is pending for that player since the last comparison; compare
	 * resets both slots to -1.
	 */
	private int lastPlayer1 = -1;
	private int lastPlayer2 = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_direct_duell);
		setFonts();
		setEventhandler();

		// Values for player 1 and 2
		player1Value = (TextView) findViewById(R.id.direct_duell_player1);
		player2Value = (TextView) findViewById(R.id.direct_duell_player2);
		// An AI opponent needs no headset, so player 2 counts as connected from the start.
		if (HolderFactory.getDirectDuellOptionsHolder().isPlayer2IsAI()) {
			player2Initialized = true;
			player2Value.setText("Connected");
		}
		MindwaveObserver.getInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate, so the observer stops delivering events to
		// this activity.
		MindwaveObserver.getInstance().removeListener(this);
	}

	@Override
	public void onBackPressed() {
		// The first press arms quit and shows a hint; a second press within 1500 ms falls through
		// to the default back handling, otherwise the delayed runnable disarms it.
		if (quit) {
			super.onBackPressed();
		} else {
			quit = true;
			Toast.makeText(getApplicationContext(), "Press back again to quit", Toast.LENGTH_SHORT).show();
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					quit = false;
				}
			}, 1500);
		}
	}

	@Override
	protected Class getBackActivity() {
		return MenuActivity.class;
	}

	@Override
	protected void setFonts() {
		setFontForViews((TextView) findViewById(R.id.direct_duell_player1), (TextView) findViewById(R.id.direct_duell_player2));
	}

	@Override
	protected void setEventhandler() {
	}

	@Override
	protected MusicHandler.Music getMusic() {
		return MusicHandler.Music.FIGHT_THEME;
	}

	/**
	 * Called once both players are connected; duellStarted switches processEvent from the
	 * connection phase to the comparison phase.
	 */
	private void start() {
		duellStarted = true;
		startTime = System.currentTimeMillis();
		startAnimation();
	}

	private void startAnimation() {
		// Setup blue animation
		final ImageView blueImageView = (ImageView) findViewById(R.id.direct_duell_blue_animation);
		blueImageView.setBackgroundResource(R.drawable.blue_animation);
		final AnimationDrawable blueAnimation = (AnimationDrawable) blueImageView.getBackground();
		// Starting the animation is posted to the view's queue rather than called directly, so it
		// runs after the current pass; the null check guards against a missing background.
		blueImageView.post(new Runnable() {
			@Override
			public void run() {
				if (blueAnimation != null) {
					blueAnimation.start();
				}
			}
		});

		// Setup red animation
		final ImageView redImageView = (ImageView) findViewById(R.id.direct_duell_red_animation);
		redImageView.setBackgroundResource(R.drawable.red_animation);
		final AnimationDrawable redAnimation = (AnimationDrawable) redImageView.getBackground();
		redImageView.post(new Runnable() {
			@Override
			public void run() {
				if (redAnimation != null) {
					redAnimation.start();
				}
			}
		});
	}

	@Override
	public void processEvent(MindwaveEvent event) {
		// Events of the wrong type are dropped, and so is every event after finish.
		if (eventTypeEqualsChosenType(event) && !finished) {
			if (!duellStarted) {
				// Not started
				if (!player1Initialized && event.getDeviceIndex() == HolderFactory.getDirectDuellOptionsHolder().getPlayer1DeviceIndex()
						&& event.getValue() > 0) {
					player1Initialized = true;
					player1Value.setText("Connected");
				} else if (!player2Initialized && event.getDeviceIndex() == HolderFactory.getDirectDuellOptionsHolder().getPlayer2DeviceIndex()
						&& event.getValue() > 0) {
					player2Initialized = true;
					player2Value.setText("Connected");
				}
				// Checked on every event in this phase, so the duel begins on the event that
				// completes the pair.
				if (player1Initialized && player2Initialized) {
					start();
				}
			} else {
				// Started
				if (event.getDeviceIndex() == HolderFactory.getDirectDuellOptionsHolder().getPlayer1DeviceIndex()) {
					// 1
					lastPlayer1 = event.getValue();
					player1Value.setText(String.valueOf(lastPlayer1));
					if (lastPlayer2 != -1) {
						compare();
					} else if (HolderFactory.getDirectDuellOptionsHolder().isPlayer2IsAI()) {
						// AI
						lastPlayer2 = (int) (100.0 * RandomDamageCalculator.getKIFactor());
						player2Value.setText(String.valueOf(lastPlayer2));
						compare();
						// Returning skips the player-2 check below, so this event is not also
						// taken as a player-2 reading.
						return;
					}
				}
				// Checked apart from the player-1 branch, so an event from a device set for both
				// players is recorded for both and then compared.
				if (event.getDeviceIndex() == HolderFactory.getDirectDuellOptionsHolder().getPlayer2DeviceIndex()) {
					// 2
					lastPlayer2 = event.getValue();
					player2Value.setText(String.valueOf(lastPlayer2));
					if (lastPlayer1 != -1) {
						compare();
					}
				}
			}
		}
	}

	private boolean eventTypeEqualsChosenType(MindwaveEvent event) {
		// When the options holder has attention selected, type 4 events pass; otherwise type 5
		// events pass.
		return HolderFactory.getDirectDuellOptionsHolder().isAttention() ? event.getType() == 4
				: event.getType() == 5;
	}

	/**
	 * Compares the last measured values of both players.
	 */
	private void compare() {
		// Adding data to holder
		dataHolder.addValuePlayer1(lastPlayer1);
		dataHolder.addValuePlayer2(lastPlayer2);

		// Adjusting image size
		float diff = (float) (lastPlayer1 - lastPlayer2) / 100 / 3;
		FrameLayout frame1 = (FrameLayout) findViewById(R.id.direct_duell_red_side);
		FrameLayout frame2 = (FrameLayout) findViewById(R.id.direct_duell_blue_side);
		// A higher player-1 reading shrinks the red side and a higher player-2 reading shrinks the
		// blue side, by the same step; equal readings land in the blue branch with a step of zero.
		if (diff > 0) {
			// Red side
			LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) frame1.getLayoutParams());
			float newWeight = layoutParams.weight - diff;
			// The weight is clamped at zero, and reaching zero ends the duel in favour of the
			// player whose reading was higher.
			newWeight = newWeight < 0.0f ? 0.0f : newWeight;

			// The new params copy the width and height and carry the new weight; setLayoutParams
			// is what makes the layout apply the change.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height, newWeight);
			frame1.setLayoutParams(params);
			if (newWeight <= 0) {
				finish(1);
			}
		} else {
			// Blue side
			LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) frame2.getLayoutParams());
			float newWeight = layoutParams.weight + diff;
			newWeight = newWeight < 0.0f ? 0.0f : newWeight;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height, newWeight);
			frame2.setLayoutParams(params);
			if (newWeight <= 0) {
				finish(2);
			}
		}

		// Reset values
		lastPlayer1 = -1;
		lastPlayer2 = -1;
	}

	private void finish(int winningPlayer) {
		// Set first, so no further events reach compare while the dialog is shown.
		finished = true;
		// Set winner
		dataHolder.setWinningPlayer(winningPlayer);

		// Set what's measured
		dataHolder.setAttentionMeasured(HolderFactory.getDirectDuellOptionsHolder().isAttention());

		// Set duration
		long duration = System.currentTimeMillis() - startTime;
		dataHolder.setDuration(duration);

		// Play win sound
		MusicHandler.playGameSound("sounds/misc/sound_win");

		// Show dialog
		DialogFactory.showDirectDuellFinishedDialog(dataHolder);
	}
}
