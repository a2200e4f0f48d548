/*
 * Runs the launch sequence and prints what it finds rather than asserting. It builds
 * SplashActivity, advances the main looper five seconds so its timed step can run, builds
 * AppActivity from the intent the splash started, and prints sizes from ADCode and the layout. It
 * fails only by exception, for example when the splash has started nothing within those five
 * seconds and next is null.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ads.ad.ADCode;
import com.ads.ad.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does: the launcher's SplashActivity, then, once its splash ad is
 * dismissed, the AppActivity that it starts. Prints what the game screen holds.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Splash shown: " + !splash.isFinishing());
        // idleFor advances Robolectric's clock and runs what falls due, without waiting five real
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + ", starts " + next.getComponent().getClassName());

        AppActivity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View gameView = app.getGLSurfaceView();
        System.out.println("Game view: " + ADCode.getViewWidth() + "x" + ADCode.getViewHeight()
                + " px, game surface " + gameView.getWidth() + "x" + gameView.getHeight() + " px");
        // Expects the content frame's first child to be the screen layout, with the banner as that
        // layout's first child; getChildAt gives null for a missing index, which would throw here.
        ViewGroup screen = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        View banner = screen.getChildAt(0);
        System.out.println("Banner below it: " + banner.getWidth() + "x" + banner.getHeight()
                + " px at y=" + banner.getTop() + ", screen " + screen.getWidth() + "x" + screen.getHeight() + " px");
    }
}
