// Stand-in for Google sign-in's GoogleSignInClient (com.google.android.gms:play-services-auth), written for this
// project.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** Starts the stand-in sign-in screen, which answers at once (see SignInHubActivity). */
    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    /**
     * signOut here signs nothing out; it returns an already completed task.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
