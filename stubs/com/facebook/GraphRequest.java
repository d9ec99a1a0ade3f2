// Stand-in for the Facebook SDK (see FacebookSdk): the /me request answers the token's account
// as name, email (when it has one) and gender, on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /**
     * Ignored, so the fields asked for don't shape the answer.
     */
    public void setParameters(Bundle parameters) {
    }

    /**
     * No network call is made: the answer is built from the token's account and posted to the main
     * looper.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            String[] fields = (token.account + ",,").split(",", -1);
            me.put("name", fields[0].trim());
            if (!fields[1].trim().isEmpty()) {
                me.put("email", fields[1].trim());
            }
            me.put("gender", fields[2].trim());
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
