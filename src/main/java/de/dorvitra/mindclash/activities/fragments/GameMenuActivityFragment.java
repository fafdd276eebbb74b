package de.dorvitra.mindclash.activities.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.dialogs.DialogFactory;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.logic.GameLogicHandler;
import de.dorvitra.mindclash.game.logic.IGameEventListener;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.magic.Magic;
import de.dorvitra.mindclash.units.Unit;

/**
 * The in-game menu showing the current unit and its spells.
 */
public class GameMenuActivityFragment implements IGameEventListener {

	/**
	 * Fallback height, returned only while no menu view exists yet.
	 */
	public static final int SPELLVIEW_HEIGHT = 80;

	private Activity gameActivity;
	/**
	 * Static, so getHeight can be called without an instance; each new fragment replaces the view
	 * of the previous one.
	 */
	private static View spellView;
	private GameLogicHandler logicHandler;
	
	public GameMenuActivityFragment(final Activity activity,
			GameLogicHandler logicHandler) {
		this.gameActivity = activity;
		this.logicHandler = logicHandler;
		
		// The view must exist before the listener is registered, because the event callbacks look
		// up children of it.
		createSpellView();
		
		logicHandler.addListener(this);
	}

	/**
	 * Inflates the menu view and registers its click handlers.
	 */
	private void createSpellView() {
		LayoutInflater inflater = gameActivity.getLayoutInflater();
		// fragment_game_menu.xml is the fragment content layout
		spellView = inflater.inflate(R.layout.fragment_game_menu, null);
		spellView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		setEventhandler();
	}

	public static int getHeight() {
		// Before layout has run the measured height is 0, so a caller asking too early gets 0
		// rather than the fallback.
		return spellView == null ? SPELLVIEW_HEIGHT : spellView.getMeasuredHeight();
	}

	/**
	 * Sets the click handlers of the unit icon and the inventory.
	 */
	private void setEventhandler() {
		FrameLayout unitIcon = (FrameLayout) spellView.findViewById(R.id.activityfragment_game_spells_icon_container);
		
		unitIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.showUnitDialog(logicHandler.getCurrentUnit());
			}
		});

		FrameLayout inventory = (FrameLayout) spellView.findViewById(R.id.activityfragment_game_inventory_container);
		
		inventory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The inventory opens only for a human-controlled team and only while the current
				// unit's sprite is not idle.
				if (!logicHandler.getTeamOfCurrentUnit().isAIControlled() && !logicHandler.getCurrentUnit().getSprite().isIdle()) {
					DialogFactory.showInventoryDialog(logicHandler);
				}
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see de.dorvitra.mindclash.game.logic.IGameEventListener#currentUnitChanged(de.dorvitra.mindclash.units.Unit)
	 */
	@Override
	public void currentUnitChanged(Unit currentUnit) {
		// empty placeholder units are not displayed
		if (!currentUnit.isEmpty()) {
			// The list is rebuilt only for real units, so after an empty unit the previous unit's
			// spells stay on screen.
			updateView(currentUnit);
		}
	}
	
	/**
	 * Refreshes the view.
	 * 
	 * @param currentUnit The units which's data will be used for refresh.
	 */
	private void updateView(final Unit currentUnit) {
		ImageView icon = (ImageView) spellView
				.findViewById(R.id.activityfragment_game_spells_icon);
		icon.setImageBitmap(currentUnit.getImage());
		
		LinearLayout listView = (LinearLayout) spellView
				.findViewById(R.id.activityfragment_game_spells_listview);
		// Old spell items are removed first, otherwise the spells of every earlier unit would pile
		// up.
		listView.removeAllViews();

		createSpellViews(currentUnit, listView);
	}

	/**
	 * Creates the spell view items.
	 * @param currentUnit The current unit which's its spells are displayed.
	 * @param listView The listview which will contain the spell views.
	 */
	private void createSpellViews(final Unit currentUnit,
			LinearLayout listView) {
		for (final Ability magic : currentUnit.getSpells()) {
			View view = createMagicListItem(magic);

			// Spells the unit cannot pay for are dimmed, and their click listener is replaced so a
			// tap shows a message instead of selecting the spell.
			if (!currentUnit.hasEnoughMana(magic)) {
				view.setAlpha(0.7f);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(HolderFactory.getApplicationDataHolder().getContext(),
								"Not enough mana", Toast.LENGTH_SHORT).show();

					}
				});
			}

			// Items are as wide as their content and fill the row height of the horizontal list.
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			listView.addView(view);
		}
	}

	/**
	 * Creates a view for a spell.
	 * 
	 * @param magic
	 *            The magic which will be viewed.
	 * @return A view that displays the spell.
	 */
	private View createMagicListItem(final Magic magic) {
		LayoutInflater inflater = gameActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.fragment_game_magic_view, null);

		// set the spells icon
		ImageView image = (ImageView) view.findViewById(R.id.menu_spell_view_icon);
		image.setImageBitmap(magic.getIcon());
		
		// set the spells name
		TextView name = (TextView)view.findViewById(R.id.menu_spell_view_name);
		name.setText(magic.getName());
			
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A spell is selected only while the current unit's sprite is not idle, the same
				// condition the inventory uses.
				if(!HolderFactory.getFightDataHolder().getLogicHandler().getCurrentUnit().getSprite().isIdle()){
					logicHandler.setCurrentMagic(magic);
				}
			}
		});

		// Returning true consumes the long press, so the plain click that selects the spell does
		// not also fire.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DialogFactory.showMagicDialog(magic);
				return true;
			}
		});
		
		return view;
	}

	/*
	 * (non-Javadoc)
	 * @see de.dorvitra.mindclash.game.logic.IGameEventListener#currentMagicChanged()
	 */
	@Override
	public void currentMagicChanged(Magic magic) {
		// Spell items are matched by their shown name, so two spells with equal names would both
		// be highlighted.
		LinearLayout listView = (LinearLayout) spellView
				.findViewById(R.id.activityfragment_game_spells_listview);
		
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			TextView spellName = (TextView)child.findViewById(R.id.menu_spell_view_name);
			String name = spellName.getText().toString();
			
			if (magic.getName().equals(name)) {
				child.setBackgroundColor(gameActivity.getApplicationContext().getResources().getColor(R.color.selected_spell));
			} else {
				// Colour 0 is fully transparent, which clears the highlight from every spell that
				// is not selected.
				child.setBackgroundColor(0);
			}
		}
		
	}

	@Override
	public void targetUnitChanged(Unit targetUnit, Ability activeSpell) {
	}

	public View getSpellView() {
		return spellView;
	}

}
