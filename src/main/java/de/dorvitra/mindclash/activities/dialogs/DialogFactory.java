/*
 * Static entry point that opens one of six dialog types for a model object and tracks one instance
 * per type. Each show method first dismisses the previously tracked dialog of that type. It then
 * creates a new dialog on the activity currently held by the application data holder and shows it.
 * Each close method dismisses the tracked instance if one exists. The fields are never reset to
 * null, so calling close twice dismisses the same instance again.
 */
package de.dorvitra.mindclash.activities.dialogs;

import android.app.Activity;

import de.dorvitra.mindclash.data.DirectDuellDataHolder;
import de.dorvitra.mindclash.data.HistoryFight;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.logic.GameLogicHandler;
import de.dorvitra.mindclash.magic.Magic;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.classification.UnitClassification;

public class DialogFactory
{
    /**
     * Each field holds the most recently shown dialog of its type; it stays null until the first
     * show call for that type.
     */
    private static MagicDialog magicDialog = null;
    private static UnitClassDialog unitClassDialog = null;
    private static UnitDialog unitDialog = null;
    private static FightFinishedDialog fightFinishedDialog = null;
    private static InventoryDialog inventoryDialog = null;
    private static DirectDuellFinishedDialog directDuellFinishedDialog = null;

    public static void showMagicDialog(Magic magic)
    {
        // Closing first stops a second magic dialog from stacking on top when another magic is
        // shown before the first dialog is dismissed. The same pattern is used in every show
        // method below.
        closeMagicDialog();
        magicDialog = new MagicDialog(getActivity());
        magicDialog.show(magic);
    }

    public static void closeMagicDialog()
    {
        if (magicDialog != null)
        {
            magicDialog.dismiss();
        }
    }

    public static void showUnitClassDialog(UnitClassification unitClass)
    {
        closeUnitClassDialog();
        unitClassDialog = new UnitClassDialog(getActivity());
        unitClassDialog.show(unitClass);
    }

    public static void closeUnitClassDialog()
    {
        if (unitClassDialog != null)
        {
            unitClassDialog.dismiss();
        }
    }

    public static void showUnitDialog(Unit unit)
    {
        closeUnitDialog();
        unitDialog = new UnitDialog(getActivity());
        unitDialog.show(unit);
    }

    public static void closeUnitDialog()
    {
        if (unitDialog != null)
        {
            unitDialog.dismiss();
        }
    }

    public static void showFightFinishedDialog(HistoryFight fight)
    {
        closeFightFinishedDialog();
        fightFinishedDialog = new FightFinishedDialog(getActivity());
        fightFinishedDialog.show(fight);
    }

    public static void closeFightFinishedDialog()
    {
        if (fightFinishedDialog != null)
        {
            fightFinishedDialog.dismiss();
        }
    }

    public static void showInventoryDialog(GameLogicHandler gameLogicHandler)
    {
        closeInventoryDialog();
        inventoryDialog = new InventoryDialog(getActivity());
        inventoryDialog.show(gameLogicHandler);
    }

    public static void closeInventoryDialog()
    {
        if (inventoryDialog != null)
        {
            inventoryDialog.dismiss();
        }
    }

    public static void showDirectDuellFinishedDialog(DirectDuellDataHolder dataHolder)
    {
        closeDirectDuellFinishedDialog();
        directDuellFinishedDialog = new DirectDuellFinishedDialog(getActivity());
        directDuellFinishedDialog.show(dataHolder);
    }

    public static void closeDirectDuellFinishedDialog()
    {
        if (directDuellFinishedDialog != null)
        {
            directDuellFinishedDialog.dismiss();
        }
    }

    /**
     * Every dialog is attached to whichever activity the application data holder returns at the
     * moment of the show call.
     */
    private static Activity getActivity()
    {
        return HolderFactory.getApplicationDataHolder().getActivity();
    }
}
