/*
 * Base for request models that holds the listener only through a WeakReference, so a pending
 * request does not keep it reachable, and keeps an opaque tag passed to each request.
 */
package com.fenbenex.live.model;

import com.fenbenex.live.model.listener.IListener;

import java.lang.ref.WeakReference;

public abstract class AbsModel<T extends IListener> {

    protected WeakReference<T> mListenerWeakReference;

    protected Object mTag;

    public AbsModel(T t) {
        this(t, null);

    }

    public AbsModel(T t, Object tag) {
        mListenerWeakReference = new WeakReference<>(t);
        mTag = tag;
    }

    /**
     * Returns null once the listener has been collected, which is why every callback site checks
     * it first.
     */
    protected T getListener() {
        if (mListenerWeakReference == null) {
            return null;
        }
        return mListenerWeakReference.get();
    }

}
