/*
 * Stand-in for the Umeng analytics service's agent. Nothing is sent anywhere: each call is recorded
 * as one android.util.Log line under the tag "Umeng", the call's name and its values (a Context as
 * its class name, a map in full), so that a run sees what the app reported.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Umeng's EScenarioType also has E_UM_NORMAL, but here it holds only E_UM_GAME, and the Context
 * given to UMAnalyticsConfig is not kept.
 */
public class MobclickAgent {
    private static final String TAG = "Umeng";

    /** The configuration the agent was started with. */
    static UMAnalyticsConfig config = null;

    public enum EScenarioType {
        E_UM_GAME
    }

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channel;
        final EScenarioType scenario;

        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType scenario) {
            this.appKey = appKey;
            this.channel = channel;
            this.scenario = scenario;
        }
    }

    /** Writes "name(value, value, ...)". */
    protected static void record(String name, Object... values) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                line.append(", ");
            }
            Object value = values[i];
            line.append(value instanceof Context ? value.getClass().getSimpleName() : String.valueOf(value));
        }
        Log.i(TAG, line.append(')').toString());
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        MobclickAgent.config = config;
        record("startWithConfigure", config.appKey, config.channel, config.scenario);
    }

    public static void onResume(Context context) {
        record("onResume", context);
    }

    public static void onPause(Context context) {
        record("onPause", context);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess", context);
    }

    public static void onEvent(Context context, String event) {
        record("onEvent", context, event);
    }
}
