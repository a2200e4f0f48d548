/*
 * Robolectric tests for the AWS managers against the server that aws.AwsServer starts once per
 * class: S3 put and delete, SNS endpoints, subscriptions and publish, SQS send, settings parsing
 * and analytics. Each call takes a request id and reports through a callback that NativeGame.await
 * returns as text like "name[id, …]". Matching by a prefix that includes the id lets each test
 * wait for its own answer. configure before each test gives the managers their settings, and some
 * tests clear shared static fields to reach the unconfigured paths.
 */
package jp.co.evrinia.libtlcore.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.cocos2dx.cpp.NativeGame.await;

@RunWith(RobolectricTestRunner.class)
public class AWSTest {
    /**
     * Cognito uses us-east-1 but config uses ap-northeast-1, so a test can tell which region a
     * client fell back to.
     */
    private static final String SETTINGS = "{\"cognito\":{\"identityPoolId\":\"us-east-1:pool\",\"region\":\"us-east-1\"},"
            + "\"config\":{\"region\":\"ap-northeast-1\"}}";
    private static final String APP = "arn:aws:sns:us-east-1:123456789012:app/GCM/game";
    private static final String TOPIC = "arn:aws:sns:us-east-1:123456789012:news";

    @BeforeClass
    public static void startAws() throws Exception {
        aws.AwsServer.start();
    }

    @Before
    public void configure() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AWSCoreManager.configure(SETTINGS);
    }

    /** The last argument of a recorded callback, such as the ARN or message id. */
    private static String result(String call) {
        // For "createEndpoint[10, us-east-1, , X]" this returns X: the text after the last ", ",
        // without the closing bracket.
        return call.substring(call.lastIndexOf(", ") + 2, call.length() - 1);
    }

    /** Waits up to a second for the pool threads started since before to end; returns how many are left. */
    private static long newPoolThreads(Set<Thread> before) throws InterruptedException {
        long count = 0;
        // 50 tries at 20 ms intervals make about one second.
        for (int i = 0; i < 50; i++) {
            count = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getName().startsWith("pool-") && !before.contains(t)).count();
            if (count == 0) {
                break;
            }
            Thread.sleep(20);
        }
        return count;
    }

    @Test
    public void s3PutsFileAndBufferAndDeletes() throws Exception {
        File file = File.createTempFile("save", ".dat");
        Files.write(file.toPath(), "file body".getBytes(StandardCharsets.UTF_8));
        S3Manager.putObject(1, "tlcore-test", "saves/file.dat", "application/octet-stream", "no-cache", "private", file.getPath());
        // An empty error field after the id means the upload succeeded.
        assertEquals("putObject[1, ]", await("putObject[1,"));

        ByteBuffer buffer = ByteBuffer.wrap("buffer body".getBytes(StandardCharsets.UTF_8));
        // An ACL that the code does not know is left out of the request.
        S3Manager.putObject(2, buffer, "tlcore-test", "saves/buffer.dat", "text/plain", "max-age=60", "Public");
        assertEquals("putObject[2, ]", await("putObject[2,"));

        S3Manager.deleteObject(3, "tlcore-test", "saves/file.dat");
        assertEquals("deleteObject[3, ]", await("deleteObject[3,"));
    }

    @Test
    public void snsEndpointSubscriptionAndPublish() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        SNSManager.createEndpoint(10, "us-east-1", APP, "device-token", "user 1");
        // The prefix includes the empty error field, so it matches only an answer without an
        // error.
        String endpoint = result(await("createEndpoint[10, us-east-1, ,"));
        assertTrue(endpoint, endpoint.startsWith("arn:aws:sns:us-east-1:123456789012:endpoint/GCM/game/"));

        SNSManager.setEndpointAttributes(11, "us-east-1", endpoint, "user 2");
        assertEquals("setEndpointAttributes[11, us-east-1, ]", await("setEndpointAttributes[11,"));

        SNSManager.subscribe(12, "us-east-1", TOPIC, endpoint);
        String subscription = result(await("subscribe[12, us-east-1, ,"));
        assertTrue(subscription, subscription.startsWith(TOPIC + ":"));

        SNSManager.unsubscribe(13, "us-east-1", subscription);
        assertEquals("unsubscribe[13, us-east-1, ]", await("unsubscribe[13,"));

        SNSManager.publish(14, "us-east-1", endpoint, "{\"default\":\"hi\"}", "json");
        // The message id is checked only by its length, 36 characters, as long as a hyphenated
        // UUID.
        assertEquals(36, result(await("publish[14, us-east-1, ,")).length());
        // No executor thread started by these calls may outlive them.
        assertEquals(0, newPoolThreads(before));
    }

    @Test
    public void snsErrorsReachTheirOwnCallbacks() throws Exception {
        String unknown = "arn:aws:sns:us-east-1:123456789012:endpoint/GCM/game/none";
        SNSManager.setEndpointAttributes(20, "us-east-1", unknown, "data");
        // Each failing call reports the server's error text under its own id.
        assertTrue(await("setEndpointAttributes[20,").contains("Endpoint does not exist"));
        SNSManager.unsubscribe(21, "us-east-1", TOPIC + ":none");
        assertTrue(await("unsubscribe[21,").contains("Subscription does not exist"));
        SNSManager.publish(22, "us-east-1", unknown, "hi", null);
        assertTrue(await("publish[22,").contains("Endpoint does not exist"));
    }

    @Test
    public void unknownRegionFallsBackToConfiguredRegion() throws Exception {
        SNSManager.createEndpoint(30, "nowhere", APP, "device-token", "");
        // "nowhere" is not a region, so the client uses config's ap-northeast-1 rather than the
        // cognito region, and the returned ARN shows that.
        assertTrue(result(await("createEndpoint[30, nowhere, ,")).startsWith("arn:aws:sns:ap-northeast-1:"));
    }

    @Test
    public void sqsSendsMessage() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        SQSManager.sendMessage(40, "us-east-1", "https://sqs.us-east-1.amazonaws.com/123456789012/game", "score 100");
        assertEquals(36, result(await("sendMessage[40, us-east-1, ,")).length());
        assertEquals(0, newPoolThreads(before));
    }

    @Test
    public void badSettingsJsonKeepsOldSettings() {
        Settings settings = AWSCoreManager.settings;
        AWSCoreManager.configure("{\"cognito\":");
        // The truncated JSON fails to parse, and configure keeps the very same Settings object it
        // had before.
        assertSame(settings, AWSCoreManager.settings);
    }

    @Test
    public void everyCallFailsBeforeConfigure() throws Exception {
        // With no credentials provider, no client can be built. Each manager still answers its own
        // id with a "Failed to find" message and empty result fields.
        AWSCoreManager.credentialsProvider = null;
        S3Manager.putObject(50, ByteBuffer.allocate(1), "b", "k", "t", "c", "private");
        assertEquals("putObject[50, Failed to find AWS S3 Client.]", await("putObject[50,"));
        S3Manager.deleteObject(51, "b", "k");
        assertEquals("deleteObject[51, Failed to find AWS S3 Client.]", await("deleteObject[51,"));
        SNSManager.createEndpoint(52, "us-east-1", APP, "t", "d");
        assertEquals("createEndpoint[52, us-east-1, Failed to find AWS SNS Client., ]", await("createEndpoint[52,"));
        SNSManager.setEndpointAttributes(53, "us-east-1", "e", "d");
        assertEquals("setEndpointAttributes[53, us-east-1, Failed to find AWS SNS Client.]", await("setEndpointAttributes[53,"));
        SNSManager.subscribe(54, "us-east-1", TOPIC, "e");
        assertEquals("subscribe[54, us-east-1, Failed to find AWS SNS Client., ]", await("subscribe[54,"));
        SNSManager.unsubscribe(55, "us-east-1", "s");
        assertEquals("unsubscribe[55, us-east-1, Failed to find AWS SNS Client.]", await("unsubscribe[55,"));
        SNSManager.publish(56, "us-east-1", "e", "m", "");
        assertEquals("publish[56, us-east-1, Failed to find AWS SNS Client., ]", await("publish[56,"));
        SQSManager.sendMessage(57, "us-east-1", "q", "m");
        assertEquals("sendMessage[57, us-east-1, Failed to find AWS SQS Client., ]", await("sendMessage[57,"));
    }

    @Test
    public void analyticsSubmitsRecordedEventsWithAttributesAndMetrics() {
        AWSAnalyticsManager.setUp("game-app", "us-east-1:pool");
        // Names and values are comma lists paired by position. A value list shorter than its names
        // leaves the rest empty (mode=), and metric values become doubles, so 120 becomes 120.0.
        AWSAnalyticsManager.recordEvent("clear", "stage,mode", "3", "score,time", "120");
        AWSAnalyticsManager.submitEvents();
        AWSAnalyticsManager.resumeSession();
        assertTrue(ShadowLog.getLogsForTag("MobileAnalytics").stream().anyMatch(
                log -> log.msg.equals("submit clear attributes={stage=3, mode=} metrics={score=120.0}")));
    }

    @Test
    public void analyticsDropsEventsBeforeSetUp() {
        AWSAnalyticsManager.analyticsManager = null;
        // Empty ids leave the manager unset, so the later record and submit calls log nothing.
        AWSAnalyticsManager.setUp("", "");
        assertNull(AWSAnalyticsManager.analyticsManager);
        AWSAnalyticsManager.recordEvent("clear", "stage", "3", null, null);
        AWSAnalyticsManager.submitEvents();
        assertTrue(ShadowLog.getLogsForTag("MobileAnalytics").isEmpty());
    }
}
