/*
 * Checks ApplicationUtils and DeviceUtils against a Robolectric AppActivity. It covers versions
 * and store URL, installed-app checks by numeric code and by package name, language and country
 * codes, the intents for home, web pages, mail and settings, the stored UUID, notification state,
 * the advertising id and the navigation bar height. The static utility calls take no Context, so
 * each test relies on the activity that startGame builds. Installs go through the shadow package
 * manager via install.
 */
package jp.co.evrinia.libtlcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.Display;

import java.util.Locale;
import java.util.TimeZone;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Activity app;

    @Before
    public void startGame() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set, which is all that the installed checks below look at.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void applicationVersionsStoreUrlAndInstalledApps() {
        assertEquals("1.0", ApplicationUtils.getCurrentExternalVersion());
        assertEquals("1", ApplicationUtils.getCurrentInternalVersion());
        assertEquals("https://play.google.com/store/apps/details?id=org.cocos2dx.cpp", ApplicationUtils.getApplicationStoreUrl());
        install("jp.co.evrinia.braindots");
        // Code 1 must match the package just installed, while codes 0 and 7 must not;
        // ApplicationUtils and DeviceUtils number their codes differently, as
        // installedByCodeAndByName shows code 0 matching another package.
        assertTrue(ApplicationUtils.isInstalled(1));
        assertFalse(ApplicationUtils.isInstalled(0));
        assertFalse(ApplicationUtils.isInstalled(7));
    }

    @Test
    public void exitApplicationGoesHome() {
        ApplicationUtils.exitApplication();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Comparing the whole flag set means FLAG_ACTIVITY_NEW_TASK is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void languageCountryAndUtcOffset() {
        Locale.setDefault(Locale.TAIWAN);
        // Chinese gets a script suffix by region: Taiwan maps to zh-Hant and China to zh-Hans,
        // while Japanese is the bare "ja".
        assertEquals("zh-Hant", DeviceUtils.getLanguageCode());
        Locale.setDefault(Locale.CHINA);
        assertEquals("zh-Hans", DeviceUtils.getLanguageCode());
        Locale.setDefault(Locale.JAPAN);
        assertEquals("ja", DeviceUtils.getLanguageCode());
        assertEquals("JP", DeviceUtils.getCountryCode());
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // Tokyo is UTC+9, so 9 × 3600 × 1000 = 32400000 ms.
        assertEquals(32400000, DeviceUtils.getUtcOffsetInMilliseconds());
    }

    @Test
    public void installedByCodeAndByName() {
        install("com.facebook.katana");
        assertTrue(DeviceUtils.isInstalled(0));
        assertFalse(DeviceUtils.isInstalled(1));
        assertTrue(DeviceUtils.isInstalled("com.facebook.katana"));
        assertFalse(DeviceUtils.isInstalled("com.example.none"));
    }

    @Test
    public void urlAndMailerOpenViewIntentsAndMissingViewerIsNoCrash() {
        DeviceUtils.openUrl("https://example.com/page");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/page", view.getDataString());
        DeviceUtils.openMailer("a@example.com", "Hi", "Body");
        // The address, subject and body are joined into a single mailto URI as query parameters.
        assertEquals("mailto:a@example.com?subject=Hi&body=Body", shadowOf(app).getNextStartedActivity().getDataString());
        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent; openUrl must absorb that, so no activity is recorded as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DeviceUtils.openUrl("https://example.com/none");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void uuidIsStableAndOldKeyMovesOnce() {
        String uuid = DeviceUtils.getUUID();
        // 36 characters is the hyphenated UUID form, 32 hex digits plus 4 hyphens.
        assertEquals(36, uuid.length());
        assertEquals(uuid, DeviceUtils.getUUID());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("braindots_uuid", "old-id").commit();
        // A value under the old "braindots_uuid" key wins over the UUID already made. It is then
        // removed from the default preferences, and the third call shows it was kept elsewhere.
        assertEquals("old-id", DeviceUtils.getUUID());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("braindots_uuid"));
        assertEquals("old-id", DeviceUtils.getUUID());
    }

    @Test
    public void pushNotificationStateAndSettings() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(DeviceUtils.isPushNotificationEnabled());
        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(DeviceUtils.isPushNotificationEnabled());
        DeviceUtils.openPushNotificationSettings();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page is opened for this app's own package.
        assertEquals("package:org.cocos2dx.cpp", settings.getDataString());
    }

    @Test
    public void advertisementIdentifierIsTheServicesId() {
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), DeviceUtils.getAdvertisementIdentifier());
    }

    private void display(int width, int height, int realWidth, int realHeight) {
        Display display = app.getWindowManager().getDefaultDisplay();
        shadowOf(display).setWidth(width);
        shadowOf(display).setHeight(height);
        shadowOf(display).setRealWidth(realWidth);
        shadowOf(display).setRealHeight(realHeight);
    }

    @Test
    public void navigationBarHeightByOrientation() {
        display(300, 400, 300, 448);
        // Portrait: real height 448 minus usable height 400 gives 48.
        assertEquals(48f, DeviceUtils.getNavigationBarHeight(), 0f);
        RuntimeEnvironment.setQualifiers("land");
        // Setting qualifiers affects only activities built afterwards, so the activity is rebuilt
        // in landscape before the display is resized.
        startGame();
        display(470, 300, 510, 300);
        // Landscape: the bar is measured across the width, 510 minus 470 gives 40.
        assertEquals(40f, DeviceUtils.getNavigationBarHeight(), 0f);
    }
}
