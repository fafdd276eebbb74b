/*
 * Builds the content of a popup showing one spell. build inflates the dialog_magic layout, looks
 * up its views, applies the app font and fills them from the given Magic. It then wires the close
 * button to dismiss the dialog.
 */
package de.dorvitra.mindclash.activities.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.magic.Magic;

/**
 * A popup dialog that displays a spell.
 */
public class MagicDialog extends AbstractDialog <Magic> {
	
	/**
	 * Creates a new instance.
	 * 
	 * @param context The context of this dialog.
	 */
	protected MagicDialog(Context context) {
		super(context);
	}

	@Override
	protected View build(final Magic magic) {
		View layout = getActivityLayoutInflater().inflate(R.layout.dialog_magic, null);
		
		TextView name = (TextView)layout.findViewById(R.id.dialog_magic_name);
		TextView manaLabel = (TextView)layout.findViewById(R.id.dialog_magic_mana_label);
		TextView description = (TextView)layout.findViewById(R.id.dialog_magic_description);
		TextView type = (TextView)layout.findViewById(R.id.dialog_magic_type);
		TextView amount = (TextView)layout.findViewById(R.id.dialog_magic_amount);
		TextView mana = (TextView)layout.findViewById(R.id.dialog_magic_mana);
		Button close = (Button)layout.findViewById(R.id.dialog_magic_close);
		ImageView icon = (ImageView)layout.findViewById(R.id.dialog_magic_icon);
		// The font is set on every text view and on the button; the icon is the only view left
		// out.
		AbstractActivity.setFontForViews(name, description, type, amount, mana, close, manaLabel);

		name.setText(magic.getName());
		description.setText(magic.getDescription());
		// Amount and cost are turned into strings before setText, so the view is handed text
		// rather than a number.
		amount.setText(String.valueOf(magic.getAmount()));
		mana.setText("" + magic.getCost());
		icon.setImageBitmap(magic.getIcon());
		type.setText(magic.getTypeString());

		// Closing only dismisses the popup and does not change the spell.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return layout;
	}

}
