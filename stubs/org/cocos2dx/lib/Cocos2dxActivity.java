/*
 * Stand-in for the Cocos2d-x engine's activity (not served): no native library and no GL surface.
 * A solid-colour view in a FrameLayout stands for the game's surface.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private View mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        mGLSurfaceView = new View(this);
        mGLSurfaceView.setBackgroundColor(0xFF1E3A5F);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(mGLSurfaceView);
        setContentView(frameLayout);
        Log.d("Cocos2dxActivity", "game view shown in place of the GL surface");
    }

    /**
     * Returns a plain View here; Cocos2d-x returns its Cocos2dxGLSurfaceView.
     */
    public View getGLSurfaceView() {
        return mGLSurfaceView;
    }
}
