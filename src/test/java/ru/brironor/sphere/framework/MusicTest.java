/*
 * Checks the music service's player: after create and one start command the player plays and
 * loops, and destroying the service releases it.
 */
package ru.brironor.sphere.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ru.brironor.sphere.R;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Test
    public void playsLoopedWhileRunningAndReleasesThePlayerWhenDestroyed() {
        // Robolectric's media player only knows sources registered for the exact URI that
        // MediaPlayer.create builds from the raw resource; this entry gives it a 1000 ms length
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://ru.brironor.sphere/" + R.raw.music),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<Music> controller = Robolectric.buildService(Music.class).create().startCommand(0, 1);
        // The test reads the package-visible field directly, so it checks the service's own player
        // instance.
        MediaPlayer player = controller.get().player;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        controller.destroy();
        // END is the state release leaves, so onDestroy must have released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
