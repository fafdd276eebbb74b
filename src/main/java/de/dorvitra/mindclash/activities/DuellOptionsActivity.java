/*
 * Lets the user set the maximum number of units and items for a duel before team creation. The
 * values start from ApplicationDataHolder and change by one with each button press. Each change
 * goes through an update method that clamps the value, writes it back to the holder and refreshes
 * its label. proceed clears both teams in the fight data holder and moves on to
 * CreateTeamActivity.
 */
package de.dorvitra.mindclash.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.ApplicationDataHolder;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.util.handler.MusicHandler;

/**
 * Handles the duel options.
 */
public class DuellOptionsActivity extends AbstractActivity {

	/**
	 * These defaults are replaced in onCreate by the values stored in the application holder.
	 */
	private int maxUnitAmount = 8;
	private int maxItemAmount = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_duell_options);

		maxUnitAmount = HolderFactory.getApplicationDataHolder().getMaxUnitAmount();
		maxItemAmount = HolderFactory.getApplicationDataHolder().getMaxItemAmount();

		setFonts();
		setEventhandler();
		// Running both updates once at start clamps the loaded values and fills both labels.
		updateMaxUnitAmount();
		updateMaxItemAmount();
	}

	/**
	 * Sets the different fonts of this activity.
	 */
	@Override
	protected void setFonts() {
		setHeaderFontForViews((TextView) findViewById(R.id.duell_selection_title));
		setFontForViews((Button) findViewById(R.id.duell_selection_proceed), (Button) findViewById(R.id.duell_selection_back),
				(Button) findViewById(R.id.duell_selection_max_items_add), (Button) findViewById(R.id.duell_selection_max_items_remove),
				(TextView) findViewById(R.id.duell_selection_max_items_label), (TextView) findViewById(R.id.duell_selection_max_items_amount),
				(Button) findViewById(R.id.duell_selection_max_unit_add), (Button) findViewById(R.id.duell_selection_max_unit_remove),
				(TextView) findViewById(R.id.duell_selection_max_unit_label), (TextView) findViewById(R.id.duell_selection_max_unit_amount));
	}

	/**
	 * Sets the eventhandler.
	 */
	@Override
	protected void setEventhandler() {
		Button btnBack = (Button) findViewById(R.id.duell_selection_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		Button btnProceed = (Button) findViewById(R.id.duell_selection_proceed);
		btnProceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				proceed();
			}
		});
		Button btnAddUnits = (Button) findViewById(R.id.duell_selection_max_unit_add);
		btnAddUnits.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The increment has no bound here; updateMaxUnitAmount clamps it straight after.
				maxUnitAmount++;
				updateMaxUnitAmount();
			}
		});
		Button btnDecreaseUnits = (Button) findViewById(R.id.duell_selection_max_unit_remove);
		btnDecreaseUnits.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				maxUnitAmount--;
				updateMaxUnitAmount();
			}
		});
		Button btnAddItem = (Button) findViewById(R.id.duell_selection_max_items_add);
		btnAddItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				maxItemAmount++;
				updateMaxItemAmount();
			}
		});
		Button btnDecreaseItem = (Button) findViewById(R.id.duell_selection_max_items_remove);
		btnDecreaseItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				maxItemAmount--;
				updateMaxItemAmount();
			}
		});
	}

	/**
	 * Updates the maximum unit amount.
	 */
	private void updateMaxUnitAmount() {
		// Keep the amount between 1 and the allowed maximum
		if (maxUnitAmount > ApplicationDataHolder.MAX_UNIT_AMOUNT) {
			maxUnitAmount = ApplicationDataHolder.MAX_UNIT_AMOUNT;
		} else if (maxUnitAmount <= 0) {
			maxUnitAmount = 1;
		}
		// Each change is written to the holder at once, so the stored value is the clamped one
		// even if the user leaves without proceeding.
		HolderFactory.getApplicationDataHolder().setMaxUnitAmount(maxUnitAmount);

		TextView textView = (TextView) findViewById(R.id.duell_selection_max_unit_amount);
		textView.setText(String.valueOf(maxUnitAmount));
	}

	/**
	 * Updates the maximum item amount.
	 */
	private void updateMaxItemAmount() {
		// Items have a floor of zero and no upper bound here; removing at 0 gives -1, which is
		// reset to 0.
		if (maxItemAmount < 0) {
			maxItemAmount = 0;
		}
		HolderFactory.getApplicationDataHolder().setMaxItemAmount(maxItemAmount);

		TextView textView = (TextView) findViewById(R.id.duell_selection_max_items_amount);
		textView.setText(String.valueOf(maxItemAmount));
	}

	/**
	 * Shows the team selection view.
	 */
	private void proceed() {
		// Reset teams
		HolderFactory.getFightDataHolder().setTeam1(Team.EMPTY);
		HolderFactory.getFightDataHolder().setTeam2(Team.EMPTY);

		Intent intent = new Intent(this, CreateTeamActivity.class);
		startActivity(intent);
		// finish removes this options screen from the back stack after the team screen is
		// launched.
		finish();
	}

	@Override
	protected Class getBackActivity() {
		return MenuActivity.class;
	}

	@Override
	protected MusicHandler.Music getMusic() {
		return MusicHandler.Music.MENU_THEME;
	}
}
