package de.dorvitra.mindclash.game.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.activities.fragments.GameMenuActivityFragment;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.logic.GameLogicHandler;

/**
 * Handler for the game panel.
 * Does map/logic initializations.
 *
 */
public class GamePanelHandler {

	/**
	 * Background of the game panel.
	 */
	private FrameLayout background;

	/**
	 * The handled main game panel.
	 */
	private MainGamePanel panel;

	/**
	 * The calling activity.
	 */
	private Activity gameActivity;

	/**
	 * The skill selection menu.
	 */
	private GameMenuActivityFragment menuFragment;

	/**
	 * The game logic handler.
	 */
	private GameLogicHandler logicHandler;

	/**
	 * Constructor.
	 * @param gameActivity the calling activity
	 */
	public GamePanelHandler(Activity gameActivity) {
		this.gameActivity = gameActivity;

		this.logicHandler = new GameLogicHandler();

		this.menuFragment = new GameMenuActivityFragment(gameActivity, this.logicHandler);
		
		// Must run after the logic handler and menu fragment exist, because the panel and the
		// spell view are built from them.
		this.createGamingPanel();
	}

	/**
	 * Create the game panel with the background and the main panel.
	 */
	private void createGamingPanel() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		this.background = new FrameLayout(this.gameActivity.getApplicationContext());
		this.background.setLayoutParams(params);

		LinearLayout content = new LinearLayout(gameActivity.getApplicationContext());
		content.setLayoutParams(params);
		content.setOrientation(LinearLayout.VERTICAL);
		
		// Weight 1 lets the game panel take all vertical space left over after the spell view
		// below it.
		this.panel = new MainGamePanel(this.logicHandler);
		LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		this.panel.setLayoutParams(tempParams);
		content.addView(this.panel);
		content.addView(this.menuFragment.getSpellView());
		
		this.background.addView(content);

		// Added last so the overlay sits on top of the content in the frame layout and catches the
		// first tap.
		this.addTeamNamesOverlay();
	}

	/**
	 * Add an overlay showing the team names vs each other.
	 */
	private void addTeamNamesOverlay()
	{
		final View view = this.gameActivity.getLayoutInflater().inflate(R.layout.fragment_team_names, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the overlay and then starting the logic means the game only begins once
				// the player taps the team names screen.
				GamePanelHandler.this.background.removeView(view);

				GamePanelHandler.this.logicHandler.start();
			}
		});

		// The same three text views get the shared font before their team names are set.
		AbstractActivity.setFontForViews(((TextView) view.findViewById(R.id.team_names_team1)),
				((TextView) view.findViewById(R.id.team_names_team2)),
				((TextView) view.findViewById(R.id.team_names_vs)));

		((TextView)view.findViewById(R.id.team_names_team1)).setText(this.logicHandler.getTeam1().getName());
		((TextView)view.findViewById(R.id.team_names_team2)).setText(this.logicHandler.getTeam2().getName());

		this.background.addView(view);
	}

	/**
	 * Finish the game.
	 */
	public void finish()
	{
		this.panel.finish();
	}

	/**
	 * Pause the game.
	 */
	public void pause()
	{
		// Pausing uses the same call as finishing; resume restarts the panel with play().
		this.panel.finish();
	}

	/**
	 * Resume the game.
	 */
	public void resume()
	{
		this.panel.play();
	}

	/**
	 * Get the actual height of the game panel.
	 * @return height in pixels
	 */
	public static int getGamePanelHeight()
	{
		// The height left for the game panel is the screen height minus the fixed height of the
		// skill menu, e.g. 1080 - 200 = 880 pixels.
		int screenHeight = HolderFactory.getAnimationHandler().getScreenSize().y;
		return screenHeight - GameMenuActivityFragment.getHeight();
	}

	/**
	 * Return the handled game panel as a layout.
	 * @return the game panel layout
	 */
	public FrameLayout getGamingPanel() {
		return this.background;
	}
}
