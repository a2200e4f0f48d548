/* Stand-in for the Lestore ad SDK's banner listener (not served). */
package com.lestore.ad.sdk.listener;

public interface BannerListener {
    void onBannerRequestSuccess();

    void onBannerShowSuccess(String msg);

    void onBannerRequestFailed(String code);
}
