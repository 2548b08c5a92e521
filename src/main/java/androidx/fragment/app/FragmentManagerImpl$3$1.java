package androidx.fragment.app;

class FragmentManagerImpl$3$1 implements Runnable {
    final FragmentManagerImpl$3 this$1;

    FragmentManagerImpl$3$1(FragmentManagerImpl$3 outer) {
        this.this$1 = outer;
    }

    @Override
    public void run() {
        // Does nothing when getAnimatingAway() returns null; setAnimatingAway(null) runs before
        // moveToState, which uses the state from getStateAfterAnimating().
        if (this.this$1.val$fragment.getAnimatingAway() != null) {
            this.this$1.val$fragment.setAnimatingAway(null);
            FragmentManagerImpl$3 fragmentManagerImpl$3 = this.this$1;
            fragmentManagerImpl$3.this$0.moveToState(fragmentManagerImpl$3.val$fragment, fragmentManagerImpl$3.val$fragment.getStateAfterAnimating(), 0, 0, false);
        }
    }
}
