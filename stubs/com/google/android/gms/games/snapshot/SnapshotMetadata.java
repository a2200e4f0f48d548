/* Stand-in for Google Play games' snapshot metadata (not served). */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String uniqueName;

    SnapshotMetadata(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }
}
