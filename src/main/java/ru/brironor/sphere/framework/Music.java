package ru.brironor.sphere.framework;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import ru.brironor.sphere.R;

/**
 * Background music: plays raw/music looped while the service runs. Menu starts it when the sound
 * setting is on and its quit dialog stops it.
 */
public class Music extends Service {

    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = MediaPlayer.create(this, R.raw.music);
        player.setLooping(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        player.start();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
