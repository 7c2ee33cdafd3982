// Stand-in for the analytics SDK (com.a.a), which can't be had: records events by writing them to
// the Android log, when the session (e) turned logging on.
package com.a.a;

import android.util.Log;

public class a_2 {
    static final String TAG = "Analytics";
    static boolean logging = false;

    public static void a(String event) {
        if (logging) {
            Log.i(TAG, "event " + event);
        }
    }
}
