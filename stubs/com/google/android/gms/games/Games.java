/*
 * Stand-in for Google Play games (not served): one local player; achievements and best scores are
 * kept in memory and shown as the extras of the achievements and leaderboard intents.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.UUID;

public final class Games {
    public static final String API = "games";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final Snapshots Snapshots = new Snapshots();

    private static final Bundle achievements = new Bundle();
    private static final Bundle scores = new Bundle();
    /**
     * A new random player id is made for each process, unlike a real account's id, which stays the
     * same.
     */
    private static final Player player = new Player(UUID.randomUUID().toString(), "Local Player");

    public static void signOut(GoogleApiClient client) {
        client.signOutPlayer();
        Log.d("Games", "signed out");
    }

    public static final class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            synchronized (achievements) {
                return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putExtras(achievements);
            }
        }

        /**
         * The client is ignored, so this works even when the client is not connected. The real
         * call throws IllegalStateException then.
         */
        public static void unlock(GoogleApiClient client, String id) {
            synchronized (achievements) {
                achievements.putBoolean(id, true);
            }
        }

        public static void increment(GoogleApiClient client, String id, int numSteps) {
            synchronized (achievements) {
                achievements.putInt(id, achievements.getInt(id) + numSteps);
            }
        }
    }

    public static final class Leaderboards {
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            synchronized (scores) {
                // A higher score always wins here. Real leaderboards can be set so that lower
                // scores are better.
                if (!scores.containsKey(leaderboardId) || scores.getLong(leaderboardId) < score) {
                    scores.putLong(leaderboardId, score);
                }
            }
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            synchronized (scores) {
                return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                        .putExtra("leaderboardId", leaderboardId)
                        .putExtra("score", scores.getLong(leaderboardId));
            }
        }
    }

    public static final class Players {
        public static String getCurrentPlayerId(GoogleApiClient client) {
            return player.getPlayerId();
        }

        public static Player getCurrentPlayer(GoogleApiClient client) {
            return player;
        }
    }
}
