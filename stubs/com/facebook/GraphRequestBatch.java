/*
 * Stand-in for the Facebook SDK's graph request batch (social graph). executeAsync answers each of its
 * requests from the stand-in's in-memory graph on the main looper, then calls the batch's callbacks.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GraphRequestBatch {
    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final List<GraphRequest> requests = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private int timeoutInMilliseconds = 0;

    public void add(GraphRequest request) {
        requests.add(request);
    }

    /**
     * Stored only, since answers come from memory at once, whereas the SDK limits the batch's
     * network wait by this timeout.
     */
    public void setTimeout(int timeoutInMilliseconds) {
        this.timeoutInMilliseconds = timeoutInMilliseconds;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (GraphRequest request : requests) {
                    request.answer();
                }
                for (Callback callback : callbacks) {
                    callback.onBatchCompleted(GraphRequestBatch.this);
                }
            }
        });
    }
}
