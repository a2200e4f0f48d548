/*
 * Stand-in for the Lestore ad SDK's splash (not served): without a network the request fails;
 * otherwise a placeholder fills the container, show success is reported, and dismiss follows a
 * few seconds later.
 */
package com.lestore.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lestore.ad.sdk.listener.SplashListener;

public class Splash {
    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss;

    public Splash(Activity activity, ViewGroup container, String placementId, final SplashListener listener) {
        dismiss = new Runnable() {
            @Override
            public void run() {
                listener.onSplashDismiss();
            }
        };
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Log.d("LestoreSplash", "request failed: no network");
            listener.onSplashRequestFailed("no network");
            return;
        }
        View adView = new View(activity);
        adView.setBackgroundColor(0xFF00897B);
        container.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Log.d("LestoreSplash", "show placement '" + placementId + "'");
        listener.onSplashShowSuccess();
        handler.postDelayed(dismiss, SHOW_MILLIS);
    }

    public void destroy() {
        handler.removeCallbacks(dismiss);
        Log.d("LestoreSplash", "destroy");
    }
}
