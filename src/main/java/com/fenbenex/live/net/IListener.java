/*
 * Empty generic marker type that request listener interfaces extend, so builders can store any of
 * them.
 */
package com.fenbenex.live.net;

public interface IListener<T> {
}
