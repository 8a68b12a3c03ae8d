/*
 * Stand-in for the cocos2d-x engine's Java activity. The engine is not rebuilt: this keeps only what
 * the project calls. It puts the game's GL view on screen, remembers the running activity for
 * getContext() and runs runOnGLThread tasks on the main looper, which stands for the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Unlike cocos2d-x, onCreate loads no native library and starts no engine, and runOnGLThread tasks
 * share the UI thread rather than a separate GL thread.
 */
public abstract class Cocos2dxActivity extends Activity {
    private static Activity sContext = null;

    private final Handler glHandler = new Handler(Looper.getMainLooper());

    /** Set for a launch that the engine ignores: a launcher start that is not its task's root. */
    protected boolean m_activityIgnored = false;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (!isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            // the task already runs the game: go back to it
            m_activityIgnored = true;
            finish();
            return;
        }
        sContext = this;
        FrameLayout frame = new FrameLayout(this);
        frame.addView(onCreateView());
        setContentView(frame);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
