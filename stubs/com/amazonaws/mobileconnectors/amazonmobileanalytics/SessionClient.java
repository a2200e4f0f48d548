/* Stand-in for Amazon Mobile Analytics' session client (not served). */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

public class SessionClient {
    public void pauseSession() {
        Log.d("MobileAnalytics", "session paused");
    }

    public void resumeSession() {
        Log.d("MobileAnalytics", "session resumed");
    }
}
