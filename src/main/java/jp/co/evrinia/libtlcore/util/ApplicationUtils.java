/*
 * Answers version, store-link and installed-app queries about the running game through the
 * Cocos2d-x activity's PackageManager, and sends the user to the home screen. Version lookups fall
 * back to "" or "0" when the package is not found. Sibling games are chosen by an integer code
 * that TLApplication maps to a package name.
 */
package jp.co.evrinia.libtlcore.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ApplicationUtils {
    /**
     * Maps integer codes from callers to sibling apps; SIZE counts the real entries and is also
     * the result for unknown codes.
     */
    enum TLApplication {
        BRAIN_WARS(0),
        BRAIN_DOTS(1),
        SIZE(2);

        private final int code;
        private TLApplication(int code) {
            this.code = code;
        }
        public int getCode() { return this.code; }
        /**
         * Linear search over the values: code 1 gives BRAIN_DOTS, while 5 gives SIZE, whose
         * package name is empty.
         */
        public static TLApplication valueOf(int code) {
            for(TLApplication applicaton : TLApplication.values()) {
                if (applicaton.getCode() == code) {
                    return applicaton;
                }
            }
            return SIZE;
        }
        public String getPackageName() {
            switch(this) {
                case BRAIN_WARS:
                    return "jp.co.evrinia.brainwars";
                case BRAIN_DOTS:
                    return "jp.co.evrinia.braindots";
                default:
                    return "";
            }
        }
    }

	public static String getCurrentExternalVersion() {
		Activity activity = Cocos2dxHelper.getActivity();
		String versionName = "";
		try {
			PackageManager pm = activity.getApplicationContext().getPackageManager();
			PackageInfo info = pm.getPackageInfo(activity.getApplicationContext().getPackageName(), 0);
			// versionName is the user-visible version string and stays "" if the lookup fails.
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	public static String getCurrentInternalVersion() {
		Activity activity = Cocos2dxHelper.getActivity();
		int versionCode = 0;
		try {
			PackageManager pm = activity.getApplicationContext().getPackageManager();
			PackageInfo info = pm.getPackageInfo(activity.getApplicationContext().getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// versionCode is the integer build number, so a failed lookup yields "0".
		return String.valueOf(versionCode);
	}

	public static String getApplicationStoreUrl() {
		// Builds a Play Store details link from the package that declares the current activity.
		return "https://play.google.com/store/apps/details?id=" + getActivityPackageName();
	}

    public static boolean isInstalled(int packageType) {
        boolean isInstalled = false;
        try {
            TLApplication app = TLApplication.valueOf(packageType);
            // Only whether the lookup succeeds matters; the returned info is discarded.
            Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo(app.getPackageName(), 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }

	public static void exitApplication() {
		// Starts the home screen as a new task instead of finishing the activity, so the game
		// moves to the background.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Cocos2dxHelper.getActivity().startActivity(startMain);
	}

	private static String getActivityPackageName()
	{
		Activity activity = Cocos2dxHelper.getActivity();
		try {
			PackageManager packageManager = activity.getPackageManager();
			// On failure the stack trace is logged and null is returned.
			ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
			return activityInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
