// Stand-in for the analytics SDK (com.a.a), which can't be had: the session builder. It writes to
// the Android log only.
package com.a.a;

import android.content.Context;
import android.util.Log;

public class e {
    private boolean logging = false;

    public e a(boolean logging) {
        this.logging = logging;
        return this;
    }

    /** Starts the session; events recorded through a_2.a go to the log from then on. */
    public void a(Context context, String key) {
        a_2.logging = logging;
        if (logging) {
            Log.i(a_2.TAG, "session started for " + context.getPackageName() + " with key " + key);
        }
    }
}
