/*
 * Records suppressed throwables in the collection that zzh's a returns for the primary throwable,
 * called with true.
 */
package com.google.android.gms.internal.gcm;

import java.util.Objects;

final class zzj extends zzg {
    private final zzh a = new zzh();

    @Override
    public final void a(Throwable throwable, Throwable suppressed) {
        // The self-check comes first, so a(null, null) throws IllegalArgumentException rather than
        // NullPointerException.
        if (suppressed == throwable) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        Objects.requireNonNull(suppressed, "The suppressed exception cannot be null.");
        this.a.a(throwable, true).add(suppressed);
    }
}
