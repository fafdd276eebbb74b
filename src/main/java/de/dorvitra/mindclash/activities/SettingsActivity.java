/*
 * Shows a settings screen that copies the stored settings-holder values into radio buttons and a
 * volume slider, and writes the chosen values back only when Save is pressed. onCreate inflates
 * the layout before setFonts, setEventhandler and loadValues run, because each of them looks up
 * views in that layout. While the slider is dragged, its listener changes the music volume at
 * once. The stored volume changes only in save, so leaving with Back keeps the old stored value
 * even though the music may already play at the new level.
 */
package de.dorvitra.mindclash.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import de.dorvitra.mindclash.MenuActivity;
import de.dorvitra.mindclash.R;
import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.holder.SettingsHolder;
import de.dorvitra.mindclash.game.mindwave.MindwaveObserver;
import de.dorvitra.mindclash.util.handler.MusicHandler;

public class SettingsActivity extends AbstractActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        setFonts();
        // Listeners are registered before loadValues. When the stored volume differs from the
        // slider's current progress, the setProgress call there fires onProgressChanged, which
        // fills the numeric label and applies that volume to the music.
        setEventhandler();
        loadValues();
    }

    /**
     * Checks the radio button that matches each stored enum value. Any AI strength other than EASY
     * or HARD falls back to the normal button, and any damage type not listed falls back to the
     * fixed button.
     */
    private void loadValues()
    {
        SettingsHolder.AIStrength aiStrength = HolderFactory.getSettingsHolder().getAiStrength();
        switch (aiStrength)
        {
            case EASY:
                ((RadioButton)findViewById(R.id.settings_ai_easy)).setChecked(true);
                break;
            case HARD:
                ((RadioButton)findViewById(R.id.settings_ai_hard)).setChecked(true);
                break;
            default:
                ((RadioButton)findViewById(R.id.settings_ai_normal)).setChecked(true);
                break;
        }

        // The Mindwave damage option is visible only while MindwaveObserver reports a connected
        // device; the checked state set below does not depend on this visibility.
        int vis = MindwaveObserver.getInstance().isMindwaveConnected() ? View.VISIBLE : View.GONE;
        ((RadioButton)findViewById(R.id.settings_damage_mindwave)).setVisibility(vis);
        SettingsHolder.DamageCalculationType calcType = HolderFactory.getSettingsHolder().getDamageCalculationType();
        switch (calcType)
        {
            case RANDOM:
                ((RadioButton)findViewById(R.id.settings_damage_random)).setChecked(true);
                break;
            case MINIGAMES:
                ((RadioButton)findViewById(R.id.settings_damage_minigames)).setChecked(true);
                break;
            case MINDWAVE:
                ((RadioButton)findViewById(R.id.settings_damage_mindwave)).setChecked(true);
                break;
            default:
                ((RadioButton)findViewById(R.id.settings_damage_fixed)).setChecked(true);
                break;
        }

        // The stored volume is the slider progress divided by 100, so multiplying by 100 restores
        // it: 0.75 becomes 75. The int cast truncates toward zero.
        double vol = HolderFactory.getSettingsHolder().getAudioVolume();
        ((SeekBar)findViewById(R.id.settings_audio_volume)).setProgress((int)(vol * 100));
    }

    /**
     * Gives the title the header font and every button, radio button and label the regular font.
     */
    @Override
    protected void setFonts()
    {
        setHeaderFontForViews(
                (TextView)findViewById(R.id.settings_title)
        );

        setFontForViews(
                (Button) findViewById(R.id.settings_back),
                (Button) findViewById(R.id.settings_save),

                (RadioButton) findViewById(R.id.settings_damage_mindwave),
                (RadioButton) findViewById(R.id.settings_damage_minigames),
                (RadioButton) findViewById(R.id.settings_damage_random),
                (RadioButton) findViewById(R.id.settings_damage_fixed),
                (TextView) findViewById(R.id.settings_damage_label),

                (TextView) findViewById(R.id.settings_ai_label),
                (RadioButton) findViewById(R.id.settings_ai_easy),
                (RadioButton) findViewById(R.id.settings_ai_normal),
                (RadioButton) findViewById(R.id.settings_ai_hard),

                (TextView) findViewById(R.id.settings_audio_label),
                (TextView) findViewById(R.id.settings_audio_volume_value)
        );
    }

    @Override
    protected void setEventhandler()
    {
        Button btnBack = (Button)findViewById(R.id.settings_back);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        Button btnSave = (Button)findViewById(R.id.settings_save);
        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               save();
            }
        });

        ((SeekBar)findViewById(R.id.settings_audio_volume)).
                setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener()
                    {
                        // Shows the raw progress in the label and sets playback volume to progress
                        // / 100, so 40 gives 0.4f. fromUser is not checked, so this also runs for
                        // programmatic setProgress calls.
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                        {
                            ((TextView)findViewById(R.id.settings_audio_volume_value)).setText(String.valueOf(progress));
                            MusicHandler.setVolume((float)progress / 100.f);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar){}

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar){}
                   }
                );
    }

    /**
     * Reads each radio group by testing buttons in a fixed order. AI strength stays EASY unless
     * normal or hard is checked, and the damage type stays FIXED unless mindwave, minigames or
     * random is checked. A group with nothing checked therefore saves its default.
     */
    private void save()
    {
        SettingsHolder.AIStrength aiStrength = SettingsHolder.AIStrength.EASY;
        if (((RadioButton)findViewById(R.id.settings_ai_normal)).isChecked())
        {
            aiStrength = SettingsHolder.AIStrength.NORMAL;
        }
        else if (((RadioButton)findViewById(R.id.settings_ai_hard)).isChecked())
        {
            aiStrength = SettingsHolder.AIStrength.HARD;
        }
        HolderFactory.getSettingsHolder().setAiStrength(aiStrength);

        SettingsHolder.DamageCalculationType calcType = SettingsHolder.DamageCalculationType.FIXED;
        if (((RadioButton)findViewById(R.id.settings_damage_mindwave)).isChecked())
        {
            calcType = SettingsHolder.DamageCalculationType.MINDWAVE;
        }
        else if (((RadioButton)findViewById(R.id.settings_damage_minigames)).isChecked())
        {
            calcType = SettingsHolder.DamageCalculationType.MINIGAMES;
        }
        else if (((RadioButton)findViewById(R.id.settings_damage_random)).isChecked())
        {
            calcType = SettingsHolder.DamageCalculationType.RANDOM;
        }
        HolderFactory.getSettingsHolder().setDamageCalculationType(calcType);

        // Progress is read into a double so that the division below stays floating point: 40
        // becomes 0.4, where integer division would give 0.
        final double vol = ((SeekBar)findViewById(R.id.settings_audio_volume)).getProgress();
        HolderFactory.getSettingsHolder().setAudioVolume(vol / 100.);

        // The screen is left only after all three values have been written to the settings holder.
        onBackPressed();
    }

    @Override
    protected Class getBackActivity()
    {
        return MenuActivity.class;
    }

    @Override
    protected MusicHandler.Music getMusic()
    {
        return MusicHandler.Music.MENU_THEME;
    }
}
