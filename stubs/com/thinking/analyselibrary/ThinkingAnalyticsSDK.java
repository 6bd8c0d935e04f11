// Stand-in for ThinkingData's Android SDK, which no registry serves: it sends nothing, and logs
// each record it would send (tag ThinkingAnalyticsSDK).
package com.thinking.analyselibrary;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";

    public enum AutoTrackEventType { APP_START, APP_END }

    private final String serverUrl;
    private String distinctId = UUID.randomUUID().toString();
    private JSONObject superProperties = new JSONObject();
    private final Map<String, Long> eventStarts = new HashMap<>();

    private ThinkingAnalyticsSDK(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Builds a new instance on every call, whereas ThinkingData's SDK hands back the instance it
     * keeps for the same app ID.
     */
    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        Log.i(TAG, "sharedInstance: app " + appId + " server " + serverUrl);
        return new ThinkingAnalyticsSDK(serverUrl);
    }

    /**
     * Only logs the list; ThinkingData's SDK then records app start and end events itself.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
        Log.i(TAG, "enableAutoTrack: " + types);
    }

    public void track(String event, JSONObject properties) {
        JSONObject record = new JSONObject();
        merge(record, superProperties);
        merge(record, properties);
        Long start = eventStarts.remove(event);
        if (start != null) {
            merge(record, new JSONObject(Map.of("#duration", (SystemClock.elapsedRealtime() - start) / 1000.0)));
        }
        send("track " + event, record);
    }

    public void track(String event) {
        track(event, new JSONObject());
    }

    public void timeEvent(String event) {
        eventStarts.put(event, SystemClock.elapsedRealtime());
    }

    public void identify(String id) {
        distinctId = id;
    }

    public void logout() {
        Log.i(TAG, "logout");
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void user_set(JSONObject properties) {
        send("user_set", properties);
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", properties);
    }

    public void user_add(JSONObject properties) {
        send("user_add", properties);
    }

    public void user_add(String key, Number value) {
        send("user_add", new JSONObject(Map.of(key, value)));
    }

    public void user_delete() {
        send("user_del", new JSONObject());
    }

    public void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public void unsetSuperProperty(String key) {
        superProperties.remove(key);
    }

    public void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public JSONObject getSuperProperties() {
        return superProperties;
    }

    public void isForcedWifiPush(Boolean forced) {
        Log.i(TAG, "isForcedWifiPush: " + forced);
    }

    private void send(String type, JSONObject properties) {
        Log.i(TAG, serverUrl + " " + type + " #distinct_id " + distinctId + " " + properties);
    }

    private static void merge(JSONObject into, JSONObject from) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                into.put(key, from.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
