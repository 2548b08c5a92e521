package androidx.coordinatorlayout;

public final class R$styleable {
    public static final int b = 0;
    public static final int c = 1;
    /**
     * Constants b and c are indexes 0 and 1 into array a, so reordering a changes what they point
     * to.
     */
    public static final int[] a = {2130903507, 2130903815};

    public static final int e = 0;
    public static final int f = 1;
    public static final int g = 2;
    public static final int h = 3;
    public static final int i = 4;
    public static final int j = 5;
    public static final int k = 6;
    /**
     * Constants e to k are indexes 0 to 6 into array d, so d keeps this order.
     */
    public static final int[] d = {
            16842931,
            2130903516,
            2130903517,
            2130903518,
            2130903563,
            2130903572,
            2130903573,
    };

}
