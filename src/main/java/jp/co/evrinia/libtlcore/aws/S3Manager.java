/*
 * Uploads a file or an in-memory buffer to S3, or deletes an object, and reports each outcome to
 * native code through callbackId. Each call builds a new client from AWSCoreManager's credentials
 * provider; if configure has not succeeded, the callback fires at once with an error. The network
 * work runs on AsyncTask's serial executor, so operations run one at a time in call order. Their
 * callbacks come from that background thread, with an empty string for success or the exception
 * message for failure.
 */
package jp.co.evrinia.libtlcore.aws;

import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;

public class S3Manager {
    /**
     * The error argument is "" on success; on failure it is the exception's getMessage(), which
     * can be null.
     */
    public static native void nativeCallbackPutObject(int callbackId, String error);

    public static native void nativeCallbackDeleteObject(int callbackId, String error);

    private S3Manager() {
    }

    public static void putObject(final int callbackId, String bucket, String key, String contentType, String cacheControl, String acl, String filePath) {
        Log.d("TLCORE_AWS", String.format("S3Manager#putObject(%d, %s, %s, %s, %s, %s, %s)", callbackId, bucket, key, contentType, cacheControl, acl, filePath));
        final AmazonS3Client s3 = createS3Client();
        if (s3 == null) {
            nativeCallbackPutObject(callbackId, "Failed to find AWS S3 Client.");
            return;
        }
        // The file is read only when the background task runs, so a problem with it reaches the
        // callback as the caught exception's message.
        final PutObjectRequest request = new PutObjectRequest(bucket, key, new File(filePath));
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(contentType);
        metadata.setCacheControl(cacheControl);
        request.setMetadata(metadata);
        // A null acl throws NullPointerException here, on the caller's thread and before any
        // callback is made.
        request.setCannedAcl(toCannedAcl(acl));
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    s3.putObject(request);
                    S3Manager.nativeCallbackPutObject(callbackId, "");
                } catch (Exception e) {
                    S3Manager.nativeCallbackPutObject(callbackId, e.getMessage());
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public static void putObject(final int callbackId, ByteBuffer buffer, String bucket, String key, String contentType, String cacheControl, String acl) {
        Log.d("TLCORE_AWS", String.format("S3Manager#putObject(%d, ByteBuffer, %s, %s, %s, %s, %s)", callbackId, bucket, key, contentType, cacheControl, acl));
        final AmazonS3Client s3 = createS3Client();
        if (s3 == null) {
            nativeCallbackPutObject(callbackId, "Failed to find AWS S3 Client.");
            return;
        }
        // The bytes are copied before this method returns, so the upload does not depend on the
        // buffer afterwards.
        byte[] b = toByteArray(buffer);
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType(contentType);
        objectMetadata.setCacheControl(cacheControl);
        // Setting the length tells the SDK the stream's size up front; for example, a 1024-byte
        // buffer gives Content-Length 1024.
        objectMetadata.setContentLength(b.length);
        final PutObjectRequest request = new PutObjectRequest(bucket, key, new ByteArrayInputStream(b), objectMetadata);
        request.setCannedAcl(toCannedAcl(acl));
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    s3.putObject(request);
                    S3Manager.nativeCallbackPutObject(callbackId, "");
                } catch (Exception e) {
                    S3Manager.nativeCallbackPutObject(callbackId, e.getMessage());
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Sizes the array to limit() rather than remaining(), so the buffer's position must be 0.
     * Otherwise get throws BufferUnderflowException. A successful get leaves the position at the
     * limit.
     */
    private static byte[] toByteArray(ByteBuffer buffer) {
        byte[] ret = new byte[buffer.limit()];
        buffer.get(ret);
        return ret;
    }

    public static void deleteObject(final int callbackId, String bucket, String key) {
        Log.d("TLCORE_AWS", String.format("S3Manager#deleteObject(%d, %s, %s)", callbackId, bucket, key));
        final AmazonS3Client s3 = createS3Client();
        if (s3 == null) {
            nativeCallbackDeleteObject(callbackId, "Failed to find AWS S3 Client.");
            return;
        }
        final DeleteObjectRequest request = new DeleteObjectRequest(bucket, key);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    s3.deleteObject(request);
                    S3Manager.nativeCallbackDeleteObject(callbackId, "");
                } catch (Exception e) {
                    S3Manager.nativeCallbackDeleteObject(callbackId, e.getMessage());
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Maps exact, case-sensitive S3 canned ACL names to the SDK enum. Any other string returns
     * null, and that null is what setCannedAcl receives.
     */
    private static CannedAccessControlList toCannedAcl(String acl) {
        if (acl.equals("private")) {
            return CannedAccessControlList.Private;
        }
        if (acl.equals("public-read")) {
            return CannedAccessControlList.PublicRead;
        }
        if (acl.equals("public-read-write")) {
            return CannedAccessControlList.PublicReadWrite;
        }
        if (acl.equals("authenticated-read")) {
            return CannedAccessControlList.AuthenticatedRead;
        }
        if (acl.equals("bucket-owner-read")) {
            return CannedAccessControlList.BucketOwnerRead;
        }
        if (acl.equals("bucket-owner-full-control")) {
            return CannedAccessControlList.BucketOwnerFullControl;
        }
        return null;
    }

    /**
     * Returns null until AWSCoreManager.configure has built a provider; otherwise each call gets a
     * new client.
     */
    private static AmazonS3Client createS3Client() {
        if (AWSCoreManager.credentialsProvider == null) {
            return null;
        }
        return new AmazonS3Client(AWSCoreManager.credentialsProvider);
    }
}
