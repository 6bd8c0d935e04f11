/*
 * Exercises TGAnalytics under Robolectric by reading back what the ThinkingAnalyticsSDK stub logs
 * instead of checking network traffic. Before each test, init runs with a fresh activity and the
 * log is cleared. Each test then drives the shared SDK through a TGAnalytics instance and compares
 * the logged records with strings built the way the stub formats them. Super properties are
 * checked through getSuperProperties as JSON text. The tests expect the channel super property
 * media_source to come from the app's metadata.
 */
package com.dalrenex.game.libtkgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TGAnalyticsTest {
    /**
     * The address only shows up in the logged text; the stub SDK never connects to it.
     */
    private static final String URL = "http://localhost:8991";
    /**
     * Instance calls reach the SDK that the static init installs, which is why the last test can
     * cut them all off by nulling TGAnalytics.instance.
     */
    private final TGAnalytics analytics = new TGAnalytics();

    @Before
    public void init() {
        // Clearing the log after init keeps the sharedInstance and enableAutoTrack lines out of
        // every test's records().
        TGAnalytics.init(Robolectric.buildActivity(Activity.class).setup().get(), "app1", URL);
        ShadowLog.clear();
    }

    private List<String> records() {
        return ShadowLog.getLogsForTag("ThinkingAnalyticsSDK").stream()
                .map(item -> item.msg).toList();
    }

    private String sent(String type, String properties) {
        // Mirrors the stub's send format and uses getDeviceId, so the stub's random UUID distinct
        // ID need not be known in advance.
        return URL + " " + type + " #distinct_id " + analytics.getDeviceId() + " " + properties;
    }

    @Test
    public void initStartsSdkWithAutoTrackAndChannel() {
        TGAnalytics.init(Robolectric.buildActivity(Activity.class).setup().get(), "app2", URL);
        // A second init logs exactly two lines: the new app ID with its server, then the
        // auto-track list.
        assertEquals("[sharedInstance: app app2 server " + URL + ", enableAutoTrack: [APP_START, APP_END]]",
                records().toString());
        assertEquals("{\"media_source\":\"googleplay\"}", analytics.getSuperProperties());
        Activity a = TGAnalytics.mContext;
        // Dropping the application metadata removes the channel source, so the next init is
        // expected to leave super properties empty.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData = null;
        TGAnalytics.init(a, "app3", URL);
        assertEquals("{}", analytics.getSuperProperties());
    }

    @Test
    public void trackSendsOwnPropertiesOverSuperPropertiesAndDropsMalformedJson() {
        // The stub merges super properties first and event properties second, so "ad" overwrites
        // "googleplay" while media_source keeps first place in the key order.
        analytics.track("buy", "{\"item\":\"sword\",\"media_source\":\"ad\"}");
        // Unparsable JSON is expected to log nothing at all: only two records are asserted for
        // three calls.
        analytics.track("buy", "{item:");
        analytics.track("open");
        assertEquals(List.of(sent("track buy", "{\"media_source\":\"ad\",\"item\":\"sword\"}"),
                sent("track open", "{\"media_source\":\"googleplay\"}")), records());
    }

    @Test
    public void timedEventCarriesItsDurationOnce() {
        analytics.timeEvent("level");
        // The stub measures (elapsedRealtime − start) / 1000.0, so 2500 ms on the Robolectric
        // clock gives #duration 2.5.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        analytics.track("level");
        // The stub removes the start time on the first track, so this repeat carries no #duration.
        analytics.track("level");
        assertEquals(List.of(sent("track level", "{\"media_source\":\"googleplay\",\"#duration\":2.5}"),
                sent("track level", "{\"media_source\":\"googleplay\"}")), records());
    }

    @Test
    public void identifySetsDeviceIdAndLogoutReachesSdk() {
        analytics.identify("user7");
        analytics.logout();
        assertEquals("user7", analytics.getDeviceId());
        // identify only changes the distinct ID and logs nothing, so logout is the only record.
        assertEquals(List.of("logout"), records());
    }

    @Test
    public void userProfileCallsSendTheirRecords() {
        analytics.user_set("{\"name\":\"a\"}");
        analytics.user_setOnce("{\"first\":1}");
        analytics.user_add("{\"coins\":5}");
        // The key-and-number overload wraps the pair in a one-key object, giving {"coins":2.5}.
        analytics.user_add("coins", 2.5);
        // Deletion is logged as type user_del with an empty object.
        analytics.user_delete();
        assertEquals(List.of(sent("user_set", "{\"name\":\"a\"}"), sent("user_setOnce", "{\"first\":1}"),
                sent("user_add", "{\"coins\":5}"), sent("user_add", "{\"coins\":2.5}"), sent("user_del", "{}")),
                records());
    }

    @Test
    public void superPropertiesAreSetUnsetAndCleared() {
        analytics.setSuperProperties("{\"level\":3,\"vip\":true}");
        analytics.unsetSuperProperty("level");
        // googleplay, which init added, survives while only "level" is removed.
        assertEquals("{\"media_source\":\"googleplay\",\"vip\":true}", analytics.getSuperProperties());
        analytics.clearSuperProperties();
        assertEquals("{}", analytics.getSuperProperties());
    }

    @Test
    public void forcedWifiPushReachesSdk() {
        analytics.isForcedWifiPush(true);
        assertEquals(List.of("isForcedWifiPush: true"), records());
    }

    @Test
    public void nullArgumentsAndCallsBeforeInitDoNothing() {
        // Null event names, null keys and a null Boolean are expected to be dropped even while the
        // SDK is ready.
        analytics.track(null, "{}");
        analytics.user_add(null, 1);
        analytics.isForcedWifiPush(null);
        // Nulling the static instance stands for "never initialised". From here every call must be
        // a no-op, and the getters must fall back to "{}" and null.
        TGAnalytics.instance = null;
        analytics.track("e");
        analytics.timeEvent("e");
        analytics.identify("x");
        analytics.logout();
        analytics.user_set("{}");
        analytics.user_add("k", 1);
        analytics.setSuperProperties("{}");
        analytics.isForcedWifiPush(true);
        assertEquals(List.of(), records());
        assertEquals("{}", analytics.getSuperProperties());
        assertEquals(null, analytics.getDeviceId());
    }
}
