/*
 * Abstract hook that records one throwable as suppressed by another.
 */
package com.google.android.gms.internal.gcm;

abstract class zzg {
    public abstract void a(Throwable throwable, Throwable suppressed);
}
