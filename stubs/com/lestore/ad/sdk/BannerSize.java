/* Stand-in for the Lestore ad SDK's banner sizes (not served), in dp. */
package com.lestore.ad.sdk;

public enum BannerSize {
    BANNER_SIZE_320_50_DIP(320, 50),
    BANNER_SIZE_468_60_DIP(468, 60),
    BANNER_SIZE_728_90_DIP(728, 90);

    public final int width;
    public final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
