/*
 * Builds the result dialog for a direct duel from a DirectDuellDataHolder. It fills the layout
 * with both players' averages and the duel duration in seconds, and hides the crown of the losing
 * side. Proceed opens the direct-duel options screen and rematch starts a new direct duel. Both
 * buttons dismiss the dialog first and then finish the current activity, so that activity is not
 * left behind the new one.
 */
package de.dorvitra.mindclash.activities.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.activities.DirectDuellActivity;
import de.dorvitra.mindclash.activities.DirectDuellOptionsActivity;
import de.dorvitra.mindclash.data.DirectDuellDataHolder;
import de.dorvitra.mindclash.data.HolderFactory;

public class DirectDuellFinishedDialog extends AbstractDialog<DirectDuellDataHolder>
{
    protected DirectDuellFinishedDialog(Context context)
    {
        super(context);
    }

    @Override
    protected View build(final DirectDuellDataHolder directDuellDataHolder)
    {
        // The activity is captured once at build time and used by the proceed handler; the rematch
        // handler looks the activity up again when it is clicked.
        final AbstractActivity activity = HolderFactory.getApplicationDataHolder().getActivity();
        // Inflated without a parent; the view gets its place only when show passes it to setView.
        final View layout = getActivityLayoutInflater().inflate(R.layout.dialog_direct_duell_finished, null);

        final TextView nameTeam1 = (TextView) layout.findViewById(R.id.dialog_direct_duell_label1);
        final TextView nameTeam2 = (TextView) layout.findViewById(R.id.dialog_direct_duell_label2);

        final ImageView crown1 = (ImageView) layout.findViewById(R.id.dialog_direct_duell_crown1);
        final ImageView crown2 = (ImageView) layout.findViewById(R.id.dialog_direct_duell_crown2);

        final TextView label1  = (TextView) layout.findViewById(R.id.dialog_direct_duell_average_label1);
        final TextView label2  = (TextView) layout.findViewById(R.id.dialog_direct_duell_average_label2);

        final TextView team1 = (TextView) layout.findViewById(R.id.dialog_direct_duell_average1);
        final TextView team2 = (TextView) layout.findViewById(R.id.dialog_direct_duell_average2);

        final TextView durationLabel = (TextView) layout.findViewById(R.id.dialog_direct_duell_duration_label);
        final TextView duration = (TextView) layout.findViewById(R.id.dialog_direct_duell_duration);

        final Button proceed = (Button) layout.findViewById(R.id.dialog_direct_duell_proceed);
        final Button rematch = (Button) layout.findViewById(R.id.dialog_direct_duell_rematch);

        AbstractActivity.setFontForViews(nameTeam1, nameTeam2, proceed, team1, label1,
                team2, label2, duration, durationLabel, rematch);

        // Only the loser's crown is hidden. Any winning-player value other than 1 is treated as a
        // player 2 win, so crown1 is hidden.
        if (directDuellDataHolder.getWinningPlayer() == 1)
            crown2.setVisibility(View.GONE);
        else
            crown1.setVisibility(View.GONE);

        // The values are printed with String.valueOf, with no formatting or units added.
        team1.setText(String.valueOf(directDuellDataHolder.getAveragePlayer1()));
        team2.setText(String.valueOf(directDuellDataHolder.getAveragePlayer2()));
        duration.setText(String.valueOf(directDuellDataHolder.getDurationInSeconds()));

        proceed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();

                Intent intent = new Intent(activity, DirectDuellOptionsActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        rematch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();

                final Activity activity = HolderFactory.getApplicationDataHolder().getActivity();
                final Intent intent = new Intent(activity, DirectDuellActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        return layout;
    }
}
