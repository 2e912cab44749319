/*
 * Unchecked exception that carries only a message, for network failures.
 */
package com.fenbenex.live.exception;

public class NetworkException extends RuntimeException {
    public NetworkException(String message) {
        super(message);
    }
}
