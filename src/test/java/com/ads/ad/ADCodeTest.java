package com.ads.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADCodeTest {

    @Test
    public void splashStartsGameScreenWithBannerBelowGameView() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());

        AppActivity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup screen = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        View banner = screen.getChildAt(0);
        assertEquals(50, banner.getHeight());
        assertEquals(screen.getHeight() - 50, ADCode.getViewHeight());
        assertEquals(banner.getTop(), ADCode.getViewHeight());
        assertEquals(screen.getWidth(), ADCode.getViewWidth());
    }
}
