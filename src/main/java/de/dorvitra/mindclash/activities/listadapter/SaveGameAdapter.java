/*
 * Lists saved games as rows with the saved unit's image, name and level. A tap makes that save
 * current and calls nextLevel on it. A long press opens the unit dialog. Deleting needs two
 * presses on the delete icon: the first arms that save and shows a toast, and a second press on
 * the same save within 1.5 s removes it from storage and the list. One field holds the armed save
 * for all rows, so arming another save replaces it.
 */
package de.dorvitra.mindclash.activities.listadapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.activities.dialogs.DialogFactory;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;

import java.util.List;

public class SaveGameAdapter extends AbstractAdapter<SaveGame> {

	// Attribute
	// The save game whose delete icon was pressed once, or null.
	private SaveGame deleteArmed = null;

	// Konstruktor
	public SaveGameAdapter(AbstractActivity activity, List<SaveGame> saveGames) {
		super(activity, saveGames);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_item_savegame, null);

		final SaveGame savegame = data.get(position);

		// get views
		ImageView image = (ImageView) vi.findViewById(R.id.list_item_savegame_icon);
		TextView name = (TextView) vi.findViewById(R.id.list_item_savegame_name);
		TextView level = (TextView) vi.findViewById(R.id.list_item_savegame_level);
		ImageView delete = (ImageView) vi.findViewById(R.id.list_item_savegame_delete);

		// set Font
		AbstractActivity.setFontForViews(name, level);

		// bind data
		level.setText(String.valueOf(savegame.getUnit().getLevel()));
		name.setText(savegame.getUnit().getName());
		image.setImageBitmap(savegame.getUnit().getImage());

		// delete click listener, deletes only on a second press within 1.5 seconds
		View.OnClickListener deleteListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Second press on the same save while armed: removes it from storage and from this
				// list.
				if (deleteArmed == savegame) {
					// Reached only when deleteArmed is the very same object as this row's save,
					// compared by reference.
					HolderFactory.getApplicationDataHolder().removeSaveGame(savegame);
					removeItem(savegame);
				} else {
					deleteArmed = savegame;
					Toast.makeText(activity.getApplicationContext(), "Press again to delete this savegame", Toast.LENGTH_SHORT).show();
					// A Handler built without a looper uses the current thread's looper, here the
					// UI thread running onClick, so the reset to null runs there 1500 ms later.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							deleteArmed = null;
						}
					}, 1500);
				}
			}
		};

		View.OnLongClickListener popup = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DialogFactory.showUnitDialog(savegame.getUnit());
				// Returning true consumes the long press, so the row's plain click listener does
				// not also fire.
				return true;
			}
		};

		vi.setOnLongClickListener(popup);
		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HolderFactory.getApplicationDataHolder().setCurrentSaveGame(savegame);
				savegame.nextLevel(HolderFactory.getApplicationDataHolder().getActivity());
			}
		});
		delete.setOnClickListener(deleteListener);

		return vi;
	}
}
