/*
 * Connects a Cocos2d-x game to Google Play Games through one eagerly built singleton that owns a
 * GoogleApiClient, reports connection outcomes through GooglePlayGameServicesUtils, and forwards
 * achievement, leaderboard and player calls only while connected. Save data flows through
 * saveData, which puts a per-install hex MD5 tag in front of the Base64 value, always writes the
 * result to the default SharedPreferences, and pushes it to a Saved Games snapshot on a serial
 * background task when the sync counter or the restoring flag allows. syncData and the push path
 * share syncSnapshot, which opens the snapshot, settles conflicts by comparing prefixes, caches
 * the open snapshot in the snapshots map, and copies another install's data into local storage
 * before raising a native change callback.
 */
package jp.co.evrinia.libtlcore.google;

import android.app.Activity;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GooglePlayGameServicesManager implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Built when the class is first loaded, so the Cocos2d-x activity context must already exist
	 * the first time any member of this class is touched.
	 */
	private static GooglePlayGameServicesManager instance = new GooglePlayGameServicesManager();
	private GoogleApiClient googleApiClient;
	private boolean signInRequested;
	/**
	 * Snapshots left open by syncSnapshot, keyed by save key; the push and remove paths reuse an
	 * entry instead of reopening, and each path that commits, discards or deletes a snapshot drops
	 * its entry.
	 */
	private Map<String, Snapshot> snapshots;
	/**
	 * Set when syncSnapshot copies Saved Games data into local storage; only a push that commits
	 * in saveDataToSavedGames clears it again.
	 */
	private boolean restoring = false;
	/**
	 * One digest instance shared by every md5Hex call; digest() resets it after each hash.
	 */
	private static MessageDigest md5Digest = null;

	// For resolving connection failures
	private int resolveRequestCode = 200001;
	// For showing leaderboards
	private int leaderboardRequestCode = 200002;
	// For showing achievements
	private int achievementsRequestCode = 200003;

	// Save Sync
	private int saveSyncFrequency = 1;
	/**
	 * Starts at the frequency so the first eligible save pushes at once; saveDataToLocal raises it
	 * on every local write, and a push sets it back to 0.
	 */
	private int saveCounter = saveSyncFrequency;
	/**
	 * Cached 32-character install prefix, filled lazily by getSavedGamesDeviceUniquePrefix.
	 */
	private String savedGamesDevicePrefix;

	// MD5
	static {
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}
	}

	public static GooglePlayGameServicesManager getInstance() {
		return instance;
	}

	private GooglePlayGameServicesManager() {

		// Create a GoogleAPIClient instance
		googleApiClient = new GoogleApiClient.Builder(Cocos2dxActivity.getContext())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();

		// Save Sync
		snapshots = new HashMap<String, Snapshot>();
    }

	@Override
	public void onConnected(Bundle connectionHint) {
		GooglePlayGameServicesUtils.onConnectCallback(true);
	}

	/**
	 * Only an explicit sign-in (connect(true)) with a resolvable failure starts the resolution UI;
	 * every other failure reports false to native code.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only resolve the failure when the sign-in was requested
        if (signInRequested && result.hasResolution()) {

            try {
                // This kicks off the resolution flow.
	            result.startResolutionForResult((Activity) Cocos2dxActivity.getContext(),
			            resolveRequestCode);
            } catch (IntentSender.SendIntentException e) {
	            // There was an error, try to connect again
	            googleApiClient.connect();
            }

		} else {
			GooglePlayGameServicesUtils.onConnectCallback(false);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects without sign-in UI, so a failure during this reconnect is reported as false
		// instead of prompting the user.
		connect(false);
	}

	public boolean isSignedIn() {
		return googleApiClient.isConnected();
	}

	/**
	 * An already connected client answers success at once without reconnecting; otherwise the flag
	 * is stored first because onConnectionFailed reads it.
	 */
	public void connect(boolean signInRequested) {
		if (googleApiClient.isConnected()) {
			GooglePlayGameServicesUtils.onConnectCallback(true);
			return;
		}

		// サインインに起因するエラーは onConnectionFailedで弾かれる。
		this.signInRequested = signInRequested;
		// The outcome arrives later, in onConnected or onConnectionFailed.
		googleApiClient.connect();
	}

	public void signOut() {
		// Games.signOut goes through the connected client, so it is issued before disconnect();
		// native code gets true in both branches.
		if (googleApiClient.isConnected()) {
			Games.signOut(googleApiClient);
			googleApiClient.disconnect();
			GooglePlayGameServicesUtils.onDisconnectCallback(true);
		} else {
			// When not connected there is nothing to disconnect, so success is reported directly.
			GooglePlayGameServicesUtils.onDisconnectCallback(true);
		}
	}

	/**
	 * These display, unlock, increment and submit methods do nothing while disconnected; the
	 * request codes only tag the activities started for a result.
	 */
	public void displayAchievements() {
		if (googleApiClient.isConnected()) {
			((Activity) Cocos2dxActivity.getContext()).startActivityForResult(
					Games.Achievements
							.getAchievementsIntent(googleApiClient),
					achievementsRequestCode);
		}
	}

	public void unlockAchievement(String achievementId) {
		if (googleApiClient.isConnected()) {
			Games.Achievements.unlock(googleApiClient, achievementId);
		}
	}

	public void incrementAchievement(String achievementId, int delta) {
		if (googleApiClient.isConnected()) {
			Games.Achievements.increment(googleApiClient, achievementId,
					delta);
		}
	}

	public void submitScore(String leaderboardId, long score) {
		if (googleApiClient.isConnected()) {
			Games.Leaderboards.submitScore(googleApiClient, leaderboardId,
					score);
		}
	}

	public void displayLeaderboard(String leaderboardId) {
		if (googleApiClient.isConnected()) {
			((Activity) Cocos2dxActivity.getContext()).startActivityForResult(
					Games.Leaderboards
							.getLeaderboardIntent(googleApiClient, leaderboardId),
					leaderboardRequestCode);
		}
	}

	/**
	 * Gives an empty string when disconnected, the same value getPlayerName returns for a missing
	 * player.
	 */
	public String getPlayerId() {
		return (googleApiClient.isConnected() ? Games.Players
				.getCurrentPlayerId(googleApiClient) : "");
	}

	public String getPlayerName() {
		String playerName = "";
		if (googleApiClient.isConnected()) {
			Player player = Games.Players.getCurrentPlayer(googleApiClient);
			playerName = player == null ? "" : player.getDisplayName();
		}
		return playerName;
	}

	/**
	 * Always empty; no email is fetched.
	 */
	public String getPlayerEmail() {
		return "";
	}

	/**
	 * Resetting the counter makes the next syncNow save push at once; with a value of 3 the pushes
	 * then fall on every third save, and any value of 0 or below pushes on every syncNow save.
	 */
	public void setSaveSyncFrequency(int val) {
		saveSyncFrequency = val;
		saveCounter = saveSyncFrequency;
	}

	/**
	 * The local write happens on every call, while the remote push is only scheduled, so this
	 * returns before Saved Games is updated.
	 */
	public void saveData(String key, byte[] value, boolean syncNow) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#saveData() : key = " + key);

		// 端末固有プレフィックスをつける
		String base64 = getSavedGamesDeviceUniquePrefix() + toBase64(value);

		// ローカルデータの保存
		saveDataToLocal(key, base64);

		//　Saved Gamesへの保存
		if (restoring || (syncNow && saveSyncFrequency <= saveCounter)) {
			// Example with frequency 2: the first save raises the counter from 2 to 3 and pushes,
			// the next goes 0 to 1 without pushing, the next 1 to 2 and pushes; saves without
			// syncNow also raise the counter, and restoring skips the test.
			saveDataToSavedGames(key, base64);
			// Reset as soon as the push is scheduled, whatever the background task later does.
			saveCounter = 0;
		}
	}

	/**
	 * A missing key comes back from loadDataFromLocal as an empty string, which is shorter than
	 * the prefix and so gives an empty array.
	 */
	public byte[] loadData(String key) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#loadData() : key = " + key);

		// ローカルデータの読み込み
		String base64 = loadDataFromLocal(key);
		// Only the prefix length is used, so data restored with another install's prefix decodes
		// the same way as this install's.
		int base64Offset = getSavedGamesDeviceUniquePrefix().length();

		// 端末固有プレフィックスの除去
		return base64 == null || base64.length() < base64Offset ? new byte[0] : fromBase64(base64.substring(base64Offset));
	}

	/**
	 * When disconnected nothing runs and no callback fires; otherwise the work queues on the
	 * serial executor behind any pending push.
	 */
	public void syncData(final String key) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#syncData() : key = " + key);

		if (googleApiClient.isConnected()) {

			final Map<String, Snapshot> snapshotCache = snapshots;
			final GoogleApiClient client = googleApiClient;
			(new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void... param) {
					Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#syncData() : AsyncTask");

					// Rechecked because the client may disconnect before the queued task runs.
					if (client.isConnected()) {

						// A cached snapshot is discarded so syncSnapshot opens a fresh one instead
						// of reusing the old handle.
						Snapshot snapshot = snapshotCache.get(key);
						if (snapshot != null) {
							Games.Snapshots.discardAndClose(client, snapshot);
							snapshotCache.remove(key);
						}

						// supressData keyはfalse固定
						SyncSnapshotResult result = syncSnapshot(key,false);

						// A failed open gives null, which is reported as no change.
						GooglePlayGameServicesUtils.onSyncFinishedCallback(key, result != null && result.isDataChanged());
					}
					return null;
				}
			}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

		}

	}

	/**
	 * The local entry is removed first and regardless of connection; the remote delete runs on the
	 * calling thread and may block on the awaits in syncSnapshot when no snapshot is cached.
	 */
	public void removeData(String key) {
		Log.d("TLCORE_GAME", "GooglePlaySavedGamesManager#removeData() : key = " + key);

		// ローカルデータの削除
		removeDataFromLocal(key);

		// SavedGamesからの削除
		if (GooglePlayGameServicesManager.getInstance().isSignedIn()) {
			removeDataFromSavedGames(key);
		}

	}


	/********************************************************************************
	 *
	 *         private
	 *
	 *********************************************************************************/

	/**
	 * 端末固有のプレフィックス(UUIDのMD5)を生成・取得する。
	 * アプリインストールごとに違うUUIDを保存する。
	 * アプリがアンインストールされると UUIDは消える。
	 */
	private String getSavedGamesDeviceUniquePrefix() {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#getSavedGamesDeviceUniquePrefix()");

		String uuid;

		if (savedGamesDevicePrefix != null) {
			uuid = savedGamesDevicePrefix;
		} else {
			SharedPreferences sharedPreferences = getSharedPreferences();
			this.savedGamesDevicePrefix = sharedPreferences.getString("TLCORE_SAVED_GAMES_DEVICE_UNIQUE_PREFIX", "");
			// An empty default marks the first run; the new value is the hex MD5 of a random UUID,
			// always 32 characters long.
			if ("".equals(this.savedGamesDevicePrefix)) {
				this.savedGamesDevicePrefix = md5Hex(UUID.randomUUID()
						.toString());
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("TLCORE_SAVED_GAMES_DEVICE_UNIQUE_PREFIX",
						this.savedGamesDevicePrefix);
				// commit() writes synchronously, so the prefix is stored before any data is saved
				// with it.
				editor.commit();
			}
			uuid = this.savedGamesDevicePrefix;
		}

		return uuid;

	}

	/**
	 * saveCounter is raised here, so restores written by syncSnapshot also count toward the next
	 * push.
	 */
	private void saveDataToLocal(String key, String base64) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#saveDataToLocal() : key=" + key);

		// 読み出した値をデバイスのローカルに保存する
		SharedPreferences sharedPreferences = getSharedPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, base64);
		editor.commit();
		// remote save counter
		saveCounter++;
	}

	/**
	 * Returns at once; the serialized background task makes the blocking Saved Games calls.
	 */
	private void saveDataToSavedGames(final String key, final String base64) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#saveDataToSavedGames() : key=" + key);

		if (googleApiClient.isConnected()) {

			final Map<String, Snapshot> snapshotCache = snapshots;
			final GoogleApiClient client = googleApiClient;

			(new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void... param) {
					Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#saveDataToSavedGames() : AsyncTask");

					// Rechecked because the client may disconnect before the queued task runs.
					if (client.isConnected()) {

						Snapshot snapshot = snapshotCache.get(key);
						if (snapshot == null) {
							// supressData引数は常にtrue
							SyncSnapshotResult result = syncSnapshot(key, true);
							// With suppressData true only conflict resolution can mark a change,
							// and then the push is abandoned rather than overwriting that
							// snapshot; if the snapshot held data, syncSnapshot has already copied
							// it locally and set restoring.
							if (result == null || result.getSnapshot() == null || result.isDataChanged()) {
								return null;
							}
							snapshot = result.getSnapshot();
						}

						// コンフリクト発生時のために、スナップショットの書き出しデータにはデバイス固有のプレフィックスを付与する。
						snapshot.getSnapshotContents().writeBytes(base64.getBytes());

						// 同期保存
						Games.Snapshots.commitAndClose(client, snapshot, SnapshotMetadataChange.EMPTY_CHANGE)
								.await();

						// リストア完了
						endRestoring();

						// キャッシュからスナップショットを削除
						snapshotCache.remove(key);

						// 再度スナップショットの保存
						// supressData引数は常にtrue
						syncSnapshot(key, true);
					}

					return null;
				}

			}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

		}
	}




	/**
	 * SavedGamesからデータの同期をとる。
	 * @param key
	 * @param suppressData
	 * @return
	 */
	private SyncSnapshotResult syncSnapshot(String key, boolean suppressData) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#syncSnapshot()");

		// Open the snapshot, creating if necessary (-1: conflicts are resolved manually)
		Snapshots.OpenSnapshotResult open = Games.Snapshots.open(googleApiClient, key, true,
				-1).await();

		// Conflict handling starts with no change recorded and a resolution count of zero.
		SyncSnapshotResult result = resolveOpenSnapshot(open, false, 0);

		if (result == null) {
			Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#syncSnapshot() failed to open snapshot.");
			return null;
		}

		// Cached before reading, so the snapshot stays cached even when the read below fails.
		snapshots.put(key, result.getSnapshot());

		byte[] data = null;
		try {
			data = result.getSnapshot().getSnapshotContents().readFully();
		} catch (IOException e) {
			Log.e("TLCORE_GAME", "Failed to load snapshot contents.", e);
			return null;
		}

		// An empty snapshot, such as one just created by open, skips the prefix check and the
		// restore, even if conflict resolution flagged a change.
		if (data == null || data.length == 0) {
			Log.d("TLCORE_GAME", "snapshot data is null.");
			return result;
		}

		String base64Snapshot = new String(data);

		// check contents hash,
		if (suppressData == false) {
			String prefix = getSnapshotPrefix(data);

			if (getSavedGamesDeviceUniquePrefix().equals(prefix) == false) {

				// Whole strings are hashed, prefixes included, so once another install's snapshot
				// has been restored the local copy equals it byte for byte and later syncs see no
				// change.
				String localDataHash = md5Hex(loadDataFromLocal(key));
				String snapshotHash = md5Hex(base64Snapshot);

				Log.d("TLCORE_GAME", "local data hash = " + localDataHash);
				Log.d("TLCORE_GAME", "snapshot hash = " + snapshotHash);

				// conflict: the snapshot replaces the local data
				if (localDataHash.equals(snapshotHash) == false) {
					result.markDataChanged();
				}
			}
		}

		if (result.isDataChanged()) {
			// restore
			Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#syncSnapshot() : restore local data from saved games. key=" + key);

			// Writing through saveDataToLocal also advances saveCounter, and beginRestoring makes
			// the next saveData push to Saved Games at once.
			saveDataToLocal(key, base64Snapshot);

			beginRestoring();
			// Native code is notified on the GL thread with the one restored key.
			GooglePlayGameServicesUtils.onDataChangedExternallyCallback(new String[]{key});
		}

		return result;
	}

	/**
	 * A missing key gives an empty string rather than null.
	 */
	private String loadDataFromLocal(String key) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#loadDataFromLocal()");

		SharedPreferences sharedPreferences = getSharedPreferences();
		return sharedPreferences.getString(key, "");
	}

	/**
	 * Resolve open snapshot.
	 * @param open
	 * @param result
	 * @param check - number of conflicts resolved so far
	 * @return
	 */
	private SyncSnapshotResult resolveOpenSnapshot(Snapshots.OpenSnapshotResult open,
			boolean result, int check) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#resolveOpenSnapshot() : status = "
				+ open.getStatus().getStatusCode());

		SyncSnapshotResult ret = null;

		// STATUS_OK wraps the snapshot with the change flag carried through earlier conflict
		// rounds; any other status except a conflict ends the sync with null.
		switch (open.getStatus().getStatusCode()) {
		case GamesStatusCodes.STATUS_OK:
			ret = new SyncSnapshotResult(open.getSnapshot(), result);
			break;
		case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT:
			ret = resolveConflict(open, result, check);
			break;
		default:
			Log.e("TLCORE_GAME", "GooglePlayGameServicesManager#resolveOpenSnapshot() : failed to open snapshot. ["
					+ Integer.toString(open.getStatus().getStatusCode())
					+ "]");
			ret = null;
			break;
		}

		return ret;

	}

	/**
	 * Resolve snapshot conflicts.
	 * It usually occurs when the data in SavedGames store differs from the data in local.
	 * If there are more than 20 conflicts, resolve conflicts failed.
	 *
	 * The resolution strategy is as follows:
	 * 1) If both snapshots have the same device prefix, the conflicting snapshot is used.
	 * 2) Otherwise the opened snapshot is used, unless it is empty.
	 * 3) If the used snapshot has another device's prefix, result becomes true.
	 *
	 * @param open
	 * @param result
	 */
	private SyncSnapshotResult resolveConflict(Snapshots.OpenSnapshotResult open, boolean result, int check) {

		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#resolveConflict()");

		// open resultとIntent結果の取得
		Snapshot snapshot = open.getSnapshot();
		Snapshot conflictSnapshot = open.getConflictingSnapshot();

		// プレフィックスをもとにスナップショットを比較
		String openedPrefix = null;
		String conflictPrefix;
		try {
			// getSnapshotPrefix gives an empty string when the contents are shorter than the
			// prefix, which is how an empty snapshot is recognized below.
			openedPrefix = getSnapshotPrefix(snapshot.getSnapshotContents().readFully());
			conflictPrefix = getSnapshotPrefix(conflictSnapshot.getSnapshotContents().readFully());
		} catch (IOException ex) {
			// If reading the first snapshot fails, the conflict is left unresolved, as a failed
			// open is; if only the second fails, conflictPrefix is null and the equals test then
			// chooses the opened snapshot.
			Log.e("TLCORE_GAME", "Failed to load snapshot contents.", ex);
			if (openedPrefix == null) {
				return null;
			}
			conflictPrefix = null;
		}

		String chosenPrefix;
		// Worked case: the opened snapshot is empty and the conflicting one has install B's
		// prefix, so B and the conflicting snapshot are chosen, the prefixes differ, B's snapshot
		// is submitted, and result turns true because B is not this install.
		if (openedPrefix.isEmpty()) {
			chosenPrefix = conflictPrefix;
			snapshot = conflictSnapshot;
		} else {
			chosenPrefix = openedPrefix;
		}
		// Equal prefixes skip this block, keeping the conflicting snapshot and its prefix for the
		// check and the resolve call below.
		if (openedPrefix.equals(conflictPrefix) == false) {
			conflictPrefix = chosenPrefix;
			conflictSnapshot = snapshot;
		}

		if (getSavedGamesDeviceUniquePrefix().equals(conflictPrefix) == false) {
			result = true;
		}

		// Blocks until the server answers; the answer may be another conflict, which the recursion
		// handles.
		Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots.resolveConflict(googleApiClient, open.getConflictId(), conflictSnapshot).await();

		// Recursively attempt again
		if (++check < 20) {
			// check counts resolutions: calls entered with 0 through 19 each send one resolve
			// request, so at most 20 are sent before giving up with null.
			return resolveOpenSnapshot(resolveResult, result, check);
		}
		else {
			Log.w("TLCORE_GAME", "Too many conflict data.");
		}

		return null;

	}

	private void removeDataFromLocal(String key) {
		Log.d("TLCORE_GAME", "GooglePlaySavedGamesManager#removeDataFromLocal()");

		SharedPreferences sharedPreferences = getSharedPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(key);
		editor.commit();
	}

	private void removeDataFromSavedGames(String key) {
		Log.d("TLCORE_GAME", "GooglePlaySavedGamesManager#removeDataFromSavedGames() : key = " + key);

		Snapshot snapshot = snapshots.get(key);

		if (snapshot == null) {
			// supressData引数は常にtrue
			SyncSnapshotResult result = syncSnapshot(key, true);
			// Reuses a cached snapshot or opens one; when conflict resolution flagged a change,
			// the delete is skipped.
			if (result == null || result.getSnapshot() == null || result.isDataChanged()) {
				return;
			}
			snapshot = result.getSnapshot();
		}

		// 指定のスナップショットを削除
		Games.Snapshots.delete(googleApiClient, snapshot.getMetadata());
		// The delete is not awaited; the cache entry is dropped at once.
		snapshots.remove(key);
	}

	/**
	 * 端末固有プレフィックスを付与した形で格納されたバイト値から、そのプレフィックスを取得する。
	 * @param data
	 * @return
	 */
	private String getSnapshotPrefix(byte[] data) {

		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#getSnapshotPrefix()");

		// スナップショットが空の場合のハンドリング
		int offset = getSavedGamesDeviceUniquePrefix().length();
		// Example with the 32-character prefix: a 10-byte snapshot gives "" while a 32-byte one
		// gives its whole contents.
		return data == null || offset > data.length ? "" : new String(Arrays.copyOfRange(data, 0, offset));

	}

	private SharedPreferences getSharedPreferences() {

		Log.d("TLCORE_GAME", "GooglePlayGameServicesManager#getSharedPreferences()");

		// Data keys share the activity's default preferences file with the
		// TLCORE_SAVED_GAMES_DEVICE_UNIQUE_PREFIX entry.
		Activity activity = Cocos2dxHelper.getActivity();
		return PreferenceManager
				.getDefaultSharedPreferences(activity);
	}

	/* Utilities */
	private String toBase64(byte[] value) {
		// Base64.DEFAULT puts line breaks into long output; fromBase64 uses the same flag and
		// accepts them.
		return Base64.encodeToString(value,
				Base64.DEFAULT);
	}

	private byte[] fromBase64(String base64) {
		return Base64.decode(base64, Base64.DEFAULT);
	}

	private static String md5Hex(String s) {

		md5Digest.update(s.getBytes());
		byte messageDigest[] = md5Digest.digest();
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < messageDigest.length; i++) {
			// Masking gives 0 to 255, OR-ing 0x100 forces three hex digits and the substring drops
			// the leading 1, so byte 0x0A becomes "10a" and then "0a".
			hexString.append(Integer.toHexString(0xFF & messageDigest[i] | 0x100).substring(1, 3));
		}
		return hexString.toString();

	}

	private void beginRestoring() {
		restoring = true;
	}

	private void endRestoring() {
		restoring = false;
	}

}
