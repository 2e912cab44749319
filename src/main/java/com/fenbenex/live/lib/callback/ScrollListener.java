/*
 * Scroll callbacks for start, success and failure; Adapter stubs onPreScroll and onFail and leaves
 * onSuccess abstract.
 */
package com.fenbenex.live.lib.callback;

public interface ScrollListener {

    void onPreScroll();

    void onSuccess();

    void onFail();

    abstract class Adapter implements ScrollListener {
        @Override
        public void onPreScroll() {}

        @Override
        public void onFail() {}
    }
}
