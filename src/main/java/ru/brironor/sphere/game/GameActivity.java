package ru.brironor.sphere.game;

import android.app.Activity;
import android.os.Bundle;

import ru.brironor.sphere.R;

/**
 * Game screen that Play opens once the tutorial was passed. The game's play is not part of this
 * source: the screen shows its view alone.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_view);
    }
}
