/* Stand-in for Google Play games' snapshot (not served): a copy of one saved version. */
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;
    final int version;

    Snapshot(String uniqueName, byte[] data, int version) {
        this.metadata = new SnapshotMetadata(uniqueName);
        this.contents = new SnapshotContents(data);
        this.version = version;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
