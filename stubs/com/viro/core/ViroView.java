// Stand-in for ViroCore's ViroView (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

/** A plain view group holding the scene it was given; nothing is rendered. */
public abstract class ViroView extends FrameLayout {

    private final ViroContext viroContext;
    private Scene scene;

    protected ViroView(Context context) {
        super(context);
        viroContext = new ViroContext(context);
    }

    public ViroContext getViroContext() {
        return viroContext;
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    /**
     * This and the other activity callbacks below do nothing here, unlike ViroCore's view, which
     * runs its renderer's lifecycle through them.
     */
    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
