package de.dorvitra.mindclash.activities.listadapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import de.dorvitra.mindclash.activities.AbstractActivity;

import java.util.List;

/**
 * Base of every list adapter: holds the shown list, the activity it belongs to and an inflater
 * for the rows.
 *
 * @param <T> The type of the listed items.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

	protected AbstractActivity activity;
	protected List<T> data;
	protected LayoutInflater inflater;

	/**
	 * The list is kept as given, so adding and removing here changes the caller's list too.
	 */
	public AbstractAdapter(final AbstractActivity activity, final List<T> data) {
		this.activity = activity;
		this.data = data;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id shifts when an item ahead of it is
		// removed.
		return position;
	}

	public void addItem(T item) {
		data.add(item);
		notifyDataSetChanged();
	}

	public void removeItem(T item) {
		// Only the first equal item is removed. An absent item leaves the list as it was, but the
		// view is still told to refresh.
		data.remove(item);
		notifyDataSetChanged();
	}
}
