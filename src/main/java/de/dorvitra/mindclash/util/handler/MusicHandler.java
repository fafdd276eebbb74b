/*
 * Plays audio assets through Android's MediaPlayer: one static player holds the background track,
 * while each game sound gets its own short-lived player. playMusic swaps the track only when a
 * different Music is requested, releasing the old player first, and pause, resume, setVolume and
 * stop act on that shared player. Volume is read from the settings each time a player starts.
 */
package de.dorvitra.mindclash.util.handler;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import de.dorvitra.mindclash.data.HolderFactory;

public class MusicHandler
{
    /**
     * The background-music player; null before any track loads, after stop(), or after a
     * non-looping track completes.
     */
    private static MediaPlayer player;
    /**
     * Compared in playMusic so that asking for the track already playing does nothing; stop()
     * resets it.
     */
    private static Music currentPlayedMusic = Music.NONE;

    /**
     * Exceptions are printed and swallowed rather than passed to the caller.
     */
    public static void pause()
    {
        try
        {
            if (isPlaying())
            {
                player.pause();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void resume()
    {
        // Starts the held player whether or not it was paused; does nothing once the field is
        // null.
        if (player != null)
        {
            player.start();
        }
    }

    public static void stop()
    {
        // currentPlayedMusic is reset, so the same track can be started again.
        resetPlayer(player);
        player = null;
        currentPlayedMusic = Music.NONE;
    }

    private static boolean isPlaying()
    {
        return player != null && player.isPlaying();
    }

    public static void setVolume(float value)
    {
        // Applies one value to both channels, and only while playing, so a paused track keeps its
        // old volume.
        if (isPlaying())
        {
            player.setVolume(value, value);
        }
    }

    public static void playMusic(final MusicHandler.Music music, boolean isLooping)
    {
        if (!currentPlayedMusic.equals(music))
        {
            try
            {
                // Set before loading, so if a step below throws, a repeat request for the same
                // track is skipped until stop() clears it.
                currentPlayedMusic = music;

                // MENU_THEME's path, for example, gets ".mp3" appended; a path already ending in
                // it is used as is.
                String filename =
                        music.getPath().endsWith(".mp3") ? music.getPath() : music.getPath() + ".mp3";
                Context context = HolderFactory.getApplicationDataHolder().getContext();
                // The descriptor's offset and length locate the asset within the app package, so
                // both go to setDataSource.
                AssetFileDescriptor afd = context.getAssets().openFd(filename);
                long startOffset = afd.getStartOffset();
                long length = afd.getLength();

                // The previous track's player is released before the new one takes the field.
                resetPlayer(player);
                player = new MediaPlayer();
                player.setDataSource(afd.getFileDescriptor(), startOffset, length);
                afd.close();
                player.prepare();
                player.setLooping(isLooping);

                player.setVolume(getSoundVolume(), getSoundVolume());

                player.start();
                // Looping tracks never complete, so they play until stop() or another playMusic
                // call.
                if (!isLooping)
                {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                    {
                        @Override
                        public void onCompletion(MediaPlayer mp)
                        {
                            // The callback releases the player that completed, and clears the
                            // field only if it still holds that one.
                            resetPlayer(mp);
                            if (player == mp)
                            {
                                player = null;
                            }
                        }
                    });
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public static void playGameSound(final String filepath)
    {
        try
        {
            String filename = filepath;
            if (!filename.endsWith(".mp3"))
            {
                filename = filepath + ".mp3";
            }
            Context context = HolderFactory.getApplicationDataHolder().getContext();
            AssetFileDescriptor afd = context.getAssets().openFd(filename);
            long startOffset = afd.getStartOffset();
            long length = afd.getLength();

            // A local player apart from the music field, so sounds overlap the music and each
            // other and leave currentPlayedMusic unchanged; it releases itself on completion.
            final MediaPlayer player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), startOffset, length);
            afd.close();
            player.prepare();
            player.setLooping(false);

            player.setVolume(getSoundVolume(), getSoundVolume());

            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    resetPlayer(player);
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Null is ignored; reset runs before release.
     */
    public static void resetPlayer(MediaPlayer player)
    {
        if (player != null)
        {
            player.reset();
            player.release();
        }
    }

    private static float getSoundVolume()
    {
        // Settings are re-initialised on each call, which happens twice per started player.
        HolderFactory.getSettingsHolder().init();
        return (float) HolderFactory.getSettingsHolder().getAudioVolume();
    }

    public enum Music
    {
        /**
         * NONE is the start and reset value of currentPlayedMusic, not a playable track.
         */
        NONE(""),
        MENU_THEME("sounds/misc/background/menu/menu_theme"),
        SINGLEPLAYER_THEME("sounds/misc/background/menu/anightingalesings"),
        FIGHT_THEME("sounds/misc/background/fight/Wasteland Overdrive Looped");

        String path = "";

        Music(String path)
        {
            this.path = path;
        }

        String getPath()
        {
            return path;
        }
    }
}
