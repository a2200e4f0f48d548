/*
 * Sends one message to an Amazon SQS queue for native code and reports the result through
 * nativeCallbackSendMessage. sendMessage gets a newly built client from getClient and submits the
 * request asynchronously. The handler later passes back the caller's callbackId and region
 * together with either an error message or the message id. AWSCoreManager.credentialsProvider and
 * the configured default region must be set up before any call.
 */
package jp.co.evrinia.libtlcore.aws;

import android.util.Log;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.sqs.AmazonSQSAsyncClient;
import com.amazonaws.services.sqs.model.SendMessageRequest;
import com.amazonaws.services.sqs.model.SendMessageResult;

public class SQSManager {

    /**
     * Implemented natively. An empty error string means success; on failure messageId is empty.
     */
    public static native void nativeCallbackSendMessage(final int callbackId, final String region, final String error, final String messageId);

    private SQSManager() {
    }

    /**
     * queueUrl must be the full queue URL, not a queue name, and messageBody is sent as given.
     */
    public static void sendMessage(final int callbackId, final String region, final String queueUrl, final String messageBody) {
        Log.d("TLCORE_AWS", String.format("SQSManager#sendMessage(%s, %s, %s)", region, queueUrl, messageBody));

        final AmazonSQSAsyncClient client = getClient(region);
        // Without credentials there is no client, so the failure is reported at once on the
        // caller's thread.
        if (client == null) {
            nativeCallbackSendMessage(callbackId, region, "Failed to find AWS SQS Client.", "");
            return;
        }

        SendMessageRequest request = new SendMessageRequest();
        request.setQueueUrl(queueUrl);
        request.setMessageBody(messageBody);
        // Runs on the client's executor thread; it carries back the captured callbackId and
        // region.
        AsyncHandler<SendMessageRequest, SendMessageResult> handler = new AsyncHandler<SendMessageRequest, SendMessageResult>() {
            @Override
            public void onSuccess(final SendMessageRequest request, final SendMessageResult result) {
                handleResult(request, result);
            }

            @Override
            public void onError(final Exception exception) {
                nativeCallbackSendMessage(callbackId, region, exception.getMessage(), "");
            }

            public void handleResult(final SendMessageRequest request, final SendMessageResult result) {
                nativeCallbackSendMessage(callbackId, region, "", result.getMessageId());
            }
        };
        client.sendMessageAsync(request, handler);
        // The request still runs; the client's own threads end once it is done.
        client.getExecutorService().shutdown();
    }

    /**
     * Builds a new client for every message and returns null only when no credentials provider is
     * set.
     */
    private static AmazonSQSAsyncClient getClient(final String region) {
        if (AWSCoreManager.credentialsProvider == null) {
            return null;
        }

        final AmazonSQSAsyncClient ret = new AmazonSQSAsyncClient(AWSCoreManager.credentialsProvider);

        // Fall back to the configured default region when the name is unknown.
        Region r = RegionUtils.getRegion(region);
        // An empty or unknown region name falls through to the configured default, while the
        // callback still reports the name the caller passed.
        if (r == null) {
            r = Region.getRegion(AWSCoreManager.settings.config.region);
        }

        ret.setRegion(r);
        return ret;
    }
}
