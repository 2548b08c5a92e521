/*
 * Holds one int resource constant that other code looks up by this name.
 */
package androidx.coordinatorlayout;

public final class R$attr {
    public static final int coordinatorLayoutStyle = 2130903273;
}
