/*
 * Turns a fired alarm broadcast into a status-bar notification. onReceive reads the id, message
 * and resource ids that the manager put in the Intent. It builds a notification whose tap brings
 * the app's launcher activity forward, briefly wakes the screen, and then drops the id from the
 * saved list so later clears skip it. getMainActivityName finds the launcher activity by matching
 * the system's launcher query against this package's declared activities.
 */
package jp.co.evrinia.libtlcore.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import java.util.List;

/**
 * 通知受信用のレシーバ<br>
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {

		NotificationManager nManager;
		NotificationCompat.Builder builder;

		// サービスを取得
		nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		//前面に出すアクティビティの情報
		Intent contentIntent = new Intent();
		// This can be null when no launcher activity matches; the intent then names no class and
		// the notification is still shown.
		String mainActivityName = getMainActivityName(context);

		// 起動済みのアクティビティを前面に出す
		contentIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		//メインアクティビティを開く
		if (mainActivityName != null) {
			contentIntent.setClassName(context.getPackageName(),
					mainActivityName);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares this one content
		// PendingIntent.
		PendingIntent intentContent = PendingIntent.getActivity(context, 0,
				contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Any missing extra reads as 0.
		int notificationId = intent.getIntExtra(LocalNotificationConstants.NOTI_RECEIVER_PARAM_NOTIFICATION_ID, 0);
		String message = intent.getStringExtra(LocalNotificationConstants.NOTI_RECEIVER_PARAM_MESSAGE);
		int appNameResId = intent.getIntExtra(LocalNotificationConstants.NOTI_RECEIVER_PARAM_APP_NAME, 0);
		int iconResId = intent.getIntExtra(LocalNotificationConstants.NOTI_RECEIVER_PARAM_ICON, 0);
		int icStatNotifyResId = intent.getIntExtra(LocalNotificationConstants.NOTI_RECEIVER_PARAM_IC_STAT_NOTIFY, 0);
		
		// strings.xmlからtitle取得
		String title = context.getString(appNameResId);
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				iconResId);
		
		builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setSmallIcon(icStatNotifyResId);
		builder.setLargeIcon(bmp);
		builder.setTicker(message);
		// Auto-cancel dismisses the notification when it is tapped, and DEFAULT_ALL adds the
		// default sound, vibration and lights.
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setContentIntent(intentContent);

		// 通知スタート
		nManager.notify(notificationId, builder.build());

		//スクリーンを点灯
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// The wake lock is tagged with the app title and turns the screen on; ON_AFTER_RELEASE
		// keeps the screen lit a little longer after the lock ends.
		PowerManager.WakeLock wakeLock = powerManager
				.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE),
						title);
		// The 10000 ms timeout releases the lock automatically after ten seconds, since onReceive
		// never calls release.
		wakeLock.acquire(10000);
		
		// 通知を消したので、保存していた通知idリストから削除
		LocalNotificationUtils.removeNotification(context, notificationId);
	}

	/**
	 * ランチャーから起動されるアクティビティのうちManifestに記述されたものを取得する
	 * @param context
	 * @return 見つかったアクティビティ名、見つからなければnull
	 */
	private String getMainActivityName(Context context) {

		//Manifestを取得
		PackageManager manager = context.getPackageManager();
		ActivityInfo[] info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES).activities;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//Manifestにアクティビティが1つ以上ない場合エラー
		if (info.length < 1) {
			return null;
		}

		//ランチャーのActivityを検索する
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// This query returns launcher activities of every installed package, so the loop below
		// filters the results against this package's own activity names.
		List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent,
				PackageManager.GET_RESOLVED_FILTER);

		//ランチャーのActivityと同一のActivityをmanifestから検索
		for (int n = 0; n < apps.size(); n++) {

			//ランチャーのActivity
			ResolveInfo appActivity = apps.get(n);
			String activityName = appActivity.activityInfo.name;

			//ランチャーのActivityと同一のmanifestに記述されたActivity
			for (int i = 0; i < info.length; i++) {
				// The first launcher entry in query order that names one of this package's
				// activities wins.
				String name = info[i].name;

				//同一のActivityが見つかった場合
				if (activityName.equals(name)) {
					//記述されたActivityを返す
					return name;
				}
			}
		}

		//マッチするものが見つからなかった場合エラー
		return null;
	}

}
