// Stand-in for ViroCore's ARScene (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

/** Holds its listener; the stand-in device sends it no tracking events. */
public class ARScene extends Scene {

    public enum TrackingState {
        UNAVAILABLE, NORMAL
    }

    public enum TrackingStateReason {
        NONE
    }

    public interface Listener {
        void onTrackingInitialized();

        void onTrackingUpdated(TrackingState state, TrackingStateReason reason);

        void onAmbientLightUpdate(float intensity, Vector color);

        void onAnchorFound(ARAnchor anchor, ARNode arNode);

        void onAnchorUpdated(ARAnchor anchor, ARNode arNode);

        void onAnchorRemoved(ARAnchor anchor, ARNode arNode);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
