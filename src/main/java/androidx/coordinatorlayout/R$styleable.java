package androidx.coordinatorlayout;

public final class R$styleable {
    public static final int CoordinatorLayout_keylines = 0;
    public static final int CoordinatorLayout_statusBarBackground = 1;
    /**
     * The two constants above are indexes 0 and 1 into this array, so reordering it changes what
     * they point to.
     */
    public static final int[] CoordinatorLayout = {2130903507, 2130903815};

    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static final int CoordinatorLayout_Layout_layout_anchor = 1;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static final int CoordinatorLayout_Layout_layout_behavior = 3;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static final int CoordinatorLayout_Layout_layout_keyline = 6;
    /**
     * The seven constants above are indexes 0 to 6 into this array, so it keeps this order.
     */
    public static final int[] CoordinatorLayout_Layout = {
            16842931,
            2130903516,
            2130903517,
            2130903518,
            2130903563,
            2130903572,
            2130903573,
    };

}
