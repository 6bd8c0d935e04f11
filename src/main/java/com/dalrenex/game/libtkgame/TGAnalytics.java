/*
 * Bridges Unity-side calls (logs are tagged "Unity") to the ThinkingData Analytics SDK. init must
 * run first: it stores the activity and the shared SDK instance in static fields, turns on app
 * start and end auto-tracking, and sets a "media_source" super property read from the manifest
 * meta-data. Every instance method then checks that static instance and skips the call when init
 * has not run or an argument is null; getDeviceId returns null and getSuperProperties returns "{}"
 * in that case. JSON arguments arrive as strings and are parsed before being forwarded, and parse
 * errors are only printed.
 */
package com.dalrenex.game.libtkgame;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.thinking.analyselibrary.ThinkingAnalyticsSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android ThinkingData Analytics
 */
public class TGAnalytics
{

    /**
     * Static, so all TGAnalytics objects share the one SDK handle; it stays null until init
     * assigns it.
     */
    public static ThinkingAnalyticsSDK instance;
    public static Activity mContext;

    public static void init(Activity a, String name, String url){
        Log.i("Unity", "init:" + name + " url:" + url);

        // thinking analytics init
        mContext = a;
        // Enabling auto-track right after obtaining the instance means app start and end events
        // are recorded from this launch on.
        instance = ThinkingAnalyticsSDK.sharedInstance(a, name, url);
        List<ThinkingAnalyticsSDK.AutoTrackEventType> autoTrackTypes =  new ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType>();
        autoTrackTypes.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        autoTrackTypes.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        instance.enableAutoTrack(autoTrackTypes); // Add Event If you need

        // "main" survives only if the package lookup throws; a successful lookup with no meta-data
        // bundle, or without the TGA_CHANNEL key, yields null instead.
        String media_source = "main";
        try {
            ApplicationInfo appInfo = a
                    .getPackageManager()
                    .getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
            // 得到meta-data中的参数
            media_source = appInfo.metaData == null ? null : appInfo.metaData.getString("TGA_CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        JSONObject properties = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a missing channel leaves the
            // super properties without media_source rather than storing null.
            properties.put("media_source", media_source);
            Log.i("Unity", "media_source:" + media_source);
            instance.setSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取 distinctId
    public String getDeviceId(){
        if (instance == null){
            return null;
        }
       // Returns the SDK's distinct id, the value the SDK uses to identify this device or user
       // until identify sets another.
       return instance.getDistinctId();
    }

    public void track(String s, String d){
        if (instance == null || s==null || d==null){
            return;
        }
        // JSON String
        try {
            // d must be JSON object text, for example {"level":3}; malformed text throws
            // JSONException and the event is not sent.
            instance.track(s, new JSONObject(d));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void track(String s){
        if (instance == null || s==null){
            return;
        }
        instance.track(s);
    }

    public void timeEvent(String s){
        if (instance == null || s==null){
            return;
        }
        instance.timeEvent(s);
    }

    public void logout(){
        if (instance == null){
            return;
        }
        instance.logout();
    }

    public void identify(String s){
        if (instance == null || s==null){
            return;
        }
        instance.identify(s);
    }

    public void user_set(String d){
        if (instance == null || d==null){
            return;
        }
        try {
            // Same parsing rule as track: the string must hold a JSON object, otherwise nothing is
            // sent.
            instance.user_set(new JSONObject(d));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void user_setOnce(String d){
        if (instance == null || d==null){
            return;
        }
        try {
            instance.user_setOnce(new JSONObject(d));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void user_add(String d){
        if (instance == null || d==null){
            return;
        }
        try {
            instance.user_add(new JSONObject(d));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void user_add(String type, double num){
        if (instance == null || type==null){
            return;
        }
        // num is boxed so it can be passed to the SDK's overload that takes a property name and a
        // numeric increment.
        instance.user_add(type, Double.valueOf(num));
    }

    public void user_delete(){
        if (instance == null){
            return;
        }
        instance.user_delete();
    }

    public void setSuperProperties(String d){
        if (instance == null || d==null){
            return;
        }
        try {
            instance.setSuperProperties(new JSONObject(d));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void unsetSuperProperty(String s){
        if (instance == null || s==null){
            return;
        }
        instance.unsetSuperProperty(s);
    }

    public void clearSuperProperties(){
        if (instance == null){
            return;
        }
        instance.clearSuperProperties();
    }

    public String getSuperProperties(){
        if (instance == null){
            // Returning empty object text rather than null lets callers always parse the result as
            // JSON, even before init.
            return "{}";
        }
        return instance.getSuperProperties().toString();
    }

    /**
     * A boxed Boolean lets a null from the caller be rejected here instead of failing when it is
     * unboxed.
     */
    public void isForcedWifiPush(Boolean enable){
        if (instance == null || enable==null){
            return;
        }
        instance.isForcedWifiPush(enable);
    }
}
