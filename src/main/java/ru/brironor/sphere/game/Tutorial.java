package ru.brironor.sphere.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import ru.brironor.sphere.R;

/**
 * Tutorial screen that Menu opens while first is true. Its play button stores first=false, so the
 * next Play in the menu opens the game, and opens the game.
 */
public class Tutorial extends Activity {

    Tutorial ma = this;

    Settings_params settings_params = new Settings_params();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tutorial);

        findViewById(R.id.playnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences settings = getSharedPreferences(Settings_params.GAME_PREFERENCES_SETTINGS, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(settings_params.firstKey, false);
                editor.commit();

                startActivity(new Intent(ma, GameActivity.class));
            }
        });
    }
}
