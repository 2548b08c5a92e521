/*
 * Holds one int style resource constant that other code reads by name.
 */
package androidx.coordinatorlayout;

public final class R$style {
    public static final int Widget_Support_CoordinatorLayout = 2131821299;
}
