package jp.co.evrinia.libtlcore.google;

import com.google.android.gms.games.snapshot.Snapshot;

/**
 * An opened snapshot, and whether its data replaces the local data.
 */
public class SyncSnapshotResult {
	private final Snapshot snapshot;
	/**
	 * Not final, because markDataChanged can set it later. Once true it never goes back to false.
	 */
	private boolean dataChanged;

	public SyncSnapshotResult(Snapshot snapshot, boolean dataChanged) {
		this.snapshot = snapshot;
		this.dataChanged = dataChanged;
	}

	public Snapshot getSnapshot() {
		return snapshot;
	}

	public boolean isDataChanged() {
		return dataChanged;
	}

	public void markDataChanged() {
		dataChanged = true;
	}
}
