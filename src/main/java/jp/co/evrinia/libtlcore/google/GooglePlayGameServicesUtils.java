/*
 * Static entry points for native game code: each call forwards to the
 * GooglePlayGameServicesManager singleton, and each on*Callback method posts to the Cocos2d-x GL
 * thread before calling its native counterpart. The data methods are synchronized on the class, so
 * their Java-side steps run one caller at a time, while the Saved Games work they start goes on in
 * background tasks. An UnsatisfiedLinkError from a native callback is logged as a warning instead
 * of propagating.
 */
package jp.co.evrinia.libtlcore.google;

import android.util.Log;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Google Play Game Services API
 */
public class GooglePlayGameServicesUtils{

	public static boolean isConnected() {
		return GooglePlayGameServicesManager.getInstance().isSignedIn();
	}

	/**
	 * Passes true so a resolvable failure opens the sign-in resolution UI; the outcome arrives
	 * later through onConnectCallback.
	 */
	public static void signIn() {
		GooglePlayGameServicesManager.getInstance().connect(true);
	}

	public static void signOut() {
		GooglePlayGameServicesManager.getInstance().signOut();
	}

	public static void displayAchievements() {
		GooglePlayGameServicesManager.getInstance().displayAchievements();
	}

	public static void unlockAchievement(String id) {
		GooglePlayGameServicesManager.getInstance().unlockAchievement(id);
	}

	public static void incrementAchievement(String id, int delta) {
		GooglePlayGameServicesManager.getInstance().incrementAchievement(id,
				delta);
	}

	/**
	 * The int score widens to the long that submitScore takes.
	 */
	public static void submitScoreLeaderboard(String id, int score) {
		GooglePlayGameServicesManager.getInstance().submitScore(id, score);
	}

	public static void displayLeaderboard(String id) {
		GooglePlayGameServicesManager.getInstance().displayLeaderboard(id);
	}

	public static String getId() {
		return GooglePlayGameServicesManager.getInstance().getPlayerId();
	}

	public static String getName() {
		return GooglePlayGameServicesManager.getInstance().getPlayerName();
	}

	public static String getEmail() {
		return GooglePlayGameServicesManager.getInstance().getPlayerEmail();
	}

	public static void onConnectCallback(final boolean result) {
		// Connection callbacks and background tasks call in from other threads, so the native call
		// is handed to the GL thread.
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					nativeConnectCallback(result);
				} catch (UnsatisfiedLinkError ex) {
					Log.w("TLCORE_GAME", ex.getMessage());
				}
			}
		});
	}

	public static void onDisconnectCallback(final boolean result) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					nativeDisconnectCallback(result);
				} catch (UnsatisfiedLinkError ex) {
					Log.w("TLCORE_GAME", ex.getMessage());
				}
			}
		});
	}

	public static void setSaveSyncFrequency(int count) {
		GooglePlayGameServicesManager.getInstance().setSaveSyncFrequency(count);
	}

	public synchronized static void saveData(String key, ByteBuffer value, boolean syncNow) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesUtils#saveData()");

		// Copies from the buffer's position to its limit and advances the position, so the
		// caller's buffer is consumed.
		byte[] bytes = new byte[value.remaining()];
		value.get(bytes);
		GooglePlayGameServicesManager.getInstance().saveData(key, bytes, syncNow);
	}

	public synchronized static ByteBuffer loadData(String key) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesUtils#loadData()");

		byte[] bytes = GooglePlayGameServicesManager.getInstance().loadData(key);
		if (bytes == null) {
			bytes = new byte[0];
		}

		// return DirectByteBuffer for C++ code
		ByteBuffer byteBuffer =ByteBuffer.allocateDirect(bytes.length);
		// Capacity equals the data length, so a missing key gives a zero-capacity direct buffer.
		byteBuffer.put(bytes);
		return byteBuffer;
	}

	/**
	 * Returns before syncing finishes; the outcome arrives through onSyncFinishedCallback.
	 */
	public synchronized static void syncData(String key) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesUtils#syncData()");
		GooglePlayGameServicesManager.getInstance().syncData(key);
	}

	public synchronized static void removeData(String key) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesUtils#removeData()");
		GooglePlayGameServicesManager.getInstance().removeData(key);
	}

	/**
	 * Called from syncSnapshot with a one-element array naming the restored key.
	 */
	public static void onDataChangedExternallyCallback(final String[] keys) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesUtils#onDataChangedExternallyCallback()");
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					nativeDataChangedExternallyCallback(keys);
				} catch (UnsatisfiedLinkError ex) {
					Log.w("TLCORE_GAME", ex.getMessage());
				}
			}
		});
	}

	/**
	 * result is true only when syncSnapshot marked the key's data as changed.
	 */
	public static void onSyncFinishedCallback(final String key, final boolean result) {
		Log.d("TLCORE_GAME", "GooglePlayGameServicesUtils#onSyncFinishedCallback()");
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					nativeSyncFinishedCallback(key, result);
				} catch (UnsatisfiedLinkError ex) {
					Log.w("TLCORE_GAME", ex.getMessage());
				}
			}
		});
	}


	/********************************************************************************
	 *
	 * native methods
	 *
	 ********************************************************************************/

	public static native void nativeConnectCallback(boolean result);

	public static native void nativeDisconnectCallback(boolean result);

	public static native void nativeSyncFinishedCallback(String key,
			boolean result);

	public static native void nativeDataChangedExternallyCallback(String[] key);

}
