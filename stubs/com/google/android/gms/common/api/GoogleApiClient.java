/*
 * Stand-in for Google Play services' API client (not served): a sign-in stand-in. connect() signs
 * the local player in and reports onConnected; after Games.signOut it fails with SIGN_IN_REQUIRED
 * until the player signs in on the resolution's screen.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private static boolean playerSignedIn = true;

    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private volatile boolean connected;

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * The API and scope are ignored, and they are taken as strings. The real builder takes Api
         * and Scope objects, and its build() throws if no API was added.
         */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(connectionCallbacks, failedListeners);
        }
    }

    private GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks, List<OnConnectionFailedListener> failedListeners) {
        this.connectionCallbacks = connectionCallbacks;
        this.failedListeners = failedListeners;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playerSignedIn) {
                    connected = true;
                    Log.d("GoogleApiClient", "connected");
                    for (ConnectionCallbacks callbacks : connectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                    return;
                }
                ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Runnable() {
                    @Override
                    public void run() {
                        playerSignedIn = true;
                    }
                });
                Log.d("GoogleApiClient", "connection failed: sign-in required");
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(result);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
        Log.d("GoogleApiClient", "disconnected");
    }

    /** Signs the local player out, as Games.signOut does. */
    public void signOutPlayer() {
        // The public client has no such method. Here it clears a static flag shared by every
        // client, so any client's next connect fails until the sign-in resolution runs.
        playerSignedIn = false;
    }
}
