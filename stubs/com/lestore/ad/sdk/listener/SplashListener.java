/* Stand-in for the Lestore ad SDK's splash listener (not served). */
package com.lestore.ad.sdk.listener;

public interface SplashListener {
    void onSplashShowSuccess();

    void onSplashRequestFailed(String code);

    void onSplashDismiss();

    void onSplashClick();
}
