/*
 * Drives the menu activity under Robolectric and checks what it leaves behind: preferences,
 * started screens and services, dialogs, and the scores and achievements the games client keeps.
 * Helpers build the menu, tap views by id, advance the main looper and pop the next started
 * activity. Robolectric gives each test a fresh application and preferences, so tests can rely on
 * first-start defaults and on no earlier dialog.
 */
package ru.brironor.sphere.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.brironor.sphere.R;
import ru.brironor.sphere.framework.Music;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Preferences read through this application are the same files the menu writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Moves the main looper's clock forward and runs what falls due; the menu's delayed launches
     * appear only after this.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * After a full setup the menu is resumed and, as the tests below show, signed in; create alone
     * leaves it signed out.
     */
    private static Menu menu() {
        return Robolectric.buildActivity(Menu.class).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Each call removes the intent it returns, so a later call sees only newer launches; null
     * means nothing was started.
     */
    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Requires that a dialog was shown in this test; it reads the most recent one's message.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Carrying a pending intent makes hasResolution true, so the menu can launch it for result;
     * FLAG_IMMUTABLE is set because recent Android versions require a mutability flag.
     */
    private ConnectionResult resolvableFailure() {
        return new ConnectionResult(4, // 4: sign-in required
                PendingIntent.getActivity(app, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE));
    }

    @Test
    public void firstStartWritesDefaultsAndShowsTheStoredScore() {
        Menu menu = menu();

        SharedPreferences settings = prefs("settings");
        // Each default is read with its opposite as fallback, so a key that was never written
        // fails.
        assertFalse(settings.getBoolean("orient", true));
        assertTrue(settings.getBoolean("vibrate", false));
        assertTrue(settings.getBoolean("sound", false));
        assertTrue(settings.getBoolean("first", false));
        assertEquals(0, prefs("score").getInt("score", -1));
        assertEquals("0", prefs("score").getString("time", null));
        assertTrue(menu.findViewById(R.id.buttons).getAnimation() instanceof AlphaAnimation);
        assertTrue(menu.findViewById(R.id.score_panel).getAnimation() instanceof AlphaAnimation);

        // A menu created after 120 is stored shows 120 and leaves it stored, so the score default
        // does not overwrite an existing score.
        prefs("score").edit().putInt("score", 120).commit();
        Menu again = Robolectric.buildActivity(Menu.class).create().get();
        assertEquals("120", ((TextView) again.findViewById(R.id.high_score_txt)).getText().toString());
        assertEquals(120, prefs("score").getInt("score", -1));
    }

    @Test
    public void playOpensTheTutorialUntilItIsPassedThenTheGame() {
        Menu menu = menu();
        tap(menu, R.id.play);
        // Nothing starts at the tap; the launch appears only after the looper advances 600 ms.
        assertNull(opened(menu));
        idle(600);
        assertEquals(Tutorial.class.getName(), opened(menu));

        // Passing the tutorial stores first as false and opens the game; the menu's next Play
        // reads that flag again.
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        tap(tutorial, R.id.playnow);
        assertFalse(prefs("settings").getBoolean("first", true));
        assertEquals(GameActivity.class.getName(), opened(tutorial));

        tap(menu, R.id.play);
        assertNull(opened(menu));
        idle(600);
        assertEquals(GameActivity.class.getName(), opened(menu));
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The game screen holds only its inflated layout.
        assertEquals(1, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void settingsOpensWhenTheAnimationEnds() {
        Menu menu = menu();
        tap(menu, R.id.settings);
        idle(600);
        assertEquals(Settings.class.getName(), opened(menu));
    }

    @Test
    public void signedInTheStoredScoreReachesTheBoardsAndTheirScreensOpen() {
        // Stored before the menu starts, 60 is already on the board when it opens; the intent's
        // best extra is the highest submitted score.
        prefs("score").edit().putInt("score", 60).commit();
        Menu menu = menu();

        tap(menu, R.id.leaderboard);
        IntentForResult board = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(777, board.requestCode);
        assertEquals(60, board.intent.getLongExtra("best", -1));

        tap(menu, R.id.achiev);
        IntentForResult achievements = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(777, achievements.requestCode);
        // The list comes from keys sorted by TreeSet, so its order is fixed; with 60 stored these
        // three are unlocked.
        assertEquals(Arrays.asList("YOUR_ACHIEVEMENT_ID_1", "YOUR_ACHIEVEMENT_ID_25", "YOUR_ACHIEVEMENT_ID_50"),
                achievements.intent.getStringArrayListExtra("unlocked"));
    }

    @Test
    public void notSignedInATapSignsInInstead() {
        // Only created, the menu is signed out: the first tap signs in instead of opening the
        // board, and since connect reports onConnected at once, the second tap opens it.
        ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).create();
        Menu menu = controller.get();
        tap(menu, R.id.leaderboard);
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
        tap(menu, R.id.leaderboard);
        assertEquals(777, shadowOf(menu).getNextStartedActivityForResult().requestCode);

        // After stop the player is signed out again, and achievements follow the same pattern.
        controller.start().resume().pause().stop();
        tap(menu, R.id.achiev);
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
        tap(menu, R.id.achiev);
        assertEquals(777, shadowOf(menu).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aFailedConnectionIsResolvedOnceAutomaticallyThenAfterATap() {
        ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).setup();
        Menu menu = controller.get();

        // A resolvable failure on a started menu launches its resolution under 9001 without any
        // tap.
        menu.onConnectionFailed(resolvableFailure());
        IntentSenderRequest first = shadowOf(menu).getLastIntentSenderRequest();
        assertEquals(9001, first.requestCode);
        controller.pause().stop();
        tap(menu, R.id.leaderboard);
        menu.onConnectionFailed(resolvableFailure());
        // While that resolution is outstanding, a tap and another failure launch nothing new.
        assertSame(first, shadowOf(menu).getLastIntentSenderRequest());

        // A cancelled 9001 result alone does not let the next failure resolve again.
        menu.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        menu.onConnectionFailed(resolvableFailure());
        assertSame(first, shadowOf(menu).getLastIntentSenderRequest());

        // A new start and stop followed by a tap let the next failure launch a fresh resolution.
        controller.restart().resume().pause().stop();
        tap(menu, R.id.leaderboard);
        menu.onConnectionFailed(resolvableFailure());
        assertNotSame(first, shadowOf(menu).getLastIntentSenderRequest());
    }

    @Test
    public void aFailureWithoutResolutionShowsTheMessageAndLeavesTheNextToATap() {
        ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).setup();
        Menu menu = controller.get();
        // With no pending intent the failure can't be resolved, so the fallback message appears in
        // a dialog.
        menu.onConnectionFailed(new ConnectionResult(4, null));
        assertEquals(menu.getString(R.string.signin_other_error), dialogMessage());

        controller.pause().stop();
        // That failure does not block later sign-in: after a tap the next failure resolves under
        // 9001.
        tap(menu, R.id.leaderboard);
        menu.onConnectionFailed(resolvableFailure());
        assertEquals(9001, shadowOf(menu).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void signInResultsAndSuspensionsReconnect() {
        ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).setup().pause().stop();
        Menu menu = controller.get();

        // A cancelled 777 result, the boards' code, shows no dialog; only the sign-in code 9001
        // reports failure.
        menu.onActivityResult(777, Activity.RESULT_CANCELED, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        menu.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(menu.getString(R.string.signin_failure), dialogMessage());

        // An OK sign-in result signs the player in, so the board opens on the first tap.
        menu.onActivityResult(9001, Activity.RESULT_OK, null);
        tap(menu, R.id.leaderboard);
        assertEquals(777, shadowOf(menu).getNextStartedActivityForResult().requestCode);

        controller.restart().resume().pause().stop();
        // A suspended connection also reconnects, since the next tap opens the board directly.
        menu.onConnectionSuspended(1);
        tap(menu, R.id.leaderboard);
        assertEquals(777, shadowOf(menu).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void pauseSubmitsTheScoreOnlyWhenSignedInAndResumeShowsANewOne() {
        // Built on the same application, this client reads the games preferences the menu writes;
        // an empty board reports 0.
        GoogleApiClient board = new GoogleApiClient.Builder(app).build();
        prefs("score").edit().putInt("score", 300).commit();
        // Created and paused but never started, the menu is not signed in, so nothing is
        // submitted.
        Robolectric.buildActivity(Menu.class).create().pause();
        assertEquals(0, Games.Leaderboards.getLeaderboardIntent(board, "YOUR_LEADERBOARD_ID").getLongExtra("best", -1));

        ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).setup().pause();
        assertEquals(300, Games.Leaderboards.getLeaderboardIntent(board, "YOUR_LEADERBOARD_ID").getLongExtra("best", -1));

        prefs("score").edit().putInt("score", 500).commit();
        // Resume reloads the stored score into the high-score text.
        controller.resume();
        assertEquals("500", ((TextView) controller.get().findViewById(R.id.high_score_txt)).getText().toString());
    }

    @Test
    public void musicPlaysWhileSoundIsOnAndTheQuitDialogStopsItOrOpensTheStore() {
        Menu menu = menu();
        // Sound is on by default, so setup starts the music service.
        assertEquals(Music.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        menu.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog delivers its button click through a posted message; idle(0) runs it without
        // moving the clock.
        idle(0);
        assertEquals(Music.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(menu.isFinishing());

        // With sound off no service starts, and the positive button opens the app's store page
        // while the menu stays open.
        prefs("settings").edit().putBoolean("sound", false).commit();
        Menu silent = menu();
        assertNull(shadowOf(app).getNextStartedService());
        silent.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("market://details?id=ru.brironor.sphere", shadowOf(silent).getNextStartedActivity().getDataString());
        assertFalse(silent.isFinishing());
    }

    @Test
    public void isOverDrawableStartsTheIntentOnceTheLastFrameShows() {
        Menu menu = menu();
        AnimationDrawable animation = new AnimationDrawable();
        // The frames are selected by hand, so only the selected index, not elapsed time, decides
        // when the last frame shows.
        animation.addFrame(new ColorDrawable(1), 100);
        animation.addFrame(new ColorDrawable(2), 100);
        animation.selectDrawable(0);

        menu.IsOverDrawable(animation, new Intent(menu, GameActivity.class));
        // 900 ms on the first frame start nothing; within 300 ms of the last frame being selected
        // the intent is started.
        idle(900);
        assertNull(opened(menu));
        animation.selectDrawable(1);
        idle(300);
        assertEquals(GameActivity.class.getName(), opened(menu));
    }
}
