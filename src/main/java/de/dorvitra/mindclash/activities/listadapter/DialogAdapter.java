package de.dorvitra.mindclash.activities.listadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.game.singleplayer.level.dialog.DialogText;

import java.util.List;

/**
 * An adapter that displays the lines of a dialog with the speaker's image and name.
 */
public class DialogAdapter extends AbstractAdapter <DialogText>{

	/**
	 * Creates a new dialog adapter using the given parameters.
	 * 
	 * @param context The context this adapter is created in.
	 * @param data The list to display.
	 */
	public DialogAdapter(final AbstractActivity context,
			List<DialogText> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		if(convertView == null){
			vi = inflater.inflate(R.layout.list_item_dialog, null);
		}
		
		// Every field is set on each call, so a recycled row never keeps the previous line's
		// values.
		DialogText dialogText = data.get(position);
		
		final ImageView icon = (ImageView)vi.findViewById(R.id.list_item_dialog_icon);
		final TextView name = (TextView)vi.findViewById(R.id.list_item_dialog_name);
		final TextView text = (TextView)vi.findViewById(R.id.list_item_dialog_text);
		
		AbstractActivity.setFontForViews(name, text);
		
		// Each line carries its own speaker, so consecutive lines by one speaker repeat the image
		// and name.
		icon.setImageBitmap(dialogText.getSpeaker().getImage());
		name.setText(dialogText.getSpeaker().getName());
		text.setText(dialogText.getText());
	
		return vi;
	}
	
	
}
