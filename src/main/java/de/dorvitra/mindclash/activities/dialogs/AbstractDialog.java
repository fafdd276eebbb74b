/*
 * Base for alert dialogs built from one model object: show(T) asks the subclass's build for a
 * view, installs it with setView, then displays it, so build runs again on every call. Layouts are
 * inflated with the inflater of the activity stored in the application data holder.
 */
package de.dorvitra.mindclash.activities.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import de.dorvitra.mindclash.data.HolderFactory;

public abstract class AbstractDialog<T> extends AlertDialog
{
    protected AbstractDialog(final Context context)
    {
        super(context);
    }

    public void show(final T object)
    {
        final View layout = build(object);

        setView(layout);

        show();
    }

    protected abstract View build(final T object);

    protected LayoutInflater getActivityLayoutInflater()
    {
        final Activity activity = HolderFactory.getApplicationDataHolder().getActivity();
        return activity.getLayoutInflater();
    }
}
