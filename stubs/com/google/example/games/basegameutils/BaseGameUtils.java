/*
 * Stand-in for BaseGameUtils, the helper of Google's Play Games samples, which no registry
 * serves. Written from the menu's calls.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

    /**
     * Starts the result's resolution under requestCode and returns true; when it has none or it
     * can't start, shows fallbackErrorMessage and returns false.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution's screen is gone: fall through to the message.
            }
        }
        showAlert(activity, fallbackErrorMessage);
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actResp,
            int errorDescription) {
        showAlert(activity, activity.getString(errorDescription));
    }

    private static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).show();
    }
}
