/*
 * Stand-in for the Cocos2d-x engine's helper (not served). There is no GL thread here, so work
 * meant for it is posted to the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    private static Activity sActivity;

    /**
     * Package-private here; Cocos2d-x's is public.
     */
    static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
