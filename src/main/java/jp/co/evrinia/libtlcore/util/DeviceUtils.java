/*
 * Collects device facts for the Cocos2d-x game (language, country, UTC offset, model, OS version,
 * advertising ID, navigation bar size), keeps a per-install UUID in the default SharedPreferences,
 * and opens URLs, the mailer and this app's settings page through intents on the current activity.
 * Every method is static and reaches Android through Cocos2dxHelper.getActivity(). Checks for
 * known external apps go through the Application enum by integer code.
 */
package jp.co.evrinia.libtlcore.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;
import android.view.Display;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceUtils {
    /**
     * Integer codes for external apps whose presence can be checked; unknown codes map to SIZE.
     */
    enum Application {
        FACEBOOK(0),
        SIZE(1);

        private final int code;
        private Application(int code) {
            this.code = code;
        }
        public int getCode() { return this.code; }
        public static Application valueOf(int code) {
            for(Application applicaton : Application.values()) {
                if (applicaton.getCode() == code) {
                    return applicaton;
                }
            }
            return SIZE;
        }
        public String getPackageName() {
            switch(this) {
                case FACEBOOK:
                    return "com.facebook.katana";
                default:
                    return "";
            }
        }
    }

    public static String getLanguageCode() {
        String lang;
        // Ensure returning 'zh-Hans' or 'zh-Hant' according to the Simplified/Traditional Chinese
        if (Locale.getDefault().getLanguage().equals("zh")) {
            // Only the TW country maps to Traditional; zh_HK, for example, yields "zh-Hans".
            if (Locale.getDefault().getCountry().equals("TW")) {
                lang = "zh-Hant";
            } else {
                lang = "zh-Hans";
            }
        } else {
            // Other languages return only the language part, e.g. "en" for en_US.
            lang = Locale.getDefault().getLanguage();
        }
        return lang;
    }

    public static int getUtcOffsetInMilliseconds() {
        TimeZone zone = TimeZone.getDefault();
        // The raw offset ignores daylight saving; a zone at UTC+9 gives 32400000.
        return zone.getRawOffset();
    }

    public static String getCountryCode() {
        // Upper-cased country code, e.g. "JP"; empty when the locale has no country.
        String countryCode = Locale.getDefault().getCountry().toUpperCase();
        if (countryCode == null || countryCode.isEmpty()) {
            countryCode = "";
        }
        return countryCode;
    }

    public static boolean isInstalled(int packageType) {
        Application app = Application.valueOf(packageType);
        // An unknown code maps to SIZE, whose package name is "".
        return isInstalled(app.getPackageName());
    }

    public static boolean isInstalled(String packageName) {
        boolean isInstalled = false;
        try {
            // Presence is decided only by whether this lookup throws NameNotFoundException.
            Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo(packageName, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }

    public static void openUrl(String urlString) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            Cocos2dxHelper.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Raised when no activity handles the URI; the request is dropped after logging.
            e.printStackTrace();
        }
    }

    public static void openMailer(String address, String subject, String body) {
        // Subject and body are encoded, so characters such as '&', '?' or '#' stay in the text.
        String queryString = "mailto:" + address + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body);
        openUrl(queryString);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUUID() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Cocos2dxHelper.getActivity().getApplicationContext());
        // The older key is read first so that an ID stored under it carries over to the new key.
        String uuid = preferences.getString("braindots_uuid", "");
        if (!uuid.isEmpty()) {
            // Migrate BrainDots's old uuid key to new one.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("uuid", uuid);
            editor.remove("braindots_uuid");
            // commit writes synchronously, so the new key is stored before the value is returned.
            editor.commit();
        } else {
            uuid = preferences.getString("uuid", "");
            if (uuid.isEmpty()) {
                // The first call on a fresh install creates a random UUID; later calls return the
                // same stored value until app data is cleared.
                uuid = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("uuid", uuid);
                editor.commit();
            }
        }
        return uuid;
    }

    public static boolean isPushNotificationEnabled() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(Cocos2dxHelper.getActivity().getApplicationContext());
        return manager.areNotificationsEnabled();
    }

    public static void openPushNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Targets this app's details page in system settings, where notifications can be changed.
        intent.setData(Uri.parse("package:" + Cocos2dxHelper.getActivity().getApplicationContext().getPackageName()));
        // These flags keep the settings screen out of the back stack and the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Cocos2dxHelper.getActivity().startActivity(intent);
    }

    public static String getAdvertisementIdentifier() {
        String adIdentifier = "";
        try {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    String advertisingId = "";
                    try {
                        // The lookup runs on a pool thread; any failure leaves the result as "".
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxHelper.getActivity());
                        advertisingId = adInfo.getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return advertisingId;
                }
                @Override
                protected void onPostExecute(String strings) {
                    onIdResult(strings);
                }
                protected void onIdResult(String strings) {
                }
            };

            // get() blocks the caller until doInBackground returns, so the method returns the ID
            // directly; interruption or execution errors leave "".
            adIdentifier = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adIdentifier;
    }

    public static float getNavigationBarHeight() {
        Display d = Cocos2dxHelper.getActivity().getWindowManager().getDefaultDisplay();

        Point realSize = new Point(0, 0);
        Point size = new Point(0, 0);

        // getRealSize includes system decorations and getSize only the area the app can use; their
        // difference is the bar's size in pixels.
        d.getRealSize(realSize);

        d.getSize(size);

        // IMPORTANT: Back button, home button, and apps button are not always at the bottom of the screen
        int orientation = Cocos2dxHelper.getActivity().getResources().getConfiguration().orientation;

        float height = 0;

        // Portrait compares heights; otherwise the bar may sit at the side, so widths are
        // compared, e.g. real width 1920 and usable width 1794 give 126.
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            height = realSize.y - size.y;
        }else {
            height = realSize.x - size.x;
        }
        return height;
    }
}
