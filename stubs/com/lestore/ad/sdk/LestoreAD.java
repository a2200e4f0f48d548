/* Stand-in for the Lestore ad SDK (not served): no network and no real ads. */
package com.lestore.ad.sdk;

import android.content.Context;
import android.util.Log;

public class LestoreAD {
    public static void init(Context context) {
        Log.d("LestoreAD", "init " + context.getPackageName());
    }
}
