/*
 * Stage holding a battle setup: the enemy team name, the enemy units and the allied units that
 * fight beside the player. start records the level as current, puts both teams into the fight data
 * holder and switches to GameActivity, finishing the caller.
 */
package de.dorvitra.mindclash.game.singleplayer.level;

import android.app.Activity;
import android.content.Intent;

import de.dorvitra.mindclash.activities.GameActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.singleplayer.SaveGame;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Level-Implementierung für Kampfsequenzen
 *
 */
public class FightLevel extends AbstractLevel {

	public static final FightLevel EMPTY = new FightLevel("",
			new ArrayList<Unit>(), new ArrayList<Unit>());

	private String enemyTeamName = "";
	private List<Unit> enemyUnits = new ArrayList<Unit>();
	private List<Unit> allieUnits = new ArrayList<Unit>();

	public FightLevel(String enemyTeamName, List<Unit> allieUnits,
			List<Unit> enemyUnits) {
		super(LevelType.FIGHT);
		this.enemyTeamName = enemyTeamName;
		this.enemyUnits = enemyUnits;
		this.allieUnits = allieUnits;
	}

	public String getEnemyTeamName() {
		return enemyTeamName;
	}

	public List<Unit> getEnemyUnits() {
		return enemyUnits;
	}

	public List<Unit> getAllieUnits() {
		return allieUnits;
	}

	@Override
	public void start(SaveGame saveGame, Activity activity) {
		HolderFactory.getApplicationDataHolder().setCurrentLevel(this);
		// Copies the allies before adding the player's unit, so the level's own list is not
		// changed and replaying the level does not add the unit twice; with two allies, team 1
		// holds three units, the player's last.
		List<Unit> units = new ArrayList<Unit>(this.getAllieUnits());
		units.add(saveGame.getUnit());
		HolderFactory.getFightDataHolder().setTeam1(
				new Team(saveGame.getUnit().getName(), units,
						new HashMap<>(), false));
		// The enemy list is passed here without a copy.
		HolderFactory.getFightDataHolder().setTeam2(
				new Team(enemyTeamName, enemyUnits,
						new HashMap<>(), true));
		Intent intent = new Intent(activity, GameActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
