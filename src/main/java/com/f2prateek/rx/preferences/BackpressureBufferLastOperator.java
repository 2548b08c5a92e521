package com.f2prateek.rx.preferences;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;

/**
 * Keeps only the latest value while downstream has no outstanding demand, and sends it on the next
 * request.
 */
final class BackpressureBufferLastOperator<T> implements Observable.Operator<T, T> {
    static final Observable.Operator<Object, Object> j = new BackpressureBufferLastOperator<>();

    private BackpressureBufferLastOperator() {
    }

    /**
     * Unchecked cast; the shared instance holds no per-type state, so one object serves every T.
     */
    @SuppressWarnings("unchecked")
    static <T> Observable.Operator<T, T> b() {
        return (Observable.Operator<T, T>) (Observable.Operator<?, ?>) j;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> subscriber) {
        BufferLastSubscriber<T> bufferSubscriber = new BufferLastSubscriber<>(subscriber);
        // Adding the buffer to the child means unsubscribing the child also unsubscribes the
        // buffer, and the child's requests reach q.
        subscriber.add(bufferSubscriber);
        subscriber.setProducer(bufferSubscriber.q);
        return bufferSubscriber;
    }

    static final class BufferLastSubscriber<T> extends Subscriber<T> {
        /**
         * Sentinel for "nothing buffered"; a private object lets null be buffered and emitted like
         * any other value.
         */
        private static final Object r = new Object();
        final Producer q = new Producer() {
            @Override
            @SuppressWarnings("unchecked")
            public void request(long n) {
                Object toEmit;
                if (n < 0) {
                    throw new IllegalArgumentException("requested " + n + " < 0");
                } else if (n != 0) {
                    synchronized (BufferLastSubscriber.this) {
                        toEmit = BufferLastSubscriber.this.o;
                        // The buffered value is taken out, so it is sent once only.
                        BufferLastSubscriber.this.o = BufferLastSubscriber.r;
                        long currentR = BufferLastSubscriber.this.p;
                        // Saturates instead of overflowing; for example, p = MAX - 5 and n = 10
                        // gives p = Long.MAX_VALUE, which means unbounded.
                        if (Long.MAX_VALUE - n <= currentR) {
                            BufferLastSubscriber.this.p = Long.MAX_VALUE;
                        } else {
                            long delta = n;
                            // A buffered value is delivered now and uses up one unit of the request
                            if (toEmit != BufferLastSubscriber.r) {
                                delta--;
                            }
                            BufferLastSubscriber.this.p = currentR + delta;
                        }
                    }
                    // Emits outside the lock, so the child's onNext never runs while this monitor
                    // is held.
                    if (toEmit != BufferLastSubscriber.r) {
                        BufferLastSubscriber.this.n.onNext((T) toEmit);
                    }
                }
            }
        };
        private final Subscriber<? super T> n;
        private volatile Object o = r;
        /**
         * Outstanding downstream demand, guarded by this; Long.MAX_VALUE means unbounded and is
         * never decremented.
         */
        private volatile long p;

        public BufferLastSubscriber(Subscriber<? super T> child) {
            this.n = child;
        }

        @Override
        public void onError(Throwable throwable) {
            this.n.onError(throwable);
        }

        @Override
        public void d() {
            this.n.d();
        }

        @Override
        public void onNext(T t) {
            boolean forward;
            synchronized (this) {
                long requested = this.p;
                if (requested == Long.MAX_VALUE) {
                    forward = true;
                } else if (requested > 0) {
                    this.p = requested - 1;
                    forward = true;
                } else {
                    // With no demand the value is stored, replacing any earlier stored one.
                    this.o = t;
                    forward = false;
                }
            }
            if (forward) {
                this.n.onNext(t);
            }
        }

        @Override
        public void h() {
            // Asks upstream for everything, so pacing depends only on p.
            request(Long.MAX_VALUE);
        }
    }
}
