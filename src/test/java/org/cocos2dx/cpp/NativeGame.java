/*
 * Replaces the native callbacks of the AWS, Play Games and Twitter sign-in classes with
 * Robolectric shadows that only record each call, so tests can see what the Java side would have
 * passed across JNI. A call is stored as its name followed by Arrays.deepToString of its
 * arguments. Tests read the record with await, which drives the main looper and polls until a
 * matching entry appears. Each entry is removed when returned, so one call satisfies exactly one
 * await.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.evrinia.libtlcore.aws.S3Manager;
import jp.co.evrinia.libtlcore.aws.SNSManager;
import jp.co.evrinia.libtlcore.aws.SQSManager;
import jp.co.evrinia.libtlcore.google.GooglePlayGameServicesUtils;
import jp.co.evrinia.libtlcore.twitter.authentication.oauth.TwitterOAuthHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for the native game, the host of the JNI bridges: each native callback is recorded as
 * "name[arg, arg]" in calls.
 */
public class NativeGame {
    /**
     * record and await both lock NativeGame.class (record through static synchronized), so a call
     * recorded from a worker thread cannot change the list during await's scan.
     */
    public static final List<String> calls = new ArrayList<String>();

    static synchronized void record(String name, Object... args) {
        // deepToString prints null as "null" and an empty String as nothing, which is why an
        // absent token shows as "onAuthorize[, ]".
        calls.add(name + Arrays.deepToString(args));
    }

    /** Runs the main thread until a call starting with prefix is recorded, and returns it. */
    public static String await(String prefix) throws InterruptedException {
        // Polls up to 300 rounds with a 50 ms sleep each, about 15 seconds plus idling time. Each
        // round first idles the main looper so callbacks posted to it get to run.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (NativeGame.class) {
                for (String call : calls) {
                    if (call.startsWith(prefix)) {
                        // Removing during the for-each is followed at once by return, so iteration
                        // never continues on the changed list.
                        calls.remove(call);
                        return call;
                    }
                }
            }
            Thread.sleep(50);
        }
        // The message lists every call still unconsumed, to show what arrived instead.
        throw new AssertionError("no native call " + prefix + " in " + calls);
    }

    @Implements(S3Manager.class)
    public static class ShadowS3Manager {
        @Implementation
        protected static void nativeCallbackPutObject(int callbackId, String error) {
            record("putObject", callbackId, error);
        }

        @Implementation
        protected static void nativeCallbackDeleteObject(int callbackId, String error) {
            record("deleteObject", callbackId, error);
        }
    }

    @Implements(SNSManager.class)
    public static class ShadowSNSManager {
        @Implementation
        protected static void nativeCallbackCreateEndpoint(int callbackId, String region, String error, String arn) {
            record("createEndpoint", callbackId, region, error, arn);
        }

        @Implementation
        protected static void nativeCallbackSetEndpointAttributes(int callbackId, String region, String error) {
            record("setEndpointAttributes", callbackId, region, error);
        }

        @Implementation
        protected static void nativeCallbackSubscribe(int callbackId, String region, String error, String arn) {
            record("subscribe", callbackId, region, error, arn);
        }

        @Implementation
        protected static void nativeCallbackUnsubscribe(int callbackId, String region, String error) {
            record("unsubscribe", callbackId, region, error);
        }

        @Implementation
        protected static void nativeCallbackPublish(int callbackId, String region, String error, String messageId) {
            record("publish", callbackId, region, error, messageId);
        }
    }

    @Implements(SQSManager.class)
    public static class ShadowSQSManager {
        @Implementation
        protected static void nativeCallbackSendMessage(int callbackId, String region, String error, String messageId) {
            record("sendMessage", callbackId, region, error, messageId);
        }
    }

    @Implements(GooglePlayGameServicesUtils.class)
    public static class ShadowGooglePlayGameServicesUtils {
        @Implementation
        protected static void nativeConnectCallback(boolean result) {
            record("connect", result);
        }

        @Implementation
        protected static void nativeDisconnectCallback(boolean result) {
            record("disconnect", result);
        }

        @Implementation
        protected static void nativeSyncFinishedCallback(String key, boolean result) {
            record("syncFinished", key, result);
        }

        @Implementation
        protected static void nativeDataChangedExternallyCallback(String[] keys) {
            // The cast keeps the array as one argument; without it varargs would spread the keys
            // into separate arguments. With the cast, keys {"a","b"} record as "dataChanged[[a,
            // b]]".
            record("dataChanged", (Object) keys);
        }
    }

    @Implements(TwitterOAuthHandler.class)
    public static class ShadowTwitterOAuthHandler {
        @Implementation
        protected static void onAuthorize(String token, String verifier) {
            record("onAuthorize", token, verifier);
        }
    }
}
