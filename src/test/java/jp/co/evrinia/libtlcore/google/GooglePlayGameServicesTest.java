/*
 * Robolectric tests for Google Play Games services through GooglePlayGameServicesUtils: sign-in
 * and sign-out, achievements, leaderboards, player info, and saved data synced with Saved Games
 * snapshots. Each test starts the game and signs in, signing in again if the first attempt went
 * through the sign-in screen, then waits for the native connect callback. Saved data is stored as
 * a device prefix followed by Base64. The helpers build such text, read local data and snapshots
 * directly, and stage commits and conflicts so the manager's sync and conflict rules can be
 * checked.
 */
package jp.co.evrinia.libtlcore.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.NativeGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGameServicesTest {
    /** Another install's device prefix: 32 hex digits, as an MD5 is. */
    private static final String OTHER_INSTALL = "0123456789abcdef0123456789abcdef";
    /**
     * Holds the activity whose started-for-result intents the tests inspect.
     */
    private AppActivity app;

    @Before
    public void startGameAndSignIn() throws Exception {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        GooglePlayGameServicesUtils.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        if (!GooglePlayGameServicesUtils.isConnected()) {
            // The player went through the sign-in screen; the game signs in again.
            GooglePlayGameServicesUtils.signIn();
        }
        assertEquals("connect[true]", NativeGame.await("connect"));
        // Every test starts with frequency 1, and the frequency test raises it to 2.
        GooglePlayGameServicesUtils.setSaveSyncFrequency(1);
    }

    private static ByteBuffer bytes(String s) {
        return ByteBuffer.wrap(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String load(String key) {
        ByteBuffer buffer = GooglePlayGameServicesUtils.loadData(key);
        // The buffer is flipped before reading because its position marks the end of the data.
        // Reading without flipping would yield nothing.
        buffer.flip();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    /** What Saved Games holds for key, or null when it has no such snapshot. */
    private static String cloud(String key) throws Exception {
        // With createIfNotFound false, an absent key opens no snapshot, and the helper returns
        // null for it.
        Snapshot snapshot = Games.Snapshots.open(null, key, false, -1).await().getSnapshot();
        return snapshot == null ? null : new String(snapshot.getSnapshotContents().readFully(), StandardCharsets.UTF_8);
    }

    /** Saved data as this manager writes it: a device prefix, then Base64. */
    private static String saved(String prefix, String value) {
        // Base64.DEFAULT adds a line break at the end, so this text matches the stored data only
        // while the manager encodes the same way.
        return prefix + Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /** This install's device prefix. */
    private static String ownPrefix() {
        // Calls the manager's private method so that expected text uses this install's real
        // prefix.
        return ReflectionHelpers.callInstanceMethod(GooglePlayGameServicesManager.getInstance(), "getSavedGamesDeviceUniquePrefix");
    }

    private static void commit(String key, String contents) {
        Snapshot snapshot = Games.Snapshots.open(null, key, true, -1).await().getSnapshot();
        snapshot.getSnapshotContents().writeBytes(contents.getBytes(StandardCharsets.UTF_8));
        Games.Snapshots.commitAndClose(null, snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
    }

    /** Two commits of snapshots opened at the same version: the second is left as a conflict. */
    private static void conflict(String key, String opened, String conflicting) {
        Snapshot first = Games.Snapshots.open(null, key, true, -1).await().getSnapshot();
        Snapshot second = Games.Snapshots.open(null, key, true, -1).await().getSnapshot();
        first.getSnapshotContents().writeBytes(opened.getBytes(StandardCharsets.UTF_8));
        second.getSnapshotContents().writeBytes(conflicting.getBytes(StandardCharsets.UTF_8));
        // The first commit moves the snapshot to a new version. The second was opened at the old
        // version, so it is kept as a conflict that the next open reports.
        Games.Snapshots.commitAndClose(null, first, SnapshotMetadataChange.EMPTY_CHANGE);
        Games.Snapshots.commitAndClose(null, second, SnapshotMetadataChange.EMPTY_CHANGE);
        assertEquals(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, Games.Snapshots.open(null, key, false, -1).await().getStatus().getStatusCode());
    }

    @Test
    public void signInAndSignOut() throws Exception {
        assertTrue(GooglePlayGameServicesUtils.isConnected());
        GooglePlayGameServicesUtils.signOut();
        assertFalse(GooglePlayGameServicesUtils.isConnected());
        assertEquals("disconnect[true]", NativeGame.await("disconnect"));
        GooglePlayGameServicesUtils.signOut();
        // Signing out again while signed out still reports disconnect[true].
        assertEquals("disconnect[true]", NativeGame.await("disconnect"));

        // connect(false) reports connect[false] without signing in. The next signIn opens the
        // sign-in screen with request code 200001, and the one after that connects.
        GooglePlayGameServicesManager.getInstance().connect(false);
        assertEquals("connect[false]", NativeGame.await("connect"));
        GooglePlayGameServicesUtils.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult signInScreen = shadowOf(app).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SIGN_IN", signInScreen.intent.getAction());
        assertEquals(200001, signInScreen.requestCode);
        assertFalse(GooglePlayGameServicesUtils.isConnected());
        GooglePlayGameServicesUtils.signIn();
        assertEquals("connect[true]", NativeGame.await("connect"));
    }

    @Test
    public void achievementsAndLeaderboardsShowWhatWasSent() throws Exception {
        GooglePlayGameServicesUtils.unlockAchievement("first_clear");
        // Increments add up: 3 plus 2 gives 5 in the achievements intent.
        GooglePlayGameServicesUtils.incrementAchievement("hundred_stages", 3);
        GooglePlayGameServicesUtils.incrementAchievement("hundred_stages", 2);
        GooglePlayGameServicesUtils.displayAchievements();
        ShadowActivity.IntentForResult achievements = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(200003, achievements.requestCode);
        assertTrue(achievements.intent.getBooleanExtra("first_clear", false));
        assertEquals(5, achievements.intent.getIntExtra("hundred_stages", 0));

        GooglePlayGameServicesUtils.submitScoreLeaderboard("high_score", 120);
        // A lower later score leaves the best one, 120, as the score shown.
        GooglePlayGameServicesUtils.submitScoreLeaderboard("high_score", 80);
        GooglePlayGameServicesUtils.displayLeaderboard("high_score");
        ShadowActivity.IntentForResult leaderboard = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(200002, leaderboard.requestCode);
        assertEquals(120L, leaderboard.intent.getLongExtra("score", 0));

        // After sign-out, none of these calls starts an activity.
        GooglePlayGameServicesUtils.signOut();
        GooglePlayGameServicesUtils.unlockAchievement("signed_out");
        GooglePlayGameServicesUtils.displayAchievements();
        GooglePlayGameServicesUtils.displayLeaderboard("high_score");
        assertNull(shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void playerIdAndNameOnlyWhenSignedIn() {
        // While signed in, the id has 36 characters and the email is empty. After sign-out, id and
        // name become empty too.
        assertEquals(36, GooglePlayGameServicesUtils.getId().length());
        assertEquals("Local Player", GooglePlayGameServicesUtils.getName());
        assertEquals("", GooglePlayGameServicesUtils.getEmail());
        GooglePlayGameServicesUtils.signOut();
        assertEquals("", GooglePlayGameServicesUtils.getId());
        assertEquals("", GooglePlayGameServicesUtils.getName());
    }

    @Test
    public void saveKeepsLocalDataAndCommitsSnapshotByFrequency() throws Exception {
        // With frequency 2, the snapshot gets stage 1 while local data keeps the latest save,
        // stage 3. syncData reports no change. The next save with true, stage 4, reaches the
        // snapshot.
        GooglePlayGameServicesUtils.setSaveSyncFrequency(2);
        GooglePlayGameServicesUtils.saveData("progress", bytes("stage 1"), true);
        assertEquals("stage 1", load("progress"));
        GooglePlayGameServicesUtils.saveData("progress", bytes("stage 2"), true);
        GooglePlayGameServicesUtils.saveData("progress", bytes("stage 3"), false);
        GooglePlayGameServicesUtils.syncData("progress");
        assertEquals("syncFinished[progress, false]", NativeGame.await("syncFinished"));
        assertEquals("stage 3", load("progress"));
        assertEquals(saved(ownPrefix(), "stage 1"), cloud("progress"));

        GooglePlayGameServicesUtils.saveData("progress", bytes("stage 4"), true);
        GooglePlayGameServicesUtils.syncData("progress");
        assertEquals("syncFinished[progress, false]", NativeGame.await("syncFinished"));
        assertEquals(saved(ownPrefix(), "stage 4"), cloud("progress"));
    }

    @Test
    public void syncRestoresAnotherInstallsSnapshotAndRemoveDeletesBoth() throws Exception {
        GooglePlayGameServicesUtils.saveData("coins", bytes("10"), false);
        // Another install's snapshot, committed after the local save, wins. Sync reports the key
        // in dataChanged, then syncFinished with true, and local data becomes 99.
        commit("coins", saved(OTHER_INSTALL, "99"));
        GooglePlayGameServicesUtils.syncData("coins");
        assertEquals("dataChanged[[coins]]", NativeGame.await("dataChanged"));
        assertEquals("syncFinished[coins, true]", NativeGame.await("syncFinished"));
        assertEquals("99", load("coins"));

        // removeData empties the local data and deletes the snapshot, so a later open finds none.
        GooglePlayGameServicesUtils.removeData("coins");
        assertEquals("", load("coins"));
        assertNull(cloud("coins"));
    }

    @Test
    public void conflictsResolveByTheDevicePrefixRules() throws Exception {
        // Another install's opened snapshot wins and restores local data.
        conflict("c1", saved(OTHER_INSTALL, "theirs"), saved(ownPrefix(), "mine"));
        GooglePlayGameServicesUtils.syncData("c1");
        assertEquals("syncFinished[c1, true]", NativeGame.await("syncFinished"));
        assertEquals("theirs", load("c1"));
        // Saved Games keeps the winner as it was, with the other install's prefix still on it.
        assertEquals(saved(OTHER_INSTALL, "theirs"), cloud("c1"));

        // Both from this install: the conflicting snapshot wins.
        conflict("c2", saved(ownPrefix(), "older"), saved(ownPrefix(), "newer"));
        GooglePlayGameServicesUtils.syncData("c2");
        // Both versions come from this install, so local data is not replaced and syncFinished
        // reports false.
        assertEquals("syncFinished[c2, false]", NativeGame.await("syncFinished"));
        assertEquals(saved(ownPrefix(), "newer"), cloud("c2"));

        // An empty opened snapshot gives way to the conflicting one.
        conflict("c3", "", saved(ownPrefix(), "mine"));
        GooglePlayGameServicesUtils.syncData("c3");
        assertEquals("syncFinished[c3, false]", NativeGame.await("syncFinished"));
        assertEquals(saved(ownPrefix(), "mine"), cloud("c3"));
    }
}
