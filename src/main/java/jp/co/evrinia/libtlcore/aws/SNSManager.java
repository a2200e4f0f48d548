/*
 * Bridges native code to Amazon SNS. Each public static method turns the strings it receives into
 * one SNS request, sends it asynchronously on a newly built client, and reports the outcome
 * through the matching native callback. Every callback gets back the caller's callbackId and
 * region so the native side can match replies to requests. The error argument is empty on success,
 * and the ARN or message id argument is empty on failure. Clients come from getClient, so
 * AWSCoreManager.credentialsProvider and the configured default region must be set up before any
 * call. No client or other state is kept between calls.
 */
package jp.co.evrinia.libtlcore.aws;

import android.util.Log;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.sns.AmazonSNSAsyncClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.PublishRequest;
import com.amazonaws.services.sns.model.PublishResult;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Static-only gateway; each method stands alone and can be called in any order.
 */
public class SNSManager {

    /**
     * Implemented on the native side. An empty error string signals success; on failure the result
     * argument is passed as an empty string.
     */
    public static native void nativeCallbackCreateEndpoint(final int callbackId, final String region, final String error, final String arn);
    public static native void nativeCallbackSetEndpointAttributes(final int callbackId, final String region, final String error);
    public static native void nativeCallbackSubscribe(final int callbackId, final String region, final String error, final String arn);
    public static native void nativeCallbackUnsubscribe(final int callbackId, final String region, final String error);
    public static native void nativeCallbackPublish(final int callbackId, final String region, final String error, final String messageId);

    /**
     * Private constructor, because the class is only used through its static methods.
     */
    private SNSManager() {
    }

    /**
     * Registers a device token under a platform application ARN, stores data as the endpoint's
     * custom user data and sets Enabled to true, then hands the new endpoint ARN to
     * nativeCallbackCreateEndpoint.
     */
    public static void createEndpoint(final int callbackId, final String region, final String platformApplicationArn, final String token, final String data) {
        Log.d("TLCORE_AWS", String.format("SNSManager#createEndpoint(%s, %s, %s, %s)", region, platformApplicationArn, token, data));

        final AmazonSNSAsyncClient client = getClient(region);
        // Null means no credentials provider is set; the failure is reported at once on the
        // calling thread rather than through the handler.
        if (client == null) {
            nativeCallbackCreateEndpoint(callbackId, region, "Failed to find AWS SNS Client.", "");
            return;
        }

        CreatePlatformEndpointRequest request = new CreatePlatformEndpointRequest();
        request.setPlatformApplicationArn(platformApplicationArn);
        request.setToken(token);
        request.setCustomUserData(data);
        Map<String, String> attributes = new HashMap<String, String>();
        // SNS endpoint attributes form a string map, so Enabled is given as the text "true".
        attributes.put("Enabled", "true");
        request.setAttributes(attributes);

        // The handler runs later on the client's executor thread, not on the caller's; callbackId
        // and region are captured so the reply can be routed back.
        AsyncHandler<CreatePlatformEndpointRequest, CreatePlatformEndpointResult> handler =
                new AsyncHandler<CreatePlatformEndpointRequest, CreatePlatformEndpointResult>() {
                    @Override
                    public void onSuccess(final CreatePlatformEndpointRequest request, final CreatePlatformEndpointResult result) {
                        handleResult(request, result);
                    }

                    @Override
                    public void onError(final Exception exception) {
                        nativeCallbackCreateEndpoint(callbackId, region, exception.getMessage(), "");
                    }

                    public void handleResult(final CreatePlatformEndpointRequest request, final CreatePlatformEndpointResult result) {
                        nativeCallbackCreateEndpoint(callbackId, region, "", result.getEndpointArn());
                    }
                };

        // Returns at once; the endpoint ARN or error arrives later through handler.
        client.createPlatformEndpointAsync(request, handler);
        // The request still runs; the client's own threads end once it is done.
        client.getExecutorService().shutdown();
    }

    /**
     * Replaces an existing endpoint's custom user data with data and sets Enabled back to true.
     * SNS returns no payload here, so the callback carries only the error string.
     */
    public static void setEndpointAttributes(final int callbackId, final String region, final String endpointArn, final String data) {
        Log.d("TLCORE_AWS", String.format("SNSManager#setEndpointAttributes(%s, %s, %s)", region, endpointArn, data));
        final AmazonSNSAsyncClient client = getClient(region);
        if (client == null) {
            nativeCallbackSetEndpointAttributes(callbackId, region, "Failed to find AWS SNS Client.");
            return;
        }

        SetEndpointAttributesRequest request = new SetEndpointAttributesRequest();
        request.setEndpointArn(endpointArn);
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("CustomUserData", data);
        attributes.put("Enabled", "true");
        request.setAttributes(attributes);

        AsyncHandler<SetEndpointAttributesRequest, Void> handler = new AsyncHandler<SetEndpointAttributesRequest, Void>() {
            @Override
            public void onSuccess(final SetEndpointAttributesRequest request, final Void result) {
                handleResult(request, result);
            }

            @Override
            public void onError(final Exception exception) {
                nativeCallbackSetEndpointAttributes(callbackId, region, exception.getMessage());
            }

            public void handleResult(final SetEndpointAttributesRequest request, final Void result) {
                nativeCallbackSetEndpointAttributes(callbackId, region, "");
            }
        };
        // As in every method here, the executor is shut down right after the request is submitted.
        client.setEndpointAttributesAsync(request, handler);
        client.getExecutorService().shutdown();
    }

    /**
     * Subscribes the endpoint ARN to the topic with the application protocol; the callback
     * receives the new subscription ARN.
     */
    public static void subscribe(final int callbackId, final String region, final String topicArn, final String endpoint) {
        Log.d("TLCORE_AWS", String.format("SNSManager#subscribe(%s, %s, %s)", region, topicArn, endpoint));
        final AmazonSNSAsyncClient client = getClient(region);
        if (client == null) {
            nativeCallbackSubscribe(callbackId, region, "Failed to find AWS SNS Client.", "");
            return;
        }

        SubscribeRequest request = new SubscribeRequest();
        request.setProtocol("Application");
        request.setTopicArn(topicArn);
        request.setEndpoint(endpoint);

        AsyncHandler<SubscribeRequest, SubscribeResult> handler = new AsyncHandler<SubscribeRequest, SubscribeResult>() {
            @Override
            public void onSuccess(final SubscribeRequest request, final SubscribeResult result) {
                handleResult(request, result);
            }

            @Override
            public void onError(final Exception exception) {
                nativeCallbackSubscribe(callbackId, region, exception.getMessage(), "");
            }

            public void handleResult(final SubscribeRequest request, final SubscribeResult result) {
                nativeCallbackSubscribe(callbackId, region, "", result.getSubscriptionArn());
            }
        };

        client.subscribeAsync(request, handler);
        client.getExecutorService().shutdown();
    }

    /**
     * Removes the subscription named by subscriptionArn, such as one passed back through
     * nativeCallbackSubscribe; only the error string is reported.
     */
    public static void unsubscribe(final int callbackId, final String region, final String subscriptionArn) {
        Log.d("TLCORE_AWS", String.format("SNSManager#unsubscribe(%s, %s)", region, subscriptionArn));
        final AmazonSNSAsyncClient client = getClient(region);
        if (client == null) {
            nativeCallbackUnsubscribe(callbackId, region, "Failed to find AWS SNS Client.");
            return;
        }

        UnsubscribeRequest request = new UnsubscribeRequest();
        request.setSubscriptionArn(subscriptionArn);

        AsyncHandler<UnsubscribeRequest, Void> handler = new AsyncHandler<UnsubscribeRequest, Void>() {
            @Override
            public void onSuccess(final UnsubscribeRequest request, final Void result) {
                handleResult(request, result);
            }

            @Override
            public void onError(final Exception exception) {
                nativeCallbackUnsubscribe(callbackId, region, exception.getMessage());
            }

            public void handleResult(final UnsubscribeRequest request, final Void result) {
                nativeCallbackUnsubscribe(callbackId, region, "");
            }
        };

        client.unsubscribeAsync(request, handler);
        client.getExecutorService().shutdown();
    }

    /**
     * Sends message to targetArn, which can be an endpoint or a topic ARN, and reports the message
     * id SNS assigns.
     */
    public static void publish(final int callbackId, final String region, final String targetArn, final String message, final String messageStructure) {
        Log.d("TLCORE_AWS", String.format("SNSManager#publish(%s, %s, %s)", region, message, messageStructure));
        final AmazonSNSAsyncClient client = getClient(region);
        if (client == null) {
            nativeCallbackPublish(callbackId, region, "Failed to find AWS SNS Client.", "");
            return;
        }

        PublishRequest request = new PublishRequest();
        request.setTargetArn(targetArn);
        request.setMessage(message);
        // messageStructure is optional. Null or empty leaves it unset, so message is sent as plain
        // text; the value "json" makes SNS read message as JSON keyed by protocol.
        if (messageStructure != null && !messageStructure.isEmpty()) {
            request.setMessageStructure(messageStructure);
        }

        AsyncHandler<PublishRequest, PublishResult> handler = new AsyncHandler<PublishRequest, PublishResult>() {
            @Override
            public void onSuccess(final PublishRequest request, final PublishResult result) {
                handleResult(request, result);
            }

            @Override
            public void onError(final Exception exception) {
                nativeCallbackPublish(callbackId, region, exception.getMessage(), "");
            }

            public void handleResult(final PublishRequest request, final PublishResult result) {
                nativeCallbackPublish(callbackId, region, "", result.getMessageId());
            }
        };

        // The message id or error arrives later through handler.
        client.publishAsync(request, handler);
        client.getExecutorService().shutdown();
    }

    /**
     * Builds a new client on every call, so each request gets its own executor, which the caller
     * shuts down after submitting. Returns null only when AWSCoreManager.credentialsProvider is
     * unset.
     */
    private static AmazonSNSAsyncClient getClient(final String region) {
        if (AWSCoreManager.credentialsProvider == null) {
            return null;
        }

        final AmazonSNSAsyncClient ret = new AmazonSNSAsyncClient(AWSCoreManager.credentialsProvider);

        // Fall back to the configured default region when the name is unknown.
        Region r = RegionUtils.getRegion(region);
        // For example, an empty or misspelt region name lands here and the request goes to the
        // configured default region. The callbacks still report the caller's original region
        // string.
        if (r == null) {
            r = Region.getRegion(AWSCoreManager.settings.config.region);
        }

        ret.setRegion(r);
        return ret;
    }
}
