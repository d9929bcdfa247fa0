package com.tencent.edu.common.misc;

/**
 * A weak reference that equals another one holding the same object, so a collection of them can
 * be searched and pruned with a fresh reference to the object. The hash is fixed when made, so a
 * cleared reference stays findable in a hash set.
 */
public class WeakReference<T> extends java.lang.ref.WeakReference<T> {
    private final int mHash;

    public WeakReference(T referent) {
        super(referent);
        mHash = System.identityHashCode(referent);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof java.lang.ref.WeakReference)) {
            return false;
        }
        Object mine = get();
        return mine != null && mine == ((java.lang.ref.WeakReference<?>) o).get();
    }

    @Override
    public int hashCode() {
        return mHash;
    }
}
