/*
 * Robolectric tests for the ADCode ad helper as the game's activities drive it: the splash
 * hand-off to AppActivity, banner layout and sizes, banner hiding, interstitial pacing, lifecycle
 * forwarding, and the meta-data, toast and log helpers. ADCode keeps its state in static fields,
 * so newProcess resets them by reflection before each test. idle drains the main looper so posted
 * view work has run before assertions. interstitial reads the latest dialog only after that drain.
 */
package com.ads.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ADCodeTest {

    /** ADCode keeps its counters in static fields: each test starts them as a new process would. */
    @Before
    public void newProcess() throws Exception {
        // The names must match ADCode's private static fields exactly. After a rename,
        // getDeclaredField throws NoSuchFieldException and every test here fails.
        for (String name : new String[] {"firstshow", "mCount", "num", "showResumeIntersititial", "outFromshowResumeIntersititial", "intersititial", "viewContainer"}) {
            Field field = ADCode.class.getDeclaredField(name);
            field.setAccessible(true);
            // firstshow starts true, int fields start at 0, boolean fields start false, and every
            // other field is set to null.
            field.set(null, name.equals("firstshow") ? Boolean.TRUE : field.getType() == int.class ? 0
                    : field.getType() == boolean.class ? Boolean.FALSE : null);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<AppActivity> game() {
        // setup runs the activity through create, start and resume, so AppActivity's onCreate has
        // built the banner layout before idle.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller;
    }

    private static Dialog interstitial() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashStartsGameScreenWithBannerBelowGameView() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first child of the content root's first child is the splash ad, which spans the full
        // window width.
        View ad = ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(splash.getWindow().getDecorView().getWidth(), ad.getWidth());
        // After five seconds of main-looper time, the splash finishes and starts AppActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // ADCode's view size stays 0 by 0 until the game screen is laid out.
        assertEquals(0, ADCode.getViewWidth());
        assertEquals(0, ADCode.getViewHeight());

        AppActivity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        idle();
        ViewGroup screen = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        View banner = screen.getChildAt(0);
        // The banner is 50 pixels tall and sits below the game view, which gets the rest of the
        // height. For a screen height H, getViewHeight is H - 50 and the banner's top is at H -
        // 50.
        assertEquals(50, banner.getHeight());
        assertEquals(screen.getHeight() - 50, ADCode.getViewHeight());
        assertEquals(banner.getTop(), ADCode.getViewHeight());
        assertEquals(screen.getWidth(), ADCode.getViewWidth());
    }

    @Test
    public void splashWaitsForResumeAfterDismissAndSkipsAtOnceWhenRequestFails() {
        // While the splash is paused, the five seconds run out but nothing starts. The hand-off
        // waits for resume, which then finishes the splash at once.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        assertTrue(controller.get().isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the ad request fails, so the splash skips to the game during
        // create.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(offline.isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overlayBannersTakeTheSizeChosenFromTheScreenWidth() {
        // The screen width in dp picks the banner size: 480 dp gives 468 by 60, and 1456 dp gives
        // 728 by 90.
        RuntimeEnvironment.setQualifiers("w480dp-h800dp");
        AppActivity app = game().get();
        // The no-argument form adds a second content child and places the banner at its bottom
        // edge.
        ADCode.createBannerBlockView();
        idle();
        FrameLayout bottom = (FrameLayout) ((ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(1)).getChildAt(0);
        assertEquals(468, bottom.getWidth());
        assertEquals(60, bottom.getHeight());
        assertEquals(((View) bottom.getParent()).getHeight(), bottom.getBottom());

        RuntimeEnvironment.setQualifiers("w1456dp-h800dp");
        app = game().get();
        FrameLayout top = new FrameLayout(app);
        app.addContentView(top, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Given a container, the banner goes at the container's top, at offset 0.
        ADCode.createBannerBlockView(top);
        idle();
        View banner = ((ViewGroup) ((ViewGroup) top.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(728, banner.getWidth());
        assertEquals(90, banner.getHeight());
        assertEquals(0, ((View) banner.getParent()).getTop());
    }

    @Test
    public void hiddenBannerKeepsItsSpace() {
        AppActivity app = game().get();
        View banner = ((ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        int height = ADCode.getViewHeight();
        // Hiding uses INVISIBLE rather than GONE, so the banner keeps its space and getViewHeight
        // does not change.
        ADCode.hideBanner();
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(height, ADCode.getViewHeight());
        ADCode.showBanner();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialsShowOnTheirTurnsAndOnlyOneIsKept() {
        AppActivity app = game().get();
        // The first no-argument call shows nothing and the second shows a dialog. The Activity
        // form shows a new one at once and dismisses the one already showing, so only one is kept.
        ADCode.showInterstitial();
        assertNull(interstitial());
        ADCode.showInterstitial();
        Dialog first = interstitial();
        assertTrue(first.isShowing());
        ADCode.showInterstitial(app);
        assertFalse(first.isShowing());
        Dialog second = interstitial();
        assertTrue(second.isShowing());

        // showCountInterstitial replaces the dialog on every third call. Calls 1 and 2 keep
        // second, call 3 replaces it, calls 4 and 5 keep that one, and call 6 replaces it again.
        ADCode.showCountInterstitial();
        ADCode.showCountInterstitial();
        assertEquals(second, interstitial());
        ADCode.showCountInterstitial();
        Dialog third = interstitial();
        assertNotSame(second, third);
        ADCode.showCountInterstitial();
        ADCode.showCountInterstitial();
        assertEquals(third, interstitial());
        ADCode.showCountInterstitial();
        assertNotSame(third, interstitial());

        Dialog counted = interstitial();
        // Back presses also lead to a new dialog on the third press, and the volume key in between
        // does not count toward it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        app.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        app.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        app.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(counted, interstitial());
        app.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNotSame(counted, interstitial());
    }

    @Test
    public void resumeShowsInterstitialUnlessComingBackFromAnAd() {
        ActivityController<AppActivity> controller = game();
        ADCode.showInterstitial();
        ADCode.showResumeIntersititial();
        // setOutFromAD marks the next resume as a return from an ad, so that resume shows nothing.
        // The resume after it shows the interstitial.
        ADCode.setOutFromAD();
        controller.pause().resume();
        assertNull(interstitial());
        controller.pause().resume();
        assertTrue(interstitial().isShowing());
    }

    @Test
    public void lifecycleReachesBannerInterstitialAndUmeng() throws Exception {
        ActivityController<AppActivity> controller = game();
        ADCode.showInterstitial(controller.get());
        Dialog shown = interstitial();
        ShadowLog.clear();
        controller.pause().resume().destroy();
        // Pause, resume and destroy reach the banner, which logs each one under this tag in order.
        // Destroy also dismisses the interstitial that is showing.
        assertEquals("[pause, resume, destroy]", ShadowLog.getLogsForTag("LestoreBanner").stream().map(log -> log.msg).toList().toString());
        assertFalse(shown.isShowing());
        // Umeng keeps the paused activity's page time in its preferences, from its own thread.
        SharedPreferences umeng = controller.get().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        // Polls up to 100 times at 50 ms intervals, about five seconds, because the preferences
        // are written from another thread.
        for (int i = 0; i < 100 && !String.valueOf(umeng.getAll().get("activities")).contains(AppActivity.class.getName()); i++) {
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(umeng.getAll().get("activities")).contains(AppActivity.class.getName()));
    }

    @Test
    public void metaDataToastAndLog() {
        game();
        // getMetaDataValue returns the manifest meta-data string. An absent name throws a
        // RuntimeException with the exact message checked below.
        assertEquals("placeholder-umeng-appkey", ADCode.getMetaDataValue("UMENG_APPKEY"));
        try {
            ADCode.getMetaDataValue("MISSING");
            throw new AssertionError("no exception");
        } catch (RuntimeException e) {
            assertEquals("The name 'MISSING' is not defined in the manifest file's meta data.", e.getMessage());
        }
        ADCode.showToast("saved");
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        ADCode.log();
        // log writes "yes" under its tag. The test reads index 0, which assumes no earlier entry
        // under that tag in this test.
        assertEquals("yes", ShadowLog.getLogsForTag("androidkiller-string").get(0).msg);
    }
}
