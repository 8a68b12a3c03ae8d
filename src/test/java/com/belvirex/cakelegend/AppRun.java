/*
 * Shared launcher for the Robolectric tests: it builds a launcher intent for CakeLegend, drives
 * the activity through setup, drains the main looper and reads native calls back from the log.
 * Tests call start, then the code under test, then idle before nativeCalls, so that posted native
 * calls have been logged.
 */
package com.belvirex.cakelegend;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as the README's start does, and reads what reached the game's native side. */
public final class AppRun {
    private AppRun() {
    }

    public static Intent launcherIntent() {
        // Built with the launcher action and category so the activity receives the same intent as
        // a home-screen start; tests also reuse it to build a second launch.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), CakeLegend.class);
    }

    /** GameApplication is already made by Robolectric from the manifest; this launches CakeLegend. */
    public static ActivityController<CakeLegend> start() {
        // setup runs create, start, resume and the visible step, and returns the controller so
        // tests can later pause, stop or destroy the activity.
        return Robolectric.buildActivity(CakeLegend.class, launcherIntent()).setup();
    }

    /** Runs what is posted on the main looper, which also stands for the GL thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls that reached the native side, in order, e.g. "didShare(3)". */
    public static List<String> nativeCalls() {
        List<String> calls = new ArrayList<>();
        // Only messages tagged cocos2dcpp are kept, in logging order; the list is rebuilt on every
        // call, so it includes calls from earlier in the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
