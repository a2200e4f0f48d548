/*
 * Game activity that moves the engine's GL view under ADCode's banner layout, then forwards
 * lifecycle, key, result and new-intent events to ADCode and TwitterOAuthHandler. Apart from
 * onKeyDown, each override calls the superclass first, so the engine has handled the event before
 * the helpers see it. onResume is the only event that reaches both helpers.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ads.ad.ADCode;

import jp.co.evrinia.libtlcore.twitter.authentication.oauth.TwitterOAuthHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine's game view sits above ADCode's bottom banner, and the
 * activity's events are handed on to ADCode and TwitterOAuthHandler.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADCode sets up its layout before the GL view is detached, and createBanner then takes
        // that detached view.
        ADCode.initView(this);
        // ADCode.createBanner needs a view without a parent.
        View gameView = getGLSurfaceView();
        ((ViewGroup) gameView.getParent()).removeView(gameView);
        ADCode.createBanner(gameView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ADCode.onResume();
        TwitterOAuthHandler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ADCode.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ADCode.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ADCode sees the key before the engine does. Only the engine's result is returned, so
        // ADCode cannot consume a key here.
        ADCode.onKeyDown(event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwitterOAuthHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwitterOAuthHandler.onNewIntent(intent);
    }
}
