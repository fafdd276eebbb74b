/*
 * Shows the items of the team whose unit currently has the turn, as a list filled by ItemAdapter,
 * with a close button that only dismisses. The adapter receives the activity from the application
 * data holder, the team's item list, and the same GameLogicHandler the dialog was opened with.
 */
package de.dorvitra.mindclash.activities.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.activities.listadapter.ItemAdapter;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.logic.GameLogicHandler;
import de.dorvitra.mindclash.units.Team;

public class InventoryDialog extends AbstractDialog<GameLogicHandler>
{
    protected InventoryDialog(final Context context)
    {
        super(context);
    }

    @Override
    protected View build(GameLogicHandler gameLogicHandler)
    {
        final View layout = getActivityLayoutInflater().inflate(R.layout.dialog_inventory, null);

        final TextView title = (TextView) layout.findViewById(R.id.dialog_inventory_title);
        final Button button = (Button) layout.findViewById(R.id.dialog_inventory_close);
        final ListView listView = (ListView) layout.findViewById(R.id.dialog_inventory_item_list);

        AbstractActivity.setFontForViews(title, button);

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                dismiss();
            }
        });

        // The team is resolved each time the dialog is built. Reopening it through DialogFactory
        // after the turn has changed therefore lists the items of the new current unit's team.
        final Team team = gameLogicHandler.getTeamOfCurrentUnit();

        final ItemAdapter adapter = new ItemAdapter(HolderFactory.getApplicationDataHolder().getActivity(), team.getItems(), gameLogicHandler);
        listView.setAdapter(adapter);

        return layout;
    }
}
