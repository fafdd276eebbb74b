/*
 * Wizard screen that builds one of the two teams for a duel and is shown once per team. A state
 * field walks through four containers in order: name and AI flag, unit classes, items, and
 * optionally a Mindwave device choice. Proceed and back move between them, and showView keeps
 * exactly one container visible. The class and item picker adapters are capped by maximum amounts
 * from the application data holder, and the class adapter reports its total through amountChanged.
 * When done, the team is stored as team 1 and the screen restarts for team 2, or it is stored as
 * team 2 and the game starts.
 */
package de.dorvitra.mindclash.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neurosky.thinkgear.TGDevice;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.listadapter.ClassPickerAdapter;
import de.dorvitra.mindclash.activities.listadapter.ItemPickerAdapter;
import de.dorvitra.mindclash.activities.listadapter.MindwaveDeviceAdapter;
import de.dorvitra.mindclash.activities.listadapter.picker.IPickerListener;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.SettingsHolder;
import de.dorvitra.mindclash.game.mindwave.IMindwaveListener;
import de.dorvitra.mindclash.game.mindwave.MindwaveDevice;
import de.dorvitra.mindclash.game.mindwave.MindwaveEvent;
import de.dorvitra.mindclash.game.mindwave.MindwaveObserver;
import de.dorvitra.mindclash.magic.Item;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.classification.UnitClassification;
import de.dorvitra.mindclash.util.handler.MusicHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreateTeamActivity extends AbstractActivity implements IPickerListener, IMindwaveListener {

	private LinearLayout nameAndAi;
	private LinearLayout units;
	private LinearLayout items;
	private LinearLayout mindwave;

	private State state = State.NAME_AND_AI;

	private List<UnitClassification> availableClasses = new ArrayList<>();
	private List<Item> availableItems = new ArrayList<>();
	private List<MindwaveDevice> mindwaveDevices = new ArrayList<>();

	private ClassPickerAdapter classAdapter;
	private ItemPickerAdapter itemAdapter;
	private MindwaveDeviceAdapter mindwaveAdapter;

	/**
	 * -1 means no Mindwave device has been chosen; processEvent sets a real index, and
	 * createTeamAndProceed stores whichever value is here on the team.
	 */
	private int mindwaveDeviceIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_team);

		// Set items
		availableItems = HolderFactory.getItemHandler().getItems();

		this.itemAdapter = new ItemPickerAdapter(this, availableItems);

		itemAdapter.setMaxAmount(HolderFactory.getApplicationDataHolder().getMaxItemAmount());

		((ListView) this.findViewById(R.id.create_team_item)).setAdapter(this.itemAdapter);

		// Set classes
		availableClasses = HolderFactory.getClassHandler().getClasses();

		this.classAdapter = new ClassPickerAdapter(this, availableClasses);

		classAdapter.setMaxAmount(HolderFactory.getApplicationDataHolder().getMaxUnitAmount());

		((ListView) this.findViewById(R.id.create_team_list)).setAdapter(this.classAdapter);

		this.classAdapter.addListener(this);

		// Set MindwaveDevicePicker

		int index = 0;

		// One MindwaveDevice is made for each connected device, numbered by position from 0; the
		// device objects themselves are not used here.
		for (TGDevice d : MindwaveObserver.getInstance().getDevices()) {
			this.mindwaveDevices.add(new MindwaveDevice(index));
			index++;
		}

		this.mindwaveAdapter = new MindwaveDeviceAdapter(this, mindwaveDevices);

		((ListView) this.findViewById(R.id.create_team_mindwave_list)).setAdapter(this.mindwaveAdapter);

		nameAndAi = (LinearLayout) this.findViewById(R.id.create_team_container1);
		units = (LinearLayout) this.findViewById(R.id.create_team_container2);
		items = (LinearLayout) this.findViewById(R.id.create_team_container3);
		mindwave = (LinearLayout) this.findViewById(R.id.create_team_container4);
		
		// Set team number
		TextView title = (TextView) this.findViewById(R.id.create_team_title);

		// An empty team 1 means this run builds team 1; otherwise team 1 is already stored and
		// this run builds team 2.
		if (HolderFactory.getFightDataHolder().getTeam1().isEmpty()) {
			title.setText("Create Team 1");
		} else {
			title.setText("Create Team 2");
		}

		// Shows the counter as (0/max), e.g. (0/5) when the maximum is 5, before the class adapter
		// reports any amount.
		updateAmountOfUnits(0);

		// Initialize listeners
		setFonts();
		setEventhandler();
		
		// Registered last, after all views exist; processEvent ignores events until the Mindwave
		// step anyway, and onDestroy removes the registration again.
		MindwaveObserver.getInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MindwaveObserver.getInstance().removeListener(this);
		mindwaveAdapter.close();
	}

	private void updateAmountOfUnits(int amount) {
		((TextView) this.findViewById(R.id.create_team_amount)).setText("(" + amount + "/"
				+ HolderFactory.getApplicationDataHolder().getMaxUnitAmount() + ")");
	}

	@Override
	protected Class getBackActivity() {
		return DuellOptionsActivity.class;
	}

	@Override
	protected void setFonts() {
		setHeaderFontForViews((TextView) this.findViewById(R.id.create_team_title));

		setFontForViews((EditText) this.findViewById(R.id.create_team_name),
				(Button) this.findViewById(R.id.create_team_proceed), (Button) this.findViewById(R.id.create_team_back),
				(Button) this.findViewById(R.id.create_team_random),
				(TextView) this.findViewById(R.id.create_team_item_label),
				(TextView) this.findViewById(R.id.create_team_unit_label),
				(TextView) this.findViewById(R.id.create_team_amount),
				(TextView) this.findViewById(R.id.create_team_mindwave_selection),
				(CheckBox) this.findViewById(R.id.create_team_is_ki));
	}

	@Override
	protected void setEventhandler() {
		((Button) this.findViewById(R.id.create_team_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		((Button) this.findViewById(R.id.create_team_proceed)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proceed();
			}
		});
		((Button) this.findViewById(R.id.create_team_random)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Random distributions are sized to the same maxima that cap the adapters, and
				// passing them to the adapters sets the picked amounts for units and items.
				Map<UnitClassification, Integer> randomUnits = Team
						.getRandomUnitClassDistribution(HolderFactory.getApplicationDataHolder().getMaxUnitAmount());

				CreateTeamActivity.this.classAdapter.setAmount(randomUnits);

				Map<Item, Integer> randomItems = Team
						.getRandomItemDistribution(HolderFactory.getApplicationDataHolder().getMaxItemAmount());

				CreateTeamActivity.this.itemAdapter.setAmount(randomItems);
			}
		});
	}

	/**
	 * Back from the first step leaves the screen, and from later steps it returns one step.
	 * Leaving the Mindwave step re-enables proceed, which that step may have disabled.
	 */
	private void back() {
		
			switch (state) {
			case NAME_AND_AI:
				this.onBackPressed();
				break;
			case UNITS:
				showView(nameAndAi);
				state = State.NAME_AND_AI;
				break;
			case ITEMS:
				showView(units);
				state = State.UNITS;
				break;
			case MINDWAVE:
				this.showView(items);
				this.state = State.ITEMS;
				this.findViewById(R.id.create_team_proceed).setEnabled(true);
			default:
				break;
			}
		
	}

	private void proceed() {
		switch (state) {
		case NAME_AND_AI:
			showView(units);
			state = State.UNITS;
			break;
		case UNITS:
			this.showView(items);
			this.state = State.ITEMS;
			break;
		case ITEMS:
			boolean isAI = ((CheckBox) this.findViewById(R.id.create_team_is_ki)).isChecked();
			boolean isMindwave = HolderFactory.getSettingsHolder().getDamageCalculationType()
					.equals(SettingsHolder.DamageCalculationType.MINDWAVE);
			boolean isMultipleMindwaves = MindwaveObserver.getInstance().multipleMindwavesConnected();
			
			// The device step appears only for a human team when damage is calculated by Mindwave
			// and more than one headset is connected; otherwise the team is created straight from
			// the item step. Proceed stays disabled on that step until a device index is set.
			if (!isAI && isMindwave && isMultipleMindwaves) {
				if (this.mindwaveDeviceIndex == -1) {
					this.findViewById(R.id.create_team_proceed).setEnabled(false);				
				}
				this.showView(mindwave);
				this.state = State.MINDWAVE;
				break;
			} else {
				this.createTeamAndProceed();
				break;
			}
		case MINDWAVE:
			this.createTeamAndProceed();
			break;
		}
		
	}

	private void showView(View view) {
		nameAndAi.setVisibility(View.GONE);
		items.setVisibility(View.GONE);
		units.setVisibility(View.GONE);
		mindwave.setVisibility(View.GONE);

		view.setVisibility(View.VISIBLE);
	}

	private void createTeamAndProceed() {
		String name = ((EditText) this.findViewById(R.id.create_team_name)).getText().toString();

		List<Unit> units = this.classAdapter.getUnits();

		Map<Item, Integer> items = this.itemAdapter.getItems();

		boolean isAI = ((CheckBox) this.findViewById(R.id.create_team_is_ki)).isChecked();

		Team createdTeam = new Team(name, units, items, isAI);

		createdTeam.setMindwaveDeviceIndex(mindwaveDeviceIndex);

		Team team1 = HolderFactory.getFightDataHolder().getTeam1();

		// If team 1 is empty, this team becomes team 1 and a fresh instance of this screen is
		// started for team 2. Otherwise, if both teams are AI-controlled, a toast refuses the team
		// and the screen stays open; if not, this team becomes team 2 and the game starts.
		if (team1.isEmpty()) {
			HolderFactory.getFightDataHolder().setTeam1(createdTeam);

			Intent intent = new Intent(this, CreateTeamActivity.class);
			this.startActivity(intent);
			this.finish();
		} else {
			if (team1.isAIControlled() && isAI) {
				Toast.makeText(getApplicationContext(), "You need at least one non-computer player!",
						Toast.LENGTH_LONG).show();
			} else {
				HolderFactory.getFightDataHolder().setTeam2(createdTeam);

				Intent intent = new Intent(this, GameActivity.class);
				this.startActivity(intent);
				this.finish();
			}
		}

	}

	@Override
	public void amountChanged(int newAmount, int wholeAmount) {
		updateAmountOfUnits(wholeAmount);

		// Proceed is enabled only while the picked unit total is above zero.
		if (wholeAmount > 0) {
			((Button) this.findViewById(R.id.create_team_proceed)).setEnabled(true);
		} else {
			((Button) this.findViewById(R.id.create_team_proceed)).setEnabled(false);
		}
	}

	@Override
	protected MusicHandler.Music getMusic() {
		return MusicHandler.Music.MENU_THEME;
	}

	private static enum State {
		NAME_AND_AI, UNITS, ITEMS, MINDWAVE
	}

	@Override
	public void processEvent(MindwaveEvent event) {
		// A device is chosen on the Mindwave step only.
		if (state != State.MINDWAVE) {
			return;
		}
		// Only events of type 4 whose value exceeds 60 select a device; the last such event wins,
		// so another headset can take over the choice.
		if (event.getType() == 4 && event.getValue() > 60) {
			this.mindwaveDeviceIndex = event.getDeviceIndex();
		}
		
		// Once any device is chosen, proceed is enabled and that device is highlighted in the
		// list.
		if (this.mindwaveDeviceIndex != -1) {
			this.findViewById(R.id.create_team_proceed).setEnabled(true);
			this.mindwaveAdapter.hightlightItem(this.mindwaveDeviceIndex);
		}
	}
}
