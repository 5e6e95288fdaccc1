/*
 * Checks the settings screen against the "settings" preferences file: its boxes open with the
 * stored values, each tap flips the stored value, an interstitial is shown once loaded, and back
 * finishes the screen.
 */
package ru.brironor.sphere.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.brironor.sphere.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final SharedPreferences stored = RuntimeEnvironment.getApplication()
            .getSharedPreferences("settings", Context.MODE_PRIVATE);

    private Settings settings() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    @Test
    public void opensWithTheStoredValuesAndShowsTheLoadedAd() {
        // Orient true and vibrate false differ from the menu's first-run defaults, so the checked
        // boxes must come from storage.
        stored.edit().putBoolean("orient", true).putBoolean("vibrate", false).putBoolean("sound", true).commit();
        Settings settings = settings();

        assertTrue(((CheckBox) settings.findViewById(R.id.orientation)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.vibration)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.sound)).isChecked());
        // loadAd posts its callback to the main looper, which setup runs, so the ad is shown and
        // logged exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        // The screen enters with the slide_in animation.
        assertEquals(R.anim.slide_in, shadowOf(settings).getPendingTransitionEnterAnimationResourceId());
        // The static accessor returns the application context.
        assertSame(RuntimeEnvironment.getApplication(), Settings.getContextOfApplication());
    }

    @Test
    public void eachTapFlipsTheStoredValueAndTheBoxFollows() {
        Settings settings = settings();
        // Nothing is stored, so each box starts unchecked: the first tap stores true and the
        // second false, and the box matches each time.
        int[] boxes = {R.id.orientation, R.id.vibration, R.id.sound};
        String[] keys = {"orient", "vibrate", "sound"};
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = settings.findViewById(boxes[i]);
            box.performClick();
            assertTrue(stored.getBoolean(keys[i], false));
            assertTrue(box.isChecked());
            box.performClick();
            assertFalse(stored.getBoolean(keys[i], true));
            assertFalse(box.isChecked());
        }
    }

    @Test
    public void backCloses() {
        Settings settings = settings();
        // Back alone finishes the settings activity.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}
