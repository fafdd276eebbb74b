/*
 * Builds the main menu screen. On creation it loads stored application data and fight history
 * through the shared holders, initialises settings, clears the current save game, styles the
 * buttons and binds each button to a handler. Most handlers start another screen and then finish
 * this one. Quickstart first puts two random teams into the fight data holder, so they are in
 * place before the game screen opens. Quitting takes two back presses within 1.5 seconds, or the
 * quit button, and writes application data before the process ends.
 */
package de.dorvitra.mindclash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import de.dorvitra.mindclash.activities.AbstractActivity;
import de.dorvitra.mindclash.activities.DirectDuellOptionsActivity;
import de.dorvitra.mindclash.activities.DuellOptionsActivity;
import de.dorvitra.mindclash.activities.GameActivity;
import de.dorvitra.mindclash.activities.HistoryActivity;
import de.dorvitra.mindclash.activities.MindwaveActivity;
import de.dorvitra.mindclash.activities.SaveGameSelectionActivity;
import de.dorvitra.mindclash.activities.SettingsActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.mindwave.MindwaveObserver;
import de.dorvitra.mindclash.units.Team;
import de.dorvitra.mindclash.util.handler.MusicHandler;

/**
 * Provides an activity for the main menu.
 */
public class MenuActivity extends AbstractActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_menu);

        // The application context is passed rather than the activity, because the holders outlive
        // this activity, which finishes itself on almost every navigation.
        HolderFactory.getApplicationDataHolder().setContext(getApplicationContext());
        HolderFactory.getApplicationDataHolder().deserialize(getApplicationContext());
        HolderFactory.getFightHistoryHolder().deserialize(getApplicationContext());
        HolderFactory.getSettingsHolder().init();
        // In the menu no save game is current: the campaign is entered again through the save game
        // list or a new character, so later fights and history details are not campaign fights.
        HolderFactory.getApplicationDataHolder().setCurrentSaveGame(null);

        setFonts();
        setEventhandler();

        // Mindwave
        final MindwaveObserver mindwaveObserver = MindwaveObserver.getInstance();
        // Visibility is decided once, at creation. If a headset connects while the menu is already
        // showing, the brain duel button appears only after the menu is created again.
        final int showMindwave = mindwaveObserver.isMindwaveConnected() ? View.VISIBLE : View.GONE;
        final Button brainduellButton = (Button) findViewById(R.id.btn_brainduell);
        brainduellButton.setVisibility(showMindwave);
    }

    @Override
    protected void setFonts() {
        // Set the font for the views
        final Button singleplayerButton = (Button) findViewById(R.id.btn_play_singleplayer);
        final Button duellButton = (Button) findViewById(R.id.btn_play_duell);
        final Button quickstartButton = (Button) findViewById(R.id.btn_quickstart);
        final Button brainduellButton = (Button) findViewById(R.id.btn_brainduell);
        final Button historyButton = (Button) findViewById(R.id.btn_history);
        setFontForViews(singleplayerButton, duellButton, quickstartButton, brainduellButton, historyButton);

    }

    @Override
    protected void setEventhandler() {
        // Exit
        findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View widget) {
                exit();
            }
        });

        // Singleplayer
        final Button singleplayer = (Button) findViewById(R.id.btn_play_singleplayer);
        singleplayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View widget) {
                startSinglePlayer();
            }
        });

        // Duell
        final Button duell = (Button) findViewById(R.id.btn_play_duell);
        duell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View widget) {
                startDuell();
            }
        });


        // Settings
        final View settings = findViewById(R.id.btn_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View widget) {
                startSettings();
            }
        });

        // Quickstart
        final Button quickstart = (Button) findViewById(R.id.btn_quickstart);
        quickstart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View widget) {
                quickstart();
            }
        });

        // Mindwave
        final Button mindwave = (Button) findViewById(R.id.btn_brainduell);
        mindwave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View widget) {
                startDirectDuell();
            }
        });

        // History
        final Button history = (Button) findViewById(R.id.btn_history);
        history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View widget) {
                startHistory();
            }
        });
    }

    /**
     * Starts the singleplayer SaveGameSelectionActivity
     */
    private void startSinglePlayer() {
        // Calling finish() right after starting the new screen removes the menu from the back
        // stack, so the system back button there does not return to this instance.
        final Intent intent = new Intent(this, SaveGameSelectionActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the duell DuellOptionsActivity
     */
    private void startDuell() {
        final Intent intent = new Intent(this, DuellOptionsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the duell DirectDuellOptionsActivity
     */
    private void startDirectDuell() {
        final Intent intent = new Intent(this, DirectDuellOptionsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the SettingsActivity
     */
    private void startSettings() {
        final Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the GameActivity
     */
    private void startGame() {
        final Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the HistoryActivity
     */
    private void startHistory() {
        final Intent intent = new Intent(this, HistoryActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the MindwaveActivity
     */
    private void startMindwave() {
        // Unlike the other navigation methods, this one does not finish the menu, so it stays on
        // the back stack beneath the Mindwave screen.
        final Intent intent = new Intent(this, MindwaveActivity.class);
        startActivity(intent);
    }


    /**
     * Starts the quickstart mode
     */
    private void quickstart() {
        // Both teams are built from the same maxima stored in application data, so they match in
        // size. Only the third argument differs: false for team1 and true for team2.
        int unitAmount = HolderFactory.getApplicationDataHolder().getMaxUnitAmount();
        int itemAmount = HolderFactory.getApplicationDataHolder().getMaxItemAmount();
        final Team team1 = Team.createRandomTeam(unitAmount, itemAmount, false);
        // Each team is stored in the shared fight data holder before startGame() runs, because the
        // game screen is launched without any intent extras.
        HolderFactory.getFightDataHolder().setTeam1(team1);
        final Team team2 = Team.createRandomTeam(unitAmount, itemAmount, true);
        HolderFactory.getFightDataHolder().setTeam2(team2);
        startGame();
    }


    /**
     * Close the app
     */
    private void exit() {
        // Application data has to be written here because System.exit(0) ends the whole process
        // right afterwards, and changes not yet serialized would otherwise be lost.
        HolderFactory.getApplicationDataHolder().serialize(getApplicationContext());
        finish();
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        // The quit flag comes from the parent class and opens a time window. The first press sets
        // it and shows a toast; a second press before the delayed reset exits. For example,
        // presses at 0 ms and 1000 ms exit, while presses at 0 ms and 2000 ms only show the toast
        // again.
        if (quit) {
            exit();
        } else {
            quit = true;
            Toast.makeText(getApplicationContext(), "Press back again to quit", Toast.LENGTH_SHORT).show();
            // A Handler created without a Looper binds to the current thread, here the UI thread.
            // The reset therefore runs on the same thread as the back presses, and the flag is
            // never written concurrently.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    quit = false;
                }
            }, 1500);
        }
    }

    @Override
    protected Class getBackActivity() {
        // The menu names itself as its back target, because back presses are handled by
        // onBackPressed above.
        return MenuActivity.class;
    }

    @Override
    protected MusicHandler.Music getMusic() {
        return MusicHandler.Music.MENU_THEME;
    }

}
