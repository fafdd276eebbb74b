/*
 * Checks that screen music and the sounds of spells, hits and deaths load the expected asset
 * files. Each source a player asks for is recorded in order and every created MediaPlayer is kept,
 * so a test builds screens or triggers events, then compares the last recorded source with asset()
 * for a path and inspects the newest player through last().
 */
package de.dorvitra.mindclash.util.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.activities.SaveGameSelectionActivity;
import de.dorvitra.mindclash.activities.SettingsActivity;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.logic.Attack;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.UnitFactory;
import de.dorvitra.mindclash.units.classification.UnitGender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Music and sounds come from their files in the assets. Under Robolectric a MediaPlayer knows a
 * data source only once it is registered: every source is registered here and recorded, named by
 * its offset in the packed assets, which differs for every file.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicHandlerTest {

    /**
     * Sources in the order players asked for them; the last entry belongs to the most recent load.
     */
    private final List<DataSource> sources = new ArrayList<>();
    /**
     * Every player created, in creation order; last() returns the newest.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void recordThePlayers() {
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            // Each source gets a duration of 3,600,000 ms, one hour, and a preparation delay of 0.
            return new ShadowMediaPlayer.MediaInfo(3_600_000, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void forgetThem() {
        // the music player is static: the next test's registry would not know its source
        MusicHandler.stop();
        // Also removes the descriptor transform set before the test.
        DataSource.reset();
    }

    /**
     * Opens the asset's file descriptor and builds the DataSource from its start offset and
     * length, matching what the player registered for that file.
     */
    private static DataSource asset(String path) throws IOException {
        AssetFileDescriptor file = RuntimeEnvironment.getApplication().getAssets().openFd(path);
        return DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
    }

    private MediaPlayer last() {
        return players.get(players.size() - 1);
    }

    @Test
    public void aScreensMusicStartsFromItsFileAndFollowsTheScreen() throws IOException {
        // Another screen is built first, then the menu; the last source asked for must be the menu
        // theme, and its player plays in a loop.
        Robolectric.buildActivity(SaveGameSelectionActivity.class).setup();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();

        assertEquals(asset("sounds/misc/background/menu/menu_theme.mp3"), sources.get(sources.size() - 1));
        MediaPlayer music = last();
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());

        // Pausing the menu stops the music and resuming plays the same player again.
        menu.pause();
        assertFalse(music.isPlaying());
        menu.resume();
        assertTrue(music.isPlaying());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Building the settings screen creates no new player.
        assertSame("a screen of the same theme keeps the music", music, last());
        ((SeekBar) settings.findViewById(R.id.settings_audio_volume)).setProgress(40);
        // A volume slider at 40 gives the player a left volume of 0.4f, checked within 1e-6.
        assertEquals(0.4f, shadowOf(music).getLeftVolume(), 1e-6f);
    }

    @Test
    public void musicStartsAgainAfterAStopOrTheEndOfATrack() {
        Robolectric.buildActivity(MenuActivity.class).setup();
        // After a stop, a screen with the same theme starts a player that plays again.
        MusicHandler.stop();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue("the same theme after a stop", last().isPlaying());

        MusicHandler.playMusic(MusicHandler.Music.FIGHT_THEME, false);
        // as on a device, a released player throws
        shadowOf(last()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Fires the completion listener as if the fight theme had reached its end; the menu built
        // next must still get a playing player.
        shadowOf(last()).invokeCompletionListener();
        Robolectric.buildActivity(MenuActivity.class).setup();
        assertTrue("the next theme after one came to its end", last().isPlaying());
    }

    @Test
    public void spellsHitsAndDeathsPlayTheirFiles() throws IOException {
        Robolectric.buildActivity(MenuActivity.class).setup();
        Unit mage = UnitFactory.createCustomUnit(UnitGender.FEMALE, HolderFactory.getRaceHandler().getRaceByName("Elf"),
                HolderFactory.getClassHandler().getClassByName("Mage"), "Ayla");
        Unit priest = UnitFactory.createCustomUnit(UnitGender.MALE, HolderFactory.getRaceHandler().getRaceByName("Human"),
                HolderFactory.getClassHandler().getClassByName("Priest"), "Bert");

        // Casting Frost Nova loads and plays the spell's own sound file.
        mage.attack(new Attack(mage, HolderFactory.getSpellHandler().getSpellByName("Frost Nova"), priest));
        assertEquals(asset("sounds/spells/sound_spell_frost_nova.mp3"), sources.get(sources.size() - 1));
        assertTrue(last().isPlaying());

        priest.getsHitBy(new Attack(mage, HolderFactory.getSpellHandler().getSpellByName("Autohit"), priest));
        // A plain Autohit on the male human priest plays the male human damage sound.
        assertEquals(asset("sounds/character/damage/sound_damage_male_human.mp3"), sources.get(sources.size() - 1));
        priest.getsHitBy(new Attack(mage, HolderFactory.getSpellHandler().getSpellByName("Autohit"), 100.0, priest));
        // The Autohit with the value 100.0 plays the male human death sound instead.
        assertEquals(asset("sounds/character/death/sound_death_male_human.mp3"), sources.get(sources.size() - 1));
    }
}
