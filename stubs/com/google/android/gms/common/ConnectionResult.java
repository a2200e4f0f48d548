/*
 * Stand-in for Google Play services' connection result (not served). Its resolution is the
 * sign-in screen, where the local player signs in again.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final Runnable signIn;

    public ConnectionResult(int errorCode, Runnable signIn) {
        this.errorCode = errorCode;
        this.signIn = signIn;
    }

    public boolean hasResolution() {
        return signIn != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent("com.google.android.gms.games.SIGN_IN"), requestCode);
        // Signs in at once, whatever the screen returns.
        signIn.run();
    }
}
