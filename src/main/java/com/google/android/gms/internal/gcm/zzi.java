/*
 * Weak reference to a Throwable, compared by the identity of its referent. It can act as a key
 * that does not keep the throwable alive and can be queued on the given ReferenceQueue. The
 * identity hash is taken once at construction, so hashCode stays the same after the referent is
 * cleared. The referent is checked for null after super, because WeakReference itself accepts
 * null.
 */
package com.google.android.gms.internal.gcm;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Objects;

final class zzi extends WeakReference<Throwable> {
    private final int a;

    public zzi(Throwable throwable, ReferenceQueue<Throwable> referenceQueue) {
        super(throwable, referenceQueue);
        Objects.requireNonNull(throwable, "The referent cannot be null");
        this.a = System.identityHashCode(throwable);
    }

    @Override
    public final int hashCode() {
        return this.a;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj.getClass() == zzi.class) {
            if (this == obj) {
                return true;
            }
            zzi other = (zzi) obj;
            // Two references are equal only when they share a hash and point to the very same
            // object. Once both are cleared, get returns null for both, and equality then rests on
            // the stored hash alone.
            if (this.a == other.a && get() == other.get()) {
                return true;
            }
        }
        return false;
    }
}
