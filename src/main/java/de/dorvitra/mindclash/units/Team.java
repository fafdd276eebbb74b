package de.dorvitra.mindclash.units;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.magic.Item;
import de.dorvitra.mindclash.units.classification.UnitClassification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Units are grouped into teams.
 * A team can be player controlled or controlled by the AI.
 *
 */
public class Team implements Serializable {
	/**
	 * Sentinel team; its unit list and item map are mutable, so adding to it changes EMPTY itself.
	 */
	public static Team EMPTY = new Team("", new ArrayList<Unit>(), new HashMap<Item, Integer>(), false);
	private List<Unit> units = new ArrayList<Unit>();
	private Map<Item, Integer> items = new HashMap<Item, Integer>();
	private String name;
	/**
	 * -1 means no device index has been set.
	 */
	private int mindwaveDeviceIndex = -1;
	private boolean isAIControlled = false;
	
	/**
	 * Default constructor.
	 * Creates a new team instance.
	 * @param name the name of the team
	 * @param units list of units in the team
	 * @param items a map of the teams items and the number of usages in battle
	 * @param isAIControlled is this team AI controlled?
	 */
	public Team(String name, List<Unit> units, Map<Item, Integer> items, boolean isAIControlled)
	{
		this.name = name;
		// The given list and map are stored as they are, not copied, so later changes by the
		// caller affect this team.
		this.units = units;
		this.items = items;
		this.isAIControlled = isAIControlled;
		
		for(Unit unit : this.units)
		{
			// Every unit takes the team's control mode, overriding its own setting.
			unit.setAI(isAIControlled);
		}
	}
	
	/**
	 * Adds a single unit to this team.
	 * @param unit the unit to add to this team
	 */
	public void addUnit(Unit unit)
	{
		unit.setAI(this.isAIControlled);
		this.units.add(unit);
	}

	/**
	 * Remove a unit from this team.
	 * @param unit the unit to remove.
	 */
	public void removeUnit(Unit unit) {
		this.units.remove(unit);
	}
	
	public List<Unit> getUnits()
	{
		return this.units;
	}

	/**
	 * Does this team contain a given unit?
	 * @param unit the unit
	 * @return true, if it contains it
	 */
	public boolean containsUnit(Unit unit) {
		return this.units.contains(unit);
	}

	/**
	 * Is this team dead?
	 * @return true, if no unit of the team is alive
	 */
	public boolean isDead() {
		// A team with no units counts as dead.
		boolean isDead = true;

		for(Unit unit : this.units) {
			if(!unit.isDead()) {
				isDead = false;
			}
		}
		return isDead;
	}

	public Map<Item, Integer> getItems()
	{
		return this.items;
	}
	
	public void setItems(Map<Item, Integer> items)
	{
		this.items = items;
	}
	
	/**
	 * Add an item to the teams inventory.
	 * @param item the item to add
	 * @param amount the number of items to add
	 */
	public void addItem(Item item, Integer amount)
	{
		if(this.items.containsKey(item))
		{
			// The existing count is increased; amount must not be null or unboxing throws.
			int newAmount = this.items.get(item) + amount;
			this.items.put(item, newAmount);
		}
		else
		{
			this.items.put(item, amount);
		}
	}
	
	/**
	 * Remove an item from this teams inventory.
	 * @param item the item
	 * @param amount the number of items to remove
	 */
	public void removeItem(Item item, Integer amount)
	{
		if(this.items.containsKey(item))
		{
			int newAmount = this.items.get(item) - amount;
			
			// Counts that reach zero or below are removed, so the map never holds non-positive
			// amounts from here.
			if(newAmount <= 0)
			{
				this.items.remove(item);
			}
			else
			{
				this.items.put(item, newAmount);
			}
		}
	}
	
	/**
	 * Returns if this team is empty.
	 * @return true, if this team hasn't any units
	 */
	public boolean isEmpty()
	{
		// A team counts as empty either as the EMPTY instance or when it has no units.
		return this.equals(EMPTY) || this.units.isEmpty();
	}
	
	public boolean isAIControlled()
	{
		return this.isAIControlled;
	}
	
	public String getName()
	{
		return this.name;
	}

	/**
	 * Are units in this team hidden?
	 * @return true, if this team is invisible
	 */
	public boolean everyUnitIsHidden() {
		// A team with no units counts as hidden.
		boolean hidden = true;

		for(Unit unit : this.units) {
			if(!unit.getSprite().isHidden()) {
				hidden = false;
			}
		}

		return hidden;
	}

	/**
	 * Get a random distribution of unit classes in a team.
	 * @param maxAmount max number of pseudo random units.
	 * @return a map of random unit classifications and their amount (maxAmount distributed to classes).
	 */
	public static Map<UnitClassification, Integer> getRandomUnitClassDistribution(int maxAmount)
	{
		List<UnitClassification> availableClasses = HolderFactory.getClassHandler().getClasses();
		Map<UnitClassification, Integer> teamUnits = new HashMap<UnitClassification, Integer>();

		int classIndex = 0;
		int amount = 0;

		// Never ends if maxAmount is positive and the class list is empty; for maxAmount 0 or
		// less, an empty map is returned.
		while(amount < maxAmount)
		{
			// Each class in turn is taken with a chance of one in three; the index wraps around,
			// so the total always equals maxAmount, e.g. 5 units spread over 3 classes.
			int random = new Random().nextInt(3);

			if(random == 1)
			{
				UnitClassification classification = availableClasses.get(classIndex);

				if(teamUnits.containsKey(classification))
				{
					teamUnits.put(classification, teamUnits.get(classification) + 1);
				}
				else
				{
					teamUnits.put(classification, 1);
				}

				amount++;
			}

			classIndex++;

			if(classIndex >= availableClasses.size())
			{
				classIndex = 0;
			}
		}

		return teamUnits;
	}

	/**
	 * Get a random distribution of items for a team.
	 * @param maxAmount number of pseudo random items.
	 * @return a map of random items and their amount.
	 */
	public static Map<Item, Integer> getRandomItemDistribution(int maxAmount)
	{
		List<Item> availableItems = HolderFactory.getItemHandler().getItems();
		Map<Item, Integer> items = new HashMap<Item, Integer>();

		int index = 0;
		int amount = 0;

		while(amount < maxAmount)
		{
			// Same round-robin, one-in-three picking as for unit classes, so exactly maxAmount
			// items are handed out once the item list is not empty.
			int random = new Random().nextInt(3);

			if(random == 1)
			{
				Item item = availableItems.get(index);

				if(items.containsKey(item))
				{
					items.put(item, items.get(item) + 1);
				}
				else
				{
					items.put(item, 1);
				}

				amount++;
			}

			index++;

			if(index >= availableItems.size())
			{
				index = 0;
			}
		}

		return items;
	}

	/**
	 * Create a new random team based on the preset unit classes and items.
	 * @param maxUnitAmount the max number of units in the team.
	 * @param maxItemAmount the max number of items in the teams item inventory.
	 * @param isAI is this team AI controlled.
	 * @return a new team
	 */
	public static Team createRandomTeam(int maxUnitAmount, int maxItemAmount, boolean isAI)
	{
		Map<UnitClassification, Integer> units = Team.getRandomUnitClassDistribution(maxUnitAmount);
		Map<Item, Integer> items = Team.getRandomItemDistribution(maxItemAmount);

		// Starts with an empty list so that addUnit sets the AI flag on each preset unit as it is
		// added.
		Team team = new Team("Random Team", new ArrayList<Unit>(), items, isAI);

		for(UnitClassification unitClass : units.keySet())
		{
			for(int i = 0; i < units.get(unitClass); i++)
			{
				// One preset unit is fetched per count, so the team size equals maxUnitAmount.
				team.addUnit(HolderFactory.getUnitHandler().getPresetUnitByClassName(unitClass.getName()));
			}
		}

		return team;
	}

	public int getMindwaveDeviceIndex() {
		return mindwaveDeviceIndex;
	}

	public void setMindwaveDeviceIndex(int mindwaveDeviceIndex) {
		this.mindwaveDeviceIndex = mindwaveDeviceIndex;
	}
}
