/* Stand-in for Amazon Mobile Analytics' event (not served): a type with attributes and metrics. */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsEvent {
    private final String eventType;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final Map<String, Double> metrics = new LinkedHashMap<String, Double>();

    AnalyticsEvent(String eventType) {
        this.eventType = eventType;
    }

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addMetric(String name, Double value) {
        metrics.put(name, value);
    }

    @Override
    public String toString() {
        return eventType + " attributes=" + attributes + " metrics=" + metrics;
    }
}
