/*
 * Stand-in for the Lestore ad SDK's banner (not served): a solid placeholder of the banner's size
 * is added to the container, then request and show success are reported.
 */
package com.lestore.ad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lestore.ad.sdk.listener.BannerListener;

public class Banner {
    private final ViewGroup container;
    private final View adView;

    public Banner(Activity activity, ViewGroup container, String placementId, BannerListener listener) {
        this(activity, container, placementId, BannerSize.BANNER_SIZE_320_50_DIP, listener);
    }

    public Banner(Activity activity, ViewGroup container, String placementId, BannerSize size, final BannerListener listener) {
        this.container = container;
        float density = activity.getResources().getDisplayMetrics().density;
        adView = new View(activity);
        adView.setBackgroundColor(0xFFFFC107);
        container.addView(adView, new FrameLayout.LayoutParams(
                (int) (size.width * density), (int) (size.height * density)));
        Log.d("LestoreBanner", "banner " + size + " placement '" + placementId + "'");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerRequestSuccess();
                listener.onBannerShowSuccess("shown");
            }
        });
    }

    public void PauseBanner() {
        Log.d("LestoreBanner", "pause");
    }

    public void ResumeBanner() {
        Log.d("LestoreBanner", "resume");
    }

    public void DestroyBanner() {
        container.removeView(adView);
        Log.d("LestoreBanner", "destroy");
    }
}
