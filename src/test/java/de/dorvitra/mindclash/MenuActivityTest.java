package de.dorvitra.mindclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch: the manifest's launcher starts and shows the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void launcherOpensTheMenuWithItsButtons() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        for (int id : new int[] {R.id.btn_play_singleplayer, R.id.btn_play_duell, R.id.btn_quickstart, R.id.btn_history}) {
            Button button = menu.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.getText().length() > 0);
        }
        assertTrue(menu.findViewById(R.id.btn_settings).isClickable());
        assertTrue(menu.findViewById(R.id.btn_quit).isClickable());
    }
}
