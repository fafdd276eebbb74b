package de.dorvitra.mindclash.units.sprite.tasks;

/**
 * listener interface for UnitTask effects
 */
public interface IUnitTaskListener {

	/**
	 * inform about the STARTING of the given tasks effect
	 *
	 * @param t_task
	 */
	public void unitTaskStarted(UnitTask t_task);

	/**
	 * inform about the END of the given tasks effect
	 *
	 * @param t_task
	 */
	public void unitTaskFinished(UnitTask t_task);

	/**
	 * calculate the current effect frame
	 *
	 * @param t_task
	 */
	public void update(final UnitTask t_task);
}
