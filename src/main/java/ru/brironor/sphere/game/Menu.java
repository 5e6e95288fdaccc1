/*
 * Runs the main menu. On creation it builds a Games API client, writes defaults into the
 * "settings" preferences file, starts the Music service when sound is on, and shows the best score
 * stored in the "score" file. The Play and Settings buttons share one rotate animation, and isOver
 * starts the next activity when that animation ends. The leaderboard and achievements buttons work
 * only with a connected client; otherwise they start sign-in, which onConnectionFailed resolves
 * and onActivityResult completes. The client connects in onStart and disconnects in onStop, and
 * Back opens a quit dialog instead of closing at once.
 */
package ru.brironor.sphere.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.yandex.metrica.YandexMetrica;

import java.util.Random;

import ru.brironor.sphere.R;
import ru.brironor.sphere.framework.Music;

public class Menu extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Refers to this activity so the anonymous click listeners can pass it as the Intent context.
     */
    Menu ma = this;

    /**
     * Holds only preference key names; onCreate and several handlers build their own instances,
     * which carry the same key strings.
     */
    Settings_params settings_params = new Settings_params();

    private static final Random rgenerator = new Random();

    /**
     * The same identifier is used both to submit the score and to open the leaderboard screen, so
     * both calls target one board.
     */
    public String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
     /**
      * Passed to YandexMetrica.initialize at the end of onCreate.
      */
     String API_KEY = "YOUR_METRICA_API_KEY";



    /**
     * Built in onCreate, connected in onStart, disconnected in onStop; the click handlers, onPause
     * and registerAchievments call Games only after isConnected returns true.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Passed to resolveConnectionFailure; onActivityResult acts only on this code, so results from
     * the leaderboard and achievements screens, launched with 777, are ignored.
     */
    private static int RC_SIGN_IN = 9001;

    // Set to true to automatically start the sign in flow when the Activity starts.
    // Set to false to require the user to click the button in order to sign in.
    private boolean mAutoStartSignInFlow = true;

    AnimationDrawable btnAnimation;
    /**
     * The "settings" preferences file; the Play listener reads it again on each tap.
     */
    SharedPreferences settings_main;
    Resources res;

    /**
     * Copies of stored settings taken in onCreate; when a key is missing, orient defaults to false
     * and vibrate, sound and first default to true.
     */
    public boolean orient;
    public boolean vibrate;
    public boolean sound;
    public boolean first;
    public boolean neverShow;
    public int numberVisit;
    /**
     * Read once in onCreate from the "score" file; the number on screen is read again in onResume.
     */
    public int score;
    public String time;

    /**
     * Found in onCreate and refreshed in onResume, which always runs after onCreate, so it is set
     * by then.
     */
    TextView scoreView;

    private String[] myString;

    ImageButton leaderboard;
    ImageButton achiev;

    SignInButton sign_in;

    String hint_string;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity for both connection callbacks, so results arrive in onConnected,
        // onConnectionFailed and onConnectionSuspended; connecting is left to onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();

        // Must come before the findViewById calls below, which would return null without a layout.
        setContentView(R.layout.menu);

        leaderboard = findViewById(R.id.leaderboard);

        achiev = findViewById(R.id.achiev);

        // When connected, reads the best score (0 if absent), submits it so the board includes the
        // latest local value, and opens the leaderboard; otherwise it starts sign-in. The tap is
        // not replayed after sign-in because onConnected is empty, so the user taps again.
        leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mGoogleApiClient.isConnected()) {

                    Settings_params settings_params = new Settings_params();
                    SharedPreferences score = getSharedPreferences(Settings_params.GAME_PREFERENCES_SCORE, MODE_PRIVATE);
                    int score_int = score.getInt(settings_params.scoreKey, 0);

                    Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, score_int);

                    // Request code 777 is not handled in onActivityResult, so returning from this
                    // screen changes nothing.
                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, LEADERBOARD_ID), 777);

                }
                else signInClicked();
            }
        });


        // When connected, unlocks every achievement the stored score has reached before showing
        // the achievements screen; otherwise it starts sign-in like the leaderboard button.
        achiev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mGoogleApiClient.isConnected()) {
  registerAchievments();

                    startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 777);

                }
                else signInClicked();
            }
        });


        // A single Animation instance serves both Play and Settings; each tap replaces its
        // listener through isOver, so the button tapped last decides which activity opens.
        final Animation animScale = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);


        res = getResources();
        //обращаемся к префам -  ключ-настройка

        SharedPreferences.Editor editor = null;

        //создаём инстанс класса хранилища
        Settings_params settings_params = new Settings_params();

        //Цепляем представление хранилища
        settings_main = getSharedPreferences(Settings_params.GAME_PREFERENCES_SETTINGS, MODE_PRIVATE);

        //проверка на запуск приложения
        editor = settings_main.edit();

        // A false or missing value is written back as false, so the key exists in the file
        // afterwards; a stored true is left unchanged.
        orient = settings_main.getBoolean(settings_params.orientKey, false);


        if (orient == false) {
            editor.putBoolean(settings_params.orientKey, false);
            editor.commit();
            Log.d("Запись новой ориент", "фолс");
            orient = settings_main.getBoolean(settings_params.orientKey, false);
            Log.d("Ориент после проверки", String.valueOf(orient));

        }

        // The check matches the default: a true or missing value is written as true, while a
        // stored false is left alone.
        vibrate = settings_main.getBoolean(settings_params.vibrateKey, true);

        if (vibrate == true) {

            editor.putBoolean(settings_params.vibrateKey, true);
            editor.commit();

            Log.d("Запись новой вибрации", "фолс");
            vibrate = settings_main.getBoolean(settings_params.vibrateKey, true);
            Log.d("вибр после проверки", String.valueOf(vibrate));

        }

        // Same pattern as vibrate; the reread with default false still yields true because the key
        // was committed just before.
        sound = settings_main.getBoolean(settings_params.soundKey, true);

        if (sound == true) {

            editor.putBoolean(settings_params.soundKey, true);
            editor.commit();
            Log.d("Запись новой вибрации", "фолс");
            sound = settings_main.getBoolean(settings_params.soundKey, false);
            Log.d("вибр после проверки", String.valueOf(sound));

        }

        // Defaults to true, so on a fresh install Play opens the tutorial; the key stays true
        // until something stores false.
        first = settings_main.getBoolean(settings_params.firstKey, true);

        if (first == true) {

            editor.putBoolean(settings_params.firstKey, true);
            editor.commit();

        }

        // Background music plays while the stored sound setting is on; the quit dialog stops it.
        if (sound) {
            startService(new Intent(this, Music.class));
        }


        //////////////////////////////////////////////////// СЧЕТ/////////////////////////
        SharedPreferences score_main = getSharedPreferences(Settings_params.GAME_PREFERENCES_SCORE, MODE_PRIVATE);
        // From here the editor writes to the "score" file, not the settings file.
        editor = score_main.edit();

        Log.d("счёт до", String.valueOf(score));

        // A missing score reads as 0 and a missing time as the string "0".
        score = score_main.getInt(settings_params.scoreKey, 0);
        time = score_main.getString(settings_params.timeKey, "0");
        Log.d("счёт после", String.valueOf(score));
        Log.d("время после", time);

        // A zero or missing score is written back as 0 so the key exists.
        if (score == 0) {

            editor.putInt(settings_params.scoreKey, 0);
            editor.commit();
            Log.d("Запись нового счёта", "0");
            score = score_main.getInt(settings_params.scoreKey, 0);
            Log.d("Счёт после проверки", String.valueOf(score));

        }

        if (time == "0") {

            editor.putString(settings_params.timeKey, "0");
            editor.commit();
            Log.d("Время нового времени", "0");
            time = score_main.getString(settings_params.timeKey, "0");
            Log.d("Время после проверки", time);

        }


        /////////////////////инициализация кнопок меню/////////////////////////////////////////
        ImageButton play = findViewById(R.id.play);

        // Its context also supplies the asset manager used to load the typeface below.
        ImageButton settings = findViewById(R.id.settings);


        ///////////Шрифт/////
        Typeface faceButtons = Typeface.createFromAsset(settings.getContext().getAssets(), "fontawesome-webfont.ttf");

        //LISTENERS
        //play
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Reads firstKey at tap time rather than using the first field, so a value stored
                // after onCreate takes effect without recreating the menu.
                boolean isFirst = settings_main.getBoolean(settings_params.firstKey, true);

                //если пользователь ранее не проходил обучение, приложение открывает обучение
                if (isFirst) {

                    Intent intent = new Intent(ma, Tutorial.class);
                    // The listener is attached before the animation starts, so the next activity
                    // opens when the rotation ends, not at the moment of the tap.
                    isOver(animScale, intent);
                    v.startAnimation(animScale);

                }

                //если у пользователя сохранён firstKey=false, запускается игровой процесс
                else {


                    Intent intent = new Intent(ma, GameActivity.class);
                    isOver(animScale, intent);
                    v.startAnimation(animScale);

                }

            }
        });

       ///SETTINGS/////////////////
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same deferred start as Play: the Settings activity opens when the rotation ends.
                Intent intent = new Intent(ma, Settings.class);
                isOver(animScale, intent);
                v.startAnimation(animScale);
            }
        });

        ////Подключаем изменение активити
        //передаем новой активити - поведение открытия, и той что закрывается

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        LinearLayout buttons = findViewById(R.id.buttons);
        LinearLayout score_panel = findViewById(R.id.score_panel);
        LinearLayout score_panel_circle = findViewById(R.id.score_panel_circle);

        //////////анимация появления////////////////////////////////////////////////////
        AlphaAnimation scoreFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The score panels fade from 0 to 1 over 1800 ms and the buttons over 1400 ms, so the
        // buttons are fully visible 400 ms before the score; setFillAfter keeps the final alpha of
        // 1.
        scoreFadeInAnimation.setDuration(1800);
        scoreFadeInAnimation.setFillAfter(true);
        scoreFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        AlphaAnimation buttonsFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        buttonsFadeInAnimation.setDuration(1400);
        buttonsFadeInAnimation.setFillAfter(true);
        buttonsFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        // setAnimation does not start the animation at once; it runs when the view is next drawn.
        // Both score panels share one AlphaAnimation, so they fade in step.
        buttons.setAnimation(buttonsFadeInAnimation);
        score_panel.setAnimation(scoreFadeInAnimation);
        score_panel_circle.setAnimation(scoreFadeInAnimation);

////////////////////////////ПОДГОТОВКА К ПРОВЕРКЕ СЧЕТА/////////////////////////////////////////
        scoreView = findViewById(R.id.high_score_txt);

        SharedPreferences score_display = getSharedPreferences(Settings_params.GAME_PREFERENCES_SCORE, MODE_PRIVATE);

        //////////берём инфу
        int score_int = score_display.getInt(settings_params.scoreKey, 0);
        String time_text = score_display.getString(settings_params.timeKey, "0");


        //вписываем

        scoreView.setText(String.valueOf(score_int));


        // Metrics start here; onResume and onPause report this activity's lifecycle to the same
        // library.
        YandexMetrica.initialize(getApplicationContext(), API_KEY);

    }



    /**
     * Polls every 300 ms on a Handler bound to the calling thread's Looper, comparing the
     * drawable's current frame with its last frame. When they match it starts the intent;
     * otherwise it calls itself to schedule the next check. For example, with 10 frames of 100 ms
     * each, checks land at 300, 600, 900 ms and so on, and the start happens on the first check
     * that sees frame 9. If the last frame shows for less than 300 ms, a check can miss it.
     */
    public void IsOverDrawable(final AnimationDrawable animationDrawable, final Intent intent) {

        //Delay time between each check.
        final int timeBetweenChecks = 300;

        //Do the check
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                //Check if animation has finished...
                if (animationDrawable.getCurrent() == animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1)) {
                    startActivity(intent);
                } else {
                    //Animation still running, so check again after a delay to see if it's finished.
                    IsOverDrawable(animationDrawable, intent);
                }
            }
        }, timeBetweenChecks); //Delay for timeBetweenChecks.
    }

    /**
     * Runs after onCreate and again on every return to the menu, so a score saved while another
     * screen was open appears here.
     */
    @Override
    public void onResume() {
        super.onResume();
        YandexMetrica.onResumeActivity(this);

        //////////////////////////////////////////////////// ПРОВЕРКА СЧЕТА/////////////////////////
        Settings_params settings_params = new Settings_params();
        SharedPreferences score = getSharedPreferences(Settings_params.GAME_PREFERENCES_SCORE, MODE_PRIVATE);
        //////////берём инфу
        int score_int = score.getInt(settings_params.scoreKey, 0);
        String time_text = score.getString(settings_params.timeKey, "0");
        //вписываем

        scoreView.setText(String.valueOf(score_int));
    }

    /**
     * While connected, submits whatever score is stored at the moment the menu pauses. A score
     * saved later reaches the leaderboard on the next pause or the next leaderboard tap.
     */
    @Override
    public void onPause() {
        YandexMetrica.onPauseActivity(this);
        super.onPause();

        if (mGoogleApiClient.isConnected()) {

            Settings_params settings_params = new Settings_params();
            SharedPreferences score = getSharedPreferences(Settings_params.GAME_PREFERENCES_SCORE, MODE_PRIVATE);
            int score_int = score.getInt(settings_params.scoreKey, 0);
            Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, score_int);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Replaces any listener already on the animation, because an Animation holds only one, and
     * starts the given intent when the animation ends.
     */
    public void isOver(Animation animation, final Intent intent) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(intent);
            }
        });
    }


    /**
     * Back does not close the menu directly; closing happens only through the dialog's exit
     * button.
     */
    @Override
    public void onBackPressed() {
        openQuitDialog();
    }

    /**
     * The positive button, labelled from no_exit, opens this app's store details page; the
     * negative button, labelled from ok_exit, stops the music and finishes. Either button
     * dismisses the dialog.
     */
    private void openQuitDialog() {


        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        quitDialog.setTitle(getResources().getString(R.string.exit_text));


        quitDialog.setPositiveButton(getResources().getString(R.string.no_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // If no installed app handles ACTION_VIEW for this URI, startActivity throws
                // ActivityNotFoundException.
                Uri marketUri = Uri.parse("market://details?id=ru.brironor.sphere");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
            }
        });

        quitDialog.setNegativeButton(getResources().getString(R.string.ok_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                Intent stop = new Intent(Menu.this, Music.class);

                // Stops the Music service whether or not sound started it; stopping a service that
                // is not running has no effect.
                stopService(stop);
                finish();

            }
        });

        quitDialog.show();

    }


    /**
     * Nothing happens after a successful connection, so a tap that triggered sign-in must be
     * repeated.
     */
    public void onConnected(Bundle bundle) {

    }


    /**
     * True while a resolution activity is showing, which keeps onConnectionFailed from starting a
     * second one. It is cleared in onActivityResult for RC_SIGN_IN, or at once if the resolution
     * could not start.
     */
    private boolean mResolvingConnectionFailure = false;

    // Has the user clicked the sign-in button?
    private boolean mSignInClicked = false;

    /**
     * Tries to resolve a failure only when the user tapped a Games button or the one automatic
     * attempt is still unused. Trace: the first onStart fails with auto-start true, both flags are
     * cleared and the sign-in UI opens. If the user cancels, later failures from onStart are
     * ignored until a button sets mSignInClicked.
     */
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (!mResolvingConnectionFailure) {
            // Check if we should trying to resolve the conection failure automatically
            if (mSignInClicked || mAutoStartSignInFlow) {
                // mAutoStartSignInFlow is set to true only when the field is initialised, so the
                // automatic flow runs at most once per activity instance.
                mAutoStartSignInFlow = false;
                mSignInClicked = false;
                mResolvingConnectionFailure = true;

                // Attempt to resolve the connection failure using BaseGameUtils.
                if (!BaseGameUtils.resolveConnectionFailure(this,
                        mGoogleApiClient, connectionResult,
                        RC_SIGN_IN, getResources().getString(R.string.signin_other_error))) {
                    // The resolution did not start, so the guard is cleared and a later tap can
                    // try again.
                    mResolvingConnectionFailure = false;
                }
            }
        }

    }

    /**
     * Reconnects immediately after any suspension, whatever the cause.
     */
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    /**
     * Connects each time the menu becomes visible, paired with the disconnect in onStop.
     */
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }


    /**
     * Only RC_SIGN_IN is handled. Both flags are cleared; on RESULT_OK the connection is retried
     * so the client picks up the signed-in account, and on any other result an error dialog with
     * signin_failure is shown.
     */
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {

            mSignInClicked = false;
            mResolvingConnectionFailure = false;

            if (responseCode == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                BaseGameUtils.showActivityResultError(this,
                        requestCode, responseCode, R.string.signin_failure);
            }
        }
    }

    /**
     * Unlocks each achievement whose threshold the stored score meets. For example, a score of 60
     * unlocks the 1, 25 and 50 achievements but not 250, and a score of 0 unlocks none. Without a
     * connection it sets mSignInClicked and connects, like signInClicked.
     */
    public void registerAchievments() {


        if (mGoogleApiClient.isConnected()) {

            Settings_params settings_params = new Settings_params();
            SharedPreferences score = getSharedPreferences(Settings_params.GAME_PREFERENCES_SCORE, MODE_PRIVATE);
            int score_int = score.getInt(settings_params.scoreKey, 0);

 // The checks are independent ifs, not else-ifs, so one call with a high score unlocks every lower
 // threshold as well.
 if (score_int >= 1) {
     Games.Achievements.unlock(mGoogleApiClient, "YOUR_ACHIEVEMENT_ID_1");
 }

 if (score_int >= 25) {
     Games.Achievements.unlock(mGoogleApiClient, "YOUR_ACHIEVEMENT_ID_25");
 }

 if (score_int >= 50) {
     Games.Achievements.unlock(mGoogleApiClient, "YOUR_ACHIEVEMENT_ID_50");
 }

 if (score_int >= 250) {
     Games.Achievements.unlock(mGoogleApiClient, "YOUR_ACHIEVEMENT_ID_250");
 }
}else {
            mSignInClicked = true;
            mGoogleApiClient.connect();
        }
    }

    /**
     * Start the sign in flow.
     */
    private void signInClicked() {

        // Setting the flag lets onConnectionFailed show the sign-in UI even after the automatic
        // attempt has been used.
        mSignInClicked = true;
        mGoogleApiClient.connect();
    }

    /**
     * Sign out the user.
     */
    private void signOutclicked() {
        // Clearing the flag means a later connection failure is resolved only if the automatic
        // attempt is still unused.
        mSignInClicked = false;
        Games.signOut(mGoogleApiClient);

    }


}
