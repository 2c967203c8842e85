/*
 * Provides a LiveData that holds values only until someone starts observing and lets at most one
 * observer register. The AtomicBoolean a is the shared switch: the first observe or observeForever
 * call flips it to true, and after that setValue and postValue drop their values. Any later
 * observe call is ignored, with no error.
 */
package com.skydoves.bundler;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SingleShotLiveData<T> extends MutableLiveData<T> {
    /**
     * Holder with no members; the static instance exists only as a companion.
     */
    public static final a b = new a(null);
    public final AtomicBoolean a;

    public SingleShotLiveData() {
        // Delegates with null, so a fresh instance stores null as its value.
        this((Object) null);
    }

    public SingleShotLiveData(Object value, int mask, DefaultConstructorMarker marker) {
        // When bit 1 of mask is set, the value argument is replaced by null.
        this((mask & 1) != 0 ? null : value);
    }

    public SingleShotLiveData(Object value) {
        // The flag must exist before setValue runs below, because setValue reads it; the
        // constructor's value is stored because the flag is still false.
        this.a = new AtomicBoolean(false);
        this.setValue(value);
    }

    // Only the first observer is registered, and it is removed after its first delivery.
    @Override
    public void observe(LifecycleOwner owner, Observer observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        // compareAndSet lets exactly one caller win even across threads; every later call returns
        // without registering anything.
        if (this.a.compareAndSet(false, true)) {
            super.observe(owner, new Observer() {
                @Override
                public final void onChanged(Object obj) {
                    observer.onChanged(obj);
                    SingleShotLiveData.this.removeObserver(this);
                }
            });
        }
    }

    @Override
    public void observeForever(Observer observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        // Shares the same flag as observe, so one registration through either method blocks the
        // other.
        if (this.a.compareAndSet(false, true)) {
            super.observeForever(new Observer() {
                @Override
                public final void onChanged(Object obj) {
                    observer.onChanged(obj);
                    SingleShotLiveData.this.removeObserver(this);
                }
            });
        }
    }

    @Override
    public void postValue(Object value) {
        // After an observer has registered, posted values are discarded silently.
        if (!this.a.get()) {
            super.postValue((T) value);
        }
    }

    @Override
    public void setValue(Object value) {
        // The constructor goes through this check too, so it stores its value only because no
        // observer exists yet.
        if (!this.a.get()) {
            super.setValue((T) value);
        }
    }

    public static final class a {
        public a() {
        }

        public a(DefaultConstructorMarker marker) {
            this();
        }
    }
}
