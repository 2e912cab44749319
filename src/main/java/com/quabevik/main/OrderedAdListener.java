package com.quabevik.main;

/**
 * Listener of a banner's ordered ads, set with setOrderedAdListener. The banner keeps it but
 * reports nothing to it.
 */
public interface OrderedAdListener {
}
