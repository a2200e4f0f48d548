/* Stand-in for Amazon Mobile Analytics' event client (not served): keeps events until submitted. */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventClient {
    private final List<AnalyticsEvent> recorded = new ArrayList<AnalyticsEvent>();

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        recorded.add(event);
    }

    /**
     * Events are only logged and dropped here. They are not sent to the analytics service as the
     * real client does.
     */
    public synchronized void submitEvents() {
        for (AnalyticsEvent event : recorded) {
            Log.i("MobileAnalytics", "submit " + event);
        }
        recorded.clear();
    }
}
