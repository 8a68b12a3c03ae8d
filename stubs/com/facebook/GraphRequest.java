/*
 * Stand-in for the Facebook SDK's graph request (social graph). The graph is a small in-memory store
 * of JSON nodes by path, filled by a run or a test through setNode; a request is answered from it when
 * its batch runs: the node of its path, or a response with an error where there is none.
 */
package com.facebook;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private static final Map<String, JSONObject> graph = new HashMap<>();

    /** Puts the node that requests of graphPath get, e.g. "/42" or "/me/friends"; null removes it. */
    public static void setNode(String graphPath, JSONObject node) {
        if (node == null) {
            graph.remove(graphPath);
        } else {
            graph.put(graphPath, node);
        }
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    /** The friends node's "data" array goes to the callback (null where there is no node). */
    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "/me/friends", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject node = response.getJSONObject();
                callback.onCompleted(node != null ? node.optJSONArray("data") : null, response);
            }
        });
    }

    /**
     * Kept but never read: answers come only from the node at the path, whereas the SDK sends
     * these parameters, such as the fields to return, with the request.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    void answer() {
        // The stored JSONObject itself is handed out, so a callback that changes it changes what
        // later requests of that path get, unlike the SDK's fresh response per request.
        JSONObject node = graph.get(graphPath);
        GraphResponse response = node != null ? new GraphResponse(node, null)
                : new GraphResponse(null, new FacebookException("no graph node at " + graphPath));
        callback.onCompleted(response);
    }
}
