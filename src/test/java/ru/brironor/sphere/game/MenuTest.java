package ru.brironor.sphere.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.brironor.sphere.R;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartWritesDefaultsAndShowsTheStoredScore() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();

        SharedPreferences settings = prefs("settings");
        assertFalse(settings.getBoolean("orient", true));
        assertTrue(settings.getBoolean("vibrate", false));
        assertTrue(settings.getBoolean("sound", false));
        assertTrue(settings.getBoolean("first", false));
        assertEquals(0, prefs("score").getInt("score", -1));
        assertEquals("0", prefs("score").getString("time", null));
        assertTrue(menu.findViewById(R.id.buttons).getAnimation() instanceof AlphaAnimation);
        assertTrue(menu.findViewById(R.id.score_panel).getAnimation() instanceof AlphaAnimation);

        prefs("score").edit().putInt("score", 120).commit();
        Menu again = Robolectric.buildActivity(Menu.class).create().get();
        assertEquals("120", ((TextView) again.findViewById(R.id.high_score_txt)).getText().toString());
        assertEquals(120, prefs("score").getInt("score", -1));
    }
}
