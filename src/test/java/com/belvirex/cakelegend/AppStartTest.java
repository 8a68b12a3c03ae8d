/*
 * Checks the app's normal start and a repeated launch. startsTheGame streams the log to stdout
 * while it checks the application's tracker, the Umeng call order, the cached version, the
 * immersive flags and the engine's view and context. The second test shows that a launch which is
 * not the task root finishes at once and leaves the first activity in charge. Private static state
 * is read by reflection.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The README's start: GameApplication and CakeLegend launched (create, start, resume), the log printed. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Reads a private static field; passing null to get works only because the field is static.
     */
    private static Object staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Collects, in order, the messages logged under the Umeng tag, as the record of analytics
     * calls.
     */
    private static List<String> umeng() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void startsTheGame() throws Exception {
        ShadowLog.stream = System.out;
        try {
            checkStart();
        } finally {
            // Resetting the stream keeps later tests from printing the log.
            ShadowLog.stream = null;
        }
    }

    private void checkStart() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertNotNull(staticField(GameApplication.class, "tracker"));

        CakeLegend game = AppRun.start().get();
        // The order is part of the check: the device check and configuration come before init, and
        // onResume comes last.
        assertEquals(List.of("setCheckDevice(false)", "startWithConfigure(5a0000000000000000000001, English, E_UM_GAME)",
                "init(CakeLegend)", "onResume(CakeLegend)"), umeng());
        assertEquals("1.0.0", staticField(AppVersion.class, "version"));

        View decor = game.getWindow().getDecorView();
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
        // Clearing the flags and dispatching the change must bring them back, which shows the
        // activity reapplies them on a visibility change.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);

        Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
        assertSame(game, view.getContext());
        assertTrue(view.isAttachedToWindow() && view.isShown());
        assertSame(game, Cocos2dxActivity.getContext());
    }

    @Test
    public void aLaunchTheEngineIgnoresRunsNoneOfTheStart() {
        CakeLegend game = AppRun.start().get();
        ShadowLog.reset();
        ActivityController<CakeLegend> second = Robolectric.buildActivity(CakeLegend.class, AppRun.launcherIntent());
        // A launch whose activity is not the task root, as when the launcher intent arrives again
        // while the game is running.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();
        assertTrue(second.get().isFinishing());
        // ShadowLog was reset after the first start, so an empty list shows that the second launch
        // made no analytics calls.
        assertTrue(umeng().isEmpty());
        assertSame(game, Cocos2dxActivity.getContext());
        assertSame(game, Cocos2dxGLSurfaceView.getInstance().getContext());
        // Destroying the extra activity must not finish the first one.
        second.destroy();
        assertFalse(game.isFinishing());
    }
}
