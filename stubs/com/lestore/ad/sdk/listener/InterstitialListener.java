/* Stand-in for the Lestore ad SDK's interstitial listener (not served). */
package com.lestore.ad.sdk.listener;

public interface InterstitialListener {
    void onInterstitialShowSuccess(String msg);

    void onInterstitialRequestFailed(String code);

    void onInterstitialDismiss();
}
