package de.dorvitra.mindclash.game.mindwave;

/**
 * Konkretisierung für das Erstellen von Observern für Mindwaves
 *
 */
public interface IMindwaveListener {

	/**
	 * Called once per message from every device; the source is given by event.getDeviceIndex().
	 */
	public void processEvent(MindwaveEvent event);
}
