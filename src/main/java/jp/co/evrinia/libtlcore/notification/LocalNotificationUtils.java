/*
 * Keeps the ids of scheduled notifications in a text file under the app's files directory as
 * comma-separated decimals, e.g. "12,345". Each public method loads the whole file, edits the
 * string and writes it back. An empty list is represented by the file not existing, which reads
 * back as an empty string.
 */
package jp.co.evrinia.libtlcore.notification;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class LocalNotificationUtils {
	
	
	/**
	 * notificationIdを保存<br>
	 */
	public static void saveNotification(Context context, int notificationId) {
		
		// テキスト形式で保存
		String data = loadNotificationListFile(context);
		
		// Example: an empty file gives "12", and adding 345 then gives "12,345".
		if( !data.equals("") ) {
			
			data += ",";
		}
		
		data += notificationId;
		
		saveNotificationListFile(context, data);
	}
	
	/**
	 * 保存していた通知リストを取得する<br>
	 * @return 戻り値：保存していた通知idリスト
	 */
	public static int[] loadNotifications(Context context) {
		
		int[] results = null;
		
		// テキスト形式で保存されたリストを読み込む
		String data = loadNotificationListFile(context);
		
		if( data.equals("") ) {
			
			// 通知が1つもなければ空のlistを返す
			results = new int[0];
		} else {
			
			// 通知が1つでもあれば変換
			String[] tempList = data.split(",", 0);
			
			// split with limit 0 drops trailing empty strings, and a non-numeric entry makes
			// parseInt throw NumberFormatException to the caller.
			results = new int[tempList.length];
			
			// 保存していたstrからintへ変換
			for( int i = 0; i < tempList.length; i++ ) {
				
				results[i] = Integer.parseInt(tempList[i]);
			}
		}
		
		return results;
	}
	
	/**
	 * 指定したIDを消す
	 * @param context
	 * @param notificationId
	 */
	public static void removeNotification(Context context, int notificationId) {
		
		int[] notificationIdList = loadNotifications(context);
		
		String newData = "";
		
		for( int i = 0; i < notificationIdList.length; i++ ) {
			
			// Every copy of the id is dropped. Example: removing 12 from [12,345] builds "345,",
			// which is trimmed to "345".
			if( notificationIdList[i] != notificationId ) {
				
				newData += (notificationIdList[i] + ",");
			}
		}
		
		if( newData.endsWith(",") ) {
			
			newData = newData.substring(0, newData.length() - 1);
		}
		
		// An emptied list deletes the file instead of writing an empty one, matching how
		// loadNotifications treats a missing file.
		if( newData.equals("") ) {
			
			// ローカル通知情報ファイルを削除する
			removeAllNotifications(context);
		} else {
			
			// ローカル通知情報ファイルを更新する
			saveNotificationListFile(context, newData);
		}
	}
	
	/** 全てのnotificationIdをファイルごと消去 */
	public static void removeAllNotifications(Context context) {
		
		File file = new File(context.getFilesDir(),
				LocalNotificationConstants.NOTI_LIST_FILE);
		file.delete();
	}

	/** ローカル通知情報ファイルを読み込む */
	private static String loadNotificationListFile(Context context) {
		
		String result = "";
		
		// ローカル通知情報ファイルを読み込む
		File file = new File(context.getFilesDir(),
				LocalNotificationConstants.NOTI_LIST_FILE);
		
		if( file.exists() ) {
			
			BufferedReader reader = null;
			try {
				
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				
				StringBuffer sb = new StringBuffer();
				int ch = -1;
				// Reads char by char in the platform default charset; any read error leaves the
				// result empty, as a missing file does.
				while( (ch = reader.read()) != -1 ) {
					
					sb.append((char)ch);
				}
				
				result = sb.toString();
			} catch( Exception e ) {
				
				// 何もしない
			} finally {
				
				if( reader != null ) {

					try {
						
						reader.close();
					} catch( Exception e ) {
						
						// 何もしない
					}
				}
			}
		}
		
		return result;
	}
	
	/** ローカル通知情報ファイルを書き込む */
	private static void saveNotificationListFile(Context context, String data) {

		// ローカル通知情報ファイル
		File file = new File(context.getFilesDir(),
				LocalNotificationConstants.NOTI_LIST_FILE);
		FileWriter writer = null;
		
		try {
			
			// ディレクトリが存在しない場合は、作成
			if( !file.getParentFile().exists() ) {
				
				// mkdirs creates the tlcore/notification directories on the first save. FileWriter
				// then replaces the whole content of the file, and any write error is swallowed.
				file.getParentFile().mkdirs();
			}
			
			writer = new FileWriter(file);
			
			writer.write(data);
			writer.flush();
		} catch( Exception e ) {
			
			// 何もしない
		} finally {
			
			if( writer != null ) {

				try {
					
					writer.close();
				} catch( Exception e ) {
					
					// 何もしない
				}
			}
		}
	}
}
