package jp.co.evrinia.libtlcore.resource;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Ids of the running app's own resources, looked up by name in its package, since this library
 * cannot know the app's R class.
 */
public class ResourceIdHolder {

	private static ResourceIdHolder instance;

	private final int appNameResId;
	private final int iconResId;
	private final int notifyIconResId;

	/**
	 * Built once, at the first call, from the engine activity's context. Synchronized so that two
	 * threads cannot each build a holder.
	 */
	public static synchronized ResourceIdHolder getInstance() {
		if (instance == null) {
			instance = new ResourceIdHolder(Cocos2dxActivity.getContext());
		}
		return instance;
	}

	private ResourceIdHolder(Context context) {
		appNameResId = getId(context, "string", "app_name");
		iconResId = getId(context, "drawable", "icon");
		notifyIconResId = getId(context, "drawable", "ic_stat_notify");
	}

	/**
	 * getIdentifier returns 0 when the app has no resource of that name and type, so any getter
	 * below may return 0.
	 */
	private static int getId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getAppNameResId() {
		return appNameResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getNotifyIconResId() {
		return notifyIconResId;
	}
}
