package de.dorvitra.mindclash.activities.listadapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.activities.dialogs.DialogFactory;
import de.dorvitra.mindclash.data.HistoryFight;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;

import java.util.List;

/**
 * An adapter that displays information about fights saved in the history.
 */
public class FightAdapter extends AbstractAdapter <HistoryFight> {

	/**
	 * Creates a new fight adapter using the given parameters.
	 * 
	 * @param activity
	 *            The context this adapter is created in.
	 * @param data
	 *            The list to display.
	 */
	public FightAdapter(final AbstractActivity activity, List<HistoryFight> data) {
		super(activity, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_item_fight, null);
		}
		final HistoryFight fight = data.get(position);

		TextView team1Name = (TextView) vi
				.findViewById(R.id.history_item_team1_name);
		TextView team2Name = (TextView) vi
				.findViewById(R.id.history_item_team2_name);
		TextView vs = (TextView) vi.findViewById(R.id.history_item_vs);
		LinearLayout team1Units = (LinearLayout) vi
				.findViewById(R.id.history_item_team1_units);
		LinearLayout team2Units = (LinearLayout) vi
				.findViewById(R.id.history_item_team2_units);

		ImageView team1Crown = (ImageView) vi
				.findViewById(R.id.history_item_team1_crown);
		ImageView team2Crown = (ImageView) vi
				.findViewById(R.id.history_item_team2_crown);

		Button details = (Button) vi.findViewById(R.id.history_item_details);
		AbstractActivity.setFontForViews(team1Name, team2Name, vs, details);
		
		// create team names
		String team1Text = fight.getTeam1().getName().isEmpty() ? "Team 1" : fight.getTeam1().getName();
		String team2Text = fight.getTeam2().getName().isEmpty() ? "Team 2" : fight
				.getTeam2().getName();
		
		team1Name.setText(team1Text);
		team2Name.setText(team2Text);

		// only the winning team keeps its crown; a recycled view may have one hidden already
		team1Crown.setVisibility(ImageView.VISIBLE);
		team2Crown.setVisibility(ImageView.VISIBLE);
		// Team 1 keeps its crown only if it equals the winning team; in every other case,
		// including a null winner, team 2 is shown as the winner.
		if (fight.getTeam1().equals(fight.getWinningTeam())) {
			team2Crown.setVisibility(ImageView.GONE);
		} else {
			team1Crown.setVisibility(ImageView.GONE);
		}

		createUnitView(team1Units, fight.getTeam1());
		createUnitView(team2Units, fight.getTeam2());

		// A new listener is set on every bind, so a recycled row opens the fight it currently
		// shows.
		details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFactory.showFightFinishedDialog(fight);
			}
		});

		return vi;
	}

	/**
	 * Add some images to the linealayout that is some {@link ImageView} using the icon of the unit classes of the team.
	 * If a unit is dead, its image will be displayed more transparent than the others.
	 * 
	 * @param units
	 *            The layout to add the images to.
	 * @param team
	 *            The team which contains the units of interest.
	 */
	private void createUnitView(LinearLayout units, final Team team) {
		// One layout params object is shared by all icons; each is 40 px high with equal weight,
		// so they split the width evenly.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 40, 1.0f);

		// drop icons left over from a recycled view
		units.removeAllViews();

		for (Unit unit : team.getUnits()) {
			ImageView icon = new ImageView(activity);
			icon.setLayoutParams(layoutParam);

			Bitmap classIcon = HolderFactory.getBitmapHandler().getClassIcon(unit.getUnitClass());
			icon.setScaleType(ImageView.ScaleType.FIT_START);
			icon.setImageBitmap(classIcon);
			
			// add a fade to dead units. The fade is realized by a transparency.
			if (unit.isDead()) {
				// The alpha must be set only here because every icon is newly created; a reused
				// icon would keep the fade.
				icon.setAlpha(0.5f);
			}

			units.addView(icon);
		}

	}
}
