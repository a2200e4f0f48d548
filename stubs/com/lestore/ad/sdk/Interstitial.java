/*
 * Stand-in for the Lestore ad SDK's interstitial (not served): a full-screen placeholder dialog;
 * show success is reported when it shows, dismiss when it is closed.
 */
package com.lestore.ad.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.lestore.ad.sdk.listener.InterstitialListener;

public class Interstitial {
    private final Dialog dialog;

    public Interstitial(Activity activity, String placementId, final InterstitialListener listener) {
        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        View adView = new View(activity);
        adView.setBackgroundColor(0xFF8E24AA);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onInterstitialDismiss();
            }
        });
        dialog.show();
        Log.d("LestoreInterstitial", "show placement '" + placementId + "'");
        listener.onInterstitialShowSuccess("shown");
    }

    public void destroyIntersititial() {
        dialog.dismiss();
        Log.d("LestoreInterstitial", "destroy");
    }
}
