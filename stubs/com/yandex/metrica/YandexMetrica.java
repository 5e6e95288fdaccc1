/*
 * Stand-in for the YandexMetrica analytics SDK, whose served builds lack initialize: it records
 * the session here, in the log, and sends nothing. Only the members that the game calls.
 */
package com.yandex.metrica;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class YandexMetrica {

    private static final String TAG = "YandexMetrica";

    public static void initialize(Context context, String apiKey) {
        Log.i(TAG, "session of " + context.getPackageName());
    }

    public static void onResumeActivity(Activity activity) {
        Log.i(TAG, "resumed " + activity.getLocalClassName());
    }

    public static void onPauseActivity(Activity activity) {
        Log.i(TAG, "paused " + activity.getLocalClassName());
    }
}
