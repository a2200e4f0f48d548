/*
 * Stand-in for Amazon Mobile Analytics (not served): events are kept in memory and logged when
 * submitted, as there is no analytics server here.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobileAnalyticsManager {
    private static final Map<String, MobileAnalyticsManager> instances = new HashMap<String, MobileAnalyticsManager>();

    private final EventClient eventClient = new EventClient();
    private final SessionClient sessionClient = new SessionClient();

    /**
     * The identity pool id is only checked for presence. No Cognito credentials are set up from
     * it, as the real manager does.
     */
    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId, String identityPoolId) {
        if (appId == null || appId.isEmpty() || identityPoolId == null || identityPoolId.isEmpty()) {
            throw new IllegalArgumentException("appId and identityPoolId are required");
        }
        MobileAnalyticsManager manager = instances.get(appId);
        if (manager == null) {
            manager = new MobileAnalyticsManager();
            instances.put(appId, manager);
            Log.d("MobileAnalytics", "created for app " + appId + " in " + context.getPackageName());
        }
        return manager;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }
}
