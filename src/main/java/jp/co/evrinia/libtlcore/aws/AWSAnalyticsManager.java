/*
 * Records analytics events through one shared MobileAnalyticsManager created from the Cocos2d-x
 * activity's application context. setUp must run first, because every other method does nothing
 * while the manager is null, and it stays null if setUp fails. recordEvent turns comma-separated
 * key and value strings into one event. submitEvents pauses the session and then sends queued
 * events, and resumeSession starts the session again.
 */
package jp.co.evrinia.libtlcore.aws;

import android.app.Activity;
import android.util.Log;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AWSAnalyticsManager {
    /**
     * Null until setUp succeeds, and each public method checks it before use.
     */
    protected static MobileAnalyticsManager analyticsManager;

    public static void setUp(String appId, String identityPoolId) {
        try {
            Activity activity = Cocos2dxHelper.getActivity();
            analyticsManager = MobileAnalyticsManager.getOrCreateInstance(activity.getApplicationContext(), appId, identityPoolId);
        } catch (Exception e) {
            // Any exception, including one from a missing activity, is only logged, so
            // analyticsManager keeps its previous value.
            Log.e(AWSAnalyticsManager.class.getName(), e.getMessage(), e);
        }
    }

    // Keys and values are comma-separated lists matched by position.
    public static void recordEvent(String eventType, String attributeKeys, String attributeValues, String metricKeys, String metricValues) {
        if (analyticsManager != null) {
            AnalyticsEvent event = analyticsManager.getEventClient().createEvent(eventType);
            if (attributeKeys != null && !attributeKeys.isEmpty()) {
                String[] keys = attributeKeys.split(",");
                // Defaults to no values, so every key still gets the empty string; for example,
                // keys "a,b,c" with values "1,2" give a=1, b=2, c="".
                String[] values = new String[0];
                if (attributeValues != null && !attributeValues.isEmpty()) {
                    values = attributeValues.split(",");
                }
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    String value = "";
                    if (i < values.length) {
                        value = values[i];
                    }
                    // Empty keys, as from "a,,b", are skipped, but an empty value is still added
                    // as an attribute.
                    if (key != null && !key.isEmpty()) {
                        event.addAttribute(key, value);
                    }
                }
            }
            if (metricKeys != null && !metricKeys.isEmpty()) {
                String[] keys = metricKeys.split(",");
                String[] values = new String[0];
                if (metricValues != null && !metricValues.isEmpty()) {
                    values = metricValues.split(",");
                }
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    String value = "";
                    if (i < values.length) {
                        value = values[i];
                    }
                    // Unlike attributes, a metric without a non-empty value is dropped; for
                    // example, keys "score,time" with values "12.5" add only score=12.5. A
                    // non-numeric value makes Double.valueOf throw NumberFormatException out of
                    // recordEvent, so the event is not recorded.
                    if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
                        event.addMetric(key, Double.valueOf(value));
                    }
                }
            }
            analyticsManager.getEventClient().recordEvent(event);
        }
    }

    public static void submitEvents() {
        if (analyticsManager != null) {
            // The session is paused before submitting, so resumeSession must be called to start
            // recording into a session again.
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
