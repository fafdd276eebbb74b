/*
 * Keeps the two fighting teams, a turn order built from both teams and each unit's grid slot, and
 * turns clicks and spells into target units. After construction, start must run once: it fills the
 * turn order, sets cast directions and computes grid slots and screen positions. The target, area
 * and turn lookups then read those results. Grid slots live in one map per team, keyed by unit,
 * and area lookups search only the map of the target's own team. As a game event listener it moves
 * the active, target and area target states between units.
 */
package de.dorvitra.mindclash.game.logic;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder.Direction;
import de.dorvitra.mindclash.game.ui.GamePanelHandler;
import de.dorvitra.mindclash.magic.Ability;
import de.dorvitra.mindclash.magic.Magic;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.Unit.UnitState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Handle the current units on the game panel view Contains also the logic for
 * detecting an AOE target
 *
 */
public class GameUnitHandler implements IGameEventListener {

	/**
	 * Number of columns in each team grid, and also the number of units in a demo team.
	 */
	private static final int UNITS_PER_ROW = 3;

	/**
	 * Grid slot per unit, where x is the column and y the row; filled by locateUnits.
	 */
	private Map<Unit, Point> team1Position;
	private Map<Unit, Point> team2Position;
	/**
	 * Turn order alternating between the teams, filled by shuffleTeams.
	 */
	private List<Unit> units;
	private Team team1;
	private Team team2;

	public GameUnitHandler() {
		this.team1Position = new HashMap<Unit, Point>();
		this.team2Position = new HashMap<Unit, Point>();
		this.units = new ArrayList<Unit>();
		this.team1 = HolderFactory.getFightDataHolder().getTeam1();
		this.team2 = HolderFactory.getFightDataHolder().getTeam2();
		// A team with no units is replaced by a demo team of three priests and two of each potion
		// that is not AI controlled.
		if (this.team1.isEmpty()) {
			this.team1 = getDemoTeam("Team 1", false);
		}
		if (this.team2.isEmpty()) {
			this.team2 = getDemoTeam("Team 2", false);
		}
	}

	public void start() {
		initializeUnits();
	}

	private Team getDemoTeam(String teamName, boolean isAIControlled) {
		Team demoTeam = new Team(teamName, new ArrayList<Unit>(), new HashMap<>(), isAIControlled);
		for (int i = 0; i < UNITS_PER_ROW; i++) {
			demoTeam.addUnit(HolderFactory.getUnitHandler().getPresetUnitByClassName("priest"));
		}
		demoTeam.addItem(HolderFactory.getItemHandler().getItemByName("Healing Potion"), 2);
		demoTeam.addItem(HolderFactory.getItemHandler().getItemByName("Mana Potion"), 2);
		return demoTeam;
	}

	/**
	 * Shuffles the teams and places the units
	 */
	private void initializeUnits() {
		// The turn order must exist before cast directions are set, because the loop below walks
		// it.
		shuffleTeams();
		for (Unit unit : units) {
			setCastDirectionOfUnit(unit);
		}
		locateUnits();
	}

	/**
	 * Generates a shuffled units list
	 */
	private void shuffleTeams() {
		List<Unit> aTeamUnits = team1.getUnits();
		List<Unit> bTeamUnits = team2.getUnits();
		Collections.shuffle(aTeamUnits);
		Collections.shuffle(bTeamUnits);
		// The longer team sets the number of rounds, and the shorter team is skipped once its
		// units run out.
		int max = Math.max(aTeamUnits.size(), bTeamUnits.size());

		// flag who starts first
		Random randomBeginner = new Random();
		boolean team1Starting = randomBeginner.nextBoolean();

		// Takes one unit from each team per round. With three units in team 1, two in team 2 and
		// team 1 starting, the order is a0, b0, a1, b1, a2.
		for (int i = 0; i < max; i++) {
			if (team1Starting) {
				if (i < aTeamUnits.size()) {
					units.add(aTeamUnits.get(i));
				}
				if (i < bTeamUnits.size()) {
					units.add(bTeamUnits.get(i));
				}
			} else {
				if (i < bTeamUnits.size()) {
					units.add(bTeamUnits.get(i));
				}
				if (i < aTeamUnits.size()) {
					units.add(aTeamUnits.get(i));
				}
			}
		}
	}

	public void setCastDirectionOfUnit(Unit unit) {
		// Team 1 is placed on the left, so it casts to the right; any unit not in team 1 is
		// treated as team 2.
		if (team1.containsUnit(unit)) {
			unit.setCastDirection(Direction.RIGHT);
		} else {
			unit.setCastDirection(Direction.LEFT);
		}
	}

	/**
	 * Locates the unit sprites to their team side
	 */
	private void locateUnits() {
		setUpTeamLocation(team1, team1Position);
		setUpTeamLocation(team2, team2Position);
		locateTeam(team1Position, Direction.LEFT);
		locateTeam(team2Position, Direction.RIGHT);
	}

	/**
	 * Assigns each unit of the given team a grid position
	 * 
	 * @param team
	 *            whose units are placed
	 * @param locationMap
	 *            to fill with the positions
	 */
	private void setUpTeamLocation(Team team, Map<Unit, Point> locationMap) {
		int currentRow = 0;
		// Allows one row more than full rows need: 3 units give floor(1 + 1) = 2 rows and 4 units
		// give 2 rows, so the units get slots (0, 0), (1, 0), (2, 0) and then (0, 1).
		double maximumRows = Math.floor((team.getUnits().size() / (double) UNITS_PER_ROW) + 1);
		for (int row = 0; row < maximumRows; row++) {
			for (int col = 0; col < UNITS_PER_ROW; col++) {
				// Stops once every unit has a slot, so the last row may be partly filled.
				if (currentRow >= team.getUnits().size()) {
					break;
				}
				Unit unit = team.getUnits().get(currentRow);
				locationMap.put(unit, new Point(col, row));
				currentRow++;
			}
		}
	}

	private void locateTeam(Map<Unit, Point> teamMap, Direction direction) {
		WindowManager wm = (WindowManager) HolderFactory.getApplicationDataHolder().getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int maxScreenX = point.x;
		int maxScreenY = GamePanelHandler.getGamePanelHeight();

		int spriteSize = HolderFactory.getAnimationHandler().getSpriteViewSize();
		// Margin in pixels from the screen edge.
		int boundY = 5;
		int boundRight = boundY;

		int directionFactor = 1;
		if (direction.equals(Direction.RIGHT)) {
			// On the right side the start x is the screen width less the margin and one sprite,
			// and the offsets below run leftward.
			boundRight = maxScreenX - boundRight - spriteSize;
			directionFactor = -1;
		}

		int xBonusPerRow = directionFactor * (spriteSize + 25);
		int xBonusPerColumn = directionFactor * 10;

		int yBonusPerColumn = 10;
		double halfAmountOfUnits = 1.5;
		// Starts the first column one and a half sprites plus one gap above the middle, so three
		// stacked slots sit around half the panel height.
		int yOffset = (int) (spriteSize * halfAmountOfUnits + yBonusPerColumn);
		int centerHeight = maxScreenY / 2;

		int x, y, tmpY;
		y = centerHeight - yOffset;

		for (Unit unit : teamMap.keySet()) {
			Point point2 = teamMap.get(unit);
			tmpY = y + point2.x * (yBonusPerColumn + spriteSize);
			// The column index stacks units downward by one sprite plus 10, each row shifts
			// sideways by one sprite plus 25 and each column by 10. With a sprite size of 100 on
			// the left side, slot (1, 0) lands at x 15 and y at the centre minus 50.
			x = boundRight + point2.x * xBonusPerColumn + point2.y * xBonusPerRow;
			unit.getSprite().moveInstantTo(x, tmpY);
		}

	}

	/**
	 * Checks if a team has been wiped out
	 * 
	 * @return winning team or empty team
	 */
	public Team getWinningTeam() {
		// Team 1 is checked first, so when both teams are dead team 2 is returned.
		if (team1.isDead()) {
			return team2;
		} else if (team2.isDead()) {
			return team1;
		}
		return Team.EMPTY;
	}

	/**
	 * Returns a target unit
	 * 
	 * @param clickedUnit
	 *            on click
	 * @param clickedSpell
	 *            on click
	 * @param clickedX
	 *            position
	 * @param clickedY
	 *            position
	 * @return Unit or {@link Unit#EMPTY}
	 */
	public Unit getTargetUnit(Unit clickedUnit, Ability clickedSpell, int clickedX, int clickedY) {
		Unit returnedUnit = Unit.EMPTY;
		Team unitTeam;
		if (team1.containsUnit(clickedUnit)) {
			unitTeam = team1;
		} else {
			unitTeam = team2;
		}
		Team enemyTeam;
		if (unitTeam.equals(team1)) {
			enemyTeam = team2;
		} else {
			enemyTeam = team1;
		}

		Team targetTeam;
		// Damaging spells look in the enemy team and all others look in the caster's own team.
		if (clickedSpell.isDamaging()) {
			targetTeam = enemyTeam;
		} else {
			targetTeam = unitTeam;
		}

		for (Unit tmpUnit : targetTeam.getUnits()) {
			if (tmpUnit.getSprite().isSpriteClicked(clickedX, clickedY)) {
				// A dead unit is accepted only for a reviving spell and a living one only for any
				// other spell; a hidden unit can be picked only by a non-damaging spell.
				boolean revive = tmpUnit.isDead() && clickedSpell.isReviving();
				boolean notAReviveSpell = !tmpUnit.isDead() && !clickedSpell.isReviving();
				boolean unitIsNotHiddenOrNotDamagingSpell = (!tmpUnit.getSprite().isHidden()) || (tmpUnit.getSprite().isHidden() && !clickedSpell.isDamaging());
				if ((revive || notAReviveSpell) && unitIsNotHiddenOrNotDamagingSpell) {
					returnedUnit = tmpUnit;
					break;
				}
			}
		}

		// Shields are only selectable by current caster
		if (clickedSpell.isShielding() && !returnedUnit.equals(clickedUnit)) {
			// A miss, or a hit on any unit other than the caster, ends as EMPTY.
			returnedUnit = Unit.EMPTY;
		}

		return returnedUnit;
	}

	/**
	 * Returns the target unit
	 * 
	 * @param clickedX
	 *            position
	 * @param clickedY
	 *            position
	 * @return Unit or {@link Unit#EMPTY}
	 */
	public Unit getTargetUnit(int clickedX, int clickedY) {
		// Searches in turn order over both teams, dead or hidden units included, and returns the
		// first sprite hit.
		for (Unit unit : units) {
			if (unit.getSprite().isSpriteClicked(clickedX, clickedY)) {
				return unit;
			}
		}
		return Unit.EMPTY;
	}

	/**
	 * Get all selected (AOE) units
	 * 
	 * @param clickedUnit
	 * @param clickedSpell
	 * @return array of units
	 */
	public Unit[] getTargets(Unit clickedUnit, Ability clickedSpell) {
		List<Unit> units = getAOEUnits(clickedUnit, clickedSpell);
		return units.toArray(new Unit[units.size()]);
	}

	/**
	 * Gets all units which are in the area
	 * 
	 * @param target
	 *            unit in the center of the area
	 * @param spell
	 *            whose horizontal and vertical reach is used
	 * @return All units which are targets
	 */
	private List<Unit> getAOEUnits(Unit target, Ability spell) {
		// The horizontal reach bounds the row index and the vertical reach bounds the column
		// index.
		int rangeX = spell.getHitsHorizontal();
		int rangeY = spell.getHitsVertical();

		List<Unit> targets = new ArrayList<Unit>();

		Team currentTeam;
		if (team1.containsUnit(target)) {
			currentTeam = team1;
		} else {
			currentTeam = team2;
		}

		// start must have run so that the target has a grid slot.
		Point targetPoint = getPositionOfUnit(currentTeam, target);
		// hidden targets are only included for non-damaging spells
		if (!target.getSprite().isHidden() || (target.getSprite().isHidden() && !spell.isDamaging())) {
			// The target is kept even when dead, unlike its neighbours below.
			targets.add(target);
		}

		// check columns
		int leftBound = targetPoint.x - rangeY;
		int rightBound = targetPoint.x + rangeY;
		for (int i = leftBound; i <= rightBound; i++) {
			Unit unit = getUnitByPosition(currentTeam, new Point(i, targetPoint.y));
			if (i == targetPoint.x || unit.isEmpty()) {
				continue;
			} else if (!unit.isDead()) {
				targets.add(unit);
			}
		}

		// check rows
		leftBound = targetPoint.y - rangeX;
		rightBound = targetPoint.y + rangeX;
		for (int i = leftBound; i <= rightBound; i++) {
			Unit unit = getUnitByPosition(currentTeam, new Point(targetPoint.x, i));
			if (i == targetPoint.y || unit.isEmpty()) {
				continue;
			} else if (!unit.isDead()) {
				targets.add(unit);
			}
		}
		return targets;
	}

	private Point getPositionOfUnit(Team team, Unit unit) {
		Map<Unit, Point> positionMap;
		if (team.equals(team1)) {
			positionMap = team1Position;
		} else {
			positionMap = team2Position;
		}
		return positionMap.get(unit);
	}

	private Unit getUnitByPosition(Team team, Point targetPoint) {
		Map<Unit, Point> positionMap;
		if (team.equals(team1)) {
			positionMap = team1Position;
		} else {
			positionMap = team2Position;
		}
		// Linear scan that returns the first unit whose slot equals the point.
		for (Unit unit : positionMap.keySet()) {
			Point point = positionMap.get(unit);
			if (point.equals(targetPoint)) {
				return unit;
			}
		}
		return Unit.EMPTY;
	}

	public List<Unit> getUnits() {
		return units;
	}

	public Team getTeamOfUnit(Unit unit) {
		if (team1.containsUnit(unit)) {
			return team1;
		} else {
			return team2;
		}
	}

	public Team getEnemyTeamOfUnit(Unit unit) {
		if(team1.containsUnit(unit)) {
			return team2;
		}
		return team1;
	}

	public Unit getNextUnit(Unit oldUnit) {
		// An EMPTY old unit starts the round at the first unit in the turn order.
		if (!oldUnit.isEmpty()) {
			int indexNext = getNextUnitIndex(oldUnit);
			Unit returnedUnit = units.get(indexNext);

			// Make sure the next active unit is still alive
			while (returnedUnit.isDead()) {
				indexNext = getNextUnitIndex(returnedUnit);
				returnedUnit = units.get(indexNext);
			}
			return returnedUnit;
		}
		return units.get(0);
	}

	private int getNextUnitIndex(Unit unit) {
		// A unit missing from the order gives an indexOf of -1 and so index 0; past the last index
		// the order wraps to 0.
		int index = units.indexOf(unit) + 1;
		if (index >= units.size()) {
			index = 0;
		}
		return index;
	}

	@Override
	public void currentUnitChanged(Unit unit) {
		// Clears any earlier active unit so that at most the new unit is marked active.
		for (Unit tmpUnit : units) {
			if (tmpUnit.isActive()) {
				tmpUnit.setUnitState(UnitState.NONE);
			}
		}
		if (!unit.isEmpty()) {
			unit.setUnitState(UnitState.ACTIVE);
		}
	}

	@Override
	public void currentMagicChanged(Magic spell) {
		// Nothing to do
	}

	@Override
	public void targetUnitChanged(Unit targetUnit, Ability spell) {
		// Reset all units
		for (Unit unit : units) {
			// Only target states are reset, so the active unit keeps its state.
			if (unit.getUnitState().equals(UnitState.IS_AOE_TARGET) || unit.getUnitState().equals(UnitState.IS_TARGET)) {
				unit.setUnitState(UnitState.NONE);
			}
		}

		if (!targetUnit.isEmpty()) {
			// This selects the AOE targets also, so that they will not be selectable during this selection
			Unit[] aoeUnits = getTargets(targetUnit, spell);
			for (Unit unit : aoeUnits) {
				unit.setUnitState(UnitState.IS_AOE_TARGET);
			}
			// This is set after the area states because the main target is also in the area list
			// when it is visible or the spell is non-damaging, and it must end as IS_TARGET.
			targetUnit.setUnitState(UnitState.IS_TARGET);
		}
	}

	public Team getTeam1() {
		return team1;
	}

	public Team getTeam2() {
		return team2;
	}

}
