/*
 * Stand-in for the AWS services, whose servers can't be reached here: a small TLS server on
 * 127.0.0.1:443 that the real AWS SDK reaches through the JVM's hosts file (stubs/aws/hosts) and a
 * trust store that the build makes with keytool. It answers Cognito Identity GetId and
 * GetCredentialsForIdentity, S3 PUT and DELETE, SNS CreatePlatformEndpoint,
 * SetEndpointAttributes, Subscribe, Unsubscribe and Publish, and SQS SendMessage; it keeps what it
 * was sent and makes up its ids. JDK classes only.
 */
package aws;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * Checks no request signature; the real services reject a request whose SigV4 signature does not
 * match.
 */
public class AwsServer {
    private static AwsServer instance;

    private final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Map<String, String>> endpoints = new ConcurrentHashMap<String, Map<String, String>>();
    private final Map<String, String> subscriptions = new ConcurrentHashMap<String, String>();
    private final Map<String, List<String>> messages = new ConcurrentHashMap<String, List<String>>();

    /** Starts the server once for the process. */
    public static synchronized void start() throws IOException {
        if (instance != null) {
            return;
        }
        final ServerSocket serverSocket = SSLServerSocketFactory.getDefault()
                .createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        instance = new AwsServer();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                instance.serve(socket);
                            }
                        });
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "aws-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static class Response {
        final int status;
        final String contentType;
        final byte[] body;
        String etag;

        Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            String length = headers.get("content-length");
            byte[] body = in.readNBytes(length == null ? 0 : Integer.parseInt(length));
            Response response = handle(requestLine[0], requestLine[1], headers, body);
            StringBuilder head = new StringBuilder("HTTP/1.1 " + response.status + " " + (response.status < 300 ? "OK" : "Error") + "\r\n");
            head.append("Content-Type: ").append(response.contentType).append("\r\n");
            head.append("Content-Length: ").append(response.body.length).append("\r\n");
            head.append("x-amz-request-id: ").append(UUID.randomUUID()).append("\r\n");
            if (response.etag != null) {
                head.append("ETag: \"").append(response.etag).append("\"\r\n");
            }
            // Every reply closes the connection and serve handles one request per socket. AWS
            // endpoints keep HTTP/1.1 connections alive, so the SDK here opens a new one for each
            // request.
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
            out.write(response.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("AWS stand-in: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private Response handle(String method, String path, Map<String, String> headers, byte[] body) {
        String host = headers.get("host").replaceFirst(":\\d+$", "");
        String region = host.split("\\.")[1];
        if (host.startsWith("cognito-identity.")) {
            return cognito(headers.get("x-amz-target"), region, new String(body, StandardCharsets.UTF_8));
        }
        if (host.startsWith("sns.")) {
            return sns(form(body), region);
        }
        if (host.startsWith("sqs.")) {
            return sqs("https://" + host + path, form(body));
        }
        if (host.endsWith("s3.amazonaws.com")) {
            return s3(method, host, decode(path.replaceFirst("\\?.*", "")), body);
        }
        return new Response(400, "text/plain", "Unknown host " + host);
    }

    private Response cognito(String target, String region, String body) {
        String json;
        // GetId ignores the IdentityPoolId that Cognito requires and validates, and makes a new
        // identity on every call.
        if (target.endsWith(".GetId")) {
            json = "{\"IdentityId\":\"" + region + ":" + UUID.randomUUID() + "\"}";
        } else if (target.endsWith(".GetCredentialsForIdentity")) {
            // Any IdentityId is accepted, even one never issued here; Cognito rejects an unknown
            // identity.
            Matcher identityId = Pattern.compile("\"IdentityId\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
            identityId.find();
            json = "{\"IdentityId\":\"" + identityId.group(1) + "\",\"Credentials\":{"
                    + "\"AccessKeyId\":\"ASIA" + hex(8) + "\",\"SecretKey\":\"" + hex(20) + "\","
                    + "\"SessionToken\":\"" + hex(32) + "\","
                    + "\"Expiration\":" + (System.currentTimeMillis() / 1000 + 3600) + "}}";
        } else {
            return new Response(400, "application/x-amz-json-1.1",
                    "{\"__type\":\"UnknownOperationException\",\"message\":\"" + target + "\"}");
        }
        return new Response(200, "application/x-amz-json-1.1", json);
    }

    private Response s3(String method, String host, String path, byte[] body) {
        String name = host.equals("s3.amazonaws.com") ? path.substring(1)
                : host.substring(0, host.length() - ".s3.amazonaws.com".length()) + path;
        if (method.equals("PUT")) {
            objects.put(name, body);
            Response response = new Response(200, "application/xml", "");
            response.etag = md5Hex(body);
            return response;
        }
        if (method.equals("DELETE")) {
            objects.remove(name);
            return new Response(204, "application/xml", "");
        }
        // Only PUT and DELETE are served; GET, HEAD and other methods get 405 here, while S3
        // serves them.
        return new Response(405, "application/xml", "<Error><Code>MethodNotAllowed</Code>"
                + "<Message>The specified method is not allowed against this resource.</Message></Error>");
    }

    private Response sns(Map<String, String> params, String region) {
        String action = params.get("Action");
        String result = "";
        // Each call makes a new endpoint, whereas SNS returns the existing endpoint's ARN when the
        // same token and attributes are sent again.
        if ("CreatePlatformEndpoint".equals(action)) {
            // arn:aws:sns:REGION:ACCOUNT:app/PLATFORM/NAME
            String[] application = String.valueOf(params.get("PlatformApplicationArn")).split(":", 6);
            if (application.length < 6 || !application[5].startsWith("app/")) {
                return queryError("InvalidParameter", "Invalid parameter: PlatformApplicationArn");
            }
            String arn = "arn:aws:sns:" + region + ":" + application[4] + ":endpoint/"
                    + application[5].substring(4) + "/" + UUID.randomUUID();
            Map<String, String> attributes = attributes(params);
            attributes.put("Token", params.get("Token"));
            attributes.put("CustomUserData", params.get("CustomUserData"));
            endpoints.put(arn, attributes);
            result = "<EndpointArn>" + arn + "</EndpointArn>";
        } else if ("SetEndpointAttributes".equals(action)) {
            Map<String, String> attributes = endpoints.get(params.get("EndpointArn"));
            if (attributes == null) {
                return queryError("NotFound", "Endpoint does not exist");
            }
            attributes.putAll(attributes(params));
        } else if ("Subscribe".equals(action)) {
            String arn = params.get("TopicArn") + ":" + UUID.randomUUID();
            subscriptions.put(arn, params.get("Endpoint"));
            result = "<SubscriptionArn>" + arn + "</SubscriptionArn>";
        } else if ("Unsubscribe".equals(action)) {
            if (subscriptions.remove(params.get("SubscriptionArn")) == null) {
                return queryError("NotFound", "Subscription does not exist");
            }
        } else if ("Publish".equals(action)) {
            // Only endpoint targets are checked; SNS also answers NotFound for a topic that does
            // not exist.
            String target = params.containsKey("TargetArn") ? params.get("TargetArn") : params.get("TopicArn");
            if (target.contains(":endpoint/") && !endpoints.containsKey(target)) {
                return queryError("NotFound", "Endpoint does not exist");
            }
            keep(target, params.get("Message"));
            result = "<MessageId>" + UUID.randomUUID() + "</MessageId>";
        } else {
            return queryError("InvalidAction", "Unknown action " + action);
        }
        return queryResponse(action, "http://sns.amazonaws.com/doc/2010-03-31/", result);
    }

    private Response sqs(String queueUrl, Map<String, String> params) {
        String action = params.get("Action");
        // Any queue URL is accepted and its messages kept; SQS rejects a queue that does not
        // exist.
        if (!"SendMessage".equals(action)) {
            return queryError("InvalidAction", "Unknown action " + action);
        }
        String body = params.get("MessageBody");
        keep(queueUrl, body);
        return queryResponse(action, "http://queue.amazonaws.com/doc/2012-11-05/",
                "<MD5OfMessageBody>" + md5Hex(body.getBytes(StandardCharsets.UTF_8)) + "</MD5OfMessageBody>"
                        + "<MessageId>" + UUID.randomUUID() + "</MessageId>");
    }

    private void keep(String target, String message) {
        List<String> kept = messages.computeIfAbsent(target, k -> new ArrayList<String>());
        synchronized (kept) {
            kept.add(message);
        }
    }

    private static Response queryResponse(String action, String namespace, String result) {
        return new Response(200, "text/xml", "<" + action + "Response xmlns=\"" + namespace + "\">"
                + "<" + action + "Result>" + result + "</" + action + "Result>"
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata>"
                + "</" + action + "Response>");
    }

    private static Response queryError(String code, String message) {
        return new Response(code.equals("NotFound") ? 404 : 400, "text/xml", "<ErrorResponse><Error>"
                + "<Type>Sender</Type><Code>" + code + "</Code><Message>" + message + "</Message>"
                + "</Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>");
    }

    /** The "Attributes.entry.N.key" and "Attributes.entry.N.value" pairs of a query request. */
    private static Map<String, String> attributes(Map<String, String> params) {
        Map<String, String> attributes = new HashMap<String, String>();
        for (int i = 1; params.containsKey("Attributes.entry." + i + ".key"); i++) {
            attributes.put(params.get("Attributes.entry." + i + ".key"), params.get("Attributes.entry." + i + ".value"));
        }
        return attributes;
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Decodes a path, where '+' stands for itself. */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(int bytes) {
        return md5Hex(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)).substring(0, bytes).toUpperCase(Locale.ROOT);
    }
}
