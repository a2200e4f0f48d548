/* Stand-in for Google Play services' pending result (not served): the stand-in answers at once. */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Returns at once, unlike Play services, which blocks.
     */
    public R await() {
        return result;
    }
}
