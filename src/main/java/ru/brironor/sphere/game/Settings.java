/*
 * Shows three checkboxes for orientation, vibration and sound, set from the "settings" preferences
 * file, with missing keys shown unchecked. Each checkbox listener keeps its own cached copy of the
 * stored flag; on each click it flips the flag, commits it and sets the checkbox to the committed
 * value. On creation the activity also requests an interstitial ad and shows it as soon as it
 * loads, initialises metrics, and stores the application context in a static field.
 */
package ru.brironor.sphere.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yandex.metrica.YandexMetrica;

import ru.brironor.sphere.R;

public class Settings extends Activity {

    Settings ma = this;

    /**
     * This field supplies the key names inside the listeners' onClick methods; the local inside
     * each initializer block is visible only within that block.
     */
    Settings_params settings_params = new Settings_params();

    LinearLayout orientation_right;
    LinearLayout vibration_right;
    LinearLayout sound_right;

    CheckBox orient_but;
    CheckBox vibrate_but;
    CheckBox sound_but;

    //содержит текущую ориентацию
    public boolean orient;
    public boolean vibrate;
    public boolean sound;
    int sdk;

    //ссылка на контекст приложения
    public static Context contextOfApplication;



    String API_KEY = "YOUR_METRICA_API_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);

        orient_but = findViewById(R.id.orientation);
        vibrate_but = findViewById(R.id.vibration);
        sound_but = findViewById(R.id.sound);

        sdk = Build.VERSION.SDK_INT;

        Settings_params settings_params = new Settings_params();

        SharedPreferences settings = getSharedPreferences(Settings_params.GAME_PREFERENCES_SETTINGS, MODE_PRIVATE);

        // Missing keys read as false here. Menu writes vibrate and sound as true when missing, so
        // these false defaults apply only if those keys are still absent.
        orient = settings.getBoolean(settings_params.orientKey, false);

        if (orient == false)
        {
            orient_but.setChecked(false);
        }
        else{orient_but.setChecked(true);}

        vibrate = settings.getBoolean(settings_params.vibrateKey, false);

        if (vibrate == false)
        {
            vibrate_but.setChecked(false);
        }
        else{vibrate_but.setChecked(true);}

        sound = settings.getBoolean(settings_params.soundKey, false);

        if (sound == false)
        {
            sound_but.setChecked(false);
        }
        else{sound_but.setChecked(true);}

        // Called after the checkboxes have been found and set, so each listener's initializer
        // caches the value that is currently stored.
        regListeners();


        // Holds the application context rather than the activity, so the static reference does not
        // keep this screen alive; until onCreate has run, the getter returns null.
        contextOfApplication = getApplicationContext();


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Loading is asynchronous; the listener below handles the result.
        interstitial.loadAd(adRequest);

        // show the interstitial as soon as it has loaded
        interstitial.setAdListener(new AdListener() {
            @Override

            public void onAdLoaded() {
                Toast reg = Toast.makeText(getApplicationContext(), "jdjdjd", Toast.LENGTH_LONG);

                // Shows the ad at once because it has just loaded; displayInterstitial does
                // nothing if isLoaded is false.
                displayInterstitial();
            }
        });




        YandexMetrica.initialize(getApplicationContext(), API_KEY);

        // Applies the slide animation when this screen opens.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

    }

    public static Context getContextOfApplication(){

        return contextOfApplication;
    }

    public void regListeners() {

        // The instance initializer runs when the listener is constructed, caching the preferences
        // object and the stored orientation flag at that moment.
        orient_but.setOnClickListener(new View.OnClickListener() {

            SharedPreferences settings;
            boolean myorient;

{
    Settings_params settings_params = new Settings_params();


    settings = getSharedPreferences(Settings_params.GAME_PREFERENCES_SETTINGS, MODE_PRIVATE);
    myorient = settings.getBoolean(settings_params.orientKey, false);
    }

            @Override
            public void onClick(View v) {

// Toggles from the cached value. Trace: stored false, a click commits true, checks the box and
// re-reads true; the next click commits false. Only this listener updates the cache, so another
// writer changing the key while the screen is open would go unnoticed.
if(myorient == false)
{
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean(settings_params.orientKey, true);
    // commit writes synchronously, so the reread two lines below already sees the new value.
    editor.commit();
    // The CheckBox has already toggled itself before onClick runs; setting it here ties the shown
    // state to the committed value.
    orient_but.setChecked(true);
    myorient = settings.getBoolean(settings_params.orientKey, false);



    }

else if(myorient == true){


    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean(settings_params.orientKey, false);
    editor.commit();
    orient_but.setChecked(false);
    Log.d("смена","фолс");

    myorient = settings.getBoolean(settings_params.orientKey, false);

    }

}

        });




        // Same toggle pattern as orientation, using vibrateKey and its own cached flag.
        vibrate_but.setOnClickListener(new View.OnClickListener() {

            SharedPreferences settings;
            boolean myvibrate;

            {
                Settings_params settings_params = new Settings_params();

                settings = getSharedPreferences(Settings_params.GAME_PREFERENCES_SETTINGS, MODE_PRIVATE);
                myvibrate = settings.getBoolean(settings_params.vibrateKey, false);



            }




            @Override
            public void onClick(View v) {

                if(myvibrate == false)
                {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(settings_params.vibrateKey, true);
                    editor.commit();
                    vibrate_but.setChecked(true);
                    myvibrate = settings.getBoolean(settings_params.vibrateKey, false);



                }

                else if(myvibrate == true){


                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(settings_params.vibrateKey, false);
                    editor.commit();
                    vibrate_but.setChecked(false);
                    myvibrate = settings.getBoolean(settings_params.vibrateKey, false);

                }


            }

        });


        // Same toggle pattern for soundKey. Changing it does not start or stop the Music service
        // here; Menu reads soundKey only in its onCreate.
        sound_but.setOnClickListener(new View.OnClickListener() {

            SharedPreferences settings;
            boolean mysound;

            {
                Settings_params settings_params = new Settings_params();



                settings = getSharedPreferences(Settings_params.GAME_PREFERENCES_SETTINGS, MODE_PRIVATE);
                mysound = settings.getBoolean(settings_params.soundKey, false);


            }
            @Override
            public void onClick(View v) {

                if(mysound == false)
                {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(settings_params.soundKey, true);
                    editor.commit();
                    sound_but.setChecked(true);
                    Log.d("смена","тру");
                    mysound = settings.getBoolean(settings_params.soundKey, false);


                }

                else if(mysound == true){


                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(settings_params.soundKey, false);
                    editor.commit();
                    sound_but.setChecked(false);
                    mysound = settings.getBoolean(settings_params.soundKey, false);
                }


            }

        });




    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    public void onResume() {
        super.onResume();
        // Paired with onPauseActivity so the library sees when this screen is in the foreground.
        YandexMetrica.onResumeActivity(this);

    }

    @Override
    public void onPause() {
        YandexMetrica.onPauseActivity(this);
        super.onPause();

    }
    /**
     * Assigned in onCreate before its listener can call displayInterstitial.
     */
    private InterstitialAd interstitial;

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Sets the slide animation for this screen closing after the default back handling.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

   public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
