/*
 * Defines the shared string keys: the manifest meta-data key naming a custom receiver class, the
 * id-list file path under the app files directory, and the Intent extra names that the manager
 * writes and the receiver reads.
 */
package jp.co.evrinia.libtlcore.notification;

public class LocalNotificationConstants {

	/** receiverクラス名定義キー */
	public static final String NOTI_RECEIVER_CLASS_NAME_KEY = "jp.co.evrinia.libtlcore.notification.receiver";

	/** 通知リストファイルパス */
	public static final String NOTI_LIST_FILE = "tlcore/notification/list.txt";

	/** 通知id */
	public static final String NOTI_RECEIVER_PARAM_NOTIFICATION_ID = "notification_id";
	/** app名文字列resID */
	public static final String NOTI_RECEIVER_PARAM_APP_NAME = "app_name";
	/** 大アイコンresID */
	public static final String NOTI_RECEIVER_PARAM_ICON = "icon";
	/** 小アイコンresID */
	public static final String NOTI_RECEIVER_PARAM_IC_STAT_NOTIFY = "ic_stat_notify";
	/** メッセージ */
	public static final String NOTI_RECEIVER_PARAM_MESSAGE = "message";
	
}
