package com.google.android.gms.b;

/**
 * Stand-in for the Google ads SDK's internal interface that the circuit pieces ej, el, em and er
 * implement: one step over a block. Nothing in this tree calls it.
 */
interface eg {
    void a(byte[] in, byte[] out);
}
