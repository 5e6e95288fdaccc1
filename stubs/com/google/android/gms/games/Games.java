/*
 * Stand-in for Google Play Games services and their server, which are not rebuilt here (no
 * registry serves them). Boards and achievements are kept on this device, in the "games"
 * preferences file: each board keeps its best submitted score, achievements remember that they
 * were unlocked, and the two intents carry what their screens would show. Only the members that
 * the game calls.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.TreeSet;

public final class Games {

    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    private static final String BOARD = "leaderboard ";
    private static final String ACHIEVEMENT = "achievement ";

    private static SharedPreferences store(GoogleApiClient client) {
        return client.getContext().getSharedPreferences("games", Context.MODE_PRIVATE);
    }

    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    public static final class Leaderboards {

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            SharedPreferences store = store(client);
            if (score > store.getLong(BOARD + leaderboardId, Long.MIN_VALUE)) {
                store.edit().putLong(BOARD + leaderboardId, score).commit();
            }
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                    .putExtra("leaderboard", leaderboardId)
                    .putExtra("best", store(client).getLong(BOARD + leaderboardId, 0));
        }
    }

    public static final class Achievements {

        public static void unlock(GoogleApiClient client, String id) {
            store(client).edit().putBoolean(ACHIEVEMENT + id, true).commit();
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            ArrayList<String> unlocked = new ArrayList<>();
            for (String key : new TreeSet<>(store(client).getAll().keySet())) {
                if (key.startsWith(ACHIEVEMENT)) {
                    unlocked.add(key.substring(ACHIEVEMENT.length()));
                }
            }
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                    .putStringArrayListExtra("unlocked", unlocked);
        }
    }
}
