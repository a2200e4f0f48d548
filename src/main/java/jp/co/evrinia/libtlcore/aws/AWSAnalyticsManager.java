package jp.co.evrinia.libtlcore.aws;

import android.app.Activity;
import android.util.Log;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AWSAnalyticsManager {
    protected static MobileAnalyticsManager analyticsManager;

    /**
     * On failure the manager stays as it was (null on first call) and the error is only logged.
     */
    public static void setUp(String appId, String identityPoolId) {
        try {
            Activity activity = Cocos2dxHelper.getActivity();
            analyticsManager = MobileAnalyticsManager.getOrCreateInstance(activity.getApplicationContext(), appId, identityPoolId);
        } catch (Exception e) {
            Log.e(AWSAnalyticsManager.class.getName(), e.getMessage(), e);
        }
    }

    // Keys and values are comma-separated lists matched by position.
    public static void recordEvent(String eventType, String attributeKeys, String attributeValues, String metricKeys, String metricValues) {
        // Calls before a successful setUp do nothing, so events are dropped.
        if (analyticsManager != null) {
            AnalyticsEvent event = analyticsManager.getEventClient().createEvent(eventType);
            if (attributeKeys != null && !attributeKeys.isEmpty()) {
                String[] k = attributeKeys.split(",");
                String[] v = new String[0];
                if (attributeValues != null && !attributeValues.isEmpty()) {
                    v = attributeValues.split(",");
                }
                // Keys drive the loop: a key with no value at its position gets "", and extra
                // values are ignored. E.g. keys "a,b", values "1" gives a=1, b="".
                for (int i = 0; i < k.length; i++) {
                    String key = k[i];
                    String value = "";
                    if (i < v.length) {
                        value = v[i];
                    }
                    // An empty key, as from "a,,b", is skipped.
                    if (key != null && !key.isEmpty()) {
                        event.addAttribute(key, value);
                    }
                }
            }
            if (metricKeys != null && !metricKeys.isEmpty()) {
                String[] k2 = metricKeys.split(",");
                String[] v2 = new String[0];
                if (metricValues != null && !metricValues.isEmpty()) {
                    v2 = metricValues.split(",");
                }
                for (int i2 = 0; i2 < k2.length; i2++) {
                    String key2 = k2[i2];
                    String value2 = "";
                    if (i2 < v2.length) {
                        value2 = v2[i2];
                    }
                    // Unlike attributes, a metric is added only when its value is present; a
                    // non-numeric value makes Double.valueOf throw out of this method, so the
                    // event is not recorded.
                    if (key2 != null && !key2.isEmpty() && value2 != null && !value2.isEmpty()) {
                        event.addMetric(key2, Double.valueOf(value2));
                    }
                }
            }
            analyticsManager.getEventClient().recordEvent(event);
        }
    }

    public static void submitEvents() {
        if (analyticsManager != null) {
            // The session is paused before submitting, so resumeSession must be called when the
            // app returns.
            analyticsManager.getSessionClient().pauseSession();
            analyticsManager.getEventClient().submitEvents();
        }
    }

    public static void resumeSession() {
        if (analyticsManager != null) {
            analyticsManager.getSessionClient().resumeSession();
        }
    }
}
