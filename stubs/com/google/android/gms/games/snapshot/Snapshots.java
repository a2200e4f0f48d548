/*
 * Stand-in for Google Play Saved Games (not served): snapshots are kept in memory per name for the
 * whole process. A commit of a snapshot opened before another commit of the same name is kept as
 * a conflict, which each open reports until resolveConflict picks a version.
 */
package com.google.android.gms.games.snapshot;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Snapshots {
    private static final Map<String, Stored> cloud = new HashMap<String, Stored>();

    private static class Stored {
        byte[] data = new byte[0];
        int version;
        byte[] conflictData;
        String conflictId;
    }

    public static class OpenSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;

        OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
            this.status = new Status(statusCode);
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }
    }

    /**
     * The conflict policy is ignored, so every conflict comes back as STATUS_SNAPSHOT_CONFLICT.
     * The real client settles conflicts itself unless the policy is manual.
     */
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound, int conflictPolicy) {
        synchronized (cloud) {
            Stored stored = cloud.get(name);
            if (stored == null && createIfNotFound) {
                stored = new Stored();
                cloud.put(name, stored);
            }
            return new PendingResult<OpenSnapshotResult>(openResult(name, stored));
        }
    }

    private static OpenSnapshotResult openResult(String name, Stored stored) {
        if (stored == null) {
            return new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null);
        }
        Snapshot snapshot = new Snapshot(name, stored.data, stored.version);
        if (stored.conflictId == null) {
            return new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, snapshot, null, null);
        }
        return new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, snapshot,
                new Snapshot(name, stored.conflictData, stored.version), stored.conflictId);
    }

    /**
     * The metadata change is ignored, so descriptions, played time and cover images are not
     * stored.
     */
    public PendingResult<Status> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        byte[] data = read(snapshot);
        synchronized (cloud) {
            Stored stored = cloud.get(name);
            if (stored == null) {
                stored = new Stored();
                cloud.put(name, stored);
            }
            if (stored.conflictId == null && snapshot.version == stored.version) {
                stored.data = data;
                stored.version++;
                Log.d("Snapshots", "committed " + name);
            } else {
                stored.conflictData = data;
                stored.conflictId = UUID.randomUUID().toString();
                Log.d("Snapshots", "conflict on " + name);
            }
        }
        return new PendingResult<Status>(new Status(GamesStatusCodes.STATUS_OK));
    }

    /**
     * This does nothing. The real call releases the opened snapshot and its contents.
     */
    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
    }

    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        String name = snapshot.getMetadata().getUniqueName();
        byte[] data = read(snapshot);
        synchronized (cloud) {
            Stored stored = cloud.get(name);
            if (stored != null && conflictId.equals(stored.conflictId)) {
                stored.data = data;
                stored.version++;
                stored.conflictData = null;
                stored.conflictId = null;
            }
            return new PendingResult<OpenSnapshotResult>(openResult(name, stored));
        }
    }

    public void delete(GoogleApiClient client, SnapshotMetadata metadata) {
        synchronized (cloud) {
            cloud.remove(metadata.getUniqueName());
        }
    }

    private static byte[] read(Snapshot snapshot) {
        try {
            return snapshot.getSnapshotContents().readFully();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
