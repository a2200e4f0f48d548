/*
 * Schedules and cancels local notifications through AlarmManager broadcasts. The static
 * initializer picks the receiver class once, from manifest meta-data if present.
 * setLocalNotification builds a broadcast PendingIntent keyed by a random id, arms an RTC_WAKEUP
 * alarm and records the id through LocalNotificationUtils. clearAllLocalNotifications reloads
 * those ids, rebuilds matching PendingIntents to cancel them, and then deletes the list. The
 * receiver class and the request code must match between scheduling and cancelling, or the cancel
 * misses the alarm.
 */
package jp.co.evrinia.libtlcore.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;
import java.util.Random;

import jp.co.evrinia.libtlcore.resource.ResourceIdHolder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * ローカル通知のアクセスマネージャ<br>
 */
public class LocalNotificationManager {

	/** ログタグ */
	private static final String LOG_TAG = "TLCORE_NOTIFICATION";
	
	/** カスタムreceiverクラス名 */
	private static String customReceiverClassName = null;
	
	/** notification用のRandom */
	private static Random randNotificationId = new Random();
	
	/** 使用するreceiver */
	private static Class receiverClass = LocalNotificationReceiver.class;
	
	static {
		
		// Runs once when the class loads, so the Cocos2dx context must already be set. Any failure
		// other than a missing class, such as absent meta-data, is ignored, and the default
		// LocalNotificationReceiver stays.
		try {
			
			// カスタムreceiverクラス名を取得
			ApplicationInfo ai = Cocos2dxActivity.getContext()
				.getPackageManager()
				.getApplicationInfo(Cocos2dxActivity.getContext().getPackageName(),
						PackageManager.GET_META_DATA);
			Bundle aBundle= ai.metaData;
			customReceiverClassName =
					aBundle.getString(LocalNotificationConstants.NOTI_RECEIVER_CLASS_NAME_KEY);
			
			if( customReceiverClassName != null ) {
				
				receiverClass = Class.forName(customReceiverClassName);
			}
			
		} catch( ClassNotFoundException e ) {
			
			Log.e(LOG_TAG, String.format(
					"Custom receiver class not found. [%s]",
					customReceiverClassName));
		} catch( Exception e ) {
			
			// 何もしない
		}
		
		Log.i(LOG_TAG, String.format(
				"Local notification receiver class defined. [%s]",
				receiverClass.getName()));
	}
	
	/** コンストラクタ */
	public LocalNotificationManager() {
		// 何もしない
	}
	
	/**
	 * ローカル通知設定<br>
	 * @param message 通知メッセージ
	 * @param timeSec 通知までのタイマー 
	 */
	public static void setLocalNotification(String message, int timeSec) {

		// The id serves as both the PendingIntent request code and the notification id, so
		// distinct ids keep alarms from replacing each other.
		int notificationId = Math.abs(randNotificationId.nextInt());
		
		// 通知設定
		PendingIntent intent = getPendingIntent(message, notificationId);
		
		// アラームで登録（指定秒後に通知を行う）
		Calendar calendar = Calendar.getInstance();
		// Example: timeSec 3600 fires one hour after now in wall-clock time, and RTC_WAKEUP wakes
		// the device to deliver it.
		calendar.add(Calendar.SECOND, timeSec);
		AlarmManager alarmManager
			= (AlarmManager)Cocos2dxHelper.getActivity().getSystemService(Cocos2dxActivity.ALARM_SERVICE);
		alarmManager.set(
				AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intent);
		
		// 作成したnotificationIDを保存
		LocalNotificationUtils.saveNotification(Cocos2dxHelper.getActivity(), notificationId);
	}
	
	/**
	 * 全てのアラームを消す
	 */
	public static void clearAllLocalNotifications() {
		
		int[] notificationList = LocalNotificationUtils.loadNotifications(Cocos2dxHelper.getActivity());
		AlarmManager alarmManager
			= (AlarmManager)Cocos2dxActivity.getContext().getSystemService(Cocos2dxActivity.ALARM_SERVICE);
		
		for( int notificationId : notificationList ) {
		
			try {
				
				// Alarm matching ignores extras, so a null message still yields a PendingIntent
				// equal to the scheduled one. Cancelling at both the alarm and the PendingIntent
				// level removes it.
				PendingIntent intent = getPendingIntent(null, notificationId);
				alarmManager.cancel(intent);
				intent.cancel();
			} catch( Exception e ) {
				
				e.printStackTrace();
			}
		}
		
		// 全ての登録済みのnotificationIdを消す
		LocalNotificationUtils.removeAllNotifications(Cocos2dxHelper.getActivity());
	}
	
	/** pendingIntent生成 */
	private static PendingIntent getPendingIntent(String message, int notificationId) {

		// 通知設定
		Intent i = new Intent(Cocos2dxHelper.getActivity().getApplicationContext(),
				receiverClass);
		i.putExtra(LocalNotificationConstants.NOTI_RECEIVER_PARAM_NOTIFICATION_ID, notificationId);
		i.putExtra(LocalNotificationConstants.NOTI_RECEIVER_PARAM_MESSAGE, message);
		i.putExtra(LocalNotificationConstants.NOTI_RECEIVER_PARAM_APP_NAME,
				ResourceIdHolder.getInstance().getAppNameResId());
		i.putExtra(LocalNotificationConstants.NOTI_RECEIVER_PARAM_ICON,
				ResourceIdHolder.getInstance().getIconResId());
		i.putExtra(LocalNotificationConstants.NOTI_RECEIVER_PARAM_IC_STAT_NOTIFY,
				ResourceIdHolder.getInstance().getNotifyIconResId());
		
		// FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code take
		// these new extras.
		PendingIntent intent = PendingIntent.getBroadcast(
				Cocos2dxHelper.getActivity(),
				notificationId, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		return intent;
	}
	
}
