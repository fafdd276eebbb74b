package de.dorvitra.mindclash.game.singleplayer.level.dialog;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.units.Unit;

/**
 * Simple Text class for dialogs.
 * Stores a unit as the speaker and a string as the spoken text.
 * 
 *
 */
public class DialogText
{
	private Unit speaker = Unit.EMPTY;
	private String text = "";
	
	/**
	 * Constructor for new Instances
	 * @param speaker the speaking unit
	 * @param text the spoken text
	 */
	public DialogText(Unit speaker, String text)
	{
		this.speaker = speaker;
		// The placeholder is replaced once, at construction, so a later change of the player's
		// name is not reflected in this text.
		this.text = this.replaceVariables(text);
	}
	
	/**
	 * Get the text with replaced template variables.
	 * @param text the text
	 * @return text with replaced variables
	 */
	private String replaceVariables(String text)
	{
		// Every occurrence of "&PLAYERNAME" is replaced; a current save game with a unit must
		// already exist when any dialog text is built.
		return text.replace("&PLAYERNAME", HolderFactory.getApplicationDataHolder().getCurrentSaveGame().getUnit().getName());
	}
	
	/**
	 * Get the unit speaking this text,
	 * @return the unit
	 */
	public Unit getSpeaker()
	{
		return this.speaker;
	}
	
	/**
	 * Get the spoken text.
	 * @return text
	 */
	public String getText()
	{
		return this.text;
	}
}
