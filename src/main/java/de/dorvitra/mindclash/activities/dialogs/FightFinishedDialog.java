/*
 * Builds the end-of-fight summary from a HistoryFight: team names, a crown on the winning side,
 * each team's average damage and defense, and a row of class icons per team with dead units faded.
 * The proceed button only dismisses; all navigation happens in the dismiss listener. That listener
 * also runs when the dialog is dismissed in other ways, such as through DialogFactory's close
 * method. In single player the current save game moves to the next level or proceeds, depending on
 * whether team1 is dead. Otherwise the app returns to the menu unless the history screen is
 * current.
 */
package de.dorvitra.mindclash.activities.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.activities.HistoryActivity;
import de.dorvitra.mindclash.data.HistoryFight;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;

public class FightFinishedDialog extends AbstractDialog<HistoryFight>
{
    protected FightFinishedDialog(Context context)
    {
        super(context);
    }

    @Override
    protected View build(final HistoryFight history)
    {
        final Team winning = history.getWinningTeam();
        final Team team1 = history.getTeam1();
        final Team team2 = history.getTeam2();
        final AbstractActivity activity = HolderFactory.getApplicationDataHolder().getActivity();

        final View layout = getActivityLayoutInflater().inflate(R.layout.dialog_fight_finished, null);

        final TextView labelTeam1 = (TextView) layout.findViewById(R.id.fight_finished_name_team1);
        final TextView labelTeam2 = (TextView) layout.findViewById(R.id.fight_finished_name_team2);

        final LinearLayout teamView1 = (LinearLayout) layout.findViewById(R.id.fight_finished_units_team1);
        final LinearLayout teamView2 = (LinearLayout) layout.findViewById(R.id.fight_finished_units_team2);

        final ImageView crown1 = (ImageView) layout.findViewById(R.id.fight_finished_crown_team1);
        final ImageView crown2 = (ImageView) layout.findViewById(R.id.fight_finished_crown_team2);

        final TextView labelDamage1 = (TextView) layout.findViewById(R.id.fight_finished_avg_damage_label_team1);
        final TextView labelDefense1 = (TextView) layout.findViewById(R.id.fight_finished_avg_defense_label_team1);
        final TextView labelDamage2  = (TextView) layout.findViewById(R.id.fight_finished_avg_damage_label_team2);
        final TextView labelDefense2  = (TextView) layout.findViewById(R.id.fight_finished_avg_defense_label_team2);

        final TextView damage1 = (TextView) layout.findViewById(R.id.fight_finished_avg_damage_team1);
        final TextView defense1 = (TextView) layout.findViewById(R.id.fight_finished_avg_defense_team1);
        final TextView damage2 = (TextView) layout.findViewById(R.id.fight_finished_avg_damage_team2);
        final TextView defense2 = (TextView) layout.findViewById(R.id.fight_finished_avg_defense_team2);

        final Button proceed = (Button) layout.findViewById(R.id.fight_finished_proceed);

        AbstractActivity.setFontForViews(labelTeam1, labelTeam2, proceed,
                damage1, damage2, labelDamage1, labelDamage2,
                defense1, defense2, labelDefense1, labelDefense2);

        // An empty team name is replaced with a numbered placeholder so the label is never blank.
        // getName is dereferenced directly, so it must not return null.
        final String name1;
        if(team1.getName().isEmpty())
        {
            name1 = "Team 1";
        }
        else
        {
            name1 = team1.getName();
        }

        final String name2;
        if(team2.getName().isEmpty())
        {
            name2 = "Team 2";
        }
        else
        {
            name2 = team2.getName();
        }

        // The winner is compared with team1 using equals; any winner not equal to team1 hides
        // crown1, leaving the crown on team2.
        if (winning.equals(team1))
        {
            crown2.setVisibility(View.GONE);
        }
        else
        {
            crown1.setVisibility(View.GONE);
        }

        labelTeam1.setText(name1);
        labelTeam2.setText(name2);

        damage1.setText(String.valueOf(history.getAverageDamageForTeam1()));
        defense1.setText(String.valueOf(history.getAverageDefenseForTeam1()));
        damage2.setText(String.valueOf(history.getAverageDamageForTeam2()));
        defense2.setText(String.valueOf(history.getAverageDefenseForTeam2()));

        proceed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                FightFinishedDialog.this.dismiss();
            }
        });

        createUnitView(teamView1, team1);
        createUnitView(teamView2, team2);

        // The listener is set during build. DialogFactory creates a fresh dialog for each show, so
        // every dialog carries exactly one listener.
        setOnDismissListener(new OnDismissListener()
        {
            public void onDismiss(DialogInterface dialog)
            {
                // When team1 is dead, the save game's nextLevel is called, otherwise proceed. Both
                // calls receive the activity captured at build time.
                if (HolderFactory.getApplicationDataHolder().isSingleplayer())
                {
                    if (team1.isDead())
                    {
                        HolderFactory.getApplicationDataHolder().getCurrentSaveGame().nextLevel(activity);
                    }
                    else
                    {
                        HolderFactory.getApplicationDataHolder().getCurrentSaveGame().proceed(activity);
                    }
                }
                else
                {
                    // Checks the holder's activity at dismiss time rather than the captured one.
                    // If it is the HistoryActivity, the dialog just closes and the user stays on
                    // that screen; otherwise the captured activity starts the menu and finishes.
                    final boolean calledFromHistory = HolderFactory.getApplicationDataHolder().getActivity() instanceof HistoryActivity;
                    if (!calledFromHistory)
                    {
                        final Intent intent = new Intent(activity, MenuActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            }
        });

        return layout;
    }

    private void createUnitView(LinearLayout layout, Team team)
    {
        // All icons share one params object: full width, a height of 40 raw pixels that is not
        // scaled for screen density, and weight 1 so each icon gets an equal share of the extra
        // space.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,        // width
                40,                                         // height
                1                                           // weight
        );

        for (final Unit unit : team.getUnits())
        {
            final ImageView image = new ImageView(HolderFactory.getApplicationDataHolder().getContext());
            image.setLayoutParams(imageParams);
            final Bitmap src = HolderFactory.getBitmapHandler().getClassIcon(unit.getUnitClass());
            image.setScaleType(ImageView.ScaleType.FIT_START);

            image.setImageBitmap(src);
            // Dead units stay in the row but are drawn at half opacity, so the full team size
            // stays visible.
            if (unit.isDead())
            {
                image.setAlpha(0.5f);
            }

            layout.addView(image);
        }
    }
}
