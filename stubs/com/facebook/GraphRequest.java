// Stand-in for the Facebook SDK's GraphRequest (com.facebook.android:facebook-core), written for this project: no
// Graph API server is reachable here.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers "me" with the profile of the identity a test or the start gave to
 * LoginManager.setTestIdentity (only the asked-for fields); any other request answers an error.
 * Callbacks run on the main looper, as executeAsync's do.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        // The httpMethod argument is ignored here; the SDK sends the request with that method.
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The response is built right here on the caller's thread and nothing is returned; the
        // SDK's executeAsync runs the request in the background and returns a
        // GraphRequestAsyncTask.
        GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        JSONObject profile = LoginManager.profileFor(accessToken);
        if (!"me".equals(graphPath) || profile == null) {
            return new GraphResponse(null, new FacebookRequestError("No Graph API server for " + graphPath));
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                if (profile.has(field.trim())) {
                    object.put(field.trim(), profile.get(field.trim()));
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        return new GraphResponse(object, null);
    }
}
