/*
 * An RxJava 1 operator that passes values on while the downstream child has demand, and keeps only
 * the newest value while it has none. call wraps the child in a BufferLastSubscriber, which asks
 * upstream for unbounded values in onStart and counts the child's own demand in requested. The
 * producer handed to the child adds to that count and first delivers any buffered value. onNext
 * and the producer lock the same subscriber, so reading and updating last and requested happen
 * together, while child.onNext always runs outside the lock. onCompleted and onError are forwarded
 * at once, without waiting for a buffered value.
 */
package com.f2prateek.rx.preferences;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;

/**
 * Holds no state of its own, so one shared instance serves every element type.
 */
final class BackpressureBufferLastOperator<T> implements Observable.Operator<T, T> {
    static final Observable.Operator<Object, Object> instance = new BackpressureBufferLastOperator<>();

    private BackpressureBufferLastOperator() {
    }

    @SuppressWarnings("unchecked")
    static <T> Observable.Operator<T, T> instance() {
        // An Operator<Object, Object> cannot be cast straight to Operator<T, T>, so the cast goes
        // through a wildcard type; it works for any T because the operator keeps nothing per type.
        return (Observable.Operator<T, T>) (Observable.Operator<?, ?>) instance;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> subscriber) {
        BufferLastSubscriber<T> bufferSubscriber = new BufferLastSubscriber<>(subscriber);
        // Adding the buffer to the child means unsubscribing the child also unsubscribes the
        // buffer, and the child's requests reach producer.
        subscriber.add(bufferSubscriber);
        subscriber.setProducer(bufferSubscriber.producer);
        return bufferSubscriber;
    }

    static final class BufferLastSubscriber<T> extends Subscriber<T> {
        /**
         * A private sentinel for "nothing buffered" that no upstream value can equal, so even a
         * null value can be buffered and later delivered.
         */
        private static final Object NONE = new Object();
        final Producer producer = new Producer() {
            @Override
            @SuppressWarnings("unchecked")
            public void request(long n) {
                // A request of 0 falls through both branches and changes nothing.
                Object toEmit;
                if (n < 0) {
                    throw new IllegalArgumentException("requested " + n + " < 0");
                } else if (n != 0) {
                    // Takes the same lock as the synchronized onNext, so a value cannot be
                    // buffered between reading last and adjusting requested.
                    synchronized (BufferLastSubscriber.this) {
                        toEmit = BufferLastSubscriber.this.last;
                        // The buffered value is taken out, so it is sent once only.
                        BufferLastSubscriber.this.last = BufferLastSubscriber.NONE;
                        long currentR = BufferLastSubscriber.this.requested;
                        // Saturates instead of overflowing; for example, requested = MAX - 5 and
                        // n = 10 gives requested = Long.MAX_VALUE, which means unbounded.
                        if (Long.MAX_VALUE - n <= currentR) {
                            BufferLastSubscriber.this.requested = Long.MAX_VALUE;
                        } else {
                            long delta = n;
                            // A buffered value is delivered now and uses up one unit of the request
                            if (toEmit != BufferLastSubscriber.NONE) {
                                delta--;
                            }
                            // Example: requested is 0 and last holds X; request(3) takes X, delta
                            // becomes 2, requested becomes 2, and X is then sent, so three values
                            // are covered in total.
                            BufferLastSubscriber.this.requested = currentR + delta;
                        }
                    }
                    // The child is called after the lock is released, so child code never runs
                    // while holding this subscriber's lock.
                    if (toEmit != BufferLastSubscriber.NONE) {
                        BufferLastSubscriber.this.child.onNext((T) toEmit);
                    }
                }
            }
        };
        private final Subscriber<? super T> child;
        /**
         * Written only under the lock; volatile makes the latest write visible to any thread that
         * reads it.
         */
        private volatile Object last = NONE;
        /**
         * Long.MAX_VALUE means unbounded demand and is never decremented by onNext.
         */
        private volatile long requested;

        public BufferLastSubscriber(Subscriber<? super T> child) {
            this.child = child;
        }

        @Override
        public void onError(Throwable throwable) {
            this.child.onError(throwable);
        }

        @Override
        public void onCompleted() {
            this.child.onCompleted();
        }

        @Override
        public void onNext(T t) {
            boolean forward;
            synchronized (this) {
                // Example: with requested at 0, values A then B arrive; B overwrites A in last, so
                // a later request(1) delivers only B and leaves requested at 0.
                long requested = this.requested;
                if (requested == Long.MAX_VALUE) {
                    forward = true;
                } else if (requested > 0) {
                    this.requested = requested - 1;
                    forward = true;
                } else {
                    this.last = t;
                    forward = false;
                }
            }
            // Forwarding happens outside the lock for the same reason as in the producer.
            if (forward) {
                this.child.onNext(t);
            }
        }

        @Override
        public void onStart() {
            // Asks upstream for everything, so pacing depends only on requested.
            request(Long.MAX_VALUE);
        }
    }
}
