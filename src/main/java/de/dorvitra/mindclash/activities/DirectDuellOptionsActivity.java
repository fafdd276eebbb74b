/*
 * Guides the user through three duel setup steps, one visible at a time: the measurement type and
 * AI opponent, then a headset for player 1, then a headset for player 2. proceed and back move the
 * State field forward and backward, and stateChanged swaps the visible container and the title. On
 * the player steps, processEvent picks the device whose reading passes a threshold, highlights it
 * and enables proceed. proceedToDirectDuell copies the choices into the shared
 * DirectDuellOptionsHolder, which DirectDuellActivity reads, and replaces this screen with the
 * duel.
 */
package de.dorvitra.mindclash.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.neurosky.thinkgear.TGDevice;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.listadapter.MindwaveDeviceAdapter;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.DirectDuellOptionsHolder;
import de.dorvitra.mindclash.game.mindwave.IMindwaveListener;
import de.dorvitra.mindclash.game.mindwave.MindwaveDevice;
import de.dorvitra.mindclash.game.mindwave.MindwaveEvent;
import de.dorvitra.mindclash.game.mindwave.MindwaveObserver;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.util.ArrayList;
import java.util.List;

public class DirectDuellOptionsActivity extends AbstractActivity implements IMindwaveListener {

	private View damageAndAiView;
	private View player1View;
	private View player2View;
	/**
	 * Starts at the first step; only proceed, back and stateChanged change it.
	 */
	private State state = State.DAMAGE_AND_AI;
	/**
	 * Holds one entry for each device known to MindwaveObserver when the screen is created,
	 * indexed by position; both adapters show this same list.
	 */
	private List<MindwaveDevice> mindwaveDevices = new ArrayList<MindwaveDevice>();
	private MindwaveDeviceAdapter mindwaveAdapterPlayer1;
	private MindwaveDeviceAdapter mindwaveAdapterPlayer2;
	/**
	 * -1 means no device has been picked yet for that player; other values are the device indices
	 * carried by events.
	 */
	private int mindwaveDeviceIndexPlayer1 = -1;
	private int mindwaveDeviceIndexPlayer2 = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_direct_duell_options);

		// Reference views
		damageAndAiView = findViewById(R.id.direct_duell_container1);
		player1View = findViewById(R.id.direct_duell_container2);
		player2View = findViewById(R.id.direct_duell_container3);

		// Add devices
		int deviceIndex = 0;
		// Only the number of devices is used here, so each device becomes its position index.
		for (@SuppressWarnings("unused")
		TGDevice device : MindwaveObserver.getInstance().getDevices()) {
			mindwaveDevices.add(new MindwaveDevice(deviceIndex));
			deviceIndex++;
		}

		// Set devices in list
		mindwaveAdapterPlayer1 = new MindwaveDeviceAdapter(this, mindwaveDevices);
		mindwaveAdapterPlayer2 = new MindwaveDeviceAdapter(this, mindwaveDevices);
		ListView mindwaveDevicesListView = (ListView) findViewById(R.id.direct_duell_mindwave_list1);
		mindwaveDevicesListView.setAdapter(mindwaveAdapterPlayer1);
		mindwaveDevicesListView = (ListView) findViewById(R.id.direct_duell_mindwave_list2);
		mindwaveDevicesListView.setAdapter(mindwaveAdapterPlayer2);

		setFonts();
		setEventhandler();
		MindwaveObserver.getInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MindwaveObserver.getInstance().removeListener(this);
		// Both adapters are closed after the listener is removed, matching their creation in
		// onCreate.
		mindwaveAdapterPlayer1.close();
		mindwaveAdapterPlayer2.close();
	}

	@Override
	protected Class getBackActivity() {
		return MenuActivity.class;
	}

	@Override
	protected void setFonts() {
		setHeaderFontForViews((TextView) findViewById(R.id.direct_duell_options_title));
		setFontForViews((RadioButton) findViewById(R.id.direct_duell_attention),
				(RadioButton) findViewById(R.id.direct_duell_meditation),
				(CheckBox) findViewById(R.id.direct_duell_computer),
				(TextView) findViewById(R.id.direct_duell_mindwave_selection1),
				(TextView) findViewById(R.id.direct_duell_mindwave_selection2),
				(TextView) findViewById(R.id.direct_duell_type_label),
				(Button) findViewById(R.id.direct_duell_proceed), (Button) findViewById(R.id.direct_duell_back));
	}

	@Override
	protected void setEventhandler() {
		View proceedButton = findViewById(R.id.direct_duell_proceed);
		proceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proceed();
			}
		});
		View backButton = findViewById(R.id.direct_duell_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	/**
	 * Back moves one state backwards; from the first step it leaves the screen through the normal
	 * back handling.
	 */
	private void back() {
		switch (state) {
		case DAMAGE_AND_AI:
			onBackPressed();
			break;
		case PLAYER1:
			state = State.DAMAGE_AND_AI;
			stateChanged();
			break;
		case PLAYER2:
			state = State.PLAYER1;
			stateChanged();
			break;
		}
	}

	private void proceed() {
		switch (state) {
		case DAMAGE_AND_AI:
			state = State.PLAYER1;
			stateChanged();
			break;
		case PLAYER1:
			// With an AI opponent there is no player-2 headset to choose, so the duel starts from
			// the player-1 step.
			if (player2IsAI()) {
				proceedToDirectDuell();
			}
			state = State.PLAYER2;
			stateChanged();
			break;
		case PLAYER2:
			proceedToDirectDuell();
			break;
		}
	}

	private void stateChanged() {
		switch (state) {
		case DAMAGE_AND_AI:
			showView(damageAndAiView);
			state = State.DAMAGE_AND_AI;
			((Button) findViewById(R.id.direct_duell_proceed)).setEnabled(true);
			((TextView) findViewById(R.id.direct_duell_options_title)).setText("Duell Options");
			break;
		// Highlights are cleared and proceed is disabled on entering a player step. processEvent
		// re-enables and re-highlights once a device index is known for that player; when
		// returning to a step already chosen, this happens on the next event.
		case PLAYER1:
			// Reset list
			mindwaveAdapterPlayer1.removeHighlighting();
			mindwaveAdapterPlayer2.removeHighlighting();

			showView(player1View);
			state = State.PLAYER1;
			((Button) findViewById(R.id.direct_duell_proceed)).setEnabled(false);
			((TextView) findViewById(R.id.direct_duell_options_title)).setText("Player 1 Options");
			break;
		case PLAYER2:
			// Reset list
			mindwaveAdapterPlayer1.removeHighlighting();
			mindwaveAdapterPlayer2.removeHighlighting();

			showView(player2View);
			state = State.PLAYER2;
			((Button) findViewById(R.id.direct_duell_proceed)).setEnabled(false);
			((TextView) findViewById(R.id.direct_duell_options_title)).setText("Player 2 Options");
			break;
		}
	}

	/**
	 * Hiding all three containers before showing one keeps exactly one step visible.
	 */
	private void showView(View view) {
		damageAndAiView.setVisibility(View.GONE);
		player1View.setVisibility(View.GONE);
		player2View.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}

	private void proceedToDirectDuell() {
		// Save settings to holder
		DirectDuellOptionsHolder holder = HolderFactory.getDirectDuellOptionsHolder();
		holder.setAttention(isAttention());
		holder.setPlayer2IsAI(player2IsAI());
		// Player 2's index stays -1 unless a device was picked on the player-2 step, as when the
		// opponent is the AI.
		holder.setPlayer1DeviceIndex(mindwaveDeviceIndexPlayer1);
		holder.setPlayer2DeviceIndex(mindwaveDeviceIndexPlayer2);

		// Start activity
		Intent intent = new Intent(this, DirectDuellActivity.class);
		startActivity(intent);
		// finish removes this options screen from the back stack once the duel activity is
		// launched.
		finish();
	}

	private boolean isAttention() {
		return ((RadioButton) findViewById(R.id.direct_duell_attention)).isChecked();
	}

	private boolean player2IsAI() {
		return ((CheckBox) findViewById(R.id.direct_duell_computer)).isChecked();
	}

	@Override
	public void processEvent(MindwaveEvent event) {
		// Only type-4 readings above 20 select a device, and each one goes to whichever player
		// step is showing; a later qualifying reading from another device replaces the choice.
		if (event.getType() == 4 && event.getValue() > 20) {
			if (state.equals(State.PLAYER1)) {
				mindwaveDeviceIndexPlayer1 = event.getDeviceIndex();
			} else if (state.equals(State.PLAYER2)) {
				mindwaveDeviceIndexPlayer2 = event.getDeviceIndex();
			}
		}

		// Runs for every event, not only selecting ones, so proceed and the highlight come back
		// whenever a device index exists for the current step.
		if (state.equals(State.PLAYER1) && mindwaveDeviceIndexPlayer1 != -1) {
			findViewById(R.id.direct_duell_proceed).setEnabled(true);
			mindwaveAdapterPlayer1.hightlightItem(mindwaveDeviceIndexPlayer1);
		} else if (state.equals(State.PLAYER2) && mindwaveDeviceIndexPlayer2 != -1) {
			findViewById(R.id.direct_duell_proceed).setEnabled(true);
			mindwaveAdapterPlayer2.hightlightItem(mindwaveDeviceIndexPlayer2);
		}
	}

	@Override
	protected MusicHandler.Music getMusic() {
		return MusicHandler.Music.MENU_THEME;
	}

	private enum State {
		DAMAGE_AND_AI, PLAYER1, PLAYER2;
	}
}
