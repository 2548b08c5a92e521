package androidx.fragment.app;

class FragmentManagerImpl$3$1 implements Runnable {
    final FragmentManagerImpl$3 this$1;

    FragmentManagerImpl$3$1(FragmentManagerImpl$3 outer) {
        this.this$1 = outer;
    }

    @Override
    public void run() {
        // Does nothing when n0() returns null; i2(null) runs before moveToState, which uses the
        // state from J0().
        if (this.this$1.val$b.n0() != null) {
            this.this$1.val$b.i2(null);
            FragmentManagerImpl$3 fragmentManagerImpl$3 = this.this$1;
            fragmentManagerImpl$3.this$0.moveToState(fragmentManagerImpl$3.val$b, fragmentManagerImpl$3.val$app.hls.J0(), 0, 0, false);
        }
    }
}
